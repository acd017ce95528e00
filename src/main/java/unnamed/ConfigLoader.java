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

/**
 * Fetches remote promo and ad configuration and reports it to the context, which must implement
 * LoadCallback.
 */
public class ConfigLoader {
    private PrefsStore prefs;
    private LoadCallback callback;

    public interface LoadCallback {
        void onDataLoaded(ArrayList<AppPromo> list, int i);
    }

    /**
     * Every entry must be an object with all four keys. One bad entry makes the whole result null
     * rather than a partial list, and an empty array gives an empty list.
     */
    public ArrayList<AppPromo> parseEntries(JSONArray jSONArray) {
        ArrayList<AppPromo> list = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                AppPromo appPromo = new AppPromo();
                appPromo.setAppName(jSONArray.getJSONObject(i).getString("application_name"));
                appPromo.setText(jSONArray.getJSONObject(i).getString("text"));
                appPromo.setLink(jSONArray.getJSONObject(i).getString("application_link"));
                appPromo.setIconLink(jSONArray.getJSONObject(i).getString("icon_link"));
                list.add(appPromo);
            }
            return list;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * i is passed back to the callback and picks the cache key: 0 stores under splash_json, while
     * 1 and 2 both store under exit_json. The callback gets null on a request error, an enqueue
     * failure or any parse failure. When status is false it is not called at all.
     */
    public void fetchConfig(final Context context, String str, final int i) {
        this.prefs = PrefsStore.getInstance(context);
        try {
            // The URL is the stored api_splash base, then str, then "/10".
            Volley.newRequestQueue(context).add(new JsonObjectRequest(
                    Request.Method.GET,
                    SecureEnvironment.getString("api_splash") + str + "/" + 10,
                    new JSONObject(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jSONObject) {
                                try {
                                    if (i == 0) {
                                        prefs.putString("splash_json", jSONObject.toString());
                                    } else if (i == 1) {
                                        prefs.putString("exit_json", jSONObject.toString());
                                    } else if (i == 2) {
                                        prefs.putString("exit_json", jSONObject.toString());
                                    }
                                    if (jSONObject != null) {
                                        // privacy_link and ac_link are required once status is
                                        // true; a missing one throws and ends in a null callback.
                                        if (jSONObject.getBoolean("status")) {
                                            AppSettings.privacyLink = jSONObject.getString("privacy_link");
                                            AppSettings.acLink = jSONObject.getString("ac_link");
                                            // All ten ids are read before any is saved. A missing
                                            // key therefore aborts before anything is persisted,
                                            // though the ids read before it are already changed in
                                            // memory.
                                            if (jSONObject.getBoolean("adsstatus")) {
                                                AdConfig.adsEnabled = true;
                                                AdConfig.saveBoolean(context, AdConfig.adsEnabledKey, true);
                                                AdConfig.fbanner = jSONObject.getString("fbanner");
                                                AdConfig.fnative = jSONObject.getString("fnative");
                                                AdConfig.finterstitial1 = jSONObject.getString("finterstitial1");
                                                AdConfig.finterstitial2 = jSONObject.getString("finterstitial2");
                                                AdConfig.finterstitial3 = jSONObject.getString("finterstitial3");
                                                AdConfig.gbanner = jSONObject.getString("gbanner");
                                                AdConfig.gnative = jSONObject.getString("gnative");
                                                AdConfig.ginterstitial1 = jSONObject.getString("ginterstitial1");
                                                AdConfig.ginterstitial2 = jSONObject.getString("ginterstitial2");
                                                AdConfig.ginterstitial3 = jSONObject.getString("ginterstitial3");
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
                                                // Disabling ads clears every id to an empty string
                                                // and persists that, so later loads read the same
                                                // empty values.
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
                                            // A missing data key throws here and is reported as
                                            // null by the catch below.
                                            JSONArray jSONArray = jSONObject.getJSONArray("data");
                                            if (jSONArray != null) {
                                                // The ad settings are saved before this call, so the
                                                // callback already sees the new values.
                                                ConfigLoader.this.callback = (LoadCallback) context;
                                                ConfigLoader.this.callback.onDataLoaded(
                                                        ConfigLoader.this.parseEntries(jSONArray),
                                                        i);
                                            }
                                        }
                                    } else {
                                        callback = (LoadCallback) context;
                                        callback.onDataLoaded(null, i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback = (LoadCallback) context;
                                    callback.onDataLoaded(null, i);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError requestError) {
                        Log.e("Error", "Error: " + requestError.getMessage());
                        callback = (LoadCallback) context;
                        callback.onDataLoaded(null, i);
                    }
                }));
        } catch (Exception e) {
            e.printStackTrace();
            callback = (LoadCallback) context;
            callback.onDataLoaded(null, i);
        }
        // These run right after the request is queued, not from the response handler. They reload
        // whatever ids are persisted at the moment this line runs.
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
