/*
 * Robolectric tests that drive each editor screen on a generated two-second video and check the
 * result with ffmpeg and ffprobe. Most tests reach an editor through open, which taps a button on
 * the save screen. They apply an edit, then call done, which taps done, waits up to a minute for
 * the save screen and returns its video. frame decodes one still to RGB values, so pixel counts
 * and distances can tell filters, text and reversal apart. The failure tests check that errors
 * leave the editor open.
 */
package valbetix.slowmotionvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.FilterState;
import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        video = TestMedia.video(tmp.getRoot(), "in.mp4", 2);
        // Without this registration the MediaPlayer and MediaMetadataRetriever shadows would not
        // know the video's duration.
        TestMedia.register(app, video);
    }

    @Test
    public void musicBecomesTheVideosSoundLoopedAndCut() throws Exception {
        File music = new File(tmp.getRoot(), "tone.mp3");
        // The tone lasts 1 s at 22050 Hz against a 2 s video, so the final checks need the music
        // looped to the full length, with its sample rate kept.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:sample_rate=22050:duration=1", music.getPath());
        TestMedia.register(app, music);
        MusicActivity editor = (MusicActivity) open(R.id.video_music, MusicActivity.class);
        editor.findViewById(R.id.btn_pick_music).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        // Hands the file back as if the user had picked it in the content chooser.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music)));
        // player is private, so reflection is the only way to reach its shadow.
        Field field = MusicActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(editor));
        // After completion the player must be STARTED again, which means the preview loops the
        // music.
        player.invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        File out = done(editor);
        // probe prints one line per stream, so this expects exactly one h264 video stream followed
        // by one aac audio stream.
        assertEquals("h264\naac", TestMedia.probe(out, "stream=codec_name"));
        assertEquals("22050", TestMedia.probe(out, "stream=sample_rate"));
        double audioLength = Double.parseDouble(TestMedia.probe(out, "stream=duration").split("\n")[1]);
        assertEquals(2.0, audioLength, 0.1);
    }

    @Test
    public void eachFilterChangesTheFramesAsNamed() throws Exception {
        FilterActivity editor = (FilterActivity) open(R.id.video_filter, FilterActivity.class);
        GridView grid = (GridView) editor.findViewById(R.id.filter_grid);
        // One grid cell per filter, indexes 0 to 3.
        assertEquals(4, grid.getChildCount());
        int[] in = frame(video, "1");
        for (int filter = 0; filter < 4; filter++) {
            if (filter > 0) {
                // done finishes the editor, so each later filter needs a fresh FilterActivity.
                editor = Robolectric.buildActivity(FilterActivity.class, editIntent(FilterActivity.class)).setup().get();
                grid = (GridView) editor.findViewById(R.id.filter_grid);
            }
            shadowOf(grid).performItemClick(filter);
            shadowOf(Looper.getMainLooper()).idle();
            // selectedIndex is static, so it holds the last click across activities.
            assertEquals(filter, FilterState.selectedIndex);
            int highlight = ((ColorDrawable) grid.getChildAt(filter).findViewById(R.id.thumbnail_view).getBackground()).getColor();
            assertEquals(app.getResources().getColor(R.color.filter_selected_color), highlight);
            int[] out = frame(done(editor), "1");
            int gray = 0, sepia = 0, coloured = 0;
            long fromInput = 0, fromNegative = 0;
            // Three values per pixel. in and out are compared position by position, so the output
            // must keep the input's 320x240 size.
            for (int i = 0; i < out.length; i += 3) {
                int r = out[i], g = out[i + 1], b = out[i + 2];
                gray += Math.abs(r - g) <= 3 && Math.abs(g - b) <= 3 ? 1 : 0;
                sepia += r + 3 >= g && g + 3 >= b ? 1 : 0;
                // gray allows each channel to differ by up to 3, sepia needs r ≥ g ≥ b within a
                // slack of 3, and coloured needs red to exceed blue by more than 40.
                coloured += r - b > 40 ? 1 : 0;
                for (int c = 0; c < 3; c++) {
                    fromInput += Math.abs(out[i + c] - in[i + c]);
                    fromNegative += Math.abs(out[i + c] - (255 - in[i + c]));
                }
            }
            int pixels = out.length / 3;
            // Dividing by out.length gives the mean difference per channel. Filter 0 is near the
            // input, filter 1 is all gray, and filter 3 is near the negative (255 minus each
            // value). Gray pixels also pass the sepia test, hence filters 1 and 2 there. Every
            // filter except 1 keeps over a tenth of the pixels coloured.
            assertEquals("filter " + filter, filter == 0, fromInput / out.length < 10);
            assertEquals("filter " + filter, filter == 1, gray == pixels);
            assertEquals("filter " + filter, filter == 1 || filter == 2, sepia > pixels * 0.95);
            assertEquals("filter " + filter, filter == 3, fromNegative / out.length < 10);
            assertEquals("filter " + filter, filter != 1, coloured > pixels / 10);
        }
    }

    @Test
    public void reverseGivesTheFramesInTheOppositeOrder() throws Exception {
        File out = done(open(R.id.video_reverse, VideoReverseActivity.class));
        assertEquals(2.0, TestMedia.duration(out), 0.1);
        // At 25 fps frames are 0.04 s apart, so 1.96 s is the last of the 50 frames.
        int[] first = frame(video, "0"), last = frame(video, "1.96");
        int[] outFirst = frame(out, "0"), outLast = frame(out, "1.96");
        // The output's first frame must be more than four times closer to the input's last frame
        // than to its first, and the same holds for its last frame mirrored.
        assertTrue(distance(outFirst, last) * 4 < distance(outFirst, first));
        assertTrue(distance(outLast, first) * 4 < distance(outLast, last));
    }

    @Test
    public void textIsDrawnInTheChosenColourAndFont() throws Exception {
        AddTextToVideo editor = (AddTextToVideo) open(R.id.video_text, AddTextToVideo.class);
        assertEquals("Double Tap To Edit", AddTextToVideo.previewText.getText().toString());
        long t = SystemClock.uptimeMillis();
        // A down, an up, and a second down 120 ms after the first form the double tap that opens
        // the edit dialog.
        for (int[] touch : new int[][]{{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP}, {120, MotionEvent.ACTION_DOWN}}) {
            AddTextToVideo.previewText.dispatchTouchEvent(MotionEvent.obtain(t, t + touch[0], touch[1], 5, 5, 0));
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText("WWW");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WWW", AddTextToVideo.previewText.getText().toString());

        GridView colors = (GridView) editor.findViewById(R.id.color_grid);
        colors.getChildAt(8).performClick();
        // The swatch at position 8 must set the preview's text colour to 0xFFFF9800.
        assertEquals(0xFFFF9800, AddTextToVideo.previewText.getCurrentTextColor());
        RecyclerView fonts = (RecyclerView) editor.findViewById(R.id.font_list);
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("DejaVuSerif-Bold.ttf", AddTextToVideo.fontName);

        int[] in = frame(video, "1"), out = frame(done(editor), "1");
        // orangePixels matches that colour's channels, so the text must add at least 300 such
        // pixels to a frame that had under 50.
        assertTrue(orangePixels(in) < 50 && orangePixels(out) > 300);
    }

    @Test
    public void backReturnsToTheSaveScreenWithTheGivenVideo() throws Exception {
        // For each editor, back must reopen the save screen on the unchanged input path and finish
        // the editor.
        for (Class<? extends Activity> editor : new Class[]{MusicActivity.class, FilterActivity.class,
                VideoReverseActivity.class, AddTextToVideo.class}) {
            Activity activity = Robolectric.buildActivity(editor, editIntent(editor)).setup().get();
            activity.findViewById(R.id.btn_back_editor).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(video.getPath(), next.getStringExtra("VideoPath"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void failedEditsStayOnTheEditor() throws Exception {
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, editIntent(MusicActivity.class)).setup().get();
        music.findViewById(R.id.btn_done).performClick();
        // With no music picked, done only shows a toast.
        assertEquals("Pick music first", ShadowToast.getTextOfLatestToast());

        Intent broken = editIntent(VideoReverseActivity.class).putExtra("VideoPath", tmp.getRoot() + "/missing.mp4");
        Activity reverse = Robolectric.buildActivity(VideoReverseActivity.class, broken).setup().get();
        reverse.findViewById(R.id.btn_done).performClick();
        // Reversing a missing file fails in background work, so the toast is polled for up to 30 s
        // while the main looper runs.
        TestMedia.waitFor(() -> "Video Error".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals("Video Error", ShadowToast.getTextOfLatestToast());
        // A null here means no screen was started by either failure.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(music.isFinishing() || reverse.isFinishing());
    }

    private Intent editIntent(Class<?> editor) {
        // Every screen here takes its input video from the "VideoPath" extra.
        return new Intent(app, editor).putExtra("VideoPath", video.getPath());
    }

    /**
     * Opens the save screen on the test video and taps one of its editor buttons.
     */
    private EditorActivity open(int button, Class<? extends EditorActivity> editor) {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, editIntent(SaveActivity.class)).setup().get();
        save.findViewById(button).performClick();
        // getNextStartedActivity takes the start out of the queue, so the next call sees only
        // newer ones.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(editor, next).setup().get();
    }

    /**
     * Taps done, waits for the save screen to be opened, opens it and returns its new video.
     */
    private File done(EditorActivity editor) throws Exception {
        editor.findViewById(R.id.btn_done).performClick();
        // The edit runs in background work, so the wait keeps the main looper running until the
        // save screen is started.
        Intent next = TestMedia.awaitStarted(editor, 60000);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File out = new File(next.getStringExtra("VideoPath"));
        // The result must be a new file, and it must not sit in a directory named "video".
        assertNotEquals(video, out);
        assertFalse(out.getParentFile().getName().equals("video"));
        assertTrue(editor.isFinishing());
        // Opening the save screen on the result checks that it accepts the new video.
        Robolectric.buildActivity(SaveActivity.class, next).setup();
        return out;
    }

    /**
     * The bounds allow red above 215, green within 40 of 0x98 and blue below 60.
     */
    private static int orangePixels(int[] rgb) {
        int count = 0;
        for (int i = 0; i < rgb.length; i += 3) {
            count += rgb[i] > 215 && Math.abs(rgb[i + 1] - 0x98) < 40 && rgb[i + 2] < 60 ? 1 : 0;
        }
        return count;
    }

    /**
     * Sums per-channel absolute differences; a must not be longer than b.
     */
    private static long distance(int[] a, int[] b) {
        long sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum;
    }

    /**
     * The frame at the given second as RGB bytes, 0 to 255.
     */
    private static int[] frame(File file, String second) throws Exception {
        // -ss before -i seeks the input. rgb24 rawvideo on stdout gives width × height × 3 values,
        // 230400 for 320x240.
        byte[] bytes = run("ffmpeg", "-v", "error", "-ss", second, "-i", file.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        int[] rgb = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns signed bytes into 0 to 255, so -1 becomes 255.
            rgb[i] = bytes[i] & 0xFF;
        }
        return rgb;
    }

    private static byte[] run(String... command) throws Exception {
        // Only stdout is read, so stderr is discarded to keep an unread pipe from stalling ffmpeg.
        // A nonzero exit fails the test.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        return out;
    }
}
