/*
 * Retrofit callback that writes a downloaded body to saveDir/fileName and relays progress to
 * subclasses. The constructor subscribes to DownloadProgress events on RxBus and delivers them on
 * the Android main thread to onProgress. onResponse streams the body to disk, then calls onSuccess
 * and drops the subscription. Any exception goes to onFailure instead. onFailure is left to the
 * subclass, which must call unsubscribeProgress there itself if progress should stop on failure.
 */
package com.evnomex.hormones.filedownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ProgressCallback implements Callback<ResponseBody> {

    private String saveDir;
    private String fileName;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public ProgressCallback(String saveDir, String fileName) {
        this.saveDir = saveDir;
        this.fileName = fileName;
        // The bus never replays past events, so subscribing here, before the request is handed
        // over, keeps early progress events from being missed.
        subscribeProgress();
    }

    /**
     * 刷新进度条
     */
    private void subscribeProgress() {
        subscriptions.add(RxBus.getInstance()
                .toObservable(DownloadProgress.class)
                .onBackpressureBuffer()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<DownloadProgress>() {

                    public void handle(DownloadProgress progress) {
                        onProgress(progress.getCurrent(), progress.getTotal());
                    }

                    @Override
                    public void call(DownloadProgress downloadProgress) {
                        handle(downloadProgress);
                    }
                }));
    }

    /**
     * 取消刷新
     */
    protected void unsubscribeProgress() {
        // The guard lets this be reached from both the success path below and a subclass's
        // onFailure.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            saveResponse(response);
        } catch (Exception e) {
            // An error status has no body; it fails like an unwritable file.
            e.printStackTrace();
            onFailure(call, e);
        }
    }

    /**
     * 保存响应数据到文件里
     */
    private File saveResponse(Response<ResponseBody> response) throws Exception {
        InputStream is = null;
        byte[] buf = new byte[20480];
        int len;
        FileOutputStream fos = null;

        try {
            // 判断保存路径是否存在
            File dir = new File(saveDir);
            if (!dir.exists()) {
                // The result of mkdirs is ignored; if the directory cannot be made,
                // FileOutputStream throws and onResponse routes the error to onFailure.
                dir.mkdirs();
            }
            is = response.body().byteStream();
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            // If onSuccess throws, the exception propagates to onResponse, which then also calls
            // onFailure.
            onSuccess(file);
            unsubscribeProgress();
            return file;
        } finally {
            // The nested finally still closes the output stream when closing the input stream
            // throws.
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    public abstract void onSuccess(File file);

    public abstract void onProgress(long current,long total);

}
