/*
 * Loads one native ad into a TemplateView that stays hidden until the ad arrives, then expands the
 * view with a height animation. Loading is skipped for 24 hours after three clicks within a minute
 * are recorded in preferences. It is also skipped for 15 seconds after the previous attempt, and
 * that timestamp is static, so it is shared by every instance. The constructor starts the load,
 * and a failed load hides the view again.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import mobileads.AdError;
import mobileads.AdListener;
import mobileads.AdLoader;
import mobileads.AdRequest;

import prefs.AppPreferences;

public class NativeAds extends AdBase {
    private Context context;
    /**
     * Minimum gap between load attempts across all instances.
     */
    private static long delayMillis = 15_000L; // define the delay time in milliseconds
    private static long lastLoadTime;
    private TemplateView templateView;
    /**
     * Circular click log with the same wrap at 99 as the full-screen ads, kept separately.
     */
    private static int clickIndex;
    private static long[] clickTimes = new long[100];

    public NativeAds(Context context, TemplateView templateView) {
        this.context = context;
        this.templateView = templateView;
        // The view is hidden until an ad loads, so no empty template appears.
        this.templateView.setVisibility(View.GONE);
        loadNative();

    }

    /**
     * Expands the view from zero height to its natural height, then lets it wrap its content.
     */
    private void revealView(final View view) {
        // The width is fixed to the parent's current width and the height is left unspecified to
        // get the natural height, so the parent must already be laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: a target of 300 px at time 0.5 gives 150 px. At 1 the height becomes
                // WRAP_CONTENT, so later content changes can still resize the view.
                view.getLayoutParams().height = (interpolatedTime == 1) ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // About 1 ms per dp. Example: 300 px at density 2 gives 150 ms.
        animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                templateView.destroyNativeAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    private void loadNative() {
        // Same 24-hour block as the full-screen ads, under the native key.
        long diffMillis = System.currentTimeMillis() - AppPreferences.getInstance(context).getLong("key_count_click_native_ads", 0L);
        if (diffMillis < 86_400_000L) return;

        Log.d("CreateAds", "timedelayConfigNative = " + delayMillis);

        if ((System.currentTimeMillis() - lastLoadTime) < delayMillis) {
            Log.d("CreateAds", "timeTooShort -> not load ads ");
            return;
        }

        // The time is stored before the request, so failed loads also start the 15-second wait.
        // Example: an attempt at 0 blocks another until 15,000 ms.
        lastLoadTime = System.currentTimeMillis();

        String idNative = "";
        Log.d("CreateAds", "idNative = " + idNative);

        AdLoader.Builder builder = new AdLoader.Builder(context, idNative);

        // Both listeners run after the request completes, after loadNative has returned.
        AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        templateView.setNativeAd(nativeAd);
                        revealView(templateView);
                        Log.d("CreateAds", "Native SHOW OK");
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull AdError adError) {
                        super.onAdFailedToLoad(adError);
                        templateView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Three clicks within 60,000 ms store the current time, which blocks
                        // loadNative for 24 hours.
                        if (clickIndex == 99) {
                            clickIndex = 0;
                        }
                        clickTimes[clickIndex] = System.currentTimeMillis();
                        if (clickIndex >= 2) {
                            long diff = clickTimes[clickIndex] - clickTimes[clickIndex - 2];
                            if (diff <= 60_000L) {
                                AppPreferences.getInstance(context).putLong("key_count_click_native_ads", System.currentTimeMillis());
                            }
                        }
                        clickIndex++;
                    }
                }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
        Log.d("CreateAds", "NATIVE loadAd");
    }
}
