package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        appContext = context.getApplicationContext();
        preferences = context.getApplicationContext()
                .getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public float getStoredFloat(String key) {
        return preferences.getFloat(key, 0f);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /** The stored string, or "" when none is stored. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static final class SettingsKey {
        public static final String IS_HIDDEN = "_is_hidden";
        public static final String IS_AUTO_REARRANGE = "is_auto_rearrange";
        public static final String KEY_ICON_SIZE = "key_icon_size";
        public static final String KEY_ICON_SIZE_SEEKBAR_POS = "key_icon_size_seekbar_pos";
        public static final String KEY_IS_DEFAULT_SLC_PACK = "key_is_default_slc_pack";
        public static final String KEY_NEED_UPDATE_ICON_SIZE_CLEAR_DB = "key_need_update_icon_size_clear_db";
        public static final String KEY_SET_DOUBLE_TOUCH = "key_set_double_touch";
    }
}
