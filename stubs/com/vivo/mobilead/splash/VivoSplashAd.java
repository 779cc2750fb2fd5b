/* Stand-in for the vivo ad SDK (an ad service that is not rebuilt here): only the members this project calls. */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

/**
 * There is no ad server here: by default there is no ad and loadAd() answers onNoAD. After
 * serveAd(true), which only tests and runs call, the ad is presented and dismissed after SHOW_MILLIS.
 */
public class VivoSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private static boolean adServed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashAdListener listener;
    private final SplashAdParams params;

    public static void serveAd(boolean served) {
        adServed = served;
    }

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        this.params = params;
    }

    public SplashAdParams getParams() {
        return params;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!adServed) {
                listener.onNoAD(new AdError("no splash ad for " + params.getPosId(), AdError.NO_AD));
                return;
            }
            listener.onADPresent();
            handler.postDelayed(listener::onADDismissed, SHOW_MILLIS);
        });
    }

    /** Drops what is still pending. */
    public void close() {
        handler.removeCallbacksAndMessages(null);
    }
}
