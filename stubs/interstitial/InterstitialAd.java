// Stand-in for the mobile ads SDK's interstitial (not served here): every load reports no fill,
// so no ad is ever shown.
package interstitial;

import android.app.Activity;
import android.content.Context;

import mobileads.AdError;
import mobileads.AdRequest;
import mobileads.FullScreenContentCallback;

public class InterstitialAd {
    /** How many loads were asked for, since no ad ever arrives to show it. */
    public static int loadRequests;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        loadRequests++;
        callback.onAdFailedToLoad(new AdError(AdError.ERROR_CODE_NO_FILL, "No fill"));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    public void show(Activity activity) {
    }
}
