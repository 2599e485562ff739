/*
 * Wraps an OkHttp response body so that each read through its source posts the running byte count
 * and the total length to a Handler. Length and content type come straight from the wrapped body.
 */
package com.evnomex.hormones.progress;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private Handler handler;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, Handler handler) {
        this.responseBody = responseBody;
        this.handler = handler;
    }

    private Source wrapSource(Source source) {

        return new ForwardingSource(source) {
            // Running total for this wrapped source; source() builds the source once, so there is
            // one total per body. Reads of 4096 and then 2048 bytes send arg1 values of 4096 and
            // 6144.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (handler != null && bytesRead != -1) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.arg1 = (int) totalBytesRead;
                    // arg2 is the wrapped body's contentLength, cast to int like arg1; OkHttp
                    // gives -1 when the length is unknown.
                    message.arg2 = (int) responseBody.contentLength();
                    handler.sendMessage(message);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated calls share one buffer and one byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }
}
