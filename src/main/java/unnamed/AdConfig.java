package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * The ad ids that ConfigLoader fetches and saves, and the Google Mobile Ads shown with them; the
 * last one made of each kind is kept until it is dropped.
 */
public class AdConfig {
    public static boolean adsEnabled;
    public static final String adsEnabledKey = "adsEnabled";
    public static String fbanner = "";
    public static String fnative = "";
    public static String finterstitial1 = "";
    public static String finterstitial2 = "";
    public static String finterstitial3 = "";
    public static String gbanner = "";
    public static String gnative = "";
    public static String ginterstitial1 = "";
    public static String ginterstitial2 = "";
    public static String ginterstitial3 = "";
    public static final String fbannerKey = "fbanner";
    public static final String fnativeKey = "fnative";
    public static final String finterstitial1Key = "finterstitial1";
    public static final String finterstitial2Key = "finterstitial2";
    public static final String finterstitial3Key = "finterstitial3";
    public static final String gbannerKey = "gbanner";
    public static final String gnativeKey = "gnative";
    public static final String ginterstitial1Key = "ginterstitial1";
    public static final String ginterstitial2Key = "ginterstitial2";
    public static final String ginterstitial3Key = "ginterstitial3";

    private static AdView bannerView;
    private static NativeExpressAdView nativeView;
    private static InterstitialAd interstitial;
    private static InterstitialAd fallbackInterstitial;

    /**
     * The ids are kept in the app_name preferences file through PrefsStore, beside the cached
     * promo JSON; the flag goes through AppSettings into the same file.
     */
    public static void saveString(Context context, String key, String value) {
        PrefsStore.getInstance(context).putString(key, value);
    }

    /**
     * A key never saved gives an empty string.
     */
    public static String loadString(Context context, String key) {
        return PrefsStore.getInstance(context).getString(key);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        AppSettings.setBooleanPref(context, key, value);
    }

    public static void loadPrimaryNativeAd(Activity activity, LinearLayout container) {
        showNative(activity, container, fnative);
    }

    public static void loadSecondaryNativeAd(Activity activity, LinearLayout container) {
        showNative(activity, container, gnative);
    }

    /**
     * The native ad replaces whatever the container holds. A native express ad needs a size; it
     * takes the medium rectangle, 300 by 250.
     */
    private static void showNative(Activity activity, LinearLayout container, String adUnitId) {
        nativeView = new NativeExpressAdView(activity);
        nativeView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        nativeView.setAdUnitId(adUnitId);
        nativeView.loadAd(new AdRequest.Builder().build());
        container.removeAllViews();
        container.addView(nativeView);
    }

    public static void showPrimaryBanner(Activity activity, LinearLayout container) {
        showBanner(activity, container, fbanner);
    }

    public static void showSecondaryBanner(Activity activity, LinearLayout container) {
        showBanner(activity, container, gbanner);
    }

    /**
     * The banner replaces whatever the container holds.
     */
    private static void showBanner(Activity activity, LinearLayout container, String adUnitId) {
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(adUnitId);
        bannerView.loadAd(new AdRequest.Builder().build());
        container.removeAllViews();
        container.addView(bannerView);
    }

    public static void loadInterstitialAd(Activity activity) {
        interstitial = loadInterstitial(activity, finterstitial1);
    }

    public static void loadFallbackInterstitial(Activity activity) {
        fallbackInterstitial = loadInterstitial(activity, ginterstitial1);
    }

    private static InterstitialAd loadInterstitial(Activity activity, String adUnitId) {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(adUnitId);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    /**
     * Shows the interstitial that loadInterstitialAd loaded. An id that arrived after the screen's
     * onResume has none loaded yet, and then nothing is shown.
     */
    public static void showInterstitialAd() {
        if (interstitial != null) {
            interstitial.show();
        }
    }

    public static void showFallbackInterstitialAd() {
        if (fallbackInterstitial != null) {
            fallbackInterstitial.show();
        }
    }

    public static void showPrimaryInterstitial(Activity activity) {
        loadInterstitialAd(activity);
        showInterstitialAd();
    }

    public static void showFallbackInterstitial(Activity activity) {
        loadFallbackInterstitial(activity);
        showFallbackInterstitialAd();
    }

    /**
     * After a save the interstitial loaded on the save screen's resume is shown.
     */
    public static void showPrimaryInterstitialAfterSave() {
        showInterstitialAd();
    }

    public static void showFallbackInterstitialAfterSave() {
        showFallbackInterstitialAd();
    }

    /**
     * Drops the banner and native views, so that no static field holds a closed screen.
     */
    public static void destroyAds() {
        bannerView = null;
        nativeView = null;
    }

    /**
     * Drops every ad, the interstitials too.
     */
    public static void releaseAds() {
        destroyAds();
        interstitial = null;
        fallbackInterstitial = null;
    }
}
