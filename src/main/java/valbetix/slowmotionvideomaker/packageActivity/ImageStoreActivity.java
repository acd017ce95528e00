package valbetix.slowmotionvideomaker.packageActivity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.MediaController;
import android.widget.VideoView;

import valbetix.slowmotionvideomaker.R;

import unnamed.ActivityRefreshReceiver;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.SplashAdapter;

/**
 * The screen a save opens: plays the video given in EXTRA_TEXT above the promo apps.
 */
public class ImageStoreActivity extends BaseActivity {
    private BroadcastReceiver connectivityReceiver;
    private RecyclerView promoRecycler;
    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_store_activity);
        videoView = (VideoView) findViewById(R.id.store_videoview);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        videoView.start();
        promoRecycler = (RecyclerView) findViewById(R.id.rv_store);
        refresh();
    }

    /**
     * Shows AppSettings.promoApps in a new 4-column grid; ActivityRefreshReceiver calls it again on
     * a connectivity change.
     */
    public void refresh() {
        promoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        promoRecycler.setAdapter(new SplashAdapter(this, AppSettings.promoApps));
    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityReceiver = new ActivityRefreshReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        videoView.pause();
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }
}
