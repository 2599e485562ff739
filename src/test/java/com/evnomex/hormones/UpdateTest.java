package com.evnomex.hormones;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evnomex.hormones.activity.other.NavigationActivity;
import com.evnomex.hormones.filedownload.DownLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

    @Test
    public void upgradeNoticeStartsTheDownloadWhichSavesAndInstallsThePackage() throws Exception {
        // The seed has no upgrade notice; the server's home answer is given one for this test.
        server.setUpgradeInfo("发现新版本\\n修复若干问题");
        try {
            Robolectric.buildActivity(NavigationActivity.class).setup();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        } finally {
            server.setUpgradeInfo("");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本\n修复若干问题", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent service = app.getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://t.app-host.example/mupdate", service.getStringExtra("bean"));

        // The service itself, given the server's package URL.
        String url = "http://localhost:" + server.port() + "/files/update.apk";
        Robolectric.buildService(DownLoadService.class, new Intent().putExtra("bean", url)).create().startCommand(0, 1);
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Uri.parse(install.getDataString()).getPath());
        assertEquals("example.apk", apk.getName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/update.apk")),
                Files.readAllBytes(apk.toPath()));
    }
}
