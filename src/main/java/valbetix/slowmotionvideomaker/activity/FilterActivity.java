package valbetix.slowmotionvideomaker.activity;

import unnamed.BaseActivity;

public class FilterActivity extends BaseActivity {
}
