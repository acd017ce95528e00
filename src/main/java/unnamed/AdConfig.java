package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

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

    public static void saveString(Context context, String key, String value) {
    }

    public static String loadString(Context context, String key) {
        return "";
    }

    public static void saveBoolean(Context context, String key, boolean value) {
    }

    public static void loadPrimaryNativeAd(Activity activity, LinearLayout container) {
    }

    public static void loadSecondaryNativeAd(Activity activity, LinearLayout container) {
    }

    public static void showPrimaryBanner(Activity activity, LinearLayout container) {
    }

    public static void showSecondaryBanner(Activity activity, LinearLayout container) {
    }

    public static void loadInterstitialAd(Activity activity) {
    }

    public static void loadFallbackInterstitial(Activity activity) {
    }

    public static void showInterstitialAd() {
    }

    public static void showFallbackInterstitialAd() {
    }

    public static void showPrimaryInterstitial(Activity activity) {
    }

    public static void showFallbackInterstitial(Activity activity) {
    }

    public static void showPrimaryInterstitialAfterSave() {
    }

    public static void showFallbackInterstitialAfterSave() {
    }

    public static void destroyAds() {
    }

    public static void releaseAds() {
    }
}
