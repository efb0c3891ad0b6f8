/*
 * Builds the app-library page of a launcher: ten category rows of icons, each backed by a static
 * list of apps, plus a map from category display names to those same lists. The constructor
 * inflates the layout, sizes every row and icon from the device profile, and collects the image
 * slots into one list per row. updateData then empties the category lists and refills them in
 * place, using the resolver's category, the launcher's predicted apps, and keyword matching on
 * title and component name, and finally redraws every row. A row that holds more than four apps
 * turns its fourth slot into a transparent button; clicking it opens that category's full list
 * through the library page adapter.
 */
package com.zentelin.librarypage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbetia.LauncherMusic;
import com.peltevex.launcherios.R;
import com.peltevex.launcherios.databinding.AllAppsLibraryMainBinding;
import com.peltevex.singleclass.AppInfo;
import com.peltevex.singleclass.DeviceProfile;
import com.peltevex.singleclass.Launcher;
import listeners.IconClickListeners;
import prefs.AppCategoryResolver;
import utils.DimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inflates its own layout into itself, so it has to be created through a constructor that receives
 * a Context (such as layout inflation with attributes); clicks on folder slots come back to
 * onClick because the class is their OnClickListener.
 */
public class LibrayAppMainView extends RelativeLayout implements View.OnClickListener {

    /**
     * Adapter that opens a whole category; it can be supplied through setGridViewZoomAdapter, and
     * otherwise onClick fetches it from the launcher the first time it is needed.
     */
    private LibraryPageAdapter zoomAdapter;

    // list app of each category
    public static List<AppInfo> predicApps = new ArrayList<>();
    /**
     * These lists are static, so every instance of this view and any other class reads and writes
     * the same objects; updateData clears and refills them in place rather than replacing them,
     * which keeps references held in categoryMap and elsewhere pointing at current data.
     */
    public static List<AppInfo> gameApps = new ArrayList<>();
    public static List<AppInfo> audioApps = new ArrayList<>();
    public static List<AppInfo> videoApps = new ArrayList<>();
    public static List<AppInfo> imageApps = new ArrayList<>();
    public static List<AppInfo> communityApps = new ArrayList<>();
    public static List<AppInfo> newsApps = new ArrayList<>();
    public static List<AppInfo> mapApps = new ArrayList<>();
    public static List<AppInfo> productivityApps = new ArrayList<>();
    public static List<AppInfo> otherApps = new ArrayList<>();

    /**
     * Holds the exact list object last passed to updateData, not a copy, so later changes to that
     * caller's list show up here too.
     */
    public static List<AppInfo> allApps = new ArrayList<>();

    //list category map all apps
    public static Map< String,  ArrayList<AppInfo>> categoryMap = new HashMap<>();

    // binding to view
    private AllAppsLibraryMainBinding binding;

    // list iconview of each category
    List<ImageView> predicIcons = new ArrayList<>();
    /**
     * Each row list gets exactly eight ImageViews in setupViews: indices 0 to 3 are the full-size
     * slots, and indices 4 to 7 are the small preview icons drawn inside the fourth slot's folder.
     * fillRow depends on this order.
     */
    List<ImageView> gameIcons = new ArrayList<>();
    List<ImageView> audioIcons = new ArrayList<>();
    List<ImageView> videoIcons = new ArrayList<>();
    List<ImageView> imageIcons = new ArrayList<>();
    List<ImageView> communityIcons = new ArrayList<>();
    List<ImageView> newsIcons = new ArrayList<>();
    List<ImageView> mapIcons = new ArrayList<>();
    List<ImageView> productivityIcons = new ArrayList<>();
    List<ImageView> otherIcons = new ArrayList<>();

    /**
     * Kept so that resources can be resolved and the layout inflated after construction.
     */
    private Context context;
    /**
     * Launcher singleton looked up once in setupViews; onClick casts it to LauncherMusic to obtain
     * the adapter.
     */
    private Launcher launcher;

    /**
     * Everything is built at construction time, so the layout and the icon lists are ready before
     * the first call to updateData or setPredicApps.
     */
    public LibrayAppMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setupViews();
    }

    /**
     * Sizes everything before any app data arrives; the icon lists filled at the end of this
     * method are what refreshIcons, fillRow and setPredicApps index into.
     */
    private void setupViews() {
        // Passing this with attachToParent true adds the inflated root as a child of this
        // RelativeLayout, so binding.getRoot() is the one child that holds all the rows.
        binding = AllAppsLibraryMainBinding.inflate(LayoutInflater.from(context), this, true);
        // The device profile from this launcher supplies the screen width, the side padding and
        // the standard icon size used for every size below.
        launcher = Launcher.getInstance(context);

        DeviceProfile profile = launcher.getDeviceProfile();

        // Two groups share a line of the page: the screen width, minus the profile padding on both
        // sides and 20dp on both sides, is split in half. For example, 1080px wide, 40px padding
        // and 20dp equal to 60px give (1080 - 80 - 120) / 2 = 440px per group. Integer division
        // drops any odd pixel.
        int groupResize = (profile.widthPx - profile.paddingPx*2 - DimensionUtils.dpToPx(context, 20.0F)*2)/2;
        // Only the height is set; each group keeps the width given by its layout, and layout
        // params are changed before the first layout pass, so no requestLayout call is needed.
        binding.groupGame.getLayoutParams().height = groupResize;
        binding.groupPredic.getLayoutParams().height = groupResize;
        binding.groupAudio.getLayoutParams().height = groupResize;
        binding.groupVideo.getLayoutParams().height = groupResize;
        binding.groupImage.getLayoutParams().height = groupResize;
        binding.groupCommunity.getLayoutParams().height = groupResize;
        binding.groupNews.getLayoutParams().height = groupResize;
        binding.groupMap.getLayoutParams().height = groupResize;
        binding.groupProductivity.getLayoutParams().height = groupResize;
        binding.groupOther.getLayoutParams().height = groupResize;

        // resize group icon
        int iconSize = (int)profile.iconSizePx;

        // 4 icon
        Resources res = context.getResources();
        // The float icon size is cast to int, which truncates toward zero; all four full-size
        // slots of every group are square at that size, matching the launcher's normal icons.
        binding.gr11.getLayoutParams().height = iconSize;
        binding.gr11.getLayoutParams().width = iconSize;

        binding.gr12.getLayoutParams().height = iconSize;
        binding.gr12.getLayoutParams().width = iconSize;

        binding.gr13.getLayoutParams().height = iconSize;
        binding.gr13.getLayoutParams().width = iconSize;

        binding.gr14.getLayoutParams().height = iconSize;
        binding.gr14.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr141.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        // A preview icon inside a folder takes half the icon size minus the margin resource on
        // both sides, so that four previews fit in a two-by-two grid. For example, an icon size of
        // 150 and a margin of 6px give 150 / 2 - 12 = 63px; the same value is used for height and
        // width.
        binding.gr141.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr142.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr142.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr143.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr143.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr144.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr144.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 2
        binding.gr21.getLayoutParams().height = iconSize;
        // Each of the remaining nine groups repeats the same pattern: four square slots at full
        // icon size, then four folder previews at the reduced size.
        binding.gr21.getLayoutParams().width = iconSize;

        binding.gr22.getLayoutParams().height = iconSize;
        binding.gr22.getLayoutParams().width = iconSize;

        binding.gr23.getLayoutParams().height = iconSize;
        binding.gr23.getLayoutParams().width = iconSize;

        binding.gr24.getLayoutParams().height = iconSize;
        binding.gr24.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr241.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr241.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr242.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr242.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr243.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr243.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr244.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr244.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 3
        binding.gr31.getLayoutParams().height = iconSize;
        binding.gr31.getLayoutParams().width = iconSize;

        binding.gr32.getLayoutParams().height = iconSize;
        binding.gr32.getLayoutParams().width = iconSize;

        binding.gr33.getLayoutParams().height = iconSize;
        binding.gr33.getLayoutParams().width = iconSize;

        binding.gr34.getLayoutParams().height = iconSize;
        binding.gr34.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr341.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr341.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr342.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr342.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr343.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr343.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr344.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr344.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 4
        binding.gr41.getLayoutParams().height = iconSize;
        binding.gr41.getLayoutParams().width = iconSize;

        binding.gr42.getLayoutParams().height = iconSize;
        binding.gr42.getLayoutParams().width = iconSize;

        binding.gr43.getLayoutParams().height = iconSize;
        binding.gr43.getLayoutParams().width = iconSize;

        binding.gr44.getLayoutParams().height = iconSize;
        binding.gr44.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr441.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr441.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr442.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr442.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr443.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr443.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr444.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr444.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 5
        binding.gr51.getLayoutParams().height = iconSize;
        binding.gr51.getLayoutParams().width = iconSize;

        binding.gr52.getLayoutParams().height = iconSize;
        binding.gr52.getLayoutParams().width = iconSize;

        binding.gr53.getLayoutParams().height = iconSize;
        binding.gr53.getLayoutParams().width = iconSize;

        binding.gr54.getLayoutParams().height = iconSize;
        binding.gr54.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr541.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr541.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr542.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr542.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr543.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr543.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr544.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr544.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 6
        binding.gr61.getLayoutParams().height = iconSize;
        binding.gr61.getLayoutParams().width = iconSize;

        binding.gr62.getLayoutParams().height = iconSize;
        binding.gr62.getLayoutParams().width = iconSize;

        binding.gr63.getLayoutParams().height = iconSize;
        binding.gr63.getLayoutParams().width = iconSize;

        binding.gr64.getLayoutParams().height = iconSize;
        binding.gr64.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr641.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr641.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr642.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr642.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr643.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr643.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr644.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr644.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 7
        binding.gr71.getLayoutParams().height = iconSize;
        binding.gr71.getLayoutParams().width = iconSize;

        binding.gr72.getLayoutParams().height = iconSize;
        binding.gr72.getLayoutParams().width = iconSize;

        binding.gr73.getLayoutParams().height = iconSize;
        binding.gr73.getLayoutParams().width = iconSize;


        binding.gr74.getLayoutParams().height = iconSize;
        binding.gr74.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr741.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr741.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr742.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr742.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr743.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr743.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr744.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr744.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 8
        binding.gr81.getLayoutParams().height = iconSize;
        binding.gr81.getLayoutParams().width = iconSize;

        binding.gr82.getLayoutParams().height = iconSize;
        binding.gr82.getLayoutParams().width = iconSize;

        binding.gr83.getLayoutParams().height = iconSize;
        binding.gr83.getLayoutParams().width = iconSize;

        binding.gr84.getLayoutParams().height = iconSize;
        binding.gr84.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr841.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr841.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr842.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr842.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr843.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr843.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr844.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr844.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 9
        binding.gr91.getLayoutParams().height = iconSize;
        binding.gr91.getLayoutParams().width = iconSize;

        binding.gr92.getLayoutParams().height = iconSize;
        binding.gr92.getLayoutParams().width = iconSize;

        binding.gr93.getLayoutParams().height = iconSize;
        binding.gr93.getLayoutParams().width = iconSize;

        binding.gr94.getLayoutParams().height = iconSize;
        binding.gr94.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr941.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr941.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr942.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr942.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr943.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr943.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr944.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr944.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // 4 icon of group 10
        binding.gr101.getLayoutParams().height = iconSize;
        binding.gr101.getLayoutParams().width = iconSize;

        binding.gr102.getLayoutParams().height = iconSize;
        binding.gr102.getLayoutParams().width = iconSize;

        binding.gr103.getLayoutParams().height = iconSize;
        binding.gr103.getLayoutParams().width = iconSize;

        binding.gr104.getLayoutParams().height = iconSize;
        binding.gr104.getLayoutParams().width = iconSize;

        // icon of folder
        binding.gr1041.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr1041.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr1042.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr1042.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr1043.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr1043.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr1044.getLayoutParams().height = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;
        binding.gr1044.getLayoutParams().width = iconSize/2 - res.getDimensionPixelSize(R.dimen.icon_tini_in_lib_margin)*2;

        // Slots are added in display order, full-size first and then folder previews, so index 3
        // is always the slot fillRow turns into a folder button and indices 4 to 7 are its
        // previews.
        predicIcons.add(binding.gr11);
        predicIcons.add(binding.gr12);
        predicIcons.add(binding.gr13);
        predicIcons.add(binding.gr14);
        predicIcons.add(binding.gr141);
        predicIcons.add(binding.gr142);
        predicIcons.add(binding.gr143);
        predicIcons.add(binding.gr144);

        gameIcons.add(binding.gr21);
        gameIcons.add(binding.gr22);
        gameIcons.add(binding.gr23);
        gameIcons.add(binding.gr24);
        gameIcons.add(binding.gr241);
        gameIcons.add(binding.gr242);
        gameIcons.add(binding.gr243);
        gameIcons.add(binding.gr244);

        audioIcons.add(binding.gr31);
        audioIcons.add(binding.gr32);
        audioIcons.add(binding.gr33);
        audioIcons.add(binding.gr34);
        audioIcons.add(binding.gr341);
        audioIcons.add(binding.gr342);
        audioIcons.add(binding.gr343);
        audioIcons.add(binding.gr344);

        videoIcons.add(binding.gr41);
        videoIcons.add(binding.gr42);
        videoIcons.add(binding.gr43);
        videoIcons.add(binding.gr44);
        videoIcons.add(binding.gr441);
        videoIcons.add(binding.gr442);
        videoIcons.add(binding.gr443);
        videoIcons.add(binding.gr444);


        imageIcons.add(binding.gr51);
        imageIcons.add(binding.gr52);
        imageIcons.add(binding.gr53);
        imageIcons.add(binding.gr54);
        imageIcons.add(binding.gr541);
        imageIcons.add(binding.gr542);
        imageIcons.add(binding.gr543);
        imageIcons.add(binding.gr544);

        communityIcons.add(binding.gr61);
        communityIcons.add(binding.gr62);
        communityIcons.add(binding.gr63);
        communityIcons.add(binding.gr64);
        communityIcons.add(binding.gr641);
        communityIcons.add(binding.gr642);
        communityIcons.add(binding.gr643);
        communityIcons.add(binding.gr644);

        newsIcons.add(binding.gr71);
        newsIcons.add(binding.gr72);
        newsIcons.add(binding.gr73);
        newsIcons.add(binding.gr74);
        newsIcons.add(binding.gr741);
        newsIcons.add(binding.gr742);
        newsIcons.add(binding.gr743);
        newsIcons.add(binding.gr744);

        mapIcons.add(binding.gr81);
        mapIcons.add(binding.gr82);
        mapIcons.add(binding.gr83);
        mapIcons.add(binding.gr84);
        mapIcons.add(binding.gr841);
        mapIcons.add(binding.gr842);
        mapIcons.add(binding.gr843);
        mapIcons.add(binding.gr844);

        productivityIcons.add(binding.gr91);
        productivityIcons.add(binding.gr92);
        productivityIcons.add(binding.gr93);
        productivityIcons.add(binding.gr94);
        productivityIcons.add(binding.gr941);
        productivityIcons.add(binding.gr942);
        productivityIcons.add(binding.gr943);
        productivityIcons.add(binding.gr944);


        otherIcons.add(binding.gr101);
        otherIcons.add(binding.gr102);
        otherIcons.add(binding.gr103);
        otherIcons.add(binding.gr104);
        otherIcons.add(binding.gr1041);
        otherIcons.add(binding.gr1042);
        otherIcons.add(binding.gr1043);
        otherIcons.add(binding.gr1044);

        // Every slot starts invisible, since there is no app data yet; only the slots that a later
        // refresh fills become visible again.
        hideIcons();

        // Making the whole view clickable and focusable lets it take touch and focus events even
        // where no icon is drawn.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Checks only the direct children of the inflated root; an ImageView nested inside a group
     * container is not reached by this loop.
     */
    private void hideIcons(){
        for (int i=0; i< binding.getRoot().getChildCount(); i++){
            if (binding.getRoot().getChildAt(i) instanceof ImageView)
                binding.getRoot().getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    /**
     * Redraws every row from the current static lists. The predicted row is filled directly, with
     * no folder, and the other nine go through fillRow with the tag that onClick expects for that
     * row.
     */
    private void refreshIcons() {
        hideIcons();

        // This indexes predicIcons by the predicted list's position, so predicApps has to stay
        // within the eight slots; updateData keeps it at four or fewer for predicted apps, and
        // setPredicApps stops after four.
        for (int i=0; i< predicApps.size(); i++){
            predicIcons.get(i).setVisibility(VISIBLE);
            predicIcons.get(i).setImageBitmap(predicApps.get(i).iconBitmap);
            predicIcons.get(i).setOnClickListener(IconClickListeners.listener);
            predicIcons.get(i).setTag(predicApps.get(i));
        }

        // The folder tag strings given here must match the case labels in onClick exactly,
        // including the lowercase "mListother", or the folder click does nothing.
        fillRow(gameApps,gameIcons, "mListGame");
        fillRow(audioApps, audioIcons, "mListAudio");
        fillRow(videoApps, videoIcons, "mListVideo");
        fillRow(imageApps, imageIcons, "mListImage");
        fillRow(communityApps, communityIcons, "mListCommunity");
        fillRow(newsApps, newsIcons, "mListNews");
        fillRow(mapApps, mapIcons, "mListMap");
        fillRow(productivityApps, productivityIcons, "mListProductivity");
        fillRow(otherApps, otherIcons, "mListother");

    }

    // the 4th slot becomes an invisible folder button once a row holds more than 4 apps
    private void fillRow(List<AppInfo> appRow, List<ImageView> iconRow, String folderTag){

        // Trace with five apps, indices 0 to 4: apps 0 to 3 fill the four full slots. At i = 4,
        // preview slot 4 shows app 3, and slot 3 becomes the transparent folder button. Because i
        // is the last index and below 7, slot 5 shows app 4. With eight apps, slots 4 to 7 show
        // apps 3 to 6, and at i = 8 the loop breaks, so extra apps show only in the opened
        // category.
        for (int i = 0; i < appRow.size(); i++){
            if (i<4){
                // Alpha is reset to fully opaque because slot 3 may have been made transparent by
                // an earlier refresh when the row held more than four apps.
                iconRow.get(i).setAlpha(1.0f);
                iconRow.get(i).setVisibility(VISIBLE);
                iconRow.get(i).setImageBitmap(appRow.get(i).iconBitmap);
                iconRow.get(i).setOnClickListener(IconClickListeners.listener);
                iconRow.get(i).setTag(appRow.get(i));
            }else {
                // Positions 4 to 7 stop using their own app: each preview slot shows the app one
                // position earlier, because app 3 moves from the full slot into the folder
                // preview.
                if (i<8) {
                    iconRow.get(i).setVisibility(VISIBLE);
                    // The shifted index means preview slot i shows app i - 1, so the folder's
                    // previews start with the app that no longer gets its own full slot.
                    iconRow.get(i).setImageBitmap(appRow.get(i-1).iconBitmap);
                    // The fourth slot keeps its icon bitmap but becomes fully transparent, and its
                    // listener and tag are replaced. A tap on it therefore goes to onClick with
                    // the row's folder tag instead of launching the app it showed at i = 3. These
                    // three calls repeat on every pass and give the same result each time.
                    iconRow.get(3).setOnClickListener(this);
                    iconRow.get(3).setAlpha(0.0f);
                    iconRow.get(3).setTag(folderTag);
                    // Because previews lag one app behind, the row's last app would get no
                    // preview; this fills the next preview slot with it. The i < 7 check keeps i +
                    // 1 within the eight-slot list.
                    if (i==appRow.size()-1 && i<7) {
                        iconRow.get(i + 1).setVisibility(VISIBLE);
                        iconRow.get(i + 1).setImageBitmap(appRow.get(i).iconBitmap);
                    }
                }else break;
            }
        }
    }

    /**
     * Rebuilds all category lists from the given apps and then redraws the page. It must run on
     * the UI thread because it ends by changing views, and it mutates the shared static lists in
     * place.
     */
    public void updateData(List<AppInfo> appList){
        // The caller's list is kept by reference; the loop below reads from it again rather than
        // from a copy.
        allApps = appList;

        //set category map
        categoryMap.put(context.getResources().getString(R.string.lib_predic), (ArrayList<AppInfo>) predicApps);
        // The map values are the same static list objects, not copies, so the clear calls and the
        // add calls below change what the map returns. The keys are localized strings, so they
        // depend on the current resources.
        categoryMap.put(context.getResources().getString(R.string.lib_audio), (ArrayList<AppInfo>) audioApps);
        categoryMap.put(context.getResources().getString(R.string.lib_community), (ArrayList<AppInfo>) communityApps);
        categoryMap.put(context.getResources().getString(R.string.lib_map), (ArrayList<AppInfo>) mapApps);
        categoryMap.put(context.getResources().getString(R.string.lib_game), (ArrayList<AppInfo>) gameApps);
        categoryMap.put(context.getResources().getString(R.string.lib_image), (ArrayList<AppInfo>) imageApps);
        categoryMap.put(context.getResources().getString(R.string.lib_news), (ArrayList<AppInfo>) newsApps);
        categoryMap.put(context.getResources().getString(R.string.lib_productivity), (ArrayList<AppInfo>) productivityApps);
        categoryMap.put(context.getResources().getString(R.string.lib_video), (ArrayList<AppInfo>) videoApps);
        categoryMap.put(context.getResources().getString(R.string.lib_other), (ArrayList<AppInfo>) otherApps);

        //1. clear all list
        predicApps.clear();
        // Clearing before sorting means an app removed since the last call drops out of its row;
        // each app in appList is added to at most one list per call.
        gameApps.clear();
        audioApps.clear();
        videoApps.clear();
        imageApps.clear();
        communityApps.clear();
        newsApps.clear();
        mapApps.clear();
        productivityApps.clear();
        otherApps.clear();

        //2. filter out the Predictions apps first
        ArrayList<AppInfo> mPredictedApps = new ArrayList<>();
        // Any exception from the launcher's app model, including a failed cast to ArrayList, is
        // caught and printed, and the empty list created above is kept, so no app is put in the
        // predicted row by this path.
        try {
            mPredictedApps = (ArrayList<AppInfo>) launcher.getAppModel().getApps().getPredictedApps();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each app goes through a fixed order: resolver category first, then the predicted set,
        // then keywords in its title, then keywords in its component name, and finally the other
        // list.
        for (int i = 0; i < appList.size(); i++)
        {
            // Debug log of each app's lowercased title and component name, under the tag
            // slc_updateData.
            Log.d("slc_updateData", " " + appList.get(i).title.toString().toLowerCase() + " " + appList.get(i).componentName);
            // The resolver works from the package name only; an empty result means it has no
            // category for the app, and classification falls through to the predicted and keyword
            // checks.
            String category = AppCategoryResolver.resolveCategory(context, appList.get(i).componentName.getPackageName());
            if (!category.equalsIgnoreCase(""))
            {
                // A non-empty category has to equal one of the ten resource strings used as keys
                // above; any other value makes get return null here. Apps placed this way skip the
                // four-app limit on the predicted row.
                categoryMap.get(category).add(appList.get(i));
            }
            else {
                // Both strings are lowercased so that the keyword checks below ignore case;
                // ComponentName.toString gives the package and class together, so class names are
                // matched too.
                String title = appList.get(i).title.toString().toLowerCase();
                String component = appList.get(i).componentName.toString().toLowerCase();

                // predicted apps first, then match by title, then by component
                if (mPredictedApps != null && mPredictedApps.contains(appList.get(i)) && predicApps.size() < 4) {
                    // The size check caps the predicted row at four; a fifth predicted app falls
                    // through to the keyword checks, and contains relies on how AppInfo defines
                    // equals.
                    predicApps.add(appList.get(i));
                }
                else {
                    // The first matching keyword wins, so the order of the branches decides ties.
                    // For example, a title "Music Game" goes to games, since "game" is checked
                    // before "music", and a title containing "bitmap" matches "map".
                    if (title.contains("game"))
                    {
                        gameApps.add(appList.get(i));
                    }
                    else if (title.contains("music") || (title.contains("audio") || title.contains("spoti") || title.contains("record") || title.contains("mp3")))
                    {
                        audioApps.add(appList.get(i));
                    }
                    else if (title.contains("video") || (title.contains("mp4") || title.contains("youtube") || title.contains("trim")))
                    {
                        videoApps.add(appList.get(i));
                    }
                    else if (title.contains("image") || (title.contains("camer") || title.contains("file") || title.contains("galler") || title.contains("photo")))
                    {
                        imageApps.add(appList.get(i));
                    }
                    else if (title.contains("face") || (title.contains("chat") || title.contains("discor") || title.contains("mail") || title.contains("internet") || title.contains("messen")))
                    {
                        communityApps.add(appList.get(i));
                    }
                    else if (title.contains("news") || title.contains("magazi"))
                    {
                        newsApps.add(appList.get(i));
                    }
                    else if (title.contains("map") || (title.contains("navi") || title.contains("locati") || title.contains("router")))
                    {
                        mapApps.add(appList.get(i));
                    }
                    else if (title.contains("pay") || (title.contains("mone") || title.contains("calcu") || title.contains("bank") || title.contains("analy") || title.contains("binan")))
                    {
                        productivityApps.add(appList.get(i));
                    }
                    else if (component.contains("game"))
                    {
                        gameApps.add(appList.get(i));
                    }
                    else if (component.contains("music") || (component.contains("audio") || component.contains("spoti") || component.contains("record") || component.contains("mp3")))
                    {
                        audioApps.add(appList.get(i));
                    }
                    else if (component.contains("video") || (component.contains("mp4") || component.contains("youtube") || component.contains("trim")))
                    {
                        videoApps.add(appList.get(i));
                    }
                    else if (component.contains("image") || (component.contains("camer") || component.contains("file") || component.contains("galler") || component.contains("photo")))
                    {
                        imageApps.add(appList.get(i));
                    }
                    else if (component.contains("face") || (component.contains("chat") || component.contains("discor") || component.contains("mail") || component.contains("internet") || component.contains("messen")))
                    {
                        communityApps.add(appList.get(i));
                    }
                    else if (component.contains("news") || component.contains("magazi"))
                    {
                        newsApps.add(appList.get(i));
                    }
                    else if (component.contains("map") || (component.contains("navi") || component.contains("locati") || component.contains("router")))
                    {
                        mapApps.add(appList.get(i));
                    }
                    else if (component.contains("pay") || (component.contains("mone") || component.contains("calcu") || component.contains("bank") || component.contains("analy") || component.contains("binan")))
                    {
                        productivityApps.add(appList.get(i));
                    }
                    else otherApps.add(appList.get(i));
                }
            }
        }

        // The rows are redrawn only after every app has been sorted, so fillRow sees the final
        // size of each list.
        refreshIcons();
    }

    /**
     * Handles taps on folder slots only, whose tags fillRow set to a category string; app slots
     * carry an AppInfo tag and use the shared icon listener instead.
     */
    @Override
    public void onClick(View view) {
        // If no adapter was set through setGridViewZoomAdapter, it is taken from the launcher,
        // which has to be a LauncherMusic for this cast to work; later clicks reuse the cached
        // adapter.
        if (zoomAdapter == null)
        {
            zoomAdapter = ((LauncherMusic) launcher).getAppGridAdapter();
        }

        // The tag must be non-null; for folder slots it is the String set by fillRow, so toString
        // gives back the case label.
        String tag = view.getTag().toString();

        // A tag that matches no case does nothing, with no default branch.
        switch (tag){
            case "mListPredic":
                // The static list object itself is passed along with its localized title, so a
                // later updateData clears and refills that same object.
                zoomAdapter.openCategory(predicApps, launcher.getResources().getString(R.string.lib_predic));
                break;
            case "mListGame":
                zoomAdapter.openCategory(gameApps, launcher.getResources().getString(R.string.lib_game));
                break;
            case "mListAudio":
                zoomAdapter.openCategory(audioApps, launcher.getResources().getString(R.string.lib_audio));
                break;
            case "mListVideo":
                zoomAdapter.openCategory(videoApps, launcher.getResources().getString(R.string.lib_video));
                break;
            case "mListImage":
                zoomAdapter.openCategory(imageApps, launcher.getResources().getString(R.string.lib_image));
                break;
            case "mListCommunity":
                zoomAdapter.openCategory(communityApps, launcher.getResources().getString(R.string.lib_community));
                break;
            case "mListNews":
                zoomAdapter.openCategory(newsApps, launcher.getResources().getString(R.string.lib_news));
                break;
            case "mListMap":
                zoomAdapter.openCategory(mapApps, launcher.getResources().getString(R.string.lib_map));
                break;
            case "mListProductivity":
                zoomAdapter.openCategory(productivityApps, launcher.getResources().getString(R.string.lib_productivity));
                break;
            case "mListother":
                zoomAdapter.openCategory(otherApps, launcher.getResources().getString(R.string.lib_other));
                break;
        }
    }

    /**
     * Replaces the predicted row without reclassifying the other apps: the list is refilled, and
     * slots 0 up to three are drawn at once, without calling refreshIcons.
     */
    public void setPredicApps(List<AppInfo> appList){
        predicApps.clear();
        // Slots beyond the new count keep their earlier visibility and icon, since nothing here
        // hides them; with an empty list only predicApps is cleared.
        for (int i=0; i< appList.size(); i++){
            predicApps.add(appList.get(i));
            predicIcons.get(i).setVisibility(VISIBLE);
            predicIcons.get(i).setImageBitmap(predicApps.get(i).iconBitmap);
            predicIcons.get(i).setOnClickListener(IconClickListeners.listener);
            predicIcons.get(i).setTag(predicApps.get(i));
            // Breaking after index 3 keeps at most four predicted apps, in the same way updateData
            // does. For example, six apps give predicApps of size 4 and update slots 0 to 3.
            if (i==3)
                break;
        }
    }

    /**
     * Setting the adapter here means onClick uses it directly and skips the lookup through the
     * launcher.
     */
    public void setGridViewZoomAdapter(LibraryPageAdapter zoomAdapter)
    {
        this.zoomAdapter = zoomAdapter;
    }
}
