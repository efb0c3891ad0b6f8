package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The app's key/value store: strings, ints and byte arrays kept in one SharedPreferences file,
 * and the library category stored for a package.
 */
public class AppCategoryResolver {
    private static final String FILE = "app_data";
    private static final String CATEGORY_PREFIX = "category_";

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored string, or "" when none is stored. */
    public static String getString(Context context, String key) {
        return store(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        store(context).edit().putString(key, value).apply();
    }

    /** The stored int, or 0 when none is stored. */
    public static int getInt(Context context, String key) {
        return store(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        store(context).edit().putInt(key, value).apply();
    }

    public static void saveBytes(Context context, String key, byte[] value) {
        putString(context, key, value == null ? "" : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    /** The stored bytes, or null when none are stored. */
    public static byte[] readBytes(Context context, String key) {
        String value = getString(context, key);
        return value.isEmpty() ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    /** The library category stored for the package (one of the lib_* names), or "". */
    public static String resolveCategory(Context context, String packageName) {
        return getString(context, CATEGORY_PREFIX + packageName);
    }

    public static void setCategory(Context context, String packageName, String category) {
        putString(context, CATEGORY_PREFIX + packageName, category);
    }
}
