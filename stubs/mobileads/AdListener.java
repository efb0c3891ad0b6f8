// Stand-in for the mobile ads SDK's ad listener (not served here).
package mobileads;

public abstract class AdListener {
    public void onAdFailedToLoad(AdError adError) {
    }

    public void onAdClicked() {
    }
}
