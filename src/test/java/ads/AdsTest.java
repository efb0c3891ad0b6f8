package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

import interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.AppPreferences;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void withNoFillShowOrStartOpensTheTargetAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FullScreenAds(activity).showOrStart(activity, Activity.class);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aBurstOfClicksStopsLoadsForADay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = InterstitialAd.loadRequests;
        new FullScreenAds(activity);
        assertEquals(before + 1, InterstitialAd.loadRequests);

        AppPreferences.getInstance(activity).putLong("key_count_click_full_ads", System.currentTimeMillis() - 60_000L);
        new FullScreenAds(activity);
        assertEquals(before + 1, InterstitialAd.loadRequests);

        AppPreferences.getInstance(activity).putLong("key_count_click_full_ads", System.currentTimeMillis() - 86_400_001L);
        new FullScreenAds(activity);
        assertEquals(before + 2, InterstitialAd.loadRequests);
    }

    @Test
    public void nativeTemplateStaysHiddenWithoutAnAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateView template = new TemplateView(activity, null);
        new NativeAds(activity, template);
        assertEquals(View.GONE, template.getVisibility());
    }
}
