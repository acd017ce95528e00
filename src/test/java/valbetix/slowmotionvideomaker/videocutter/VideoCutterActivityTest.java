/*
 * Tests VideoCutterActivity end to end on a 12 s clip made by TestMedia. Each test opens the
 * cutter with the clip's path in EXTRA_VIDEO_PATH, then drags the RangeSeekBarView's thumbs with
 * touch events or taps a length shortcut. It then presses save and waits for the activity to
 * finish with RESULT_OK, and probes the file named in DESTURL for its length and codecs. Touch
 * positions are worked out from the bar's width and thumb width, so each drag lands on a chosen
 * value. The clip is made once and shared by every test in the class.
 */
package valbetix.slowmotionvideomaker.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.TestMedia;
import valbetix.slowmotionvideomaker.videocutter.view.RangeSeekBarView;

@RunWith(RobolectricTestRunner.class)
public class VideoCutterActivityTest {
    /**
     * Class-wide, so the clip is made once, shared, and deleted after the last test.
     */
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();
    /**
     * Null until the first start() makes the clip; later tests reuse it.
     */
    private static File video;

    /** A 12 s video, opened in the cutter as a caller opens it, once the player is prepared. */
    private ActivityController<VideoCutterActivity> open() throws Exception {
        ActivityController<VideoCutterActivity> controller = start();
        // The extra 600 ms runs the delayed work, taking the cutter past the 500 ms point at which
        // its player is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller;
    }

    /** The cutter as it stands before its player is made, 500 ms after it opens. */
    private ActivityController<VideoCutterActivity> start() throws Exception {
        if (video == null) video = TestMedia.video(TMP.getRoot(), "in.mp4", 12);
        // Registered again on each start, because each test runs in a fresh Robolectric
        // application.
        TestMedia.register(RuntimeEnvironment.getApplication(), video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutterActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", video.getPath());
        // Returns the controller rather than the activity, so a caller can still drive pause, stop
        // and destroy.
        return Robolectric.buildActivity(VideoCutterActivity.class, intent).setup();
    }

    /** Saves and waits, idling the main looper, until the trim on the background thread ends. */
    private static File save(Activity activity) throws Exception {
        activity.findViewById(R.id.btSave).performClick();
        TestMedia.waitFor(activity::isFinishing, 60000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // DESTURL holds the output path; if the extra were missing, the File constructor would
        // throw on null.
        return new File(shadowOf(activity).getResultIntent().getStringExtra("DESTURL"));
    }

    /** Drags a thumb of the range bar by touch from one x to another. */
    private static void drag(View bar, float fromX, float toX) {
        // All three events share one timestamp; only the action and x change.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            // step[1] picks fromX for DOWN and toX for MOVE and UP, so the thumb ends where it was
            // moved.
            MotionEvent event = MotionEvent.obtain(t, t, step[0], step[1] == 0 ? fromX : toX, y, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The x of a value on the bar, where its thumbs' inner edges stand. */
    private static float x(RangeSeekBarView bar, float percent) {
        int thumb = bar.getThumbs().get(0).getThumbWidth();
        // Value 0 sits at the thumb width t and 100 at width − t; for example, t = 12 and width
        // 224 put 25 at 12 + 25 * 200 / 100 = 62.
        return thumb + percent * (bar.getWidth() - 2 * thumb) / 100f;
    }

    @Test
    public void trimsTheSpanBetweenTheDraggedThumbs() throws Exception {
        ActivityController<VideoCutterActivity> controller = open();
        VideoCutterActivity activity = controller.get();
        RangeSeekBarView bar = activity.findViewById(R.id.timeLineBar);
        assertTrue(bar.getWidth() > 0);
        // The start thumb is grabbed 2 px left of 0 and moved to 25, and the end thumb is grabbed
        // 2 px right of 100 and moved to 75; half of 12 s gives the 6 s checked below within 0.15.
        drag(bar, x(bar, 0) - 2, x(bar, 25) - 2);
        drag(bar, x(bar, 100) + 2, x(bar, 75) + 2);

        File out = save(activity);
        assertTrue(ShadowProgressDialog.getLatestDialog() != null);
        // A progress dialog was made for the trim and was closed by the time the activity
        // finished.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(6.0, TestMedia.duration(out), 0.15);
        // probe gives each stream's codec on its own line: h264 video, then aac audio.
        assertEquals("h264\naac", TestMedia.probe(out, "stream=codec_name"));
        // Leaving the screen cleans up, but the trimmed file stays for the caller.
        controller.pause().stop().destroy();
        assertTrue(out.exists());
    }

    @Test
    public void shortcutLocksTheLengthWhileTheRangeMoves() throws Exception {
        VideoCutterActivity activity = open().get();
        // In a 12 s clip only the 10 s shortcut fits, so the 15, 30, 60 and 120 s ones stay
        // disabled.
        for (int id : new int[]{R.id.trim15sButton, R.id.trim30sButton, R.id.trim60sButton, R.id.trim120sButton}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        assertTrue(activity.findViewById(R.id.trim10sButton).isEnabled());
        // The shortcut fixes a 10 s span, so dragging one thumb moves both.
        activity.findViewById(R.id.trim10sButton).performClick();
        RangeSeekBarView bar = activity.findViewById(R.id.timeLineBar);
        drag(bar, x(bar, 0) - 2, x(bar, 10) - 2);
        // The start moved to about 1.2 s, and the end followed it at 10 s from it.
        assertTrue(((TextView) activity.findViewById(R.id.textTimeTrimStart)).getText().toString().startsWith("00:01."));
        assertTrue(((TextView) activity.findViewById(R.id.textTimeTrimEnd)).getText().toString().startsWith("00:11."));

        File out = save(activity);
        assertEquals(10.0, TestMedia.duration(out), 0.15);
        // A trimmed save writes a new file rather than returning the input path.
        assertFalse(out.getPath().equals(video.getPath()));
    }

    @Test
    public void thumbsMoveSafelyBeforeThePlayerAndKeepTheMinimumInSeconds() throws Exception {
        // start() skips the extra idle, so the first drag comes while there is no player yet.
        VideoCutterActivity activity = start().get();
        RangeSeekBarView bar = activity.findViewById(R.id.timeLineBar);
        // Dragging from 0 to 0 grabs the start thumb without moving it.
        drag(bar, x(bar, 0) - 2, x(bar, 0) - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((VideoTrimmer) activity.findViewById(R.id.timeLine)).setMinDuration(2);
        // The end thumb dragged all the way to 0 stops at 2 s.
        drag(bar, x(bar, 100) + 2, x(bar, 0) + 2);
        assertEquals("00:02.00", ((TextView) activity.findViewById(R.id.textTimeTrimEnd)).getText().toString());
    }

    @Test
    public void savingTheWholeVideoReturnsItsOwnPath() throws Exception {
        VideoCutterActivity activity = open().get();
        // With the thumbs untouched the range is the whole clip, and the cutter hands back the
        // input's own path.
        assertEquals(video.getPath(), save(activity).getPath());
    }

    @Test
    public void cancelReturnsNoResult() throws Exception {
        VideoCutterActivity activity = open().get();
        activity.findViewById(R.id.btCancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel leaves no result intent, so the caller has nothing to read.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
