package valbetix.slowmotionvideomaker.activity;

import unnamed.PermissionActivity;

public class ImageSelectActivity extends PermissionActivity {
}
