// Stand-in for the mobile ads SDK's global settings (not served here).
package mobileads;

public class MobileAdsHelper {
    private static RequestConfiguration configuration;

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }
}
