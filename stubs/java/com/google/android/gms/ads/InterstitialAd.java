// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): it takes the
// requests the app makes and never has an ad to show, so its listener is never told of one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "No interstitial ad to show for " + adUnitId);
    }

    public void show() {
    }
}
