/*
 * Tests how the start screen and the promo screens react to connectivity broadcasts. Most tests
 * point the api_splash property at a local ConfigServer, start StartActivity, fire
 * CONNECTIVITY_ACTION and idle the main looper. They then check the promo grid, the AppSettings
 * lists and links, and the ad ids kept both in AdConfig's static fields and in preferences.
 * Because that state is static, reset empties it before each test, and stop clears the property
 * and the server afterwards. The last test checks ConfigLoader.parseEntries on its own.
 */
package valbetix.slowmotionvideomaker.packageActivity;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import configserver.ConfigServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdConfig;
import unnamed.AppPromo;
import unnamed.AppSettings;
import unnamed.ConfigLoader;
import unnamed.PrefsStore;
import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.TestMedia;
import valbetix.slowmotionvideomaker.activity.SaveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoAdsTest {
    /**
     * Names of public static String fields on AdConfig, read and written by reflection; a served
     * config is expected to set each to "test-" plus its name, and ads-off to blank them all.
     */
    private static final String[] IDS = {"fbanner", "fnative", "finterstitial1", "finterstitial2", "finterstitial3",
            "gbanner", "gnative", "ginterstitial1", "ginterstitial2", "ginterstitial3"};
    /**
     * Gives each test its own empty folder, removed afterwards, for documents written on the fly.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by serve and stopped in stop; a test that stops it itself sets it to null so stop skips
     * it.
     */
    private ConfigServer server;

    @Before
    public void reset() throws Exception {
        // AppSettings and AdConfig keep their values across tests in one JVM, so a wait such as
        // count(grid) == 3 could otherwise pass on lists left by an earlier test.
        AppSettings.promoApps = new ArrayList<>();
        AppSettings.exitPromoApps = new ArrayList<>();
        AppSettings.homePromoApps = new ArrayList<>();
        AppSettings.privacyLink = null;
        for (String id : IDS) {
            // getField sees only public fields, and set(null, ...) writes the static value; a name
            // that isn't there throws NoSuchFieldException and fails the test.
            AdConfig.class.getField(id).set(null, "");
        }
    }

    @After
    public void stop() {
        // Cleared so a later test that never calls serve doesn't point the app at a stopped
        // server's address.
        System.clearProperty("api_splash");
        if (server != null) {
            server.stop();
        }
    }

    private void serve(File root) throws Exception {
        // Port 0 lets the system pick a free port, and getBaseUrl carries that real port; every
        // test that serves does so before startScreen.
        server = ConfigServer.start(0, root);
        System.setProperty("api_splash", server.getBaseUrl());
    }

    /** Starts the start screen and sends it a connectivity change. */
    private StartActivity startScreen() {
        // setup() runs create, start, resume and visible, so the views and any receiver registered
        // by then exist before the broadcast.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is only queued on the main looper; idle() delivers it and runs what it
        // posts, and results that come later are polled for with TestMedia.waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    private static int count(RecyclerView grid) {
        // -1 means no adapter yet, so a wait for 0 items can't pass before the grid has one.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    /**
     * Default-built promos; the screens under test only count them.
     */
    private static ArrayList<AppPromo> promos(int n) {
        ArrayList<AppPromo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new AppPromo());
        }
        return list;
    }

    @Test
    public void connectivityFillsGridSettingsAndAdSlots() throws Exception {
        serve(new File("stubs/config"));
        StartActivity start = startScreen();
        RecyclerView grid = start.findViewById(R.id.rv_splash);
        // Polls for up to 15 s until the grid has 3 rows and the exit and home lists have 1 each.
        TestMedia.waitFor(() -> count(grid) == 3 && AppSettings.exitPromoApps.size() == 1
                && AppSettings.homePromoApps.size() == 1, 15000);
        assertEquals(View.VISIBLE, start.findViewById(R.id.rlmoreappshead).getVisibility());
        assertEquals("market://search?q=pub:Example", AppSettings.acLink);
        // The privacy link carries the server's own address, which depends on the port picked at
        // start.
        assertEquals(server.getBaseUrl() + "privacy.html", AppSettings.privacyLink);
        assertTrue(AppSettings.getBooleanPref(app, AdConfig.adsEnabledKey));
        for (String id : IDS) {
            assertEquals("test-" + id, AdConfig.class.getField(id).get(null));
            // The static field and the value saved in preferences must agree for each id.
            assertEquals("test-" + id, AdConfig.loadString(app, id));
        }

        // The first row shows the first promo's name, and a tap opens its link.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A RecyclerView makes no rows until it is measured and laid out, so without this
        // getChildAt(0) would return null.
        grid.layout(0, 0, 1080, 1920);
        AppPromo first = AppSettings.promoApps.get(0);
        View row = grid.getChildAt(0);
        assertEquals(first.getAppName(), ((TextView) row.findViewById(R.id.tv_promo_name)).getText().toString());
        row.performClick();
        // getNextStartedActivity takes the intent the row's click started.
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(first.getLink(), opened.getDataString());

        // With the served ids, the next change puts the native ad in the start screen's slot, and
        // the save screen's slot holds the banner.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout slot = start.findViewById(R.id.ll_ad_container);
        // A view of another type in the slot fails with ClassCastException rather than an
        // assertion.
        assertEquals("test-fnative", ((NativeExpressAdView) slot.getChildAt(0)).getAdUnitId());
        // The save screen is built only after the ids are in place, so it sees the served banner
        // id.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        LinearLayout banner = save.findViewById(R.id.llAdView);
        assertEquals(1, banner.getChildCount());
        assertEquals("test-fbanner", ((AdView) banner.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void adsOffEmptiesEveryIdInMemoryAndPreferences() throws Exception {
        // The app asks for its splash config under this path below the base URL, so this file is
        // what it receives.
        File doc = new File(tmp.getRoot(), "addata_rc_splash/10");
        doc.getParentFile().mkdirs();
        // Ads are off and the promo data is empty; privacy_link "p" serves only as a sign that the
        // response was handled.
        Files.write(doc.toPath(), ("{\"status\": true, \"privacy_link\": \"p\", \"ac_link\": \"a\","
                + " \"adsstatus\": false, \"data\": []}").getBytes(StandardCharsets.UTF_8));
        serve(tmp.getRoot());
        for (String id : IDS) {
            // Non-empty ids and ads enabled are saved first, so the blanking can be seen.
            AdConfig.saveString(app, id, "old");
        }
        AdConfig.saveBoolean(app, AdConfig.adsEnabledKey, true);
        StartActivity start = startScreen();
        // The privacy link is what the test waits on, since the in-memory ids are already blank
        // after reset and would pass too early.
        TestMedia.waitFor(() -> "p".equals(AppSettings.privacyLink), 15000);
        for (String id : IDS) {
            assertEquals("", AdConfig.class.getField(id).get(null));
            assertEquals("", AdConfig.loadString(app, id));
        }
        assertEquals(false, AppSettings.getBooleanPref(app, AdConfig.adsEnabledKey));
        assertEquals(View.GONE, start.findViewById(R.id.rlmoreappshead).getVisibility());
    }

    @Test
    public void serverDownEmptiesGridAndHidesHeader() throws Exception {
        serve(new File("stubs/config"));
        // Starting and then stopping the server leaves a base URL with nothing listening, so the
        // config request fails; nulling it keeps stop from stopping it again.
        server.stop();
        server = null;
        // Two leftover promos are planted so the test sees them removed, not just never added.
        AppSettings.promoApps = promos(2);
        StartActivity start = startScreen();
        RecyclerView grid = start.findViewById(R.id.rv_splash);
        TestMedia.waitFor(() -> count(grid) == 0, 15000);
        assertEquals(View.GONE, start.findViewById(R.id.rlmoreappshead).getVisibility());
        assertEquals(0, AppSettings.promoApps.size());
    }

    @Test
    public void offlineCachedSplashJsonFillsGrid() throws Exception {
        // With no active network the start screen reads the JSON cached under splash_json in
        // PrefsStore; no server is started here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrefsStore.getInstance(app).putString("splash_json", "{\"ac_link\": \"market://cached\", \"data\": ["
                + "{\"application_name\": \"A\", \"text\": \"\", \"application_link\": \"x\", \"icon_link\": \"\"},"
                + "{\"application_name\": \"B\", \"text\": \"\", \"application_link\": \"y\", \"icon_link\": \"\"}]}");
        StartActivity start = startScreen();
        // No wait is needed: the cached rows are already in the grid when startScreen returns.
        assertEquals(2, count((RecyclerView) start.findViewById(R.id.rv_splash)));
        assertEquals(View.VISIBLE, start.findViewById(R.id.rlmoreappshead).getVisibility());
        assertEquals("market://cached", AppSettings.acLink);
    }

    @Test
    public void promoScreensShowTheirListsAndRefreshOnConnectivity() {
        AppSettings.homePromoApps = promos(1);
        AppSettings.exitPromoApps = promos(2);
        AppSettings.promoApps = promos(3);
        // Index i holds the screen expected to show i + 1 promos: home 1, exit 2, splash 3.
        ArrayList<PromoGridActivity> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(HomeActivity.class).setup().get());
        screens.add(Robolectric.buildActivity(AppExitActivity.class).setup().get());
        screens.add(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, count((RecyclerView) screens.get(i).findViewById(R.id.rv_promo)));
        }
        // New lists of 4, 5 and 6 replace the old ones, so after the broadcast each grid must show
        // i + 4 items, which proves it reloads from AppSettings.
        AppSettings.homePromoApps = promos(4);
        AppSettings.exitPromoApps = promos(5);
        AppSettings.promoApps = promos(6);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 4, count((RecyclerView) screens.get(i).findViewById(R.id.rv_promo)));
        }
    }

    @Test
    public void oneBadEntryMakesTheWholeListNull() throws Exception {
        ConfigLoader loader = new ConfigLoader();
        // The second entry lacks text, application_link and icon_link, and that one bad entry
        // makes parseEntries return null instead of the single good entry.
        assertNull(loader.parseEntries(new JSONArray("[{\"application_name\": \"A\", \"text\": \"\","
                + " \"application_link\": \"x\", \"icon_link\": \"\"}, {\"application_name\": \"B\"}]")));
        // An empty array gives an empty list, not null.
        assertEquals(0, loader.parseEntries(new JSONArray()).size());
    }
}
