/*
 * A lazily created singleton that reads and writes strings in the private preference file named by
 * the app_name resource, the same file AppSettings uses.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import valbetix.slowmotionvideomaker.R;

public class PrefsStore {
    private static PrefsStore instance;
    private static Context appContext;
    public static String prefsName;

    /**
     * Every call replaces the stored context and file name, even when the instance already exists,
     * so the last caller's context is the one used.
     */
    public static PrefsStore getInstance(Context context) {
        appContext = context;
        prefsName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    /**
     * Gives an empty string before any getInstance call or for a missing key.
     */
    public String getString(String key) {
        if (appContext != null)
            return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
        else
            return "";
    }

    /**
     * Needs getInstance to have been called first; commit writes synchronously.
     */
    public void putString(String key, String value) {
        SharedPreferences sh = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
