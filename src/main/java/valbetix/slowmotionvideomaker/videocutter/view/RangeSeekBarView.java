package valbetix.slowmotionvideomaker.videocutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.RangeChangeListener;
import unnamed.SeekThumb;

public class RangeSeekBarView extends View {
    private final List<SeekThumb> thumbs = new ArrayList<>();

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbs.add(new SeekThumb());
        thumbs.add(new SeekThumb());
    }

    public List<SeekThumb> getThumbs() {
        return thumbs;
    }

    public void addRangeChangeListener(RangeChangeListener listener) {
    }

    public void setThumbValue(int index, float value) {
    }

    public void setLock(boolean lock) {
    }

    public void setCutoutMode(boolean cutoutMode) {
    }

    public void refreshRange() {
    }
}
