package valbetix.slowmotionvideomaker.activity;

import unnamed.BaseActivity;

public class VideoViewActivity extends BaseActivity {
}
