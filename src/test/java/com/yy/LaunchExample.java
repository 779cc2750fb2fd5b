package com.yy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.yy.ad.NativeAdsMini;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Not a test: starts the app under Robolectric as Android would, from the manifest's launcher
 * activity, and prints each step; then plays the game's Unity scripts' part with a native ad.
 * Run it by name: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void start() throws Exception {
        // Sends android.util.Log output, DebugUtil's included, to the console so each step of the
        // run prints.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // A user who has granted the permissions, and a splash ad for the ad stand-in to serve.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VivoSplashAd.serveAd(true);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows the chain of activities from the launcher intent and stops at the first one that
        // starts no other, where getNextStartedActivity gives null.
        while (intent != null) {
            System.out.println("start " + intent.getComponent().getClassName());
            // Loaded by name from the manifest's component, so the manifest alone decides which
            // activities run and in what order.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling for SHOW_MILLIS lets the served splash ad be dismissed and hand on; an
            // activity that hands on at once has already started the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.SHOW_MILLIS));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The game's Unity scripts: a native ad on the current activity, loaded, then closed.
        NativeAdsMini nativeAd = new NativeAdsMini(UnityPlayer.currentActivity, "YOUR_NATIVE_POS_ID", new IAdListener() {
            public void onAdShow() { System.out.println("unity: onAdShow"); }
            public void onAdFailed(VivoAdError error) { System.out.println("unity: onAdFailed " + error.getErrorCode() + " " + error.getErrorMsg()); }
            public void onAdReady() { System.out.println("unity: onAdReady"); }
            public void onAdClick() { System.out.println("unity: onAdClick"); }
            public void onAdClosed() { System.out.println("unity: onAdClosed"); }
        });
        System.out.println("unity: load()");
        nativeAd.load();
        // Runs the posted load answer on the main looper, so its listener output prints before
        // Close(). serveAds is never called in this run, so the answer is no ad, which reaches the
        // listener as onAdFailed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("unity: Close()");
        nativeAd.Close();
    }
}
