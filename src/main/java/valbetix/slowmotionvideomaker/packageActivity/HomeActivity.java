package valbetix.slowmotionvideomaker.packageActivity;

import java.util.ArrayList;

import unnamed.AppPromo;
import unnamed.AppSettings;

/**
 * The promos served under addata_rc_ad, which StartActivity fetches as type 2.
 */
public class HomeActivity extends PromoGridActivity {

    @Override
    ArrayList<AppPromo> promos() {
        return AppSettings.homePromoApps;
    }
}
