package valbetix.slowmotionvideomaker.activity;

import unnamed.BaseActivity;

public class MusicActivity extends BaseActivity {
}
