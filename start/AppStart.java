/*
 * Runs the app's launcher activity under Robolectric and prints what its screen shows. It serves
 * stubs/config from a local ConfigServer, points api_splash at it, sends a sticky connectivity
 * broadcast, and starts the manifest's first MAIN/LAUNCHER activity with a launcher intent. The
 * view tree is printed once, and printed again if the first RecyclerView found gets items within
 * 15 s. It asserts nothing: the printed output is the result.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import configserver.ConfigServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs it in its host, Robolectric, as a device would. The config-server
 * stand-in from stubs/ serves the config, the api_splash setting points the app at it, the
 * connectivity broadcast is sticky as on a device, and the manifest's launcher activity is
 * started. It then prints what the first screen shows, and again once the promo grid fills.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 takes a free port; the finally block stops the server whether the run ends
        // normally or throws.
        ConfigServer server = ConfigServer.start(0, new File("stubs/config"));
        System.setProperty("api_splash", server.getBaseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Sticky, so a receiver registered later, during the activity's setup, still gets this
            // intent when it registers.
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // asSubclass throws ClassCastException right away if the manifest's class isn't an
            // Activity.
            Class<? extends Activity> launcher = Class.forName(firstLauncher(app)).asSubclass(Activity.class);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("== " + launcher.getSimpleName() + " (" + app.getClass().getSimpleName() + ")");
            print(activity.getWindow().getDecorView(), "  ");
            // Only the first RecyclerView in depth-first order is watched; if there is none, the
            // wait is skipped.
            RecyclerView grid = findGrid(activity.getWindow().getDecorView());
            // Wall-clock deadline; each pass runs the main looper's tasks, then sleeps 50 ms so
            // background loading can go on.
            long end = System.currentTimeMillis() + 15000;
            while (grid != null && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Also reached after a timeout, so the second print happens only if the grid actually
            // filled.
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                // Without a measure and layout the grid has no row views to print.
                grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 1080, 1920);
                System.out.println("== promo grid filled");
                print(grid, "  ");
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The first activity, in the manifest's order, that has a MAIN/LAUNCHER entry.
     */
    private static String firstLauncher(Application app) throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> launchers = new ArrayList<>();
        // The query's order isn't relied on: names are collected here and then matched in the
        // manifest's own activity order.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            launchers.add(info.activityInfo.name);
        }
        for (ActivityInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (launchers.contains(info.name)) {
                return info.name;
            }
        }
        // Thrown when no activity of the package answers MAIN/LAUNCHER.
        throw new IllegalStateException("no launcher activity");
    }

    /**
     * Depth-first with children in index order; returns the view itself if it is a RecyclerView,
     * or null if there is none at or below it.
     */
    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints each shown text, and each clickable image by its id name.
     */
    private static void print(View view, String indent) {
        // Returning here skips the view's children, so a hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Clickable texts are bracketed so labelled buttons stand out; empty texts are
            // skipped.
            System.out.println(indent + (view.isClickable() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        } else if (view instanceof ImageView && view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println(indent + "(button " + view.getResources().getResourceEntryName(view.getId()) + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the output is a flat list.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
