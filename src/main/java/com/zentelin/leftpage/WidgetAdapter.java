/*
 * Lists the kinds of widget that can be added, one row per code in widgetTypes, and reports the
 * chosen kind to a WidgetSelectListener. Each code maps to a fixed icon and label both when a row
 * is bound and when it is tapped, and the tap passes the code itself as the ID. Codes above 10 get
 * view type 2 and the rest type 1. Row height comes from the launcher's cell height when each
 * holder is created.
 */
package com.zentelin.leftpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;
import com.peltevex.singleclass.Launcher;

public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.WidgetHolder> implements AdapterView.OnItemClickListener {

    Context context ;

    public Launcher launcher;

    WidgetSelectListener listener ;

    /**
     * Shared scratch values that each bind sets from its switch before applying them to the row.
     */
    Drawable icon = null ;
    String label = "";

    public WidgetAdapter(Context context, WidgetSelectListener listener){
        this.context = context ;
        this.launcher = Launcher.getLauncher(context);
        this.listener = listener ;
    }

    /**
     * Codes in display order; the same codes drive view types, binding and the ID sent on click,
     * so a new code needs a case in both switches.
     */
    public int widgetTypes[] = {1,2,3,11,12};

    public interface WidgetSelectListener{
        void onWidgetSelected(Drawable icon, String label, int ID);
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. code 11 gives type 2 and code 3 gives type 1.
        return widgetTypes[position] > 10? 2 : 1 ;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(@NonNull WidgetHolder viewHolder, int i) {
        switch (widgetTypes[i]){
            case 1:
                icon = context.getDrawable(R.drawable.wid_image_battery);
                label = context.getString(R.string.battery);
                break;
            case 2:
                icon = context.getDrawable(R.drawable.wid_image_photo);
                label = context.getString(R.string.photo);
                break;
            case 3:
                icon = context.getDrawable(R.drawable.wid_image_calendar);
                label = context.getString(R.string.calendar);
                break;
            case 11:
                icon = context.getDrawable(R.drawable.wid_image_predic_app);
                label = context.getString(R.string.app_suggestions);
                break;
            case 12:
                icon = context.getDrawable(R.drawable.wid_image_fav_contact);
                label = context.getString(R.string.favorite_contact);
                break;
        }
        viewHolder.icon.setImageDrawable(icon);
        viewHolder.label.setText(label);
    }


    @Override
    public int getItemCount() {
        // A null array yields zero rows.
        return widgetTypes == null? 0 : widgetTypes.length ;
    }

    @NonNull
    @Override
    public WidgetHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The same layout is inflated for both view types.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_widget_item, viewGroup, false);
        return new WidgetHolder(v);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    class WidgetHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        public ImageView icon ;
        public TextView label ;

        public WidgetHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.widget_rv);
            // The cast relies on the container's layout params having been set by the grid, i.e.
            // the container being the row's root view.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) container.getLayoutParams();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.rv_widget_margin);
            // Half a cell minus the margin, e.g. a 200 px cell with a 10 px margin gives a 90 px
            // row.
            layoutParams.height = launcher.getDeviceProfile().cellHeightPx / 2 - margin ;
            container.setLayoutParams(layoutParams);
            this.icon = itemView.findViewById(R.id.widgetImg);
            this.label = itemView.findViewById(R.id.widgetName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ID;
                    Drawable icon;
                    String label;

                    // The code at the tapped row's current position selects the values, and ID
                    // always equals that code.
                    switch (widgetTypes[getAbsoluteAdapterPosition()]){
                        case 1:
                            ID = 1;
                            icon = context.getDrawable(R.drawable.wid_image_battery);
                            label = context.getString(R.string.battery);
                            break;
                        case 2:
                            ID = 2;
                            icon = context.getDrawable(R.drawable.wid_image_photo);
                            label = context.getString(R.string.photo);
                            break;
                        case 3:
                            ID = 3;
                            icon = context.getDrawable(R.drawable.wid_image_calendar);
                            label = context.getString(R.string.calendar);
                            break;
                        case 11:
                            ID = 11;
                            icon = context.getDrawable(R.drawable.wid_image_predic_app);
                            label = context.getString(R.string.app_suggestions);
                            break;
                        case 12:
                            ID = 12;
                            icon = context.getDrawable(R.drawable.wid_image_fav_contact);
                            label = context.getString(R.string.favorite_contact);
                            break;
                        // Any code not listed reports ID -1 with no icon and an empty label.
                        default:
                            ID = - 1 ;
                            icon = null ;
                            label = "";
                            break ;
                    }
                    // Icon and label are built fresh here rather than taken from the shared bind
                    // fields, so they always match the tapped row.
                    listener.onWidgetSelected(icon, label, ID);
                }
            });
        }
    }

}
