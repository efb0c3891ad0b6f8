/*
 * Keeps one interstitial ad in static fields shared by every instance, loads it in the background
 * and later either shows it or opens a target activity directly. loadAd skips work for 24 hours
 * after a burst of ad clicks is recorded in preferences, and for 30 seconds after a previous load
 * once an ad is held. Its load callback stores the ad and attaches the full-screen callbacks.
 * showOrStart shows the held ad only when the remote-config delay since the last dismissal has
 * passed. A dismissal or a failed show clears the ad and then starts the remembered target.
 * RemoteConfigHolder must hold a config before loadAd runs.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import mobileads.AdError;
import mobileads.AdRequest;
import mobileads.FullScreenContentCallback;
import mobileads.MobileAdsHelper;
import mobileads.RequestConfiguration;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

import prefs.AppPreferences;

public class FullScreenAds extends AdBase {


    private static InterstitialAd interstitialAd;
    private Context context;
    private static Class targetClass;
    private static Intent pendingIntent;
    private static boolean showPending = false;
    /**
     * Epoch millis of the last dismissal; the start value of 0 lets the first ad show whatever the
     * delay.
     */
    public static long lastShownTime = 0L;
    private static long delayMillis;
    private static int clickIndex;
    /**
     * Circular click log; the index wraps to 0 on reaching 99, so only slots 0 to 98 are written.
     */
    private static long[] clickTimes = new long[100];
    private static long lastLoadTime;


    public FullScreenAds(Context context) {
        this.context = context;
        loadAd();
    }

    public void loadAd() {
        // 86,400,000 ms is 24 hours; the stored value is when three clicks fell within a minute,
        // and 0 means never. Example: a burst an hour ago gives a difference of 3,600,000, so
        // loading is skipped.
        long diffMillis = System.currentTimeMillis() - AppPreferences.getInstance(context).getLong("key_count_click_full_ads", 0L);
        if (diffMillis < 86_400_000L) return;

        // With no ad held, the test-device configuration is applied and the 30-second throttle is
        // bypassed.
        if (interstitialAd == null) {
            List<String> testDeviceIds = Arrays.asList("1815E390CC4F0631EC6A6F292B76595C");
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAdsHelper.setRequestConfiguration(configuration);
        } else {
            // Example: last load at 10,000 ms and a call at 25,000 ms gives 15,000, under 30,000,
            // so no new request is made.
            if (System.currentTimeMillis() - lastLoadTime < 30000) {
                Log.d("CreateAds", "FULL loaded within 30s");
                return;
            }else {
                lastLoadTime = System.currentTimeMillis();
            }
        }

        String idFull = RemoteConfigHolder.getInstance().getConfig().getString("ios_id_full");
        Log.d("CreateAds", "FULL loadAd");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously, so the callbacks below fire after loadAd has returned.
        InterstitialAd.load(context, idFull, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull AdError loadAdError) {
                // Handle the error
                Log.d("CreateAds", "onAdFailedToLoad full");
                // Clearing the ad sends the next loadAd through the first branch, with no
                // throttle.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                lastLoadTime = System.currentTimeMillis();
                // This only attaches the callbacks; the ad is shown later by showOrStart.
                showAd();
                Log.d("CreateAds", "onAdLoaded");
            }
        });
    }

    private void showAd() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // The ad is dropped so that a fresh one must be loaded, and the dismissal time
                // starts the delay that showOrStart checks.
                interstitialAd = null;
                lastShownTime = System.currentTimeMillis();

                if (showPending) {
                    showPending = false;
                    startIntent(pendingIntent);
                } else {
                    startTarget(targetClass);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // An ad that can't show is dropped, and the target opens straight away.
                interstitialAd = null;
                startTarget(targetClass);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // The current click is compared with the click two slots earlier, so three clicks
                // within 60,000 ms set the 24-hour block. Example: clicks at 0 s, 20 s and 50 s
                // give 50,000 ms, which sets it. Right after a wrap, indexes 0 and 1 are not
                // compared.
                if (clickIndex == 99) {
                    clickIndex = 0;
                }
                clickTimes[clickIndex] = System.currentTimeMillis();
                if (clickIndex >= 2) {
                    long diff = clickTimes[clickIndex] - clickTimes[clickIndex - 2];
                    if (diff <= 60_000L) {
                        AppPreferences.getInstance(context).putLong("key_count_click_full_ads", System.currentTimeMillis());
                    }
                }
                clickIndex++;
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Dropping the reference on impression stops showOrStart from showing the same ad
                // again.
                interstitialAd = null;
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity. Only
     * NullPointerException is caught, for example when targetClass is null.
     */
    private void startTarget(Class targetClass) {
        try {
            Intent intent = new Intent(context, targetClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent is started as given, with no flags added.
     */
    private void startIntent(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The target class is saved in a static field because the dismissal callback starts it later.
     * Example: a delay of 30,000 with the last dismissal 40 s ago shows the ad. Any exception is
     * printed, and then no activity is started.
     */
    public void showOrStart(Activity activity, Class targetClass) {
        try {
            delayMillis = RemoteConfigHolder.getInstance().getConfig().getLong("ios_time_delay_full");
            Log.d("CreateAds", "timedelayConfig = " + delayMillis);

            if (interstitialAd != null && (System.currentTimeMillis() - lastShownTime) > delayMillis) {
                FullScreenAds.targetClass = targetClass;

                interstitialAd.show(activity);
                Log.d("CreateAds", "FULL run ads");
            } else {
                Log.d("CreateAds", "FULL no ads or time too short -> not show ads");
                startTarget(targetClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
