/*
 * Stand-in for an ad network's banner view. The ad network is an ad service and is not rebuilt
 * here: this view takes a size, a unit id and a request, and loads and shows nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View {
    private String adUnitId;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSizes adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
