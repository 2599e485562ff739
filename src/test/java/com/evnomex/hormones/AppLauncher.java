/*
 * Makes no assertions: it fails only if a step throws, and its results are the PNG file and the
 * printed class name. The fixed qualifiers give a 360x640 dp screen at xxhdpi, and NATIVE graphics
 * mode lets draw() render real pixels into the bitmap.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evnomex.hormones.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, with Robolectric as the host: creates the app from its manifest, launches
 * SplashActivity as the launcher would, runs the main looper past the splash, starts the screen
 * it asks for, saves it as target/screen.png and prints its name. Start the server first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity shown = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Five seconds of main-looper time run the splash's delayed work, including any screen
        // start it posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no started activity the splash itself is captured.
        if (next != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(screen, next).setup().get();
        }
        // About three seconds in all: each round advances looper time 10 ms and sleeps 10 ms so
        // answers from other threads can post and run.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        View root = shown.getWindow().getDecorView();
        // Sized from the laid-out decor view; at xxhdpi, density 3, that is 1080 by 1920 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A draw starts the loaded images' cross-fades; the later draws show them faded in.
        for (int i = 0; i < 3; i++) {
            // Clears to transparent so each pass draws onto a blank bitmap.
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
        // The target directory must already exist, otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + shown.getClass().getName());
    }
}
