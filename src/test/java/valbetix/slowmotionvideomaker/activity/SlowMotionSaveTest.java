/*
 * Checks the speed change made in VideoViewActivity and the SaveActivity and ImageStoreActivity
 * screens that follow it. Before each test, setUp sets the static speedFactor to 1.0 and makes a 1
 * s working video, Slow_1.mp4, in the app's external files directory and registers it. After each
 * test, tearDown empties the static promo list. Work that runs through ffmpeg is awaited with
 * TestMedia helpers, and its output is inspected with probes and the volumedetect filter.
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
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPromo;
import unnamed.AppSettings;
import valbetix.slowmotionvideomaker.MyApplication;
import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.TestMedia;
import valbetix.slowmotionvideomaker.packageActivity.ImageStoreActivity;

@RunWith(RobolectricTestRunner.class)
public class SlowMotionSaveTest {
    private Application app;
    private File work;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // speedFactor is static, so it is reset here to keep one test's choice from reaching the
        // next.
        MyApplication.speedFactor = 1.0;
        work = TestMedia.video(app.getExternalFilesDir(null), "Slow_1.mp4", 1);
        TestMedia.register(app, work);
    }

    @After
    public void tearDown() {
        AppSettings.promoApps = new ArrayList<>();
    }

    @Test
    public void halfSpeedDoublesLengthWithSilentSoundAndOpensSaveScreen() throws Exception {
        // The home screens normally copy this silent audio asset, and the slow-motion render needs
        // it to succeed.
        try (InputStream in = app.getAssets().open("muteAudio.m4a")) {
            Files.copy(in, new File(app.getExternalFilesDir(null), "muteAudio.m4a").toPath());
        }
        File input = TestMedia.video(app.getCacheDir(), "cut.mp4", 2);
        TestMedia.register(app, input);
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(app, VideoViewActivity.class).putExtra("VideoPath", "file://" + input.getPath())).setup().get();
        View half = activity.findViewById(R.id.speed_050);
        // Choosing 0.5 sets the static factor and selects only that button.
        half.performClick();
        assertEquals(0.5, MyApplication.speedFactor, 0);
        assertTrue(half.isSelected());
        assertFalse(activity.findViewById(R.id.speed_025).isSelected());

        activity.findViewById(R.id.speed_done).performClick();
        // The render runs in the background, so this waits up to 60 s for the next screen to
        // start.
        Intent next = TestMedia.awaitStarted(activity, 60000);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File out = new File(next.getStringExtra("VideoPath"));
        // The render stays in the working area and is not placed in VideoMotion until it is saved.
        assertFalse(out.getPath().contains("VideoMotion"));
        // Half speed doubles the length, so the 2 s input becomes about 4 s, within 0.15 s.
        assertEquals(2 * TestMedia.duration(input), TestMedia.duration(out), 0.15);
        // The output must have exactly one video stream followed by one audio stream.
        assertEquals("video\naudio", TestMedia.probe(out, "stream=codec_type"));
        // A peak of -91 dB or lower means the audio track is silent.
        assertTrue(maxVolume(out) <= -91);

        TestMedia.register(app, out);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        assertEquals(out.getPath(), shadowOf((VideoView) save.findViewById(R.id.save_videoview)).getVideoPath());
    }

    @Test
    public void slowMotionFailureShowsErrorAndOpensNothing() throws Exception {
        // No home screen ran, so muteAudio.m4a is missing and ffmpeg fails.
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(app, VideoViewActivity.class).putExtra("VideoPath", work.getPath())).setup().get();
        activity.findViewById(R.id.speed_done).performClick();
        // With no home screen run, muteAudio.m4a is absent, so this waits for whichever toast
        // appears.
        TestMedia.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 60000);
        assertEquals("Video Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the working file may remain, with no partial output left beside it.
        assertEquals(Arrays.asList("Slow_1.mp4"), Arrays.asList(app.getExternalFilesDir(null).list()));
    }

    @Test
    public void saveCopiesOnceAndOpensStoreWhichRefreshesPromos() throws Exception {
        SaveActivity save = startSave();
        // A working file that is gone is not saved, and the next tap tries again.
        File moved = new File(work.getPath() + ".moved");
        assertTrue(work.renameTo(moved));
        save.findViewById(R.id.save).performClick();
        // Saving runs behind a progress dialog, so this waits until the dialog closes before
        // checking the result.
        TestMedia.waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing(), 60000);
        assertTrue(hasText(save.getWindow().getDecorView(), "File Not Saved"));
        assertNull(shadowOf(save).getNextStartedActivity());
        assertTrue(moved.renameTo(work));

        save.findViewById(R.id.save).performClick();
        // With the file back in place, a tap copies it and opens ImageStoreActivity, passing the
        // working path as EXTRA_TEXT.
        Intent store = TestMedia.awaitStarted(save, 60000);
        assertEquals(ImageStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(work.getPath(), store.getStringExtra(Intent.EXTRA_TEXT));
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoMotion/video");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The copy is named Vid_ followed by digits and must be byte-identical to the working
        // file.
        assertTrue(saved[0].getName().matches("Vid_\\d+\\.mp4"));
        assertArrayEquals(Files.readAllBytes(work.toPath()), Files.readAllBytes(saved[0].toPath()));
        assertTrue(hasText(save.getWindow().getDecorView(), "File Saved"));

        // A further tap reports "File Already Saved" without copying again or starting anything.
        save.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(save.getWindow().getDecorView(), "File Already Saved"));
        assertEquals(1, dir.listFiles().length);
        assertNull(shadowOf(save).getNextStartedActivity());

        ImageStoreActivity shown = Robolectric.buildActivity(ImageStoreActivity.class, store).setup().get();
        assertEquals(work.getPath(), shadowOf((VideoView) shown.findViewById(R.id.store_videoview)).getVideoPath());
        RecyclerView promos = (RecyclerView) shown.findViewById(R.id.rv_promo);
        // promoApps is empty when the test starts, so the promo list is too.
        assertEquals(0, promos.getAdapter().getItemCount());
        AppPromo promo = new AppPromo();
        promo.setAppName("Promo");
        promo.setLink("https://example.com/app");
        AppSettings.promoApps = new ArrayList<>(Arrays.asList(promo));
        // A connectivity broadcast makes the store screen reload its promos from
        // AppSettings.promoApps, which now holds one entry.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, promos.getAdapter().getItemCount());
    }

    @Test
    public void backDeletesWorkingFileAndHomeKeepsIt() throws Exception {
        SaveActivity home = startSave();
        // Home finishes the screen and keeps the working file; back finishes it and deletes the
        // file.
        home.findViewById(R.id.btn_home).performClick();
        assertTrue(home.isFinishing());
        assertTrue(work.exists());

        SaveActivity back = startSave();
        back.findViewById(R.id.btn_back_save).performClick();
        assertTrue(back.isFinishing());
        assertFalse(work.exists());
    }

    @Test
    public void playPauseByButtonAndByTap() throws Exception {
        SaveActivity save = startSave();
        VideoView video = (VideoView) save.findViewById(R.id.save_videoview);
        View button = save.findViewById(R.id.iv_playpause);
        // The save screen starts playing on launch and hides the play/pause button while it plays.
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, button.getVisibility());

        button.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, button.getVisibility());

        long now = SystemClock.uptimeMillis();
        // A touch-down on the video resumes playback and hides the button again.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void editorsAndShareGetTheWorkingFile() throws Exception {
        SaveActivity save = startSave();
        // buttons and editors are paired by index, and each editor must receive the working path
        // as "VideoPath".
        int[] buttons = {R.id.video_music, R.id.video_filter, R.id.video_reverse, R.id.video_text};
        Class<?>[] editors = {MusicActivity.class, FilterActivity.class, VideoReverseActivity.class, AddTextToVideo.class};
        for (int i = 0; i < buttons.length; i++) {
            save.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(save).getNextStartedActivity();
            assertEquals(editors[i].getName(), next.getComponent().getClassName());
            assertEquals(work.getPath(), next.getStringExtra("VideoPath"));
        }
        // Opening an editor finishes the save screen.
        assertTrue(save.isFinishing());

        save.findViewById(R.id.share).performClick();
        // Share hands the working file to MediaScannerConnection for scanning.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(work.getPath()));
    }

    private SaveActivity startSave() {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class,
                new Intent(app, SaveActivity.class).putExtra("VideoPath", work.getPath())).setup().get();
        // Idling lets work posted during launch, such as starting playback, run before the screen
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return save;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, styled text included, without
        // converting it to a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double maxVolume(File file) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-i", file.getPath(), "-af", "volumedetect",
                "-vn", "-f", "null", "-").redirectErrorStream(true).start();
        // All output is read before waitFor, so the process cannot block on a full pipe.
        String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        // The match is pulled from a line such as "max_volume: -91.0 dB", which gives -91.0.
        Matcher matcher = Pattern.compile("max_volume: (-?[\\d.]+) dB").matcher(log);
        assertTrue(log, matcher.find());
        return Double.parseDouble(matcher.group(1));
    }
}
