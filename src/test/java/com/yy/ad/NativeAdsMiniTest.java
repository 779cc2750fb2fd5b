/*
 * Checks under Robolectric the native-ad overlay that NativeAdsMini puts on the Unity activity.
 * Each test picks what VivoNativeAd serves, loads through a new NativeAdsMini whose listener
 * records every callback as a string, then checks the overlay's views and the order of the events.
 * Static state outlives a test (served ads, JKNumber, the current activity, the open overlay), so
 * setUp resets it and closeSharedOverlay closes whatever a test left showing.
 */
package com.yy.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.yy.yy.R;
import com.yy.yy.UnityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsMiniTest {
    private Activity activity;
    /**
     * The latest instance; onAdReady reads its isAdReady(), so start() sets it before calling
     * load().
     */
    private NativeAdsMini current;
    private static final List<String> ONE_IMAGE = Collections.singletonList("file:///a.png");
    private final List<String> events = new ArrayList<>();
    private final IAdListener listener = new IAdListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdFailed(VivoAdError error) { events.add(error.getErrorCode() + ":" + error.getErrorMsg()); }
        // Records isAdReady() at the moment of the callback: "ready true" means the ad counts as
        // ready here, while a shown ad is later expected to report false.
        public void onAdReady() { events.add("ready " + current.isAdReady()); }
        public void onAdClick() { events.add("click"); }
        public void onAdClosed() { events.add("closed"); }
    };

    @Before
    public void setUp() {
        // With null, loadAd() answers onNoAD with AdError.NO_AD, so ads served by an earlier test
        // never leak into this one.
        VivoNativeAd.serveAds(null);
        // JKNumber is static, and one test sets it to 1 to shrink the close button.
        UnityActivity.JKNumber = 0;
        Robolectric.buildActivity(UnityActivity.class).setup();
        activity = UnityPlayer.currentActivity;
    }

    @After
    public void closeSharedOverlay() {
        // A fresh instance with a null listener: the tests expect Close() to remove the overlay
        // whichever instance showed it, and nothing from here reaches events.
        new NativeAdsMini(activity, "pos", null).Close();
    }

    private static NativeResponse ad(String iconUrl, List<String> imgUrl, int status, String markUrl, String markText, String tag) {
        return new NativeResponse("Title", "Desc", iconUrl, imgUrl, status, markUrl, markText, tag);
    }

    private NativeAdsMini load(NativeResponse... ads) {
        // With no arguments this serves an empty list, not null, which the tests expect to fail
        // with code 505 rather than AdError.NO_AD.
        VivoNativeAd.serveAds(Arrays.asList(ads));
        return start();
    }

    private NativeAdsMini start() {
        current = new NativeAdsMini(activity, "YOUR_NATIVE_POS_ID", listener);
        // VivoNativeAd.loadAd() posts its answer to the main looper, so idle() is needed before
        // any callback or overlay exists.
        current.load();
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    private <T extends View> T view(int id) {
        // The overlay hangs on the decor view, so lookups start there; once it is removed they
        // give null.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void loadedAdFillsTheOverlay() throws Exception {
        File png = File.createTempFile("native", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = Uri.fromFile(png).toString();
        NativeAdsMini mini = load(ad(url, Collections.singletonList(url), 1, "", "Mark", "Tag"));

        // ready comes before show, and afterwards isAdReady() is false: a shown ad is not ready
        // again.
        assertEquals(Arrays.asList("ready true", "show"), events);
        assertFalse(mini.isAdReady());
        assertSame(activity.getWindow().getDecorView(), view(R.id.vivo_mili_insert_root_mini).getParent());
        assertEquals("Title", text(R.id.tv_app_title_mini));
        assertEquals("Desc", text(R.id.vivo_mili_insert_desc_mini));
        assertEquals("点击打开", text(R.id.btn_install_mini));
        assertEquals("Mark", text(R.id.tv_ad_mark_text_mini));
        assertEquals(View.VISIBLE, view(R.id.tv_ad_mark_text_mini).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_ad_mark_logo_mini).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_app_icon_mini).getVisibility());
        ImageView large = view(R.id.iv_large_image_mini);
        assertEquals(View.VISIBLE, large.getVisibility());
        assertEquals(View.GONE, view(R.id.ll_multi_image_mini).getVisibility());
        // The image arrives asynchronously, so this sleeps and runs the main looper for up to 100
        // rounds of 50 ms, about 5 seconds, until the drawable is set.
        for (int i = 0; i < 100 && large.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // A width of 4 shows the drawable is the PNG written above.
        assertEquals(4, large.getDrawable().getIntrinsicWidth());

        view(R.id.vivo_mili_insert_panel_mini).performClick();
        assertEquals("click", events.get(2));
    }

    @Test
    public void overlayFollowsTheAdsImagesStatusAndMark() {
        UnityActivity.JKNumber = 1;
        List<String> three = Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png");
        // Three images, no icon URL, status 0 and a mark URL: the multi-image row replaces the
        // large image, the icon hides, and the mark logo replaces the mark text.
        load(ad("", three, 0, "file:///mark.png", "", ""));
        assertEquals(View.VISIBLE, view(R.id.ll_multi_image_mini).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_large_image_mini).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_app_icon_mini).getVisibility());
        assertEquals("点击安装", text(R.id.btn_install_mini));
        assertEquals(View.VISIBLE, view(R.id.iv_ad_mark_logo_mini).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_ad_mark_text_mini).getVisibility());
        assertEquals(0.8f, view(R.id.vivo_mili_insert_close_mini).getScaleX(), 0f);
        // Each case closes first, since a second load is not shown while an overlay is up.
        current.Close();

        // With no mark text, the tag fills the mark text view; status 2 gives the third button
        // label.
        load(ad("", three, 2, "", "", "Tag"));
        assertEquals("查看详情", text(R.id.btn_install_mini));
        assertEquals("Tag", text(R.id.tv_ad_mark_text_mini));
        current.Close();

        load(ad("", three, 0, "", "", ""));
        assertEquals("广告", text(R.id.tv_ad_mark_text_mini));
    }

    @Test
    public void closeButtonAndCloseRemoveTheOverlay() {
        load(ad("", ONE_IMAGE, 1, "", "", ""));
        view(R.id.vivo_mili_insert_close_mini).performClick();
        assertNull(view(R.id.vivo_mili_insert_root_mini));
        assertEquals(Arrays.asList("ready true", "show", "closed"), events);

        events.clear();
        NativeAdsMini next = load(ad("", ONE_IMAGE, 1, "", "", ""));
        assertEquals(Arrays.asList("ready true", "show"), events);
        next.Close();
        assertNull(view(R.id.vivo_mili_insert_root_mini));
        assertEquals("closed", events.get(2));
    }

    @Test
    public void failuresReachTheListener() {
        start();
        assertEquals(AdError.NO_AD + ":no native ad for YOUR_NATIVE_POS_ID", events.get(0));
        load();
        assertEquals("505: no ads", events.get(1));

        events.clear();
        // An ad with no image URLs is expected to report ready, then closed at once, with no show
        // and no overlay.
        load(ad("", Collections.<String>emptyList(), 1, "", "", ""));
        assertEquals(Arrays.asList("ready true", "closed"), events);
        assertNull(view(R.id.vivo_mili_insert_root_mini));
    }

    @Test
    public void onlyOneOverlayShowsAndALoadedAdIsOfferedOnce() {
        NativeAdsMini first = load(ad("", ONE_IMAGE, 1, "", "", ""));
        View overlay = view(R.id.vivo_mili_insert_root_mini);
        events.clear();
        // A second load while the first overlay is up reports ready but not show, and the same
        // overlay view stays.
        NativeAdsMini second = load(ad("", ONE_IMAGE, 1, "", "", ""));
        assertEquals(Collections.singletonList("ready true"), events);
        assertSame(overlay, view(R.id.vivo_mili_insert_root_mini));

        first.Close();
        // After the first overlay closes, the second ad is not shown late: show() leaves no
        // overlay, and only one closed event is recorded, with no show.
        second.show();
        assertNull(view(R.id.vivo_mili_insert_root_mini));
        assertEquals(Arrays.asList("ready true", "closed"), events);
    }
}
