package valbetix.slowmotionvideomaker.packageActivity;

import unnamed.BaseActivity;

public class SplashScreenActivity extends BaseActivity {

    public void refresh() {
    }
}
