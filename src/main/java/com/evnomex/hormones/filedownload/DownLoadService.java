/*
 * Downloads an APK in the background when the service is started with a URL in the "bean" extra,
 * shows a progress notification, and asks the system to open the saved file as a package archive.
 * onStartCommand sets context and calls downloadApk. downloadApk first posts the notification and
 * then hands a ProgressCallback to RetrofitClient. That callback's onProgress feeds
 * updateProgress, and its success and failure paths cancel the notification. The builder and
 * manager fields are only set by showDownloadNotification, so updateProgress and
 * cancelNotification depend on it having run first.
 */
package com.evnomex.hormones.filedownload;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.RetrofitClient;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DownLoadService extends Service {

    private Context context;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * The file is always written to this directory under fileName, so each download replaces the
     * previous file at the same path.
     */
    private String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "M_DEFAULT_DIR";
    private String fileName = "example.apk";
    /**
     * Last percentage shown; updateProgress compares against it so the notification is refreshed
     * only when the value rises.
     */
    private int lastProgress = 0;
    private int notificationId = 1000;

    private void installApk(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because startActivity is called from a Service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void downloadApk(String url) {
        showDownloadNotification();
        RetrofitClient.getInstance().download(url, new ProgressCallback(savePath, fileName) {

            @Override
            public void onProgress(long current, long total) {
                // Without a content length (total -1 or 0) no percentage can be shown.
                if (total > 0) {
                    // Multiplying before dividing keeps small fractions from truncating to zero;
                    // for example, 5,000 of 20,000 bytes gives 500,000 / 20,000 = 25.
                    updateProgress(100 * current / total);
                }
            }

            @Override
            public void onSuccess(File file) {
                cancelNotification();
                installApk(file);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Dropping the progress subscription first means a late progress event cannot call
                // updateProgress and post the notification again after it is cancelled.
                unsubscribeProgress();
                cancelNotification();
            }
        });
    }

    public void showDownloadNotification() {
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo)
                .setContentText("0%")
                .setContentTitle("示例应用")
                .setProgress(100, 0, false);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Equal or lower values are skipped, for example 25 after 25, which limits notify calls to
     * about one per percent; lastProgress is still overwritten with the lower value.
     */
    public void updateProgress(long percent) {

        int progress = (int) percent;
        if (lastProgress < progress) {
            notificationBuilder.setContentText(percent + "%");
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        lastProgress = progress;
    }

    public void cancelNotification(){
        notificationManager.cancel(notificationId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification and install helpers both use this field, so it must be set before
        // downloadApk runs.
        context = this;
        // A sticky restart brings no intent.
        if (intent != null && intent.hasExtra("bean")) {
            downloadApk(intent.getStringExtra("bean"));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
