/*
 * Forwards a broadcast to the activity it was built with, calling that screen's ad setup or
 * refresh method; the broadcast's own context and intent are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valbetix.slowmotionvideomaker.packageActivity.AppExitActivity;
import valbetix.slowmotionvideomaker.packageActivity.HomeActivity;
import valbetix.slowmotionvideomaker.packageActivity.ImageStoreActivity;
import valbetix.slowmotionvideomaker.packageActivity.SplashScreenActivity;
import valbetix.slowmotionvideomaker.packageActivity.StartActivity;

public class ActivityRefreshReceiver extends BroadcastReceiver {
    /**
     * Fixed at construction, while onReceive checks its runtime type on every broadcast.
     */
    Context context;

    public ActivityRefreshReceiver(Context context) {
        this.context = context;
    }


    @Override
    public void onReceive(Context broadcastContext, Intent intent) {
        // Each check is independent, so a context that matches none of the five activity types
        // turns the broadcast into a no-op.
        if (this.context instanceof StartActivity) {
            ((StartActivity) this.context).setupAds();
        }
        if (this.context instanceof HomeActivity) {
            ((HomeActivity) this.context).refresh();
        }
        if (this.context instanceof AppExitActivity) {
            ((AppExitActivity) this.context).refresh();
        }
        if (this.context instanceof ImageStoreActivity) {
            ((ImageStoreActivity) this.context).refresh();
        }
        if (this.context instanceof SplashScreenActivity) {
            ((SplashScreenActivity) this.context).refresh();
        }
    }
}
