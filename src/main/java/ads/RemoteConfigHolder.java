/*
 * Lazily created singleton holding the FirebaseRemoteConfig that the ad classes read. getConfig
 * returns null until setConfig is called, and getInstance uses no locking.
 */
package ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHolder {

    private static RemoteConfigHolder instance;
    private FirebaseRemoteConfig config;

    private RemoteConfigHolder(){};

    public static RemoteConfigHolder getInstance() {
        if (instance == null){
            instance = new RemoteConfigHolder();
        }
        return instance;
    }

    public FirebaseRemoteConfig getConfig() {
        return config;
    }

    public void setConfig(FirebaseRemoteConfig config) {
        this.config = config;
    }

}
