/*
 * Shows a full-screen splash ad before the app's next activity starts. On Android 6.0 and later,
 * doInit first requests any missing phone-state and storage permissions; the ad is fetched only
 * once all of them are granted. On older versions it is fetched directly, and any denial skips the
 * ad. The SDK listener then moves on when the ad is dismissed or none is available, and canJump
 * together with onPause and onResume makes sure that move happens only while the activity is in
 * the foreground.
 */
package com.yy.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.yy.util.DebugUtil;
import com.yy.yy.BaseActivity;
import com.yy.yy.Config;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    protected VivoSplashAd vivoSplashAd;
    /**
     * Set true by onResume and cleared by onPause; next() uses it to put off leaving until the
     * activity is visible again.
     */
    public boolean canJump = false;

    @Override
    protected void doInit() {
        // Runtime permissions exist only from API level 23, so older devices fetch the ad at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, "YOUR_SPLASH_POS_ID", mSplashAdListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, "YOUR_SPLASH_POS_ID", mSplashAdListener);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks before fetching.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty results array passes, since the loop finds no denial.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Any other request code, or a single denied permission, shows the toast and skips the ad.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, "YOUR_SPLASH_POS_ID", mSplashAdListener);
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            goToMainActivity();
        }
    }

    private void fetchSplashAD(Activity activity, String posId, SplashAdListener splashAdListener) {
        SplashAdParams.Builder builder = new SplashAdParams.Builder(posId);
        // The SDK waits up to 5000 ms for an ad; the title and description shown with it come from
        // Config.
        builder.setFetchTimeout(5000);
        builder.setAppTitle(Config.SPLASH_AD_TITLE);
        builder.setAppDesc(Config.SPLASH_AD_DESC);
        builder.setSplashOrientation(2);
        vivoSplashAd = new VivoSplashAd(activity, splashAdListener, builder.build());
        vivoSplashAd.loadAd();
    }

    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            DebugUtil.d(TAG, "onADDismissed");
            next();
        }

        @Override
        public void onNoAD(AdError adError) {
            DebugUtil.d(TAG, "onNoAD:" + adError.getErrorMsg());
            // On failure the ad is closed and the app moves on at once, without the canJump check.
            vivoSplashAd.close();
            goToMainActivity();
        }

        @Override
        public void onADPresent() {
            DebugUtil.d(TAG, "onADPresent");
        }

        @Override
        public void onADClicked() {
            DebugUtil.d(TAG, "onADClicked");
        }
    };

    /**
     * Example: if the ad is dismissed while visible, canJump is true from onResume, so it leaves
     * now. If it is dismissed while paused, canJump is false, so it is set true and the next
     * onResume calls next() again and leaves.
     */
    private void next() {
        if (canJump) {
            goToMainActivity();
        } else {
            canJump = true;
        }
    }

    private void goToMainActivity() {
        DebugUtil.e(TAG,"goToMainActivity");
        // Fully qualified because the target class shares this class's simple name in another
        // package.
        Intent intent = new Intent(SplashActivity.this, com.yy.yy.SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Set after the check, so a dismissal that arrives later while the activity is visible
        // leaves at once.
        canJump = true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // swallow back and home keys while the splash is shown
        return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                || super.onKeyDown(keyCode, event);
    }
}
