/*
 * Stand-in for the view binding library's ViewBindings helper (not served by Maven Central):
 * finds a descendant by id, as the generated bindings call it.
 */
package viewbinding;

import android.view.View;
import android.view.ViewGroup;

public class ViewBindings {
    /** The first descendant of rootView (not rootView itself) with the id, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
