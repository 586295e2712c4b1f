// Stand-in for Qiniu's UpCancellationSignal: checked while an upload sends.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
