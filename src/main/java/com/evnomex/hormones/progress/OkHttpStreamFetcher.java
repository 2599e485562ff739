/*
 * Downloads the data at one URL for Glide with OkHttp and returns the response body as an
 * InputStream. The body is wrapped through ProgressInterceptor, so reads post progress to the
 * given Handler. loadData opens the stream, cleanup closes it and cancels the call, and getId
 * identifies the load by its URL.
 */
package com.evnomex.hormones.progress;

import android.os.Handler;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    /**
     * Set by cancel, this flag does not interrupt execute; it only makes openStream close and drop
     * a response that has already arrived.
     */
    private boolean cancelled = false;
    private Call call;
    private InputStream stream;
    private Handler handler;
    private String url;

    public OkHttpStreamFetcher(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return openStream(priority);
    }

    @Override
    public void cleanup() {
        // The stream is set to null whether close succeeds or throws, so a second cleanup skips
        // it.
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (IOException ignored) {
                stream = null;
            }
        }
        if (call != null) {
            call.cancel();
        }
    }

    public InputStream openStream(Priority priority) throws Exception {
        Request request = new Request.Builder().url(url).build();

        // A new client is built for each load so that its interceptor carries this fetcher's
        // handler.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().add(new ProgressInterceptor(handler));
        OkHttpClient client = builder.build();
        try {
            call = client.newCall(request);
            Response response = call.execute();

            if (cancelled) {
                response.body().close();
                return null;
            }

            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
            stream = response.body().byteStream();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return stream;
    }

    @Override
    public String getId() {
        return url;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
