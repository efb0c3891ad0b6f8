/*
 * Shows a dialog listing music apps so the user can choose a default player. The constructor
 * inflates the layout and sets up a vertical list, and the caller then hands over the apps with
 * setApps; each row shows an icon and a label. Tapping a row stores that app's package under the
 * PACKAGE_MUSIC_DEF preference, which MusicControlService reads to pick or launch the default
 * player. It then closes the dialog and starts the app.
 */
package app.music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;

import java.util.ArrayList;

import prefs.AppPreferences;

public class MusicAppDialog extends Dialog {

    private RecyclerView appList;
    private AppListAdapter adapter;
    private Context context;

    public MusicAppDialog(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    /**
     * Runs from the constructor, so the list view exists before setApps is called. setContentView
     * must come before findViewById, and the transparent window background lets the layout's own
     * background show at the edges.
     */
    private void setupViews() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.choose_music_app_dialog);
        appList = findViewById(R.id.recycle_music_app);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        appList.setLayoutManager(layoutManager);
    }

    public void setApps(ArrayList<AppItem> apps, Dialog d) {
        // Each call builds a new adapter over the caller's list itself, not a copy.
        adapter = new AppListAdapter(apps);
        appList.setAdapter(adapter);
    }

    class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

        private ArrayList<AppItem> items;

        public AppListAdapter(ArrayList<AppItem> items) {
            this.items = items;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_app, parent, false);
            return new AppViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            holder.iconView.setImageDrawable(items.get(position).getIcon());
            holder.nameText.setText(items.get(position).getLabel());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class AppViewHolder extends RecyclerView.ViewHolder {

            View root;
            TextView nameText;
            ImageView iconView;

            AppViewHolder(View v) {
                super(v);
                this.root = v;
                nameText = v.findViewById(R.id.app_name);
                iconView = this.root.findViewById(R.id.icon_app);
                // The position is read when the row is clicked. If it is -1, or if the package has
                // no launch intent, the code inside the try throws and the catch only prints the
                // error.
                this.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Remember the chosen player, then open it
                            AppPreferences.getInstance(context).putString("PACKAGE_MUSIC_DEF", items.get(getAdapterPosition()).getPackageName());
                            dismiss();
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(items.get(getAdapterPosition()).getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Also closes the dialog when the launch fails; after a successful launch
                        // it was already dismissed above.
                        dismiss();
                    }
                });
            }
        }
    }
}
