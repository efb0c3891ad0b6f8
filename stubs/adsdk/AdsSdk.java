// Stand-in for the mobile ads SDK's entry point (not served here): initialization completes at once.
package adsdk;

import android.content.Context;

import initstatus.InitCompleteListener;
import initstatus.InitStatus;

public class AdsSdk {
    private static boolean initialized;

    public static void initialize(Context context, InitCompleteListener listener) {
        initialized = true;
        listener.onInitComplete(new InitStatus());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
