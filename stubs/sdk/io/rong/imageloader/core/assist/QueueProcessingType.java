// Stand-in for RongCloud's copy of Universal Image Loader's QueueProcessingType.
package io.rong.imageloader.core.assist;

public enum QueueProcessingType {
    FIFO, LIFO
}
