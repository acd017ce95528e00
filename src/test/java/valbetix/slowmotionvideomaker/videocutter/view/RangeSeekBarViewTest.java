/*
 * Tests RangeSeekBarView's touch handling without an activity. A bar is laid out at a fixed size
 * so that x positions map to values, and a listener records each callback as text. Each test sends
 * MotionEvents to onTouchEvent and compares the recorded sequence of callbacks.
 */
package valbetix.slowmotionvideomaker.videocutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RangeChangeListener;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarViewTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Built with no attributes and never attached to a window; the layout below gives it the width
     * that thumb positions come from.
     */
    private final RangeSeekBarView bar = new RangeSeekBarView(RuntimeEnvironment.getApplication(), null);

    {
        // Thumbs of 12 px leave 200 px between them: value v stands at x = 12 + 2v.
        bar.layout(0, 0, 224, 40);
        // Each callback is logged as its kind, thumb index and value, so a whole sequence can be
        // compared at once.
        bar.addRangeChangeListener(new RangeChangeListener() {
            public void onRangeCreated(RangeSeekBarView view, int thumb, float value) {
                calls.add("range " + thumb + " " + value);
            }

            public void onSeekStart(RangeSeekBarView view, int thumb, float value) {
                calls.add("start " + thumb + " " + value);
            }

            public void onSeek(RangeSeekBarView view, int thumb, float value) {
                calls.add("seek " + thumb + " " + value);
            }

            public void onSeekStop(RangeSeekBarView view, int thumb, float value) {
                calls.add("stop " + thumb + " " + value);
            }
        });
    }

    private boolean touch(int action, float x) {
        // y 20 is the middle of the 40 px bar.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 20, 0);
        boolean taken = bar.onTouchEvent(event);
        event.recycle();
        return taken;
    }

    @Test
    public void startThumbStopsAtTheEndAndTouchesAwayFromThumbsAreLeft() {
        bar.setThumbValue(1, 50f);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 80));
        // With the end thumb at 50 (x 112), x 80 hits neither thumb; x 6 falls on the start thumb,
        // drawn left of its value's x. A 160 px move would reach value 80, but the thumb stops at
        // 50.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 6));
        touch(MotionEvent.ACTION_MOVE, 6 + 160);
        touch(MotionEvent.ACTION_UP, 6 + 160);
        assertEquals(Arrays.asList("start 0 0.0", "seek 0 50.0", "stop 0 50.0"), calls);
    }

    @Test
    public void lockedDragMovesBothThumbsAndKeepsTheLengthAtTheBarsEnd() {
        bar.setThumbValue(0, 20f);
        bar.setThumbValue(1, 60f);
        bar.setLock(true);
        // x 138 is 6 px into the end thumb at 60; a 100 px move would reach 110, so the thumb
        // stops at 100 and the locked span of 40 pulls the start to 60.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 12 + 120 + 6));
        touch(MotionEvent.ACTION_MOVE, 12 + 120 + 6 + 100);
        touch(MotionEvent.ACTION_UP, 12 + 120 + 6 + 100);
        // Drops the drag's callbacks, so only the range calls from refreshRange are compared.
        calls.clear();
        bar.refreshRange();
        assertEquals(Arrays.asList("range 0 60.0", "range 1 100.0"), calls);
    }
}
