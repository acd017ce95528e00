package valbetix.slowmotionvideomaker.activity;

import unnamed.PermissionActivity;

public class MyVideoActivity extends PermissionActivity {
}
