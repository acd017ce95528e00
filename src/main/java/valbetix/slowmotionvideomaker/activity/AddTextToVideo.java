package valbetix.slowmotionvideomaker.activity;

import android.graphics.Typeface;
import android.widget.TextView;

import unnamed.BaseActivity;

public class AddTextToVideo extends BaseActivity {
    public static TextView previewText;
    public static int textColor;
    public static Typeface textTypeface;
    public static String fontName;
}
