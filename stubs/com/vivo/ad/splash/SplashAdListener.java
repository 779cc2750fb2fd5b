/* Stand-in for the vivo ad SDK (an ad service that is not rebuilt here): only the members this project calls. */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();
}
