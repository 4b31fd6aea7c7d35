/*
 * Runs the app in a Robolectric test and captures each screen it reaches. start() starts the stub
 * server and publishes its URL as a system property, then calls run(). run() builds the first
 * activity and keeps checking for activities it starts until a wall-clock deadline passes. Each
 * new activity goes through show(), which settles the main looper, gathers visible texts through
 * collect() and renders the decor view into a numbered PNG. The server is stopped in a finally
 * block, so a screen that throws still releases it.
 */
package com.sylatec.magi.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatec.magi.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import magi.stub.StubServer;

/**
 * The app's host here: runs the app under Robolectric from the manifest's launcher activity, with
 * the stub server on loopback and the app's base URL pointed at it. The app goes on by itself (the
 * main looper and clock are advanced); each activity that comes on screen is printed with its
 * visible texts and saved as a screenshot under target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dstart.seconds=20   (see README); -Dstart.activity=<class>
 * starts another activity instead, e.g. the ad-unit test screens mivedex.ui.AdUnitsActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("../stubs/server/data")).start(0);
        // Set before run() builds any activity, so the first screen already sees the stub's
        // address.
        System.setProperty("magi.baseUrl", server.url());
        try {
            run(Integer.getInteger("start.seconds", 20));
        } finally {
            server.stop();
        }
    }

    private void run(int seconds) throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        String first = System.getProperty("start.activity", SplashActivity.class.getName());
        // setup() takes the activity through create, start and resume. The class named by
        // start.activity must extend Activity, or asSubclass throws.
        ActivityController<?> current = Robolectric.buildActivity(Class.forName(first).asSubclass(Activity.class)).setup();
        show(current.get(), screens, 1);
        int shown = 1;
        // The deadline is wall time. With the default 20 s, end is now + 20000 ms, which gives
        // about 200 passes of the 100 ms loop.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Each pass moves the main looper's clock 100 ms forward and runs whatever falls due,
            // so delayed posts advance along with real time.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Only intents started from the current activity are seen. Taking one removes it, so
            // each start is handled once.
            Intent next = Shadows.shadowOf(current.get()).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // A finishing activity is destroyed. One still running is only stopped and stays alive
            // behind the new one.
            if (current.get().isFinishing()) {
                current.pause().stop().destroy();
            } else {
                current.pause().stop();
            }
            current = Robolectric.buildActivity(cls, next).setup();
            show(current.get(), screens, ++shown);
        }
        System.out.println("[host] stopped after " + seconds + " s on " + current.get().getClass().getSimpleName());
    }

    private static void show(Activity activity, File dir, int index) throws Exception {
        // Runs pending main-thread work so that layout and posted updates are done before texts
        // and pixels are read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[host] on screen: " + activity.getClass().getName() + " texts=" + texts);
        // A decor view that has not been laid out reports 0; 320x480 is used then so createBitmap
        // still gets a valid size.
        int w = root.getWidth() > 0 ? root.getWidth() : 320;
        int h = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screenshot: " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is hidden, so a hidden subtree is skipped
        // whole and never reaches the text list.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
