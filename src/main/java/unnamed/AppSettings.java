/*
 * Holds app-wide static settings and small helpers: the promotion lists and links that other code
 * reads, a network check, an installed-package check, and boolean preferences kept in a private
 * file named after the app_name string resource. The links are plain static fields, so a value
 * written from one screen is seen by all of them, and ConfigLoader replaces privacyLink and acLink
 * when a config response arrives.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

public class AppSettings {
    public static ArrayList<AppPromo> promoApps = new ArrayList<AppPromo>();
    public static ArrayList<AppPromo> exitPromoApps = new ArrayList<AppPromo>();
    public static ArrayList<AppPromo> homePromoApps = new ArrayList<AppPromo>();
    public static String appName = "Slow Motion Video Maker";
    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.example.slowmotion";
    public static String privacyLink;
    /**
     * Starts equal to storeUrl and keeps that value until a config response supplies ac_link.
     */
    public static String acLink = storeUrl;
    /**
     * True only when there is an active network and Wi-Fi or mobile is connected or connecting.
     * Any other transport gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting())) {
                return true;
            }
        }
        return false;
    }
    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which becomes false;
     * flags 0 asks for no extra metadata.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * A null context and a key that was never written both give false.
     */
    public static boolean getBooleanPref(Context context, String pref) {
        if (context != null)
            return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean(pref, false);
        else
            return false;
    }

    public static void setBooleanPref(Context context, String pref, boolean value) {
        SharedPreferences sh = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(pref, value);
        // commit writes synchronously on the calling thread, so the value is stored before this
        // method returns.
        editor.commit();
    }
}
