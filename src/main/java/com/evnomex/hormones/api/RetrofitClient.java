/*
 * Lazily creates one Retrofit instance whose OkHttp client wraps every response body in a
 * ProgressResponseBody. download fetches any URL with it and hands the finished response to the
 * caller's ProgressCallback.
 */
package com.evnomex.hormones.api;

import com.evnomex.hormones.filedownload.ProgressCallback;
import com.evnomex.hormones.filedownload.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Downloads files. Its client is used for nothing else, because its interceptor posts every
 * body's progress on RxBus.
 */
public class RetrofitClient {
    /**
     * Built on the first getInstance call; the synchronized method keeps two threads from building
     * two clients.
     */
    private static RetrofitClient instance;
    private DownloadApi downloadApi;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // The body is swapped here, so whatever reads the response reads through
                        // the progress wrapper.
                        return response.newBuilder().body(new ProgressResponseBody(response)).build();
                    }
                })
                .build();
        // No converter is added, because ResponseBody is the one type Retrofit returns without
        // one.
        downloadApi = new Retrofit.Builder()
                .baseUrl(BaseApiClient.getBaseUrl())
                .client(client)
                .build()
                .create(DownloadApi.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * The call is not @Streaming, so Retrofit reads the whole body on OkHttp's thread, which posts
     * the progress; the callback then reads the buffered copy on the main thread.
     */
    public void download(String url, ProgressCallback callback) {
        // Because of @Url, a full address replaces the base URL and a relative one resolves
        // against it.
        downloadApi.download(url).enqueue(callback);
    }

    interface DownloadApi {
        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
