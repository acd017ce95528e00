package valbetix.slowmotionvideomaker.packageActivity;

import unnamed.BaseActivity;

public class HomeActivity extends BaseActivity {

    public void refresh() {
    }
}
