/*
 * Carries bytes read so far and the expected total; ProgressResponseBody posts it on RxBus and
 * ProgressCallback reads it.
 */
package com.evnomex.hormones.filedownload;

public class DownloadProgress {

    long total;
    long current;

    public long getCurrent() {
        return current;
    }

    public DownloadProgress(long total, long current) {
        this.total = total;
        this.current = current;
    }

    public long getTotal() {
        return total;
    }
}
