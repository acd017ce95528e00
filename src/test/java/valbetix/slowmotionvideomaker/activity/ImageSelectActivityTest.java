/*
 * Checks the image slideshow screen: picking gallery images into an ordered selection, editing,
 * moving and deleting entries, choosing one of four transition effects, and rendering the video.
 * Before each test, setUp makes three single-colour images with the ffmpeg command-line tool and
 * registers them, so the grid lists them at positions 0, 1 and 2. Rendered videos are checked by
 * frame count, length and the colour sampled from chosen frames. MyApplication.transitionEffect is
 * static state shared between tests and is reset after each one. Native graphics mode makes bitmap
 * decoding and drawing produce real pixels, which the colour checks depend on.
 */
package valbetix.slowmotionvideomaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import unnamed.ImageItem;
import valbetix.slowmotionvideomaker.MyApplication;
import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.TestMedia;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectActivityTest {
    /**
     * Each button's index in this array is the value it should store in
     * MyApplication.transitionEffect.
     */
    private static final int[] EFFECTS = {R.id.effect_static, R.id.effect_fade, R.id.effect_rotate, R.id.effect_slide};
    private File red, green, blue;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted up front so the screen lists images at once and asks for nothing.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File dir = app.getExternalFilesDir(null);
        // Three colours in three shapes: wide, tall and square.
        red = image(dir, "red.png", "red", "320x240");
        green = image(dir, "green.jpg", "lime", "240x320");
        blue = image(dir, "blue.png", "blue", "100x100");
        TestMedia.mediaStore(red, green, blue);
    }

    @After
    public void tearDown() {
        // The static effect is reset so the next test starts from the first effect.
        MyApplication.transitionEffect = 0;
    }

    @Test
    public void picksReordersAndRendersEachEffect() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen is opened through MainActivity's inputimage button so it gets the same intent
        // as in the real flow.
        main.findViewById(R.id.inputimage).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class, open).setup().get();
        // Taps in grid order add red, green and blue to the selection in that order.
        tapImage(activity, 0);
        tapImage(activity, 1);
        tapImage(activity, 2);
        // red, green, blue; blue moves one place up: red, blue, green.
        row(activity, 2).findViewById(R.id.btn_move).performClick();
        for (int effect = 0; effect < 4; effect++) {
            activity.findViewById(EFFECTS[effect]).performClick();
            assertEquals(effect, MyApplication.transitionEffect);
            activity.findViewById(R.id.btn_create).performClick();
            // Rendering runs off the main thread, so this waits up to 120 s for the next screen to
            // start.
            Intent next = TestMedia.awaitStarted(activity, 120000);
            assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
            File video = new File(next.getStringExtra("VideoPath"));
            // Three images at 30 frames each give 90 frames, which is 3.0 s.
            assertEquals("90", TestMedia.probe(video, "stream=nb_frames"));
            assertEquals(3.0, TestMedia.duration(video), 0.05);
            // The last frame of each 1 s span (30 frames) shows its image at full colour.
            assertEquals("effect " + effect, "RBG", "" + colour(video, 0.95) + colour(video, 1.95) + colour(video, 2.95));
            // The Sticker folder used for intermediate frames must be empty after every render.
            String[] left = new File(Environment.getExternalStorageDirectory(), "VideoMotion/Sticker").list();
            assertArrayEquals(new String[0], left);
            // Only the first effect also opens SaveActivity, after registering the video, to check
            // that the screen does not finish at once.
            if (effect == 0) {
                TestMedia.register(activity, video);
                SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
                assertFalse(save.isFinishing());
            }
            assertTrue(video.delete());
        }
    }

    @Test
    public void editDeleteAndMoveChangeTheSelection() {
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_images);
        tapImage(activity, 0);
        tapImage(activity, 1);
        // Edit the first: a tap on an image outside the selection takes its place.
        row(activity, 0).findViewById(R.id.btn_edit).performClick();
        // Row 0 (red) is being edited, so tapping blue puts blue in its place.
        tapImage(activity, 2);
        assertSelection(activity, blue, green);
        assertFalse(((ImageItem) grid.getAdapter().getItem(0)).selected);
        // A tap on a chosen image during an edit only ends the edit.
        row(activity, 1).findViewById(R.id.btn_edit).performClick();
        // Blue is already in the selection, so this tap only ends the edit on row 1.
        tapImage(activity, 2);
        assertSelection(activity, blue, green);
        // The first image has no earlier place.
        row(activity, 0).findViewById(R.id.btn_move).performClick();
        assertSelection(activity, blue, green);
        // Deleting row 1 removes green, and green's grid item is deselected as well.
        row(activity, 1).findViewById(R.id.btn_delete).performClick();
        assertSelection(activity, blue);
        assertFalse(((ImageItem) grid.getAdapter().getItem(1)).selected);
        // Outside an edit, tapping a chosen image removes it, which leaves the selection empty.
        tapImage(activity, 2);
        assertSelection(activity);
    }

    @Test
    public void createWithNothingSelectedSaysSoAndMakesNothing() throws Exception {
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        activity.findViewById(R.id.btn_create).performClick();
        // The pause gives any background work time to post to the main looper before it is idled.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select images first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No VideoMotion folder may be created when there is nothing to render.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VideoMotion").exists());
    }

    @Test
    public void createWithAVanishedImageSaysSoAndLeavesNoFrames() throws Exception {
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        // The selection becomes green then red, and red's file is then deleted so rendering fails
        // partway through.
        tapImage(activity, 1);
        tapImage(activity, 0);
        assertTrue(red.delete());
        activity.findViewById(R.id.btn_create).performClick();
        TestMedia.waitFor(() -> "Video Error".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals("Video Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoMotion");
        // After the failure only an empty Sticker folder remains, with no frames and no video.
        assertArrayEquals(new String[]{"Sticker"}, folder.list());
        assertArrayEquals(new String[0], new File(folder, "Sticker").list());
    }

    private static File image(File dir, String name, String colour, String size) throws Exception {
        File out = new File(dir, name);
        // Uses ffmpeg's lavfi colour source to write one frame at the given size; ffmpeg must be
        // on the PATH and must exit with 0.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=" + size,
                "-frames:v", "1", out.getPath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return out;
    }

    /**
     * R, G or B: the strongest channel of the frame's centre at the given second, which must be at full strength.
     */
    private static char colour(File video, double seconds) throws IOException {
        // Crops the 40 by 40 square whose top-left corner is at (180,180) and scales it to 1 by 1,
        // so rgb holds three bytes: R, G and B.
        byte[] rgb = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(),
                "-frames:v", "1", "-vf", "crop=40:40:180:180,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
                .start().getInputStream().readAllBytes();
        int max = 0;
        // Finds the strongest channel, keeping the earlier channel on a tie; masking with 0xff
        // reads the bytes as unsigned, so byte -1 counts as 255.
        for (int c = 1; c < 3; c++) {
            max = (rgb[c] & 0xff) > (rgb[max] & 0xff) ? c : max;
        }
        // Requiring 250 or more makes a frame that is still blending between images fail.
        assertTrue("channel " + (rgb[max] & 0xff), (rgb[max] & 0xff) >= 250);
        return "RGB".charAt(max);
    }

    private static void tapImage(ImageSelectActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_images);
        grid.performItemClick(null, position, position);
    }

    private static View row(ImageSelectActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list_selected);
        // The looper is idled first so the list has laid out its rows after the latest adapter
        // change.
        shadowOf(Looper.getMainLooper()).idle();
        // Child views are indexed from the first visible row, so the adapter position is shifted
        // by getFirstVisiblePosition.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Checks the count and each path in order; passing no files asserts that the selection is
     * empty.
     */
    private static void assertSelection(ImageSelectActivity activity, File... expected) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list_selected)).getAdapter();
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].getPath(), ((ImageItem) adapter.getItem(i)).path);
        }
    }
}
