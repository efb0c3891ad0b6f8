// Stand-in for the mobile ads SDK's interstitial load callback (not served here).
package interstitial;

import mobileads.AdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(AdError loadAdError) {
    }
}
