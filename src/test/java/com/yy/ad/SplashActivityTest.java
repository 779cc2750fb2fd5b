/*
 * Checks under Robolectric the ad splash activity in com.yy.ad, whose VivoSplashAd answers on the
 * main looper. Each test chooses whether an ad is served and whether the permissions are granted,
 * builds the activity, moves the looper's clock on, then checks the next activity started: the
 * game's own splash in com.yy.yy, which hands on to UnityActivity. Pausing, permission answers and
 * keys are covered too.
 */
package com.yy.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.yy.yy.Config;
import com.yy.yy.UnityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Order matters: the request is compared with assertArrayEquals.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // serveAd is static, so each test starts with no ad unless it serves one.
        VivoSplashAd.serveAd(false);
    }

    private ActivityController<SplashActivity> launch(boolean granted) {
        // Granted before setup(), since the activity checks permissions while it is created:
        // without them it requests them and makes no ad.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs each task due by then, such as
        // the dismissal posted SHOW_MILLIS after the ad is presented.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent handedOn(Activity activity, Class<?> next) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void grantedPermissionsShowTheAdThenHandOnToTheGame() {
        VivoSplashAd.serveAd(true);
        SplashActivity splash = launch(true).get();
        SplashAdParams params = splash.vivoSplashAd.getParams();
        assertEquals("YOUR_SPLASH_POS_ID", params.getPosId());
        assertEquals(5000, params.getFetchTimeout());
        assertEquals(Config.SPLASH_AD_TITLE, params.getAppTitle());
        assertEquals(Config.SPLASH_AD_DESC, params.getAppDesc());
        assertEquals(2, params.getSplashOrientation());
        // The ad is presented on the first idle and dismissed 3000 ms later: at 2999 ms nothing
        // has started, and one more ms hands on.
        idle(VivoSplashAd.SHOW_MILLIS - 1);
        assertNull(shadowOf(splash).getNextStartedActivity());

        idle(1);
        Intent game = handedOn(splash, com.yy.yy.SplashActivity.class);
        assertTrue(splash.isFinishing());
        // Follows the chain: the game's splash starts UnityActivity, whose UnityPlayer sets
        // currentActivity.
        Activity gameSplash = Robolectric.buildActivity(com.yy.yy.SplashActivity.class, game).setup().get();
        Intent unity = handedOn(gameSplash, UnityActivity.class);
        assertTrue(gameSplash.isFinishing());
        Activity unityActivity = Robolectric.buildActivity(UnityActivity.class, unity).setup().get();
        assertSame(unityActivity, UnityPlayer.currentActivity);
    }

    @Test
    public void dismissalWhilePausedWaitsForResume() {
        VivoSplashAd.serveAd(true);
        ActivityController<SplashActivity> controller = launch(true);
        // A dismissal while paused is expected to wait, so the hand-on happens only in resume().
        controller.pause();
        idle(VivoSplashAd.SHOW_MILLIS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        handedOn(controller.get(), com.yy.yy.SplashActivity.class);
    }

    @Test
    public void noAdMovesOnAtOnce() {
        SplashActivity splash = launch(true).get();
        // With no ad, onNoAD runs on the first idle and hands on at once.
        idle(0);
        handedOn(splash, com.yy.yy.SplashActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lackingPermissionsAreRequestedAndTheAnswerDecides() {
        SplashActivity splash = launch(false).get();
        assertNull(splash.vivoSplashAd);
        // Request code 1024 and the three permissions; the activity stays open waiting for the
        // answer.
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertFalse(splash.isFinishing());

        int granted = PackageManager.PERMISSION_GRANTED;
        // All granted: the ad object is made, with no toast.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{granted, granted, granted});
        assertNotNull(splash.vivoSplashAd);
        assertNull(ShadowToast.getTextOfLatestToast());

        // One denial is enough for the toast, and the activity hands on anyway.
        splash.onRequestPermissionsResult(1024, PERMISSIONS,
                new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        handedOn(splash, com.yy.yy.SplashActivity.class);
    }

    @Test
    public void backAndHomeKeysAreSwallowed() {
        SplashActivity splash = launch(true).get();
        // Back and home return true, so the splash can't be left with them; other keys are not
        // consumed.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
