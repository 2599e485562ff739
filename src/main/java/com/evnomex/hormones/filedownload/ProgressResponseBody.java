/*
 * Wraps an OkHttp response so that each read of its body posts a DownloadProgress to RxBus,
 * carrying the declared length and the running byte count. contentLength and contentType forward
 * to the wrapped body.
 */
package com.evnomex.hormones.filedownload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    Response response;

    public ProgressResponseBody(Response response) {
        this.response = response;
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(response.body().source()) {

            // Each source() call creates a new counter starting at zero.
            long totalRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                long read = super.read(sink, byteCount);
                // At end of stream read returns -1, which adds nothing, so the last event repeats
                // the full count.
                totalRead += (read == -1 ? 0 : read);
                // contentLength is -1 when the server sends no length, and that value is posted as
                // is.
                RxBus.getInstance().post(new DownloadProgress(contentLength(), totalRead));
                return read;
            }
        });
    }
}
