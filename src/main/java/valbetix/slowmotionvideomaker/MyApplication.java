/*
 * Holds app-wide values as public static fields that every screen can read and change, and keeps
 * the running instance in a static field. onCreate also sets up push notifications through the
 * builder, with automatic prompting turned off.
 */
package valbetix.slowmotionvideomaker;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import unnamed.PushNotifications;

public class MyApplication extends Application {

    public static ArrayList<String> videoPaths = new ArrayList<>();


    public static int frameRate = 30, durationMs = 1000, maxFileSize = 400000, transitionEffect = 0;

    public static double speedFactor = 1.0;

    public static ArrayList<Bitmap> thumbnails = new ArrayList<>();
    private static MyApplication instance;


    @Override
    public void onCreate() {

        super.onCreate();
        // Stored after super.onCreate, so the static reference points at the live application
        // object before the rest of onCreate runs.
        instance = this;

        PushNotifications.builder(this)
                .setAutoPrompt(false)
                .setDisplayOption(PushNotifications.DisplayOption.Notification)
                .setUnsubscribeWhenDisabled(true)
                .setAutoRegister(true)
                .init();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }
}
