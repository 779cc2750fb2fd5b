/* Stand-in for the vivo ad SDK (an ad service that is not rebuilt here): only the members this project calls. */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.List;

/**
 * There is no ad server here: by default there is no ad and loadAd() answers onNoAD. serveAds(list),
 * which only tests and runs call, gives it the ads that loadAd() delivers.
 */
public class VivoNativeAd {
    private static List<NativeResponse> servedAds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public static void serveAds(List<NativeResponse> ads) {
        servedAds = ads;
    }

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final List<NativeResponse> ads = servedAds;
        handler.post(() -> {
            if (ads == null) {
                listener.onNoAD(new AdError("no native ad for " + params.posId, AdError.NO_AD));
                return;
            }
            for (NativeResponse ad : ads) {
                ad.setAdListener(listener);
            }
            listener.onADLoaded(ads);
        });
    }
}
