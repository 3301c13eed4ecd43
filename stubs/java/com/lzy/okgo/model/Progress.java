// Stand-in for com.lzy.okgo.model.Progress of the OkGo HTTP library (not served by any
// registry).
package com.lzy.okgo.model;

/**
 * How far a download is: bytes so far, total bytes (-1 when the server did not say) and the
 * fraction done from 0 to 1.
 */
public class Progress {

    public final long currentSize;
    public final long totalSize;
    public final float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
