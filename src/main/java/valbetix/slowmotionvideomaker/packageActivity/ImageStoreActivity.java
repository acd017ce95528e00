package valbetix.slowmotionvideomaker.packageActivity;

import unnamed.BaseActivity;

public class ImageStoreActivity extends BaseActivity {

    public void refresh() {
    }
}
