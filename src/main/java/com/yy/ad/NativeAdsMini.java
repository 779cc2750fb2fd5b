/*
 * Loads one native ad through the ad SDK and overlays it on the activity's window as a small
 * panel, reporting each stage to the caller's IAdListener. load() asks the SDK for ads. onADLoaded
 * keeps the first response, marks it ready and calls show() at once; show() builds the panel in
 * showBbsNativeAds only while no panel is flagged as showing. Layouts and view ids are looked up
 * by name at runtime, so those resource names must exist in the host package. root and isShowing
 * are static, so every instance shares them: isShowing is set by the wrapper's onAdShow and
 * cleared by its onAdClosed.
 */
package com.yy.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.yy.yy.UnityActivity;

import java.util.List;

public class NativeAdsMini implements NativeAdListener {
    public static String Tag = "VivoNativeAds";
    /**
     * True between a non-empty onADLoaded and the next show() call; show() clears it whether or
     * not it drew the panel, so each load allows at most one display.
     */
    private boolean isReady = false;
    private VivoNativeAd vivoNativeAd;
    private Activity mActivity;
    private NativeResponse adItem;
    private IAdListenerWraper mListener;
    /**
     * Static, so it gates show() across all instances; only the wrapper's onAdShow and onAdClosed
     * change it.
     */
    private static boolean isShowing = false;
    private int ads_ctr;
    private static FrameLayout nativeContent;
    /**
     * Panel currently attached to the decor view, or null; showBbsNativeAds and Close remove it
     * through this reference.
     */
    private static View root;
    private static View appInfo;
    private static View btn;

    /**
     * The SDK ad object gets this instance as its listener, so load results arrive in onADLoaded
     * or onNoAD; the caller's listener is wrapped so each forward tolerates a null listener.
     */
    public NativeAdsMini(final Activity activity, String posId, IAdListener listener) {
        Log.i(Tag, "NativeAdsMini  ");
        this.mActivity = activity;
        mListener = new IAdListenerWraper(listener);
        NativeAdParams.Builder builder = new NativeAdParams.Builder(posId);
        vivoNativeAd = new VivoNativeAd(activity, builder.build(), this);
    }

    public void setAdsCtr(int ctr) {
        ads_ctr = ctr;
    }

    public void load() {
        Log.i("UnityActivity", "NativeAdsMini  load");
        vivoNativeAd.loadAd();
    }

    public boolean isAdReady() {
        return isReady;
    }

    public void Close() {
        // View removal is posted to the UI thread because hierarchy changes must happen there;
        // root is nulled so the next showBbsNativeAds has nothing stale to remove.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (root != null) {
                    getDecorView().removeView(root);
                    root = null;
                }
                mListener.onAdClosed();
            }
        });
    }

    /**
     * Example: if a second ad loads while isShowing is true, onADLoaded sets isReady, this call
     * skips drawing and then clears isReady, so that ad is dropped without display.
     */
    public void show() {
        if (isReady && !isShowing) {
            showBbsNativeAds();
        }
        isReady = false;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // Only the first response is kept; a null or empty list is reported to the caller as a
        // failure with code 505.
        if (list != null && list.size() > 0) {
            Log.e(Tag, "onADLoaded");
            isReady = true;
            adItem = list.get(0);
            mListener.onAdReady();
            // Display follows the load directly, so callers do not need to call show() themselves.
            show();
        } else {
            Log.e(Tag, "onADLoaded - no_ads");
            isReady = false;
            mListener.onAdFailed(new VivoAdError(" no ads", 505));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(Tag, "onNoAD - failed  " + adError.getErrorCode() + "  " + adError.getErrorMsg());
        mListener.onAdFailed(new VivoAdError(adError.getErrorMsg(), adError.getErrorCode()));
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        Log.e(Tag, "onClick");
        mListener.onAdClick();
    }

    private ViewGroup getDecorView() {
        return (ViewGroup) mActivity.getWindow().getDecorView();
    }

    /**
     * Forwards each event to the caller's listener after a null check and keeps the static
     * isShowing flag in step with show and close events.
     */
    private static class IAdListenerWraper {

        IAdListener mListener;

        IAdListenerWraper(IAdListener listener) {
            mListener = listener;
        }

        public void onAdShow() {

            if (mListener != null) {
                mListener.onAdShow();
            }
            isShowing = true;
        }

        public void onAdFailed(VivoAdError error) {
            if (mListener != null) {
                mListener.onAdFailed(error);
            }
        }

        public void onAdReady() {
            if (mListener != null) {
                mListener.onAdReady();
            }
        }

        public void onAdClick() {
            if (mListener != null) {
                mListener.onAdClick();
            }
        }

        public void onAdClosed() {
            if (mListener != null) {
                mListener.onAdClosed();
            }
            isShowing = false;
        }
    }

    /**
     * Needs adItem from onADLoaded. Any panel already attached is removed first, so repeated shows
     * do not stack overlays.
     */
    void showBbsNativeAds() {
        if (adItem == null) {
            Log.e(Tag, "showNativeAds -no_ads");
            return;
        }
        if (root != null) {
            getDecorView().removeView(root);
            root = null;
        }
        // inflate attaches the layout to the decor view and returns the decor view itself
        root = LayoutInflater.from(mActivity).inflate(getLayoutResourceId("vivo_activity_native_ad_mini"), getDecorView());
        // root is narrowed from the decor view to the layout's own root view, so later removeView
        // calls target the panel and not the decor view.
        root = root.findViewById(getIdResourceId("vivo_mili_insert_root_mini"));
        // A non-zero UnityActivity.JKNumber shrinks the close button to 80%; otherwise it is set
        // back to full size.
        if (UnityActivity.JKNumber != 0) {
            root.findViewById(getIdResourceId("vivo_mili_insert_close_mini")).setScaleX(0.8f);
            root.findViewById(getIdResourceId("vivo_mili_insert_close_mini")).setScaleY(0.8f);
        } else {
            root.findViewById(getIdResourceId("vivo_mili_insert_close_mini")).setScaleX(1);
            root.findViewById(getIdResourceId("vivo_mili_insert_close_mini")).setScaleY(1);
        }
        // The close button detaches the panel and reports onAdClosed, which clears isShowing so a
        // later show() can draw again.
        root.findViewById(getIdResourceId("vivo_mili_insert_close_mini")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDecorView().removeView(root);
                mListener.onAdClosed();
            }
        });
        try {
            List<String> imgList = adItem.getImgUrl();
            // Three or more image URLs select the three-image row and ignore any extra URLs; one
            // or two URLs use the large image with index 0. An empty list makes get(0) throw,
            // which ends in the catch below.
            if (imgList != null && adItem.getImgUrl().size() >= 3) {
                root.findViewById(getIdResourceId("iv_large_image_mini")).setVisibility(View.GONE);
                root.findViewById(getIdResourceId("ll_multi_image_mini")).setVisibility(View.VISIBLE);
                ImageView image0 = root.findViewById(getIdResourceId("iv_image0_mini"));
                ImageView image1 = root.findViewById(getIdResourceId("iv_image1_mini"));
                ImageView image2 = root.findViewById(getIdResourceId("iv_image2_mini"));
                Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).noFade().into(image0);
                Picasso.with(mActivity).load(adItem.getImgUrl().get(1)).noFade().into(image1);
                Picasso.with(mActivity).load(adItem.getImgUrl().get(2)).noFade().into(image2);
            } else if (adItem.getImgUrl() != null) {
                root.findViewById(getIdResourceId("iv_large_image_mini")).setVisibility(View.VISIBLE);
                root.findViewById(getIdResourceId("ll_multi_image_mini")).setVisibility(View.GONE);
                ImageView largeImage = root.findViewById(getIdResourceId("iv_large_image_mini"));
                Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).noFade().into(largeImage);
            }
            TextView title = root.findViewById(getIdResourceId("tv_app_title_mini"));
            TextView desc = root.findViewById(getIdResourceId("vivo_mili_insert_desc_mini"));
            title.setText(adItem.getTitle());
            desc.setText(adItem.getDesc());
            if (TextUtils.isEmpty(adItem.getIconUrl())) {
                root.findViewById(getIdResourceId("iv_app_icon_mini")).setVisibility(View.GONE);
            } else {
                ImageView icon = root.findViewById(getIdResourceId("iv_app_icon_mini"));
                Picasso.with(mActivity).load(adItem.getIconUrl()).noFade().into(icon);
            }
            renderAdLogoAndTag(root);
            // Both flags are true, so the app-info row stays visible and the install button text
            // follows the app status.
            setButten(root, true, true);
            View nativePanel = root.findViewById(getIdResourceId("vivo_mili_insert_panel_mini"));
            Log.e("vivo_native", "show native panel is null " + (nativePanel == null));
            adItem.registerView(nativePanel, nativePanel);
            // Reached only if every step above succeeded, so isShowing is set only for a fully
            // built and registered panel.
            mListener.onAdShow();
        } catch (Exception e) {
            Log.e("NativeAds", "showBbsNativeAds exception");
            getDecorView().removeView(root);
            mListener.onAdClosed();
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelled resource name fails here
     * without any compile-time check.
     */
    private int getLayoutResourceId(String name) {
        return mActivity.getResources().getIdentifier(name, "layout", mActivity.getPackageName());
    }

    private int getIdResourceId(String name) {
        return mActivity.getResources().getIdentifier(name, "id", mActivity.getPackageName());
    }

    /**
     * isNormal false hides the whole app-info row; isSmallApp false hides only the install button.
     * Otherwise status 0 gives the install label, 1 the open label, and any other value the
     * details label.
     */
    private void setButten(View rootView, boolean isNormal, boolean isSmallApp) {
        if (!isNormal) {
            rootView.findViewById(getIdResourceId("ll_app_info_mini")).setVisibility(View.GONE);
            return;
        }
        if (!isSmallApp) {
            rootView.findViewById(getIdResourceId("btn_install_mini")).setVisibility(View.GONE);
        } else {
            Button btnInstall = rootView.findViewById(getIdResourceId("btn_install_mini"));
            switch (adItem.getAPPStatus()) {
                case 0:
                    btnInstall.setText("点击安装");
                    break;
                case 1:
                    btnInstall.setText("点击打开");
                    break;
                default:
                    btnInstall.setText("查看详情");
                    break;
            }
        }
        TextView appTitle = rootView.findViewById(getIdResourceId("tv_app_title_mini"));
        appTitle.setText(adItem.getTitle());
    }

    /**
     * An ad-mark image URL wins; otherwise the text label uses getAdMarkText, then getAdTag, then
     * the built-in default label, in that order.
     */
    private void renderAdLogoAndTag(View adView) {
        ImageView adLogo = adView.findViewById(getIdResourceId("iv_ad_mark_logo_mini"));
        TextView adLabel = adView.findViewById(getIdResourceId("tv_ad_mark_text_mini"));
        if (!TextUtils.isEmpty(adItem.getAdMarkUrl())) {
            adLogo.setVisibility(View.VISIBLE);
            adLabel.setVisibility(View.GONE);
            Picasso.with(mActivity).load(adItem.getAdMarkUrl()).into(adLogo);
        } else {
            String content = "广告";
            if (!TextUtils.isEmpty(adItem.getAdMarkText())) {
                content = adItem.getAdMarkText();
            } else if (!TextUtils.isEmpty(adItem.getAdTag())) {
                content = adItem.getAdTag();
            }
            adLabel.setVisibility(View.VISIBLE);
            adLogo.setVisibility(View.GONE);
            adLabel.setText(content);
        }
    }

    /**
     * Shows the tiny variant with the first image URL and the title.
     */
    private void setTinyImageView(View adView) {
        adView.findViewById(getIdResourceId("ll_tiny_img_mini")).setVisibility(View.VISIBLE);
        ImageView tinyImgView = adView.findViewById(getIdResourceId("ll_tiny_img_mini"));
        TextView title = adView.findViewById(getIdResourceId("tv_tiny_title_mini"));
        Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).into(tinyImgView);
        title.setText(adItem.getTitle());
    }

    /**
     * Loads the first image URL into the large view and hides the large icon when the ad has no
     * icon URL.
     */
    private void setLargeAdView(View adView) {
        adView.findViewById(getIdResourceId("rl_large_img_mini")).setVisibility(View.VISIBLE);
        ImageView largeImage = adView.findViewById(getIdResourceId("iv_large_image_mini"));
        ImageView largeIcon = adView.findViewById(getIdResourceId("iv_large_icon_mini"));
        Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).noFade().into(largeImage);
        if (!TextUtils.isEmpty(adItem.getIconUrl())) {
            Picasso.with(mActivity).load(adItem.getIconUrl()).into(largeIcon);
        } else {
            largeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Needs at least three image URLs; fewer makes get throw.
     */
    private void setMultiAdView(View adView) {
        adView.findViewById(getIdResourceId("ll_multi_image_mini")).setVisibility(View.VISIBLE);
        ImageView image0 = adView.findViewById(getIdResourceId("iv_image0_mini"));
        ImageView image1 = adView.findViewById(getIdResourceId("iv_image1_mini"));
        ImageView image2 = adView.findViewById(getIdResourceId("iv_image2_mini"));
        Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).noFade().into(image0);
        Picasso.with(mActivity).load(adItem.getImgUrl().get(1)).noFade().into(image1);
        Picasso.with(mActivity).load(adItem.getImgUrl().get(2)).noFade().into(image2);
    }

    /**
     * Fills the text-only variant with the title, the description and the icon URL.
     */
    private void setNoImageAdView(View adView) {
        adView.findViewById(getIdResourceId("ll_no_img_mini")).setVisibility(View.VISIBLE);
        ImageView imgIcon = adView.findViewById(getIdResourceId("iv_no_img_icon_mini"));
        TextView title = adView.findViewById(getIdResourceId("tv_no_title_mini"));
        TextView desc = adView.findViewById(getIdResourceId("tv_no_desc_mini"));
        title.setText(adItem.getTitle());
        desc.setText(adItem.getDesc());
        Picasso.with(mActivity).load(adItem.getIconUrl()).into(imgIcon);
    }

}
