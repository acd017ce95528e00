package valbetix.slowmotionvideomaker.packageActivity;

import unnamed.BaseActivity;

public class AppExitActivity extends BaseActivity {

    public void refresh() {
    }
}
