package valbetix.slowmotionvideomaker.packageActivity;

import java.util.ArrayList;

import unnamed.AppPromo;
import unnamed.AppSettings;

/**
 * The promos served under addata_rc_exit, which StartActivity fetches as type 1.
 */
public class AppExitActivity extends PromoGridActivity {

    @Override
    ArrayList<AppPromo> promos() {
        return AppSettings.exitPromoApps;
    }
}
