/*
 * Tests the upgrade path from the main screen's notice dialog to DownLoadService and on to the
 * install intent. pressUpdateOnTheNotice makes the server announce an upgrade, opens the
 * navigation screen, presses the dialog's sure button and returns the service intent, whose bean
 * extra is the download URL. The hormones.update system property chooses that URL, so it is set
 * only around the press and cleared in a finally block. The second test covers failure: the
 * download notification is removed when the file is missing, and a restart without an intent is
 * tolerated.
 */
package com.evnomex.hormones;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

    @Test
    public void upgradeNoticeStartsTheDownloadWhichSavesAndInstallsThePackage() throws Exception {
        // Without the setting the notice's button hands the service the code's own URL.
        assertEquals("http://t.app-host.example/mupdate", pressUpdateOnTheNotice().getStringExtra("bean"));

        // With the setting pointed at the server's package, the button's intent downloads and installs it.
        System.setProperty("hormones.update", "http://localhost:" + server.port() + "/files/update.apk");
        Intent service;
        try {
            service = pressUpdateOnTheNotice();
        } finally {
            System.clearProperty("hormones.update");
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Runs the service by hand with the captured intent, with no flags and start id 1;
        // completion shows up as the install activity being started.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data is a file URI; its path names the saved file, which must match the
        // server's package byte for byte.
        File apk = new File(Uri.parse(install.getDataString()).getPath());
        assertEquals("example.apk", apk.getName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/update.apk")),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aFailedDownloadTakesDownItsNotificationAndARestartWithoutIntentIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent missing = new Intent(app, DownLoadService.class)
                .putExtra("bean", "http://localhost:" + server.port() + "/files/missing.apk");
        DownLoadService service = Robolectric.buildService(DownLoadService.class, missing).create().startCommand(0, 1).get();
        // One notification appears as soon as the command starts, and the wait passes once the
        // failed download removes it; no install screen is started.
        assertEquals(1, shadowOf(notifications).size());
        waitUntil(() -> shadowOf(notifications).size() == 0);
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The system restarts a sticky service without its intent.
        service.onStartCommand(null, 0, 2);
    }

    /** Opens the main screen with an upgrade notice, presses its "sure" button and returns the service it started. */
    private static Intent pressUpdateOnTheNotice() {
        // The seed has no upgrade notice; the server's home answer is given one for this test.
        server.setUpgradeInfo("发现新版本\\n修复若干问题");
        // The dialog already shown is remembered so the wait accepts only a newer dialog that
        // holds tv_sure.
        Dialog shown = ShadowDialog.getLatestDialog();
        try {
            Robolectric.buildActivity(NavigationActivity.class).setup();
            waitUntil(() -> ShadowDialog.getLatestDialog() != shown
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        } finally {
            // Resetting in finally keeps the notice off for other tests even when the wait fails.
            server.setUpgradeInfo("");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The server was given a backslash followed by n, and the title shows a real line break,
        // so the notice text is unescaped on its way to the screen.
        assertEquals("发现新版本\n修复若干问题", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        return service;
    }
}
