package listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.peltevex.singleclass.AppInfo;

import prefs.AppCategoryResolver;

/**
 * The one click handler of app icons: it launches the app in the view's tag and counts the launch.
 */
public class IconClickListeners {
    public static final String LAUNCH_COUNT_PREFIX = "launch_count_";

    public static final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v.getTag() instanceof AppInfo)) {
                return;
            }
            AppInfo app = (AppInfo) v.getTag();
            Context context = v.getContext();
            try {
                context.startActivity(app.getIntent());
                String key = LAUNCH_COUNT_PREFIX + app.getKey();
                AppCategoryResolver.putInt(context, key, AppCategoryResolver.getInt(context, key) + 1);
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(context, String.valueOf(app.title), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
