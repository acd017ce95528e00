/*
 * Downloads a remote JSON config, caches its raw text, and copies its links and ad unit ids into
 * AppSettings and AdConfig static fields, saving each id so it survives restarts. fetchConfig
 * enqueues a Volley GET and then at once reloads the saved ids, so callers see the previous run's
 * values until the response lands. The response listener parses the data array through
 * parseEntries and reports the promo list to the Context that was passed in, which must implement
 * LoadCallback; failures report null instead. Both fields are reassigned on every fetch.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoader {
    /**
     * Set at the start of each fetchConfig and used by the response listener to cache the raw
     * JSON.
     */
    private PrefsStore prefs;
    /**
     * Cast from the context at report time rather than supplied by callers, so a context that does
     * not implement LoadCallback throws ClassCastException when a result is reported.
     */
    private LoadCallback callback;

    public interface LoadCallback {
        /**
         * adType echoes the value given to fetchConfig, so one implementer can tell the splash
         * fetch (0) from the exit fetches (1 or 2).
         */
        void onDataLoaded(ArrayList<AppPromo> list, int adType);
    }

    /**
     * Builds one AppPromo per array element from four string keys. An empty array gives an empty
     * list, but a missing key or a non-object element anywhere makes the whole result null and
     * drops the entries already parsed; for example, three entries where the second lacks
     * icon_link give null, not one item.
     */
    public ArrayList<AppPromo> parseEntries(JSONArray entries) {
        ArrayList<AppPromo> list = new ArrayList<>();
        try {
            for (int i = 0; i < entries.length(); i++) {
                AppPromo appPromo = new AppPromo();
                appPromo.setAppName(entries.getJSONObject(i).getString("application_name"));
                appPromo.setText(entries.getJSONObject(i).getString("text"));
                appPromo.setLink(entries.getJSONObject(i).getString("application_link"));
                appPromo.setIconLink(entries.getJSONObject(i).getString("icon_link"));
                list.add(appPromo);
            }
            return list;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * adType is passed back to the callback and picks the cache key: 0 stores under splash_json,
     * while 1 and 2 both store under exit_json. The callback gets null on a request error, an
     * enqueue failure or any parse failure. When status is false it is not called at all.
     */
    public void fetchConfig(final Context context, String configName, final int adType) {
        // getInstance also rebinds the shared PrefsStore to this context, so the later putString
        // calls write through it.
        this.prefs = PrefsStore.getInstance(context);
        try {
            // The URL is the stored api_splash base, then configName, then "/10".
            Volley.newRequestQueue(context).add(new JsonObjectRequest(
                    Request.Method.GET,
                    SecureEnvironment.getString("api_splash") + configName + "/" + 10,
                    new JSONObject(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The raw response is cached before status is checked, so even
                                    // a reply with status false replaces the stored copy.
                                    if (adType == 0) {
                                        prefs.putString("splash_json", response.toString());
                                    } else if (adType == 1) {
                                        prefs.putString("exit_json", response.toString());
                                    } else if (adType == 2) {
                                        prefs.putString("exit_json", response.toString());
                                    }
                                    if (response != null) {
                                        // Fields are read and assigned one at a time; a missing
                                        // key throws JSONException into the catch below, so fields
                                        // set before it keep their new values, the rest keep their
                                        // old ones, and the callback gets null.
                                        if (response.getBoolean("status")) {
                                            // privacyLink and acLink change only when status is
                                            // true; on any other reply they keep their earlier or
                                            // default values.
                                            AppSettings.privacyLink = response.getString("privacy_link");
                                            AppSettings.acLink = response.getString("ac_link");
                                            // When ads are on, each of the ten ids is set in
                                            // memory and then saved under its key; when off, all
                                            // ten are blanked and the blanks saved, so the reload
                                            // at the end of a later fetchConfig also reads empty
                                            // ids.
                                            if (response.getBoolean("adsstatus")) {
                                                AdConfig.adsEnabled = true;
                                                AdConfig.saveBoolean(context, AdConfig.adsEnabledKey, true);
                                                AdConfig.fbanner = response.getString("fbanner");
                                                AdConfig.fnative = response.getString("fnative");
                                                AdConfig.finterstitial1 = response.getString("finterstitial1");
                                                AdConfig.finterstitial2 = response.getString("finterstitial2");
                                                AdConfig.finterstitial3 = response.getString("finterstitial3");
                                                AdConfig.gbanner = response.getString("gbanner");
                                                AdConfig.gnative = response.getString("gnative");
                                                AdConfig.ginterstitial1 = response.getString("ginterstitial1");
                                                AdConfig.ginterstitial2 = response.getString("ginterstitial2");
                                                AdConfig.ginterstitial3 = response.getString("ginterstitial3");
                                                AdConfig.saveString(context, AdConfig.fbannerKey, AdConfig.fbanner);
                                                AdConfig.saveString(context, AdConfig.fnativeKey, AdConfig.fnative);
                                                AdConfig.saveString(context, AdConfig.finterstitial1Key, AdConfig.finterstitial1);
                                                AdConfig.saveString(context, AdConfig.finterstitial2Key, AdConfig.finterstitial2);
                                                AdConfig.saveString(context, AdConfig.finterstitial3Key, AdConfig.finterstitial3);
                                                AdConfig.saveString(context, AdConfig.gbannerKey, AdConfig.gbanner);
                                                AdConfig.saveString(context, AdConfig.gnativeKey, AdConfig.gnative);
                                                AdConfig.saveString(context, AdConfig.ginterstitial1Key, AdConfig.ginterstitial1);
                                                AdConfig.saveString(context, AdConfig.ginterstitial2Key, AdConfig.ginterstitial2);
                                                AdConfig.saveString(context, AdConfig.ginterstitial3Key, AdConfig.ginterstitial3);
                                            } else {
                                                AdConfig.adsEnabled = false;
                                                AdConfig.saveBoolean(context, AdConfig.adsEnabledKey, false);
                                                AdConfig.fbanner = "";
                                                AdConfig.fnative = "";
                                                AdConfig.finterstitial1 = "";
                                                AdConfig.finterstitial2 = "";
                                                AdConfig.finterstitial3 = "";
                                                AdConfig.gbanner = "";
                                                AdConfig.gnative = "";
                                                AdConfig.ginterstitial1 = "";
                                                AdConfig.ginterstitial2 = "";
                                                AdConfig.ginterstitial3 = "";
                                                AdConfig.saveString(context, AdConfig.fbannerKey, AdConfig.fbanner);
                                                AdConfig.saveString(context, AdConfig.fnativeKey, AdConfig.fnative);
                                                AdConfig.saveString(context, AdConfig.finterstitial1Key, AdConfig.finterstitial1);
                                                AdConfig.saveString(context, AdConfig.finterstitial2Key, AdConfig.finterstitial2);
                                                AdConfig.saveString(context, AdConfig.finterstitial3Key, AdConfig.finterstitial3);
                                                AdConfig.saveString(context, AdConfig.gbannerKey, AdConfig.gbanner);
                                                AdConfig.saveString(context, AdConfig.gnativeKey, AdConfig.gnative);
                                                AdConfig.saveString(context, AdConfig.ginterstitial1Key, AdConfig.ginterstitial1);
                                                AdConfig.saveString(context, AdConfig.ginterstitial2Key, AdConfig.ginterstitial2);
                                                AdConfig.saveString(context, AdConfig.ginterstitial3Key, AdConfig.ginterstitial3);
                                            }
                                            // getJSONArray throws when data is missing or is not
                                            // an array, which routes to the catch and reports
                                            // null.
                                            JSONArray data = response.getJSONArray("data");
                                            if (data != null) {
                                                // The list passed here is null when parseEntries
                                                // failed, so the callback must handle null even
                                                // after a successful reply.
                                                ConfigLoader.this.callback = (LoadCallback) context;
                                                ConfigLoader.this.callback.onDataLoaded(
                                                        ConfigLoader.this.parseEntries(data),
                                                        adType);
                                            }
                                        }
                                    } else {
                                        // Reports null only for a null response object.
                                        callback = (LoadCallback) context;
                                        callback.onDataLoaded(null, adType);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback = (LoadCallback) context;
                                    callback.onDataLoaded(null, adType);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError requestError) {
                        Log.e("Error", "Error: " + requestError.getMessage());
                        callback = (LoadCallback) context;
                        callback.onDataLoaded(null, adType);
                    }
                }));
        } catch (Exception e) {
            e.printStackTrace();
            callback = (LoadCallback) context;
            callback.onDataLoaded(null, adType);
        }
        // Volley delivers the response later on the main thread, so these reads normally run first
        // and restore the ids saved by an earlier response; the listener overwrites them once the
        // new reply is applied.
        AdConfig.fbanner = AdConfig.loadString(context, AdConfig.fbannerKey);
        AdConfig.fnative = AdConfig.loadString(context, AdConfig.fnativeKey);
        AdConfig.finterstitial1 = AdConfig.loadString(context, AdConfig.finterstitial1Key);
        AdConfig.finterstitial2 = AdConfig.loadString(context, AdConfig.finterstitial2Key);
        AdConfig.finterstitial3 = AdConfig.loadString(context, AdConfig.finterstitial3Key);
        AdConfig.gbanner = AdConfig.loadString(context, AdConfig.gbannerKey);
        AdConfig.gnative = AdConfig.loadString(context, AdConfig.gnativeKey);
        AdConfig.ginterstitial1 = AdConfig.loadString(context, AdConfig.ginterstitial1Key);
        AdConfig.ginterstitial2 = AdConfig.loadString(context, AdConfig.ginterstitial2Key);
        AdConfig.ginterstitial3 = AdConfig.loadString(context, AdConfig.ginterstitial3Key);
    }
}
