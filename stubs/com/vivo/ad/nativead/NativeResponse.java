/* Stand-in for the vivo ad SDK (an ad service that is not rebuilt here): only the members this project calls. */
package com.vivo.ad.nativead;

import android.view.View;

import java.util.List;

/** One served native ad: what the overlay shows, and the click it reports. */
public class NativeResponse {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgUrl;
    private final int appStatus;
    private final String adMarkUrl;
    private final String adMarkText;
    private final String adTag;
    private NativeAdListener listener;

    public NativeResponse(String title, String desc, String iconUrl, List<String> imgUrl, int appStatus,
                          String adMarkUrl, String adMarkText, String adTag) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.appStatus = appStatus;
        this.adMarkUrl = adMarkUrl;
        this.adMarkText = adMarkText;
        this.adTag = adTag;
    }

    /** Set by the stand-in when it serves this ad. */
    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdTag() {
        return adTag;
    }

    /** A tap on clickView reports onClick to the ad's listener. */
    public void registerView(View adView, View clickView) {
        clickView.setOnClickListener(v -> listener.onClick(this));
    }
}
