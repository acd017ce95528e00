/*
 * Robolectric checks that the two home screens, StartActivity and MainActivity, start the right
 * screens with the right request codes and extras when their buttons are tapped. The helpers build
 * each screen fully launched, click a view and read back the intent it started, grant runtime
 * permissions on the shadow application, and search a view tree for a text. Several tests carry a
 * flow further by feeding results back through receiveResult or onRequestPermissionsResult: from
 * camera capture to the cutter and then the viewer, or from the picker grid to the cutter. Videos
 * come from TestMedia and are registered in the media store before any screen queries it.
 */
package valbetix.slowmotionvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.TestMedia;
import valbetix.slowmotionvideomaker.packageActivity.StartActivity;
import valbetix.slowmotionvideomaker.videocutter.VideoCutterActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * setup() runs the whole create, start, post-create and resume sequence, so anything a screen
     * does on launch, such as copying assets, has already happened when this returns.
     */
    private static Activity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static Activity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the button and returns the intent it started. */
    private static ShadowActivity.IntentForResult click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A start-for-result is preferred; a plain start is wrapped with request code -1 and no
        // options, so callers can read .intent the same way in both cases.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started != null ? started : new ShadowActivity.IntentForResult(shadowOf(activity).getNextStartedActivity(), -1, null);
    }

    private static void grant(String permission) {
        // The permission is granted to the shadow application, so permission checks made later by
        // any activity in the test see it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /**
     * Depth-first search that returns on the first TextView whose whole text equals the given
     * string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so the
        // cast only runs on real ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachHomeScreenCopiesMuteAudio() throws Exception {
        File copy = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "muteAudio.m4a");
        // The byte count of a freshly opened asset stream is taken as the expected length of the
        // copy.
        long size = RuntimeEnvironment.getApplication().getAssets().open("muteAudio.m4a").available();
        start();
        assertEquals(size, copy.length());
        // The copy is deleted between launches, so the second check shows that MainActivity copies
        // the file itself and does not depend on what StartActivity left behind.
        assertTrue(copy.delete());
        main();
        assertEquals(size, copy.length());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Activity start = start(), main = main();
        // Both gallery buttons must start MyVideoActivity for a result with request code 202.
        for (ShadowActivity.IntentForResult pick : new ShadowActivity.IntentForResult[]{click(start, R.id.ivgallery), click(main, R.id.selectVideo)}) {
            assertEquals(MyVideoActivity.class.getName(), pick.intent.getComponent().getClassName());
            assertEquals(202, pick.requestCode);
        }
        // The creation and image buttons use plain starts, which click() wraps, so only the target
        // class is checked.
        assertEquals(MyCreationActivity.class.getName(), click(start, R.id.ivcreation).intent.getComponent().getClassName());
        assertEquals(MyCreationActivity.class.getName(), click(main, R.id.movie_creation).intent.getComponent().getClassName());
        assertEquals(ImageSelectActivity.class.getName(), click(main, R.id.inputimage).intent.getComponent().getClassName());
    }

    @Test
    public void moreOpensTheStoreLinkWithNoConfig() {
        // Both "more" buttons, one on each home screen, must open ACTION_VIEW on
        // AppSettings.storeUrl.
        for (Intent more : new Intent[]{click(start(), R.id.txtMore).intent, click(main(), R.id.moreApps).intent}) {
            assertEquals(Intent.ACTION_VIEW, more.getAction());
            assertEquals(Uri.parse(AppSettings.storeUrl), more.getData());
        }
    }

    @Test
    public void myVideoListsTheDeviceVideosAndCarriesTheCutToTheViewer() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        // The videos are 2 s and 3 s long, which lets each grid cell be told apart by the duration
        // it shows.
        File first = TestMedia.video(dir, "first.mp4", 2), second = TestMedia.video(dir, "second.mp4", 3);
        // The videos are registered so the picker's media query returns them.
        TestMedia.mediaStore(first, second);
        // Storage is granted before launch, so the picker lists videos rather than asking for the
        // permission.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker is built with the gallery button's own intent, so it receives the same extras
        // as it would in the real flow.
        Activity picker = Robolectric.buildActivity(MyVideoActivity.class, click(start(), R.id.ivgallery).intent).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Durations are shown as minutes and seconds, so 2 s appears as "00:02".
        assertTrue(shows(grid.getAdapter().getView(0, null, grid), "00:02"));
        assertTrue(shows(grid.getAdapter().getView(1, null, grid), "00:03"));

        // Position 1 is second.mp4, the 3 s row, so the cutter has to receive that file's path.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult cut = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(VideoCutterActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(second.getPath(), cut.intent.getStringExtra("EXTRA_VIDEO_PATH"));
        assertEquals(4000, cut.requestCode);
        shadowOf(picker).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("DESTURL", "/sdcard/cut.mp4"));
        Intent view = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("file:///sdcard/cut.mp4", view.getStringExtra("VideoPath"));
    }

    @Test
    public void myVideoRefusedShowsTheSnackbars() {
        // Storage is not granted here, so the picker asks for it on launch with request code 1000.
        Activity picker = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(1000, shadowOf(picker).getLastRequestedPermission().requestCode);
        picker.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_DENIED});
        // Idling the main looper lets the snackbar post and attach its view before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(picker.getWindow().getDecorView(), picker.getString(R.string.permission_force)));

        // Once a rationale is due, the same denial shows permission_info in place of
        // permission_force.
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        picker.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(picker.getWindow().getDecorView(), picker.getString(R.string.permission_info)));
    }

    @Test
    public void cameraRecordingGoesToTheCutterThenTheViewerKeepingOneCut() throws Exception {
        // With the camera granted, a record tap goes straight to capture and asks for nothing.
        grant(Manifest.permission.CAMERA);
        File dir = Environment.getExternalStorageDirectory();
        File recorded = TestMedia.video(dir, "recorded.mp4", 1), cut1 = new File(dir, "cut1.mp4"), cut2 = new File(dir, "cut2.mp4");
        TestMedia.mediaStore(recorded);
        // Each pair holds a home screen and its record button, and the loop runs the same flow on
        // both.
        Object[][] screens = {{start(), R.id.ivcamera}, {main(), R.id.recordVideo}};
        for (Object[] screen : screens) {
            Activity home = (Activity) screen[0];
            ShadowActivity.IntentForResult capture = click(home, (Integer) screen[1]);
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
            assertEquals(2, capture.requestCode);
            // The screen has to resolve this content Uri to recorded.mp4's file path, which the
            // cutter intent then carries.
            shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/video/media/0")));
            ShadowActivity.IntentForResult cut = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(VideoCutterActivity.class.getName(), cut.intent.getComponent().getClassName());
            assertEquals(recorded.getPath(), cut.intent.getStringExtra("EXTRA_VIDEO_PATH"));
            assertEquals(4000, cut.requestCode);

            // Both cut files are created first so their removal can be observed; createNewFile
            // returns false if a file is already there.
            assertTrue(cut1.createNewFile() && cut2.createNewFile());
            shadowOf(home).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("DESTURL", cut1.getPath()));
            assertEquals("file://" + cut1.getPath(), shadowOf(home).getNextStartedActivity().getStringExtra("VideoPath"));
            // A second cut arriving makes the screen show cut2 and delete cut1, so only one cut is
            // kept.
            shadowOf(home).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("DESTURL", cut2.getPath()));
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(VideoViewActivity.class.getName(), view.getComponent().getClassName());
            assertEquals("file://" + cut2.getPath(), view.getStringExtra("VideoPath"));
            assertFalse(cut1.exists());
            // cut2 is deleted so that createNewFile succeeds again for the next screen in the
            // loop.
            assertTrue(cut2.delete());
        }
    }

    @Test
    public void cameraWithoutPermissionAsksThenCapturesOrToasts() {
        Object[][] screens = {{start(), R.id.ivcamera}, {main(), R.id.recordVideo}};
        for (Object[] screen : screens) {
            Activity home = (Activity) screen[0];
            home.findViewById((Integer) screen[1]).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
            // Without the camera permission, a record tap asks for permissions with request code
            // 24.
            assertEquals(24, asked.requestCode);
            // Earlier starts are cleared, so the null check below reflects only the permission
            // result.
            shadowOf(home).clearNextStartedActivities();
            int[] results = new int[asked.requestedPermissions.length];
            // All denied, then only the camera denied.
            for (int granted : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
                java.util.Arrays.fill(results, granted);
                // indexOf requires CAMERA to be among the requested permissions; otherwise it
                // returns -1 and the array store throws.
                results[java.util.Arrays.asList(asked.requestedPermissions).indexOf(Manifest.permission.CAMERA)] = PackageManager.PERMISSION_DENIED;
                // The toast record is reset, so the latest toast comes from this call alone.
                ShadowToast.reset();
                home.onRequestPermissionsResult(24, asked.requestedPermissions, results);
                assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
                assertEquals(null, shadowOf(home).getNextStartedActivity());
            }

            // Once every permission is granted, the screen starts video capture with request code
            // 2.
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            home.onRequestPermissionsResult(24, asked.requestedPermissions, results);
            ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
            assertEquals(2, capture.requestCode);
        }
    }
}
