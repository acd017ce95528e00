package valbetix.slowmotionvideomaker.packageActivity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

import unnamed.ActivityRefreshReceiver;
import unnamed.AppPromo;
import unnamed.BaseActivity;
import unnamed.SplashAdapter;

/**
 * A screen that shows one of AppSettings' promo lists in a 4-column grid. Like StartActivity it
 * registers ActivityRefreshReceiver while resumed, so a connectivity change calls refresh().
 */
abstract class PromoGridActivity extends BaseActivity {
    private RecyclerView promoGrid;
    private BroadcastReceiver connectivityReceiver;

    /**
     * Read on every refresh, since StartActivity replaces the lists when they load.
     */
    abstract ArrayList<AppPromo> promos();

    /**
     * The screen's layout, which holds the grid rv_promo.
     */
    int layout() {
        return R.layout.activity_promo_grid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        promoGrid = findViewById(R.id.rv_promo);
        promoGrid.setLayoutManager(new GridLayoutManager(this, 4));
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityReceiver = new ActivityRefreshReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    public void refresh() {
        promoGrid.setAdapter(new SplashAdapter(this, promos()));
    }
}
