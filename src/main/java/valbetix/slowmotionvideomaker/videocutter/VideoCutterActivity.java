package valbetix.slowmotionvideomaker.videocutter;

import unnamed.BaseActivity;
import unnamed.ProgressCallback;
import unnamed.TrimCompleteCallback;

public class VideoCutterActivity extends BaseActivity {

    public static class CutterProgressCallback implements ProgressCallback {
    }

    public static class CutterCompleteCallback implements TrimCompleteCallback {
    }
}
