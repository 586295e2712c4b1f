// Stand-in for Qiniu's UpProgressHandler: told on the main thread how much of an upload is sent.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
