/*
 * Supplies the rows of a drag-and-drop widget page: a header at position 0, an edit button at the
 * last position, and between them the battery, photo, calendar, predicted-apps and
 * favorite-contact widgets in a saved order. The order is kept in AppCategoryResolver as a widget
 * count plus one stored position per widget, where a positive position means the widget is shown.
 * loadWidgetIndices turns those values into the itemTypes array, which drives getItemViewType,
 * onCreateViewHolder and getSpanSize. Drags swap array entries and write the positions back.
 * addWidget and removeWidget change the stored values first and then reload the array. Edit mode
 * is entered from the edit button and left through exitEditMode; while it is on, every bind shakes
 * the widgets and shows their remove icons, which open a confirm dialog before removal.
 */
package com.zentelin.leftpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.bouncy.BouncyRecyclerView;
import com.telbetia.LauncherMusic;
import com.peltevex.launcherios.R;
import com.peltevex.singleclass.Launcher;

import prefs.AppCategoryResolver;

/**
 * Overrides the drag-drop adapter's item and drag callbacks, keeps the row order in itemTypes and
 * persists it after each change.
 */
public class LeftPageAdapter extends BouncyRecyclerView.DragDropAdapter<LeftPageAdapter.WidgetHolder> {
    Context context;
    public Launcher launcher;
    /**
     * Set by the edit button and cleared only by exitEditMode. It is read on each bind to start or
     * stop the shake and to show or hide the remove icons.
     */
    private boolean inEditMode = false;
    /**
     * Forces the next photo bind to refresh even in edit mode or on workspace page 0.
     */
    private boolean needsRefresh = false; // Flag refresh
    /**
     * View type code per adapter position: 0 header, 101 edit button, and 1, 2, 3, 11, 12 for the
     * battery, photo, calendar, predicted-apps and favorite-contact rows. Its length is the stored
     * widget count plus two.
     */
    public int[] itemTypes;
    /**
     * Set by a move and cleared by the first bind that reads it, so only one holder fades in per
     * move.
     */
    private boolean animateNextBind = false;
    private LeftWidgetView widgetView;

    /**
     * Common holder type. removeIcon stays null for holders that never look it up, namely the
     * header and the edit button, which is why binds null-check it.
     */
    class WidgetHolder extends RecyclerView.ViewHolder {
        public ImageView removeIcon;
        public WidgetHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes the Launcher from the context for screen height and workspace page, and reads the
     * saved order at once so the item count is ready before the first layout.
     */
    public LeftPageAdapter(Context context, LeftWidgetView widgetView) {
        this.context = context;
        this.widgetView = widgetView;
        launcher = Launcher.getLauncher(context);
        loadWidgetIndices();
    }

    /**
     * Rebuilds itemTypes from storage. For a count of 3 with photo at 1, battery at 2 and calendar
     * at 3 it yields [0, 2, 1, 3, 101]. Each stored positive position must lie between 1 and the
     * count, or the write lands outside the array and throws.
     */
    private void loadWidgetIndices() {
        int itemRV = AppCategoryResolver.getInt(context, "KEY_NUM_ITEM_RV");
        // The two extra slots hold the fixed header in front and the edit button at the end.
        itemTypes = new int[itemRV + 2];
        itemTypes[0]= 0;
        itemTypes[itemRV+1]= 101;
        int rvBattery = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_BATERRY_RV");
        // Only positive positions are placed, so widgets stored as -1 by removeWidget are left
        // out.
        if (rvBattery > 0)  itemTypes[rvBattery] = 1;
        int rvPhoto = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_PHOTO_RV");
        if (rvPhoto > 0)  itemTypes[rvPhoto] = 2;
        int rvCalendar = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_CALENDAR_RV");
        if (rvCalendar > 0)  itemTypes[rvCalendar] = 3;
        int rvPredic = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_PREDICAPP_RV");
        if (rvPredic > 0)  itemTypes[rvPredic] = 11;
        int rvFavorit = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_FAVORIT_CONTACT_RV");
        if (rvFavorit > 0)  itemTypes[rvFavorit] = 12;
    }

    /**
     * Header row whose height is the sum of the search bar field height and three margin
     * dimensions. It has no remove icon.
     */
    class HeaderHolder extends WidgetHolder implements OnClickListener {

        public HeaderHolder(View itemView) {
            super(itemView);
            RelativeLayout rv_header = itemView.findViewById(R.id.header_rv);
            // The cast needs R.id.header_rv to be the row's root view, because only a direct child
            // of the grid list carries GridLayoutManager params.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) rv_header.getLayoutParams();
            params.height = context.getResources().getDimensionPixelSize(R.dimen.all_apps_library_search_bar_field_height) +
                    context.getResources().getDimensionPixelSize(R.dimen.search_bar_margin_top) +
                    context.getResources().getDimensionPixelSize(R.dimen.blur_margin_search) +
                    context.getResources().getDimensionPixelSize(R.dimen.rv_margin_top);
            rv_header.setLayoutParams(params);
        }

        @Override
        public void onClick(View view) {
        }
    }
    /**
     * Predicted-apps row. Its remove icon asks to remove type 11.
     */
    class PredicAppHolder extends WidgetHolder implements OnClickListener {

        public PredicAppHolder(View itemView) {
            super(itemView);
            removeIcon = itemView.findViewById(R.id.uninstall_icon);
            removeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveDialog(11);
                }
            });
        }

        @Override
        public void onClick(View view) {
        }
    }
    /**
     * Favorite-contacts row. Its remove icon asks to remove type 12. Because both codes are above
     * 10, these rows are two spans wide.
     */
    class FavoriteContactHolder extends WidgetHolder {

        public FavoriteContactHolder(View itemView) {
            super(itemView);
            removeIcon = itemView.findViewById(R.id.uninstall_icon);
            removeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveDialog(12);
                }
            });
        }
    }
    class BatteryHolder extends WidgetHolder implements OnClickListener {

        public BatteryHolder(View itemView) {
            super(itemView);
            RelativeLayout batteryView = itemView.findViewById(R.id.bt_view);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) batteryView.getLayoutParams();
            // The height is half the screen height less three widget margins, e.g. 2000 px and a
            // 16 px margin give 1000 - 48 = 952 px. The photo and calendar rows use the same
            // formula.
            params.height = launcher.getDeviceProfile().heightPx / 2 - 3 * context.getResources()
                    .getDimensionPixelSize(R.dimen.rv_widget_margin);
            batteryView.setLayoutParams(params);
            removeIcon = itemView.findViewById(R.id.uninstall_icon);
            removeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveDialog(1);
                }
            });
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Photo row. Here the height goes on the PhotoView inside the row, so its params are
     * RelativeLayout ones and its parent must be a RelativeLayout.
     */
    class PhotoHolder extends WidgetHolder {
        PhotoView photoView;
        public PhotoHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_v);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            params.height = launcher.getDeviceProfile().heightPx / 2 - 3 * context.getResources()
                    .getDimensionPixelSize(R.dimen.rv_widget_margin);
            photoView.setLayoutParams(params);

            removeIcon = itemView.findViewById(R.id.uninstall_icon);
            removeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveDialog(2);
                }
            });
        }

        public PhotoView getPhotoView() {
            return photoView;
        }


    }

    /**
     * Calendar row, sized like the battery row. The cast below needs R.id.calendar to be the row
     * root, and the view is exposed so binds can refresh it.
     */
    class CalendarHolder extends WidgetHolder {
        CalendarWidgetView calendarView;
        public CalendarHolder(View itemView) {
            super(itemView);
            calendarView = itemView.findViewById(R.id.calendar);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) calendarView.getLayoutParams();
            params.height = launcher.getDeviceProfile().heightPx / 2 - 3 * context.getResources()
                    .getDimensionPixelSize(R.dimen.rv_widget_margin);
            calendarView.setLayoutParams(params);

            removeIcon = itemView.findViewById(R.id.uninstall_icon);
            removeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveDialog(3);
                }
            });
        }

        public CalendarWidgetView getCalendarView() {
            return calendarView;
        }


    }


    class EditButtonHolder extends WidgetHolder implements OnClickListener {
        private TextView editButton;

        public EditButtonHolder(View itemView) {
            super(itemView);

            itemView.setOnLongClickListener(null);
            editButton = itemView.findViewById(R.id.edit_widget_btn);
            // The setting view is put into editing first. Then the flag is set and every row is
            // rebound, so each widget starts shaking and shows its remove icon. The cast requires
            // the launcher to be a LauncherMusic.
            editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LauncherMusic) launcher).getSettingView().enterEditing();
                    inEditMode = true;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {
        }
    }


    /**
     * Restores full opacity, undoing the dimming applied in onItemSelected.
     */
    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        Log.d("slc_reorder", "");
        viewHolder.itemView.setAlpha(1f);
    }

    /**
     * The edit button is never dimmed and is reset to full opacity instead; any other picked-up
     * row drops to 0.7 alpha.
     */
    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof EditButtonHolder) {
            onItemClear(viewHolder);
        } else {
            viewHolder.itemView.setAlpha(0.7f);
        }
    }

    /**
     * Swaps two entries instead of shifting those between them, mirrors the swap in RecyclerView
     * and saves all positions. Moving from 1 to 3 on [0, A, B, C, 101] gives [0, C, B, A, 101].
     * The first notify shows [0, B, C, A], and the second, from 2 to 1, shows [0, C, B, A].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The header at 0 and the edit button at the last position are fixed. Moves from or onto
        // either of them are ignored and nothing is saved.
        if (fromPosition == 0 || fromPosition == itemTypes.length - 1 || toPosition == itemTypes.length - 1 || toPosition == 0)
            return;

        int temp = itemTypes[fromPosition];
        itemTypes[fromPosition] = itemTypes[toPosition];
        itemTypes[toPosition] = temp;

        animateNextBind = true;
        notifyItemMoved(fromPosition, toPosition);
        // A move shifts the items in between; for a swap across more than one slot, the item that
        // was at toPosition, now one step nearer, moves on to fromPosition.
        if (Math.abs(fromPosition - toPosition) > 1) {
            notifyItemMoved(fromPosition < toPosition ? toPosition - 1 : toPosition + 1, fromPosition);
        }
        // Saved on every move, so storage matches the array after each swap.
        saveWidgetIndices();
    }

    /**
     * Only logs; no state changes when a drag starts or ends.
     */
    @Override
    public void onDragStarted(RecyclerView.ViewHolder viewHolder, int position) {
        Log.d("slc_reorder", "");
    }

    @Override
    public void onDragEnded(RecyclerView.ViewHolder viewHolder, int position) {
        Log.d("slc_reorder", "");
    }


    /**
     * Maps each type code to its layout and holder. Any other code yields null.
     */
    @Override
    public WidgetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_page_header, parent, false));
            case 1:
                return new BatteryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_page_baterry, parent, false));
            case 2:
                return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_page_photo, parent, false));
            case 3:
                return new CalendarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_page_calendar, parent, false));
            case 11:
                return new PredicAppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_page_predicapp, parent, false));
            case 12:
                return new FavoriteContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_page_favorite_contact, parent, false));
            case 101:
                return new EditButtonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_page_edit_btn, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Zero when the array is missing; otherwise the stored count plus the header and the edit
        // button.
        return itemTypes == null ? 0 : itemTypes.length;
    }

    @Override
    public int getItemViewType(int position) {
        return   itemTypes[position];
    }

    /**
     * Codes above 10 take two spans: predicted apps 11, favorite contacts 12, and also the edit
     * button 101. The header, battery, photo and calendar rows take one span.
     */
    public int getSpanSize(int position) {
        if (itemTypes[position] > 10) return 2;
        else return 1;
    }

    /**
     * Runs type-specific refreshes on each bind and then applies or clears the edit-mode look.
     * Because of this, notifyDataSetChanged both refreshes content and switches edit mode on
     * screen.
     */
    @Override
    public void onBindViewHolder(WidgetHolder holder, int position) {
        // Add animation nếu cần
        if (animateNextBind) {
            // The row starts transparent and fades to opaque over 1000 ms.
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(1000);
            animateNextBind = false;
        }

        if (holder instanceof BatteryHolder) {
            // This cast needs the row's root view to be a BaterryView.
            BaterryView baterryWidgetView = (BaterryView) holder.itemView;
            baterryWidgetView.updateBattery(true);
        }
        if (holder instanceof PhotoHolder) {
            // Refreshes when a refresh was requested, or outside edit mode while the workspace is
            // on a page other than 0. In edit mode without a request the photo is left as is. The
            // first photo bind clears the request.
            if (needsRefresh || (!inEditMode && launcher.getWorkspace().getCurrentPage() != 0)) {
                needsRefresh = false;
                ((PhotoHolder) holder).getPhotoView().refresh();
            }
        }
        // Predicted apps, favorite contacts and the calendar refresh on every bind with no flag
        // check. The first two cast the row root to their own view types.
        if (holder instanceof PredicAppHolder) {
            PredicAppView predicAppView = (PredicAppView) holder.itemView;
            predicAppView.refreshPredictedApps();
        }

        if (holder instanceof FavoriteContactHolder) {
            FavoriteContactView favoriteContactView = (FavoriteContactView) holder.itemView;
            favoriteContactView.refresh();
        }
        if (holder instanceof CalendarHolder) {
                  ((CalendarHolder) holder).getCalendarView().refresh();
        }

        // The edit button never shakes. Outside edit mode, clearAnimation stops a reused row that
        // was still shaking from an earlier bind.
        if (inEditMode && !(holder instanceof EditButtonHolder)) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_widget));
            if (holder.removeIcon != null) {
                holder.removeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemView.clearAnimation();
            if (holder.removeIcon != null) {
                holder.removeIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless editing. Otherwise it clears the flag, cancels the setting view's
     * editing and rebinds all rows, so the shake stops and the remove icons hide.
     */
    public void exitEditMode() {
        if (inEditMode) {
            inEditMode = false;
            ((LauncherMusic) launcher).getSettingView().cancelEditing();

            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds every row so the photo bind sees the flag. Passing false still causes a full rebind.
     */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
        notifyDataSetChanged();
    }

    /**
     * type is the code of the widget to remove. Only OK goes on to removal; Cancel just closes the
     * dialog.
     */
    public void showRemoveDialog(final int type) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme)
                .setMessage(R.string.remove_widget_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onRemoveConfirmed( type, dialog, which)).create();
        alertDialog.show();
        // The button colours are set after show(), because AlertDialog hands back its buttons only
        // once it has been created.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
    }

    /**
     * Ignores the dialog and button arguments and removes the widget by type.
     */
    private void onRemoveConfirmed( int type, DialogInterface dialog, int which) {

        removeWidget( type);
    }

    /**
     * Changes storage rather than itemTypes, then reloads. All positions are read once before the
     * loop, so each shifted widget gets its old position minus one. For [0, 1, 2, 3, 101],
     * removing photo (2) stores calendar at 2, lowers the count from 3 to 2 and sets photo to -1.
     * The reload then gives [0, 1, 3, 101].
     */
    private void removeWidget( int type)
    {
        int rvBattery = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_BATERRY_RV");
        int rvPhoto = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_PHOTO_RV");
        int rvCalendar = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_CALENDAR_RV");
        int rvPredic = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_PREDICAPP_RV");
        int rvFavorit = AppCategoryResolver.getInt(context, "KEY_INDEX_OF_FAVORIT_CONTACT_RV");
        // 9999 means not found yet, so no position counts as coming after the removed one until
        // the match.
        int indexRemove = 9999;
        for (int i = 1; i < itemTypes.length; i++) {
            // The match is tested before the shift, so the removed slot itself is not shifted.
            // Codes 0 and 101 have no case and are skipped.
            if (type == itemTypes[i])   indexRemove = i;
            if (i > indexRemove) {
                switch (itemTypes[i]) {
                    case 3:
                        AppCategoryResolver.putInt(context, "KEY_INDEX_OF_CALENDAR_RV", rvCalendar-1);
                        break;
                    case 1:
                        AppCategoryResolver.putInt(context, "KEY_INDEX_OF_BATERRY_RV", rvBattery-1);
                        break;
                    case 2:
                        AppCategoryResolver.putInt(context, "KEY_INDEX_OF_PHOTO_RV", rvPhoto-1);
                        break;
                    case 11:
                        AppCategoryResolver.putInt(context, "KEY_INDEX_OF_PREDICAPP_RV", rvPredic - 1);
                        break;
                    case 12:
                        AppCategoryResolver.putInt(context, "KEY_INDEX_OF_FAVORIT_CONTACT_RV", rvFavorit - 1);
                        break;
                }
            }
        }
        int itemsRV = AppCategoryResolver.getInt(context, "KEY_NUM_ITEM_RV");
        AppCategoryResolver.putInt(context, "KEY_NUM_ITEM_RV", itemsRV - 1);
        // -1 marks the widget as hidden; loadWidgetIndices skips it because it is not positive.
        switch (type) {
            case 3:
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_CALENDAR_RV", -1);
                break;
            case 2:
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_PHOTO_RV", -1);
                break;
            case 1:
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_BATERRY_RV", -1);
                break;
            case 11:
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_PREDICAPP_RV", -1);
                break;
            case 12:
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_FAVORIT_CONTACT_RV", -1);
                break;

        }

        // Reloads from storage, then redraws every row.
        loadWidgetIndices();
        notifyDataSetChanged();
    }

    // Lưu thứ tự mới của các widget
    private void saveWidgetIndices() {
        // Writes each widget's array index as its stored position. The loop starts at 1 to skip
        // the header, and the edit button's 101 matches no case. The count is unchanged because a
        // swap keeps the number of widgets.
        for (int i = 1; i < itemTypes.length; i++) {
            switch (itemTypes[i]) {
                case 3:
                     AppCategoryResolver.putInt(context, "KEY_INDEX_OF_CALENDAR_RV", i);
                    break;
                case 1:
                     AppCategoryResolver.putInt(context, "KEY_INDEX_OF_BATERRY_RV", i);
                    break;
                case 2:
                      AppCategoryResolver.putInt(context, "KEY_INDEX_OF_PHOTO_RV", i);
                    break;
                case 11:
                   AppCategoryResolver.putInt(context, "KEY_INDEX_OF_PREDICAPP_RV", i);
                    break;
                case 12:
                    AppCategoryResolver.putInt(context, "KEY_INDEX_OF_FAVORIT_CONTACT_RV", i);
                    break;

            }
        }

    }
    /**
     * Adds a widget just before the edit button. With a stored count of 2, the new widget gets
     * position 3 and the count becomes 3. The reload then gives an array of length 5 with the edit
     * button at 4.
     */
    public void addWidget( int type) {

        int oldItemRV =AppCategoryResolver.getInt(context, "KEY_NUM_ITEM_RV");
        switch (type) {
            case 3:
                // A positive position means the widget is already on the page. In that case a
                // toast says so and nothing is stored; each case below does the same.
                if (AppCategoryResolver.getInt(context, "KEY_INDEX_OF_CALENDAR_RV") > 0) {
                    Toast.makeText(context, context.getString(R.string.already_showed), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_CALENDAR_RV", oldItemRV + 1);
                break;
            case 2:
                if (AppCategoryResolver.getInt(context, "KEY_INDEX_OF_PHOTO_RV") > 0) {
                    Toast.makeText(context, context.getString(R.string.already_showed), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_PHOTO_RV", oldItemRV + 1);
                break;
            case 1:
                if (AppCategoryResolver.getInt(context, "KEY_INDEX_OF_BATERRY_RV") > 0) {
                    Toast.makeText(context, context.getString(R.string.already_showed), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_BATERRY_RV", oldItemRV +1);
                break;
            case 11:
                if (AppCategoryResolver.getInt(context, "KEY_INDEX_OF_PREDICAPP_RV") > 0) {
                    Toast.makeText(context, context.getString(R.string.already_showed), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_PREDICAPP_RV",oldItemRV + 1);
                break;
            case 12:
                if (AppCategoryResolver.getInt(context, "KEY_INDEX_OF_FAVORIT_CONTACT_RV") > 0) {
                    Toast.makeText(context, context.getString(R.string.already_showed), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppCategoryResolver.putInt(context, "KEY_INDEX_OF_FAVORIT_CONTACT_RV",oldItemRV + 1);
                break;
        }
        // Raised only after the position is stored; the reload reads both values.
        AppCategoryResolver.putInt(context, "KEY_NUM_ITEM_RV", oldItemRV + 1);
        loadWidgetIndices();
        notifyDataSetChanged();
    }
}
