package valbetix.slowmotionvideomaker.activity;

import unnamed.BaseActivity;

public class VideoReverseActivity extends BaseActivity {
}
