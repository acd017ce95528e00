package valbetix.slowmotionvideomaker.videocutter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.RangeChangeListener;
import unnamed.SeekThumb;
import valbetix.slowmotionvideomaker.R;

/**
 * A range bar with two thumbs: thumb 0 marks the start and is drawn left of its point, thumb 1
 * marks the end and is drawn right of it. Values are percents of the space between the thumb
 * widths at each side. Outside the range is shaded, or inside it in cutout mode. While locked, a
 * drag moves both thumbs, so the range keeps its length.
 */
public class RangeSeekBarView extends View {
    private final List<SeekThumb> thumbs = new ArrayList<>();
    private final List<RangeChangeListener> listeners = new ArrayList<>();
    private final float[] values = {0f, 100f};
    private final Paint thumbPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final int thumbWidth;
    private boolean locked = false;
    private boolean cutoutMode = false;
    private int dragged = -1;
    private float grabOffset;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = (int) (12 * getResources().getDisplayMetrics().density);
        thumbs.add(new SeekThumb(thumbWidth));
        thumbs.add(new SeekThumb(thumbWidth));
        thumbPaint.setColor(getResources().getColor(R.color.colorAccent));
        shadePaint.setColor(0xB0000000);
    }

    public List<SeekThumb> getThumbs() {
        return thumbs;
    }

    public void addRangeChangeListener(RangeChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Moves a thumb without telling the listeners, who set values in answer to their own calls.
     */
    public void setThumbValue(int index, float value) {
        values[index] = value;
        invalidate();
    }

    public void setLock(boolean lock) {
        locked = lock;
    }

    public void setCutoutMode(boolean cutoutMode) {
        this.cutoutMode = cutoutMode;
        invalidate();
    }

    /**
     * Redraws the range set by setThumbValue and tells the listeners of each thumb's value.
     */
    public void refreshRange() {
        for (int i = 0; i < values.length; i++) {
            for (RangeChangeListener listener : listeners) listener.onRangeCreated(this, i, values[i]);
        }
        invalidate();
    }

    private float span() {
        return Math.max(1, getWidth() - 2 * thumbWidth);
    }

    private float position(int index) {
        return thumbWidth + values[index] * span() / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = position(0);
        float end = position(1);
        int height = getHeight();
        if (cutoutMode) {
            canvas.drawRect(start, 0, end, height, shadePaint);
        } else {
            canvas.drawRect(thumbWidth, 0, start, height, shadePaint);
            canvas.drawRect(end, 0, getWidth() - thumbWidth, height, shadePaint);
        }
        canvas.drawRect(start - thumbWidth, 0, start, height, thumbPaint);
        canvas.drawRect(end, 0, end + thumbWidth, height, thumbPaint);
    }

    /**
     * A touch within a thumb's width of its bar drags the nearer thumb. The start never passes
     * the end, and both stay within 0–100.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toStart = Math.abs(x - (position(0) - thumbWidth / 2f));
                float toEnd = Math.abs(x - (position(1) + thumbWidth / 2f));
                dragged = toStart <= toEnd ? 0 : 1;
                if (Math.min(toStart, toEnd) > thumbWidth) {
                    dragged = -1;
                    return false;
                }
                grabOffset = x - position(dragged);
                for (RangeChangeListener listener : listeners) listener.onSeekStart(this, dragged, values[dragged]);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) return false;
                float value = (x - grabOffset - thumbWidth) * 100f / span();
                float delta = value - values[dragged];
                if (locked) {
                    delta = Math.max(-values[0], Math.min(100f - values[1], delta));
                    values[0] += delta;
                    values[1] += delta;
                } else if (dragged == 0) {
                    values[0] = Math.max(0f, Math.min(values[1], value));
                } else {
                    values[1] = Math.max(values[0], Math.min(100f, value));
                }
                for (RangeChangeListener listener : listeners) listener.onSeek(this, dragged, values[dragged]);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged < 0) return false;
                for (RangeChangeListener listener : listeners) listener.onSeekStop(this, dragged, values[dragged]);
                dragged = -1;
                return true;
        }
        return false;
    }
}
