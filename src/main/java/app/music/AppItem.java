/*
 * Holds one app's icon, label and package name, set once in the constructor and read through
 * getters; MusicAppDialog renders these as rows.
 */
package app.music;

import android.graphics.drawable.Drawable;

public class AppItem {

    private Drawable icon;
    private String label;
    private String packageName;

    public AppItem(Drawable icon, String label, String packageName) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
