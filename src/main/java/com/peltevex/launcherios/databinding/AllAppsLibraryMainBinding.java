/*
 * Binds the all_apps_library_main layout's view tree to typed final references, so callers reach
 * its views without repeated lookups. Control enters through inflate, which builds the tree and,
 * when asked, adds it to a parent, or goes straight to bind for a tree that already exists. Both
 * paths end in bind, which looks up every required view by id and hands them all to the private
 * constructor. The resulting instance never changes after construction and refers to the same view
 * objects as the tree it came from. If any of the 100 required ids finds nothing, bind throws
 * instead of returning a partly filled binding.
 */
package com.peltevex.launcherios.databinding;

import viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.peltevex.launcherios.R;

public final class AllAppsLibraryMainBinding {
  /**
   * Same object that bind received, kept private and exposed through getRoot; because of its
   * declared type, bind only accepts a tree whose root is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the very same object as rootView, because bind fills container by casting rootView
   * rather than by looking up an id, so any change made through one is seen through the other.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Each gr field holds the ImageView whose resource id is the field name with an underscore after
   * the first number, so gr101 comes from R.id.gr10_1 and gr1041 from R.id.gr10_41; fields follow
   * the ids sorted as text, which puts gr10 before gr1 because '0' sorts before '_'.
   */
  @NonNull
  public final ImageView gr101;

  @NonNull
  public final ImageView gr102;

  @NonNull
  public final ImageView gr103;

  @NonNull
  public final ImageView gr104;

  /**
   * With the underscore dropped, gr10_41 becomes gr1041, and an id such as gr104_1 would map to
   * the same name, so any new id must stay unique once its underscore is removed.
   */
  @NonNull
  public final ImageView gr1041;

  @NonNull
  public final ImageView gr1042;

  @NonNull
  public final ImageView gr1043;

  @NonNull
  public final ImageView gr1044;

  /**
   * Each numbered block holds exactly eight images, four with a one-digit suffix and four with a
   * two-digit suffix (gr1_1 to gr1_4, then gr1_41 to gr1_44), giving ten blocks and 80 ImageView
   * fields in all.
   */
  @NonNull
  public final ImageView gr11;

  @NonNull
  public final ImageView gr12;

  @NonNull
  public final ImageView gr13;

  @NonNull
  public final ImageView gr14;

  @NonNull
  public final ImageView gr141;

  @NonNull
  public final ImageView gr142;

  @NonNull
  public final ImageView gr143;

  @NonNull
  public final ImageView gr144;

  @NonNull
  public final ImageView gr21;

  @NonNull
  public final ImageView gr22;

  @NonNull
  public final ImageView gr23;

  @NonNull
  public final ImageView gr24;

  @NonNull
  public final ImageView gr241;

  @NonNull
  public final ImageView gr242;

  @NonNull
  public final ImageView gr243;

  @NonNull
  public final ImageView gr244;

  @NonNull
  public final ImageView gr31;

  @NonNull
  public final ImageView gr32;

  @NonNull
  public final ImageView gr33;

  @NonNull
  public final ImageView gr34;

  @NonNull
  public final ImageView gr341;

  @NonNull
  public final ImageView gr342;

  @NonNull
  public final ImageView gr343;

  @NonNull
  public final ImageView gr344;

  @NonNull
  public final ImageView gr41;

  @NonNull
  public final ImageView gr42;

  @NonNull
  public final ImageView gr43;

  @NonNull
  public final ImageView gr44;

  @NonNull
  public final ImageView gr441;

  @NonNull
  public final ImageView gr442;

  @NonNull
  public final ImageView gr443;

  @NonNull
  public final ImageView gr444;

  @NonNull
  public final ImageView gr51;

  @NonNull
  public final ImageView gr52;

  @NonNull
  public final ImageView gr53;

  @NonNull
  public final ImageView gr54;

  @NonNull
  public final ImageView gr541;

  @NonNull
  public final ImageView gr542;

  @NonNull
  public final ImageView gr543;

  @NonNull
  public final ImageView gr544;

  @NonNull
  public final ImageView gr61;

  @NonNull
  public final ImageView gr62;

  @NonNull
  public final ImageView gr63;

  @NonNull
  public final ImageView gr64;

  @NonNull
  public final ImageView gr641;

  @NonNull
  public final ImageView gr642;

  @NonNull
  public final ImageView gr643;

  @NonNull
  public final ImageView gr644;

  @NonNull
  public final ImageView gr71;

  @NonNull
  public final ImageView gr72;

  @NonNull
  public final ImageView gr73;

  @NonNull
  public final ImageView gr74;

  @NonNull
  public final ImageView gr741;

  @NonNull
  public final ImageView gr742;

  @NonNull
  public final ImageView gr743;

  @NonNull
  public final ImageView gr744;

  @NonNull
  public final ImageView gr81;

  @NonNull
  public final ImageView gr82;

  @NonNull
  public final ImageView gr83;

  @NonNull
  public final ImageView gr84;

  @NonNull
  public final ImageView gr841;

  @NonNull
  public final ImageView gr842;

  @NonNull
  public final ImageView gr843;

  @NonNull
  public final ImageView gr844;

  @NonNull
  public final ImageView gr91;

  @NonNull
  public final ImageView gr92;

  @NonNull
  public final ImageView gr93;

  @NonNull
  public final ImageView gr94;

  @NonNull
  public final ImageView gr941;

  @NonNull
  public final ImageView gr942;

  @NonNull
  public final ImageView gr943;

  @NonNull
  public final ImageView gr944;

  /**
   * Typed only as View, so the layout may use any view class under group_audio without affecting
   * bind; five such group fields are declared here and five more after the name fields, ten in
   * total.
   */
  @NonNull
  public final View groupAudio;

  @NonNull
  public final View groupCommunity;

  @NonNull
  public final View groupGame;

  @NonNull
  public final View groupImage;

  @NonNull
  public final View groupMap;

  /**
   * The group_name views must be TextViews; there is one group_name field for each of the ten
   * group View fields, sharing the suffix after the prefix.
   */
  @NonNull
  public final TextView groupNameAudio;

  @NonNull
  public final TextView groupNameCommunity;

  @NonNull
  public final TextView groupNameGame;

  @NonNull
  public final TextView groupNameImage;

  @NonNull
  public final TextView groupNameMap;

  @NonNull
  public final TextView groupNameNews;

  @NonNull
  public final TextView groupNameOther;

  @NonNull
  public final TextView groupNamePredic;

  @NonNull
  public final TextView groupNameProductivity;

  @NonNull
  public final TextView groupNameVideo;

  /**
   * groupNews through groupVideo sit after the TextView fields only because their ids sort after
   * group_name_ ("na" before "ne"); they are the same kind of plain View field as groupAudio.
   */
  @NonNull
  public final View groupNews;

  @NonNull
  public final View groupOther;

  @NonNull
  public final View groupPredic;

  @NonNull
  public final View groupProductivity;

  @NonNull
  public final View groupVideo;

  /**
   * Private, so instances come only from bind; it takes 102 references in the same order as the
   * fields, root and container first. Since 80 parameters share the type ImageView, swapping two
   * arguments still compiles and silently wires the wrong view, so the field list, this parameter
   * list and bind's call must change together.
   */
  private AllAppsLibraryMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView gr101, @NonNull ImageView gr102,
      @NonNull ImageView gr103, @NonNull ImageView gr104, @NonNull ImageView gr1041,
      @NonNull ImageView gr1042, @NonNull ImageView gr1043, @NonNull ImageView gr1044,
      @NonNull ImageView gr11, @NonNull ImageView gr12, @NonNull ImageView gr13,
      @NonNull ImageView gr14, @NonNull ImageView gr141, @NonNull ImageView gr142,
      @NonNull ImageView gr143, @NonNull ImageView gr144, @NonNull ImageView gr21,
      @NonNull ImageView gr22, @NonNull ImageView gr23, @NonNull ImageView gr24,
      @NonNull ImageView gr241, @NonNull ImageView gr242, @NonNull ImageView gr243,
      @NonNull ImageView gr244, @NonNull ImageView gr31, @NonNull ImageView gr32,
      @NonNull ImageView gr33, @NonNull ImageView gr34, @NonNull ImageView gr341,
      @NonNull ImageView gr342, @NonNull ImageView gr343, @NonNull ImageView gr344,
      @NonNull ImageView gr41, @NonNull ImageView gr42, @NonNull ImageView gr43,
      @NonNull ImageView gr44, @NonNull ImageView gr441, @NonNull ImageView gr442,
      @NonNull ImageView gr443, @NonNull ImageView gr444, @NonNull ImageView gr51,
      @NonNull ImageView gr52, @NonNull ImageView gr53, @NonNull ImageView gr54,
      @NonNull ImageView gr541, @NonNull ImageView gr542, @NonNull ImageView gr543,
      @NonNull ImageView gr544, @NonNull ImageView gr61, @NonNull ImageView gr62,
      @NonNull ImageView gr63, @NonNull ImageView gr64, @NonNull ImageView gr641,
      @NonNull ImageView gr642, @NonNull ImageView gr643, @NonNull ImageView gr644,
      @NonNull ImageView gr71, @NonNull ImageView gr72, @NonNull ImageView gr73,
      @NonNull ImageView gr74, @NonNull ImageView gr741, @NonNull ImageView gr742,
      @NonNull ImageView gr743, @NonNull ImageView gr744, @NonNull ImageView gr81,
      @NonNull ImageView gr82, @NonNull ImageView gr83, @NonNull ImageView gr84,
      @NonNull ImageView gr841, @NonNull ImageView gr842, @NonNull ImageView gr843,
      @NonNull ImageView gr844, @NonNull ImageView gr91, @NonNull ImageView gr92,
      @NonNull ImageView gr93, @NonNull ImageView gr94, @NonNull ImageView gr941,
      @NonNull ImageView gr942, @NonNull ImageView gr943, @NonNull ImageView gr944,
      @NonNull View groupAudio, @NonNull View groupCommunity, @NonNull View groupGame,
      @NonNull View groupImage, @NonNull View groupMap, @NonNull TextView groupNameAudio,
      @NonNull TextView groupNameCommunity, @NonNull TextView groupNameGame,
      @NonNull TextView groupNameImage, @NonNull TextView groupNameMap,
      @NonNull TextView groupNameNews, @NonNull TextView groupNameOther,
      @NonNull TextView groupNamePredic, @NonNull TextView groupNameProductivity,
      @NonNull TextView groupNameVideo, @NonNull View groupNews, @NonNull View groupOther,
      @NonNull View groupPredic, @NonNull View groupProductivity, @NonNull View groupVideo) {
    // Plain assignments with no null checks: the @NonNull annotations are hints only, and bind's
    // checks are what guarantee every argument is non-null before this runs.
    this.rootView = rootView;
    this.container = container;
    this.gr101 = gr101;
    this.gr102 = gr102;
    this.gr103 = gr103;
    this.gr104 = gr104;
    this.gr1041 = gr1041;
    this.gr1042 = gr1042;
    this.gr1043 = gr1043;
    this.gr1044 = gr1044;
    this.gr11 = gr11;
    this.gr12 = gr12;
    this.gr13 = gr13;
    this.gr14 = gr14;
    this.gr141 = gr141;
    this.gr142 = gr142;
    this.gr143 = gr143;
    this.gr144 = gr144;
    this.gr21 = gr21;
    this.gr22 = gr22;
    this.gr23 = gr23;
    this.gr24 = gr24;
    this.gr241 = gr241;
    this.gr242 = gr242;
    this.gr243 = gr243;
    this.gr244 = gr244;
    this.gr31 = gr31;
    this.gr32 = gr32;
    this.gr33 = gr33;
    this.gr34 = gr34;
    this.gr341 = gr341;
    this.gr342 = gr342;
    this.gr343 = gr343;
    this.gr344 = gr344;
    this.gr41 = gr41;
    this.gr42 = gr42;
    this.gr43 = gr43;
    this.gr44 = gr44;
    this.gr441 = gr441;
    this.gr442 = gr442;
    this.gr443 = gr443;
    this.gr444 = gr444;
    this.gr51 = gr51;
    this.gr52 = gr52;
    this.gr53 = gr53;
    this.gr54 = gr54;
    this.gr541 = gr541;
    this.gr542 = gr542;
    this.gr543 = gr543;
    this.gr544 = gr544;
    this.gr61 = gr61;
    this.gr62 = gr62;
    this.gr63 = gr63;
    this.gr64 = gr64;
    this.gr641 = gr641;
    this.gr642 = gr642;
    this.gr643 = gr643;
    this.gr644 = gr644;
    this.gr71 = gr71;
    this.gr72 = gr72;
    this.gr73 = gr73;
    this.gr74 = gr74;
    this.gr741 = gr741;
    this.gr742 = gr742;
    this.gr743 = gr743;
    this.gr744 = gr744;
    this.gr81 = gr81;
    this.gr82 = gr82;
    this.gr83 = gr83;
    this.gr84 = gr84;
    this.gr841 = gr841;
    this.gr842 = gr842;
    this.gr843 = gr843;
    this.gr844 = gr844;
    this.gr91 = gr91;
    this.gr92 = gr92;
    this.gr93 = gr93;
    this.gr94 = gr94;
    this.gr941 = gr941;
    this.gr942 = gr942;
    this.gr943 = gr943;
    this.gr944 = gr944;
    this.groupAudio = groupAudio;
    this.groupCommunity = groupCommunity;
    this.groupGame = groupGame;
    this.groupImage = groupImage;
    this.groupMap = groupMap;
    this.groupNameAudio = groupNameAudio;
    this.groupNameCommunity = groupNameCommunity;
    this.groupNameGame = groupNameGame;
    this.groupNameImage = groupNameImage;
    this.groupNameMap = groupNameMap;
    this.groupNameNews = groupNameNews;
    this.groupNameOther = groupNameOther;
    this.groupNamePredic = groupNamePredic;
    this.groupNameProductivity = groupNameProductivity;
    this.groupNameVideo = groupNameVideo;
    this.groupNews = groupNews;
    this.groupOther = groupOther;
    this.groupPredic = groupPredic;
    this.groupProductivity = groupProductivity;
    this.groupVideo = groupVideo;
  }

  /**
   * Returns the root that bind received, which is also the value of container; the binding itself
   * is not a View, so this is what a caller has to display or attach.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, since that branch calls parent.addView directly
   * and a null parent would throw NullPointerException; with attachToParent false, parent may be
   * null and is only passed on to the inflater.
   */
  @NonNull
  public static AllAppsLibraryMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, because LayoutInflater would
    // otherwise return the parent instead of the layout's root, and bind needs the root; passing
    // parent still lets the inflater build layout parameters for the root from the parent's type.
    View root = inflater.inflate(R.layout.all_apps_library_main, parent, false);
    // Adding the view here gives the same tree as inflating with attach true, while root keeps
    // pointing at the new layout root rather than at parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a ConstraintLayout and all 100 ids must be present, or bind throws; in the
    // attach case the view is already inside parent when that happens.
    return bind(root);
  }

  /**
   * Can be called directly on a tree inflated elsewhere. Lookups run in a fixed order and stop at
   * the first id that finds nothing, so only that one id is reported even when several are absent.
   */
  @NonNull
  public static AllAppsLibraryMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed; that is why each step writes id before searching.
    int id;
    // Labeled block used as a forward jump: any break leaves the block and falls through to the
    // throw below, while success returns from inside it, so the code after the block runs only on
    // failure. The label and the later local String share the name missingId without conflict,
    // since Java keeps labels and variables in separate namespaces.
    missingId: {
      // This unchecked cast runs first, so a root of any other class throws ClassCastException
      // before a single id is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // findChildViewById's result is assigned to ImageView, TextView and View locals, so its
      // return type follows the target; a view of the wrong class under a known id throws
      // ClassCastException at the assignment instead of being reported as missing.
      id = R.id.gr10_1;
      ImageView gr101 = ViewBindings.findChildViewById(rootView, id);
      if (gr101 == null) {
        break missingId;
      }

      id = R.id.gr10_2;
      ImageView gr102 = ViewBindings.findChildViewById(rootView, id);
      if (gr102 == null) {
        break missingId;
      }

      id = R.id.gr10_3;
      ImageView gr103 = ViewBindings.findChildViewById(rootView, id);
      if (gr103 == null) {
        break missingId;
      }

      id = R.id.gr10_4;
      ImageView gr104 = ViewBindings.findChildViewById(rootView, id);
      if (gr104 == null) {
        break missingId;
      }

      id = R.id.gr10_41;
      ImageView gr1041 = ViewBindings.findChildViewById(rootView, id);
      if (gr1041 == null) {
        break missingId;
      }

      id = R.id.gr10_42;
      ImageView gr1042 = ViewBindings.findChildViewById(rootView, id);
      if (gr1042 == null) {
        break missingId;
      }

      id = R.id.gr10_43;
      ImageView gr1043 = ViewBindings.findChildViewById(rootView, id);
      if (gr1043 == null) {
        break missingId;
      }

      id = R.id.gr10_44;
      ImageView gr1044 = ViewBindings.findChildViewById(rootView, id);
      if (gr1044 == null) {
        break missingId;
      }

      // The gr1 block starts only after all of gr10 because the order follows the sorted ids.
      // Trace: if only gr3_2 is absent, the eight gr10, eight gr1 and eight gr2 lookups plus gr3_1
      // succeed, the 26th lookup returns null, and id still equals R.id.gr3_2 when control leaves
      // the block.
      id = R.id.gr1_1;
      ImageView gr11 = ViewBindings.findChildViewById(rootView, id);
      if (gr11 == null) {
        break missingId;
      }

      id = R.id.gr1_2;
      ImageView gr12 = ViewBindings.findChildViewById(rootView, id);
      if (gr12 == null) {
        break missingId;
      }

      id = R.id.gr1_3;
      ImageView gr13 = ViewBindings.findChildViewById(rootView, id);
      if (gr13 == null) {
        break missingId;
      }

      id = R.id.gr1_4;
      ImageView gr14 = ViewBindings.findChildViewById(rootView, id);
      if (gr14 == null) {
        break missingId;
      }

      id = R.id.gr1_41;
      ImageView gr141 = ViewBindings.findChildViewById(rootView, id);
      if (gr141 == null) {
        break missingId;
      }

      id = R.id.gr1_42;
      ImageView gr142 = ViewBindings.findChildViewById(rootView, id);
      if (gr142 == null) {
        break missingId;
      }

      id = R.id.gr1_43;
      ImageView gr143 = ViewBindings.findChildViewById(rootView, id);
      if (gr143 == null) {
        break missingId;
      }

      id = R.id.gr1_44;
      ImageView gr144 = ViewBindings.findChildViewById(rootView, id);
      if (gr144 == null) {
        break missingId;
      }

      id = R.id.gr2_1;
      ImageView gr21 = ViewBindings.findChildViewById(rootView, id);
      if (gr21 == null) {
        break missingId;
      }

      id = R.id.gr2_2;
      ImageView gr22 = ViewBindings.findChildViewById(rootView, id);
      if (gr22 == null) {
        break missingId;
      }

      id = R.id.gr2_3;
      ImageView gr23 = ViewBindings.findChildViewById(rootView, id);
      if (gr23 == null) {
        break missingId;
      }

      id = R.id.gr2_4;
      ImageView gr24 = ViewBindings.findChildViewById(rootView, id);
      if (gr24 == null) {
        break missingId;
      }

      id = R.id.gr2_41;
      ImageView gr241 = ViewBindings.findChildViewById(rootView, id);
      if (gr241 == null) {
        break missingId;
      }

      id = R.id.gr2_42;
      ImageView gr242 = ViewBindings.findChildViewById(rootView, id);
      if (gr242 == null) {
        break missingId;
      }

      id = R.id.gr2_43;
      ImageView gr243 = ViewBindings.findChildViewById(rootView, id);
      if (gr243 == null) {
        break missingId;
      }

      id = R.id.gr2_44;
      ImageView gr244 = ViewBindings.findChildViewById(rootView, id);
      if (gr244 == null) {
        break missingId;
      }

      id = R.id.gr3_1;
      ImageView gr31 = ViewBindings.findChildViewById(rootView, id);
      if (gr31 == null) {
        break missingId;
      }

      id = R.id.gr3_2;
      ImageView gr32 = ViewBindings.findChildViewById(rootView, id);
      if (gr32 == null) {
        break missingId;
      }

      id = R.id.gr3_3;
      ImageView gr33 = ViewBindings.findChildViewById(rootView, id);
      if (gr33 == null) {
        break missingId;
      }

      id = R.id.gr3_4;
      ImageView gr34 = ViewBindings.findChildViewById(rootView, id);
      if (gr34 == null) {
        break missingId;
      }

      id = R.id.gr3_41;
      ImageView gr341 = ViewBindings.findChildViewById(rootView, id);
      if (gr341 == null) {
        break missingId;
      }

      id = R.id.gr3_42;
      ImageView gr342 = ViewBindings.findChildViewById(rootView, id);
      if (gr342 == null) {
        break missingId;
      }

      id = R.id.gr3_43;
      ImageView gr343 = ViewBindings.findChildViewById(rootView, id);
      if (gr343 == null) {
        break missingId;
      }

      id = R.id.gr3_44;
      ImageView gr344 = ViewBindings.findChildViewById(rootView, id);
      if (gr344 == null) {
        break missingId;
      }

      id = R.id.gr4_1;
      ImageView gr41 = ViewBindings.findChildViewById(rootView, id);
      if (gr41 == null) {
        break missingId;
      }

      id = R.id.gr4_2;
      ImageView gr42 = ViewBindings.findChildViewById(rootView, id);
      if (gr42 == null) {
        break missingId;
      }

      id = R.id.gr4_3;
      ImageView gr43 = ViewBindings.findChildViewById(rootView, id);
      if (gr43 == null) {
        break missingId;
      }

      id = R.id.gr4_4;
      ImageView gr44 = ViewBindings.findChildViewById(rootView, id);
      if (gr44 == null) {
        break missingId;
      }

      id = R.id.gr4_41;
      ImageView gr441 = ViewBindings.findChildViewById(rootView, id);
      if (gr441 == null) {
        break missingId;
      }

      id = R.id.gr4_42;
      ImageView gr442 = ViewBindings.findChildViewById(rootView, id);
      if (gr442 == null) {
        break missingId;
      }

      id = R.id.gr4_43;
      ImageView gr443 = ViewBindings.findChildViewById(rootView, id);
      if (gr443 == null) {
        break missingId;
      }

      id = R.id.gr4_44;
      ImageView gr444 = ViewBindings.findChildViewById(rootView, id);
      if (gr444 == null) {
        break missingId;
      }

      id = R.id.gr5_1;
      ImageView gr51 = ViewBindings.findChildViewById(rootView, id);
      if (gr51 == null) {
        break missingId;
      }

      id = R.id.gr5_2;
      ImageView gr52 = ViewBindings.findChildViewById(rootView, id);
      if (gr52 == null) {
        break missingId;
      }

      id = R.id.gr5_3;
      ImageView gr53 = ViewBindings.findChildViewById(rootView, id);
      if (gr53 == null) {
        break missingId;
      }

      id = R.id.gr5_4;
      ImageView gr54 = ViewBindings.findChildViewById(rootView, id);
      if (gr54 == null) {
        break missingId;
      }

      id = R.id.gr5_41;
      ImageView gr541 = ViewBindings.findChildViewById(rootView, id);
      if (gr541 == null) {
        break missingId;
      }

      id = R.id.gr5_42;
      ImageView gr542 = ViewBindings.findChildViewById(rootView, id);
      if (gr542 == null) {
        break missingId;
      }

      id = R.id.gr5_43;
      ImageView gr543 = ViewBindings.findChildViewById(rootView, id);
      if (gr543 == null) {
        break missingId;
      }

      id = R.id.gr5_44;
      ImageView gr544 = ViewBindings.findChildViewById(rootView, id);
      if (gr544 == null) {
        break missingId;
      }

      id = R.id.gr6_1;
      ImageView gr61 = ViewBindings.findChildViewById(rootView, id);
      if (gr61 == null) {
        break missingId;
      }

      id = R.id.gr6_2;
      ImageView gr62 = ViewBindings.findChildViewById(rootView, id);
      if (gr62 == null) {
        break missingId;
      }

      id = R.id.gr6_3;
      ImageView gr63 = ViewBindings.findChildViewById(rootView, id);
      if (gr63 == null) {
        break missingId;
      }

      id = R.id.gr6_4;
      ImageView gr64 = ViewBindings.findChildViewById(rootView, id);
      if (gr64 == null) {
        break missingId;
      }

      id = R.id.gr6_41;
      ImageView gr641 = ViewBindings.findChildViewById(rootView, id);
      if (gr641 == null) {
        break missingId;
      }

      id = R.id.gr6_42;
      ImageView gr642 = ViewBindings.findChildViewById(rootView, id);
      if (gr642 == null) {
        break missingId;
      }

      id = R.id.gr6_43;
      ImageView gr643 = ViewBindings.findChildViewById(rootView, id);
      if (gr643 == null) {
        break missingId;
      }

      id = R.id.gr6_44;
      ImageView gr644 = ViewBindings.findChildViewById(rootView, id);
      if (gr644 == null) {
        break missingId;
      }

      id = R.id.gr7_1;
      ImageView gr71 = ViewBindings.findChildViewById(rootView, id);
      if (gr71 == null) {
        break missingId;
      }

      id = R.id.gr7_2;
      ImageView gr72 = ViewBindings.findChildViewById(rootView, id);
      if (gr72 == null) {
        break missingId;
      }

      id = R.id.gr7_3;
      ImageView gr73 = ViewBindings.findChildViewById(rootView, id);
      if (gr73 == null) {
        break missingId;
      }

      id = R.id.gr7_4;
      ImageView gr74 = ViewBindings.findChildViewById(rootView, id);
      if (gr74 == null) {
        break missingId;
      }

      id = R.id.gr7_41;
      ImageView gr741 = ViewBindings.findChildViewById(rootView, id);
      if (gr741 == null) {
        break missingId;
      }

      id = R.id.gr7_42;
      ImageView gr742 = ViewBindings.findChildViewById(rootView, id);
      if (gr742 == null) {
        break missingId;
      }

      id = R.id.gr7_43;
      ImageView gr743 = ViewBindings.findChildViewById(rootView, id);
      if (gr743 == null) {
        break missingId;
      }

      id = R.id.gr7_44;
      ImageView gr744 = ViewBindings.findChildViewById(rootView, id);
      if (gr744 == null) {
        break missingId;
      }

      id = R.id.gr8_1;
      ImageView gr81 = ViewBindings.findChildViewById(rootView, id);
      if (gr81 == null) {
        break missingId;
      }

      id = R.id.gr8_2;
      ImageView gr82 = ViewBindings.findChildViewById(rootView, id);
      if (gr82 == null) {
        break missingId;
      }

      id = R.id.gr8_3;
      ImageView gr83 = ViewBindings.findChildViewById(rootView, id);
      if (gr83 == null) {
        break missingId;
      }

      id = R.id.gr8_4;
      ImageView gr84 = ViewBindings.findChildViewById(rootView, id);
      if (gr84 == null) {
        break missingId;
      }

      id = R.id.gr8_41;
      ImageView gr841 = ViewBindings.findChildViewById(rootView, id);
      if (gr841 == null) {
        break missingId;
      }

      id = R.id.gr8_42;
      ImageView gr842 = ViewBindings.findChildViewById(rootView, id);
      if (gr842 == null) {
        break missingId;
      }

      id = R.id.gr8_43;
      ImageView gr843 = ViewBindings.findChildViewById(rootView, id);
      if (gr843 == null) {
        break missingId;
      }

      id = R.id.gr8_44;
      ImageView gr844 = ViewBindings.findChildViewById(rootView, id);
      if (gr844 == null) {
        break missingId;
      }

      // Last numbered block; once gr9_44 is found, all 80 ImageView locals are filled and
      // non-null.
      id = R.id.gr9_1;
      ImageView gr91 = ViewBindings.findChildViewById(rootView, id);
      if (gr91 == null) {
        break missingId;
      }

      id = R.id.gr9_2;
      ImageView gr92 = ViewBindings.findChildViewById(rootView, id);
      if (gr92 == null) {
        break missingId;
      }

      id = R.id.gr9_3;
      ImageView gr93 = ViewBindings.findChildViewById(rootView, id);
      if (gr93 == null) {
        break missingId;
      }

      id = R.id.gr9_4;
      ImageView gr94 = ViewBindings.findChildViewById(rootView, id);
      if (gr94 == null) {
        break missingId;
      }

      id = R.id.gr9_41;
      ImageView gr941 = ViewBindings.findChildViewById(rootView, id);
      if (gr941 == null) {
        break missingId;
      }

      id = R.id.gr9_42;
      ImageView gr942 = ViewBindings.findChildViewById(rootView, id);
      if (gr942 == null) {
        break missingId;
      }

      id = R.id.gr9_43;
      ImageView gr943 = ViewBindings.findChildViewById(rootView, id);
      if (gr943 == null) {
        break missingId;
      }

      id = R.id.gr9_44;
      ImageView gr944 = ViewBindings.findChildViewById(rootView, id);
      if (gr944 == null) {
        break missingId;
      }

      // From here the lookups target non-image views; the group ids are assigned to plain View, so
      // for them only presence is checked, not class.
      id = R.id.group_audio;
      View groupAudio = ViewBindings.findChildViewById(rootView, id);
      if (groupAudio == null) {
        break missingId;
      }

      id = R.id.group_community;
      View groupCommunity = ViewBindings.findChildViewById(rootView, id);
      if (groupCommunity == null) {
        break missingId;
      }

      id = R.id.group_game;
      View groupGame = ViewBindings.findChildViewById(rootView, id);
      if (groupGame == null) {
        break missingId;
      }

      id = R.id.group_image;
      View groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.group_map;
      View groupMap = ViewBindings.findChildViewById(rootView, id);
      if (groupMap == null) {
        break missingId;
      }

      // The ten group_name lookups require TextView, so a layout that places another view class
      // under one of these ids fails here with ClassCastException rather than with the missing-id
      // message.
      id = R.id.group_name_audio;
      TextView groupNameAudio = ViewBindings.findChildViewById(rootView, id);
      if (groupNameAudio == null) {
        break missingId;
      }

      id = R.id.group_name_community;
      TextView groupNameCommunity = ViewBindings.findChildViewById(rootView, id);
      if (groupNameCommunity == null) {
        break missingId;
      }

      id = R.id.group_name_game;
      TextView groupNameGame = ViewBindings.findChildViewById(rootView, id);
      if (groupNameGame == null) {
        break missingId;
      }

      id = R.id.group_name_image;
      TextView groupNameImage = ViewBindings.findChildViewById(rootView, id);
      if (groupNameImage == null) {
        break missingId;
      }

      id = R.id.group_name_map;
      TextView groupNameMap = ViewBindings.findChildViewById(rootView, id);
      if (groupNameMap == null) {
        break missingId;
      }

      id = R.id.group_name_news;
      TextView groupNameNews = ViewBindings.findChildViewById(rootView, id);
      if (groupNameNews == null) {
        break missingId;
      }

      id = R.id.group_name_other;
      TextView groupNameOther = ViewBindings.findChildViewById(rootView, id);
      if (groupNameOther == null) {
        break missingId;
      }

      id = R.id.group_name_predic;
      TextView groupNamePredic = ViewBindings.findChildViewById(rootView, id);
      if (groupNamePredic == null) {
        break missingId;
      }

      id = R.id.group_name_productivity;
      TextView groupNameProductivity = ViewBindings.findChildViewById(rootView, id);
      if (groupNameProductivity == null) {
        break missingId;
      }

      id = R.id.group_name_video;
      TextView groupNameVideo = ViewBindings.findChildViewById(rootView, id);
      if (groupNameVideo == null) {
        break missingId;
      }

      // The remaining five group views; the check on group_video is the hundredth lookup, and
      // after it every local is non-null.
      id = R.id.group_news;
      View groupNews = ViewBindings.findChildViewById(rootView, id);
      if (groupNews == null) {
        break missingId;
      }

      id = R.id.group_other;
      View groupOther = ViewBindings.findChildViewById(rootView, id);
      if (groupOther == null) {
        break missingId;
      }

      id = R.id.group_predic;
      View groupPredic = ViewBindings.findChildViewById(rootView, id);
      if (groupPredic == null) {
        break missingId;
      }

      id = R.id.group_productivity;
      View groupProductivity = ViewBindings.findChildViewById(rootView, id);
      if (groupProductivity == null) {
        break missingId;
      }

      id = R.id.group_video;
      View groupVideo = ViewBindings.findChildViewById(rootView, id);
      if (groupVideo == null) {
        break missingId;
      }

      // Reached only when all 100 lookups succeeded; rootView is cast again although container
      // already holds the same object, so the rootView and container fields end up identical.
      // Argument order mirrors the parameter list exactly.
      return new AllAppsLibraryMainBinding((ConstraintLayout) rootView, container, gr101, gr102,
          gr103, gr104, gr1041, gr1042, gr1043, gr1044, gr11, gr12, gr13, gr14, gr141, gr142, gr143,
          gr144, gr21, gr22, gr23, gr24, gr241, gr242, gr243, gr244, gr31, gr32, gr33, gr34, gr341,
          gr342, gr343, gr344, gr41, gr42, gr43, gr44, gr441, gr442, gr443, gr444, gr51, gr52, gr53,
          gr54, gr541, gr542, gr543, gr544, gr61, gr62, gr63, gr64, gr641, gr642, gr643, gr644,
          gr71, gr72, gr73, gr74, gr741, gr742, gr743, gr744, gr81, gr82, gr83, gr84, gr841, gr842,
          gr843, gr844, gr91, gr92, gr93, gr94, gr941, gr942, gr943, gr944, groupAudio,
          groupCommunity, groupGame, groupImage, groupMap, groupNameAudio, groupNameCommunity,
          groupNameGame, groupNameImage, groupNameMap, groupNameNews, groupNameOther,
          groupNamePredic, groupNameProductivity, groupNameVideo, groupNews, groupOther,
          groupPredic, groupProductivity, groupVideo);
    }
    // Reached only through a break, with id holding the lookup that failed; getResourceName turns
    // that int into a readable "package:type/entry" string, which in the earlier example ends in
    // id/gr3_2, so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message and thrown as NullPointerException, so callers
    // of bind and inflate see a missing view as a failure during binding rather than as a null
    // field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
