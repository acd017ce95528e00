package unnamed;

import valbetix.slowmotionvideomaker.videocutter.view.RangeSeekBarView;

/**
 * Told of each thumb drag of a RangeSeekBarView: thumb 0 is the start, 1 the end, and the value is
 * a percent of the bar.
 */
public interface RangeChangeListener {
    void onRangeCreated(RangeSeekBarView rangeSeekBarView, int thumb, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int thumb, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int thumb, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int thumb, float value);
}
