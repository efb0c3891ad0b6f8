// Stand-in for the cloud services' start-up (not served here): it only keeps the app context for
// the other stand-ins.
package appinit;

import android.content.Context;

public class ServiceInitializer {
    private static Context context;

    public static void initialize(Context context) {
        ServiceInitializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
