/*
 * Lists the hidden apps in a RecyclerView and lets each row bring its app back. Each row is bound
 * by position from the list passed in, using the system icon when there is one and otherwise the
 * launcher's bitmap. The row's button calls showApp, which clears the preference, broadcasts the
 * package name so the home screen can show the app again, and removes the entry from that same
 * list, so the caller's list shrinks too.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;
import com.peltevex.singleclass.AppInfo;

import java.util.List;

import prefs.AppPreferences;

/**
 * The hidden apps, each with its icon, label and a button that shows it on the home screen again.
 */
public class HiddenAppAdapter extends RecyclerView.Adapter<HiddenAppAdapter.Holder> {
    private final Context context;
    private final List<AppInfo> apps;

    public HiddenAppAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hidden_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppInfo app = apps.get(position);
        // Falls back to wrapping iconBitmap only when the system gave no icon.
        holder.icon.setImageDrawable(app.systemIcon != null ? app.systemIcon
                : new BitmapDrawable(context.getResources(), app.iconBitmap));
        holder.label.setText(app.title);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /** Clears the app's hidden flag, tells the home screen and drops the row. */
    void showApp(int position) {
        String packageName = apps.get(position).componentName.getPackageName();
        // The hidden flag is keyed by package name plus the IS_HIDDEN suffix, so it covers every
        // activity of that package.
        AppPreferences.getInstance(context).putBoolean(packageName + AppPreferences.SettingsKey.IS_HIDDEN, false);
        context.sendBroadcast(new Intent("ACTION_SHOW_APP_HIDDEN").putExtra("DATA_HIDDEN", packageName));
        // The list must shrink before notifyItemRemoved so that getItemCount already matches the
        // removal the RecyclerView animates.
        apps.remove(position);
        notifyItemRemoved(position);
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.hidden_app_icon);
            label = itemView.findViewById(R.id.hidden_app_label);
            itemView.findViewById(R.id.hidden_app_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so after earlier removals the button still
                    // maps to the row's current entry.
                    showApp(getAbsoluteAdapterPosition());
                }
            });
        }
    }
}
