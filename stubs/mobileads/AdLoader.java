// Stand-in for the mobile ads SDK's native ad loader (not served here): every load reports no fill.
package mobileads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Each loadAd fails at once with no fill, where the SDK would request an ad.
 */
public class AdLoader {
    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new AdError(AdError.ERROR_CODE_NO_FILL, "No fill"));
        }
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
