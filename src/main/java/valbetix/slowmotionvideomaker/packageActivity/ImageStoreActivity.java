package valbetix.slowmotionvideomaker.packageActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

import unnamed.AppPromo;
import unnamed.AppSettings;

/**
 * The screen a save opens: plays the video given in EXTRA_TEXT above the promo apps, which
 * refresh() shows again on a connectivity change.
 */
public class ImageStoreActivity extends PromoGridActivity {
    private VideoView videoView;

    @Override
    ArrayList<AppPromo> promos() {
        return AppSettings.promoApps;
    }

    @Override
    int layout() {
        return R.layout.image_store_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = (VideoView) findViewById(R.id.store_videoview);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        videoView.start();
    }

    @Override
    public void onPause() {
        videoView.pause();
        super.onPause();
    }
}
