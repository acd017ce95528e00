package valbetix.slowmotionvideomaker.packageActivity;

import java.util.ArrayList;

import unnamed.AppPromo;
import unnamed.AppSettings;

/**
 * The promos served under addata_rc_splash, which StartActivity fetches as type 0.
 */
public class SplashScreenActivity extends PromoGridActivity {

    @Override
    ArrayList<AppPromo> promos() {
        return AppSettings.promoApps;
    }
}
