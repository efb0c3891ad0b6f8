/*
 * Checks that Robolectric starts the app through MyApplication, that start-up has handed the XML
 * defaults to RemoteConfigHolder's config, read back here as one string and one long, and that
 * AdsSdk reports itself initialised.
 */
package com.telbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adsdk.AdsSdk;
import ads.RemoteConfigHolder;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void startUpHandsDefaultsFromXmlToTheAdsConfigAndInitialisesAds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("interstitial-default", RemoteConfigHolder.getInstance().getConfig().getString("ios_id_full"));
        assertEquals(30000L, RemoteConfigHolder.getInstance().getConfig().getLong("ios_time_delay_full"));
        assertTrue(AdsSdk.isInitialized());
    }
}
