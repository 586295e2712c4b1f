// Stand-in for RongCloud's copy of Universal Image Loader's FailReason: wraps the real one.
package io.rong.imageloader.core.assist;

public class FailReason {

    private final com.nostra13.universalimageloader.core.assist.FailReason reason;

    public FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason.getType() + ": " + reason.getCause();
    }
}
