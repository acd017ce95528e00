package valbetix.slowmotionvideomaker.videocutter.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

public class TimeLineView extends View {

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
    }
}
