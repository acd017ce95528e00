/*
 * Stand-in for an ad network's full-screen (interstitial) ad. The ad network is an ad service and
 * is not rebuilt here: this ad takes a unit id and a request, loads nothing, and show() shows
 * nothing.
 */
package unnamed;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
