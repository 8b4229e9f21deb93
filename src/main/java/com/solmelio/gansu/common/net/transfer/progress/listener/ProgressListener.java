/*
 * Receives the bytes copied so far, the expected total (-1 if unknown) and completion.
 */
package com.solmelio.gansu.common.net.transfer.progress.listener;

public interface ProgressListener {
    void onProgress(long bytesSoFar, long total, boolean done);
}
