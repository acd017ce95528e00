package valbetix.slowmotionvideomaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColor(int color) {
    }
}
