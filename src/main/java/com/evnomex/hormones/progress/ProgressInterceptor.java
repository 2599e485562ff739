/*
 * OkHttp interceptor that passes each request on unchanged and swaps the response body for a
 * ProgressResponseBody bound to the handler, so reading the body reports download progress.
 */
package com.evnomex.hormones.progress;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {
    private Handler handler;

    public ProgressInterceptor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), handler))
                .build();
    }
}
