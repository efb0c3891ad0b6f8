/*
 * Runs the home screen on top of the base launcher and adds several pieces to it: a blurred
 * backdrop behind the hotseat, a blur overlay behind popups and the app grid, a music panel, a
 * first-run loading and guide screen, and a rating prompt. onCreate finds the views, sets up the
 * blur views, the Handler and the app-grid adapter. onResume registers the broadcast receiver,
 * reloads the system wallpaper at most once every three seconds, refreshes the hotseat blur on
 * inner pages and counts launches. The loader callbacks sort the loaded apps, record how many
 * items they produce in appCount and bind them. onAppsBound hides the loading screen when a bind
 * of that size arrives, and a ten-second timer does it otherwise.
 */
package com.telbetia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applibrary.AppProvider;

import com.zentelin.librarypage.LibraryPageAdapter;
import com.telbetia.view.WorkspaceEditingView;
import com.peltevex.custom.widget.WidgetItem;
import com.peltevex.launcherios.R;
import com.peltevex.launcherios.searchapps.AppInfoComparator;
import com.peltevex.singleclass.AppInfo;
import com.peltevex.singleclass.InstallShortcutReceiver;
import com.peltevex.singleclass.ItemInfo;
import com.peltevex.singleclass.Launcher;
import com.peltevex.singleclass.LauncherAnimUtils;
import com.peltevex.singleclass.LauncherAppState;
import com.peltevex.singleclass.LauncherCallbacks;
import com.peltevex.singleclass.LauncherController;
import com.peltevex.singleclass.LauncherState;
import com.widget.MainMusicView;
import com.widget.RealtimeBlurView;

import grouping.ItemGroup;

import prefs.AppCategoryResolver;

import rating.RateDialog;

import utils.DimensionUtils;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LauncherMusic extends Launcher implements View.OnTouchListener {
    /**
     * Number of workspace items built by the last app load. onAppsBound compares each bind's size
     * with it to decide that loading is over. It starts at 0, so an empty bind before any load
     * also counts as a match.
     */
    public static int appCount = 0;
    /**
     * Set in onCreate to the activity being created, and null until the first onCreate runs.
     */
    private static Context sInstance;
    /**
     * Number of retries run in the current hotseat blur chain. blurRetryRunnable resets it to 0
     * when the chain ends, but refreshHotseatBlur does not.
     */
    private int blurRetryCount = 0;
    private CardView hotseatCard;
    private LibraryPageAdapter appGridAdapter;
    private RecyclerView gridList;
    private RealtimeBlurView blurView;
    /**
     * Second blur view, started at alpha 0 by refreshBlurTmp. Its bitmap is shown only when
     * setBackgroundBlurAlpha copies it into blurWorkspaceTemp.
     */
    private RealtimeBlurView blurViewTmp;
    private ImageView floatDimView;
    private ImageView blurWorkspaceTemp, blurWorkspaceTempDim;
    private ImageView backgroundImage;
    private View musicDimView;
    private MainMusicView musicView;
    private Handler handler;
    private RealtimeBlurView blurHotseat;
    private AppProvider appProvider;
    private WorkspaceEditingView settingView;
    private RelativeLayout loadingLayout;
    private LinearLayout guideLayout;
    private TextView guideOkButton, loadingText;
    private ProgressBar loadingProgress;
    /**
     * True from the start of a fade-in until that fade-in ends or is cancelled. fadeOutBlur hides
     * and releases blurView only while it is false.
     */
    private boolean popupVisible = false;

    /**
     * Time in ms when loadWallpaperThrottled last started a load. Because it starts at 0, the
     * first call always loads.
     */
    private long lastWallpaperLoadTime = 0;

    /**
     * Time in ms when refreshBlurTmp last ran, used to limit it to once per second.
     */
    private long lastBlurTime = 0;
    /**
     * Set once applyBlurAlpha has started a blur for the current visible phase. It is cleared when
     * alpha drops to 0, so the next positive alpha starts a fresh blur.
     */
    private boolean blurReady = false;
    /**
     * When true, onPause and onResume leave the all-apps state as it is. onResume resets it to
     * false whenever it does not switch to NORMAL, so the flag lasts for a single resume.
     */
    public boolean skipDefaultState = false;

    /**
     * Queued two ways: with a 10-second delay by showLoadingProgress as a fallback, or at once by
     * onAppsBound. Both callers remove any pending copy first, so at most one is queued.
     */
    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };


    // Retries the hotseat blur until a bitmap is available, at most three times.
    Runnable blurRetryRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: refreshHotseatBlur queues this for t=1s. While no bitmap has appeared, runs
            // at 1s, 2s and 3s restart the blur with the count going 1, 2, 3. The run at 4s sees a
            // count of 3 and ends the chain. A bitmap appearing at any point also ends it early.
            if (blurHotseat.getmBlurredBitmap() == null && blurRetryCount < 3) {
                blurRetryCount++;

                // Uses the same release, radius 150 and downsample 2 as refreshHotseatBlur, so
                // each retry is a full restart.
                blurHotseat.release();
                blurHotseat.setBlurRadius(150);
                blurHotseat.setDownsampleFactor(2f);
                blurHotseat.startBlur();


                handler.postDelayed(this, 1000);
            } else {

                // Resetting the count gives the next chain three fresh retries. removeCallbacks
                // drops any copy still queued.
                blurRetryCount = 0;
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * The fade currently running on blurView's alpha. Each fade cancels it before starting, so two
     * fades never drive the alpha at once. The end handlers set it back to null.
     */
    private Animator currentAnimator;

    /**
     * Returns the activity stored by the most recent onCreate, or null before any.
     */
    public static LauncherMusic getInstance() {
        return (LauncherMusic) sInstance;
    }

    /**
     * Loads only if more than 3000 ms have passed since the last load started. For example,
     * resumes at t=0 and t=2500 ms give one load, and a resume at t=3100 ms gives another. The
     * load runs on AsyncTask's thread pool, not the serial executor.
     */
    private void loadWallpaperThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastWallpaperLoadTime > 3000) {
            lastWallpaperLoadTime = now;
            WallpaperLoadTask task = new WallpaperLoadTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Counts resumes, not cold starts, because onResume calls it each time. A stored value of true
     * (in any case) for RateDialog.SHOW_NEVER stops counting altogether. A negative stored count
     * is treated as 0. Example: a stored 3 becomes 4 and shows the dialog; 5, 6 and 7 show
     * nothing; 8 shows it again.
     */
    private void countLaunchAndPrompt() {
        String s = AppCategoryResolver.getString(this, RateDialog.SHOW_NEVER);
        if (!s.equalsIgnoreCase("true")) {

            int countLaunch = Math.max(AppCategoryResolver.getInt(this, "lunch_count"), 0);
            countLaunch++;
            AppCategoryResolver.putInt(this, "lunch_count", countLaunch);


            if (countLaunch % 4 == 0) {
                showRatingDialog();
            }
        }
    }


    private BroadcastReceiver actionReceiver;

    /**
     * A non-null actionReceiver means registration already succeeded, so repeated resumes register
     * only once. A failed registration sets the field back to null so the next onResume tries
     * again.
     */
    private void registerActionReceiver() {
        if (actionReceiver != null) {
            return;
        }
        try {

            // The five actions added below are exactly the ones LauncherActionReceiver dispatches
            // on.
            actionReceiver = new LauncherActionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.slclc.music.MEDIA_UPDATE");
            intentFilter.addAction("ACTION_CHANGE_PACKAGE");
            intentFilter.addAction("ACTION_ICON_SIZE_CHANGE");
            intentFilter.addAction("ACTION_SHOW_APP_HIDDEN");
            intentFilter.addAction("REARRANGE_ALL_PAGE");
            // Only this app's own broadcasts reach it: not exported from API 33, and held behind
            // the app's signature permission before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(actionReceiver, intentFilter, getPackageName() + ".permission.INTERNAL_BROADCAST", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            actionReceiver = null;
        }
    }

    @Override
    public void onLauncherStart() {
        super.onLauncherStart();
    }

    @Override
    public void onLauncherStop() {
        super.onLauncherStop();
    }

    @Override
    public LauncherController getLauncherController() {
        return super.getLauncherController();
    }

    /**
     * Fades blurView to alpha 0 over the popup open/close duration. With a single value, ofFloat
     * starts from the current alpha, so a fade-out that interrupts a fade-in carries on from
     * wherever the alpha had reached.
     */
    public void fadeOutBlur() {
        Animator anim = currentAnimator;
        if (anim != null) {
            anim.cancel();
        }
        AnimatorSet animator = LauncherAnimUtils.createAnimatorSet();
        Interpolator interpolator = new AccelerateDecelerateInterpolator();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(blurView, View.ALPHA, 0);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.setDuration(getResources().getInteger(R.integer.config_popupOpenCloseDuration));
        animator.play(alphaAnimator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides and releases the blur only when no fade-in is marked as running. Otherwise
                // the view stays up for the fade-in.
                if (!popupVisible) {
                    blurView.setVisibility(View.GONE);
                    blurView.release();
                }
                currentAnimator = null;
            }
        });
        currentAnimator = animator;
        animator.start();


    }

    /**
     * Starts the live blur first, then animates blurView from alpha 0 to 1. A fade that is
     * cancelled here runs its end handler before this one begins. For a running fade-in, that
     * clears popupVisible and stops its blur.
     */
    public void fadeInBlur() {
        Animator anim = currentAnimator;
        if (anim != null) {
            anim.cancel();
        }
        blurView.startBlur();
        AnimatorSet animator = LauncherAnimUtils.createAnimatorSet();
        Interpolator interpolator = new AccelerateDecelerateInterpolator();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(blurView, View.ALPHA, 0, 1.0f);
        alphaAnimator.setDuration(getResources().getInteger(R.integer.config_popupOpenCloseDuration));
        alphaAnimator.setInterpolator(interpolator);
        animator.play(alphaAnimator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Makes the view visible only after setting its alpha to 0, so it appears from
                // transparent rather than flashing at full opacity.
                popupVisible = true;
                blurView.setAlpha(0);
                blurView.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops the live blur once the view is fully shown, and clears the flag so a later
                // fadeOutBlur can hide the view.
                popupVisible = false;
                blurView.stopBlur();
                currentAnimator = null;
            }
        });
        currentAnimator = animator;
        animator.start();

    }

    public LibraryPageAdapter getAppGridAdapter() {
        return appGridAdapter;
    }

    public WorkspaceEditingView getSettingView() {
        return settingView;
    }

    public CardView getHotseatCard() {
        return hotseatCard;
    }

    public AppProvider getAppProvider() {
        return appProvider;
    }

    public void refreshSettingView() {
        settingView.cancelEditing();
    }

    /**
     * Two cases, decided by whether the guide is showing. Without the guide, the whole loading
     * layout is hidden. With the guide showing, only the text and progress bar are hidden; the
     * layout stays up so the guide's OK button can close it. In both cases the blurs are refreshed
     * and the workspace snaps to page index 1.
     */
    public void hideLoading() {
        loadingProgress.clearAnimation();
        View view;
        if (guideLayout.getVisibility() != View.VISIBLE) {
            view = loadingLayout;
        } else {
            loadingText.setVisibility(View.GONE);
            view = loadingProgress;
        }
        view.setVisibility(View.GONE);
        refreshHotseatBlur();
        refreshBlurTmp();
        getWorkspace().snapToPage(1, 100, true);
    }

    /**
     * Builds the dialog with the dialog theme, a threshold of 4.0 and no cancel on outside touch.
     * Any exception while building or showing it is printed and does not reach onResume.
     */
    public void showRatingDialog() {
        try {
            new RateDialog.Builder(new ContextThemeWrapper(this, R.style.DialogTheme)).setThreshold(4.0f).setListener(new DialogListener()).setCancelable(false).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both views are set visible even when alpha is 0. Example: 0.2 starts a blur and marks it
     * ready; 0.5 does nothing more; 0 drops the bitmap and clears the mark; 0.3 starts a new blur.
     * A blur also restarts if the bitmap was lost while still marked ready. A
     * NullPointerException, for example before onCreate has set the views, is only printed.
     */
    public void applyBlurAlpha(float alpha) {
        try {

            blurView.setAlpha(alpha);
            floatDimView.setAlpha(alpha);
            floatDimView.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.VISIBLE);
            if (alpha <= 0) {
                blurReady = false;
                blurView.setmBlurredBitmap(null);
                Log.d("showAllAppBlurAnimate", "alpha <= 0");
                return;
            }
            if (!blurReady || blurView.getmBlurredBitmap() == null) {
                blurView.startBlur();
                blurReady = true;
            }
        } catch (
                NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void animateBlurAlpha(final float alpha, long duration) {
        // With no blurred bitmap yet, a blur is started; the alpha is left to the animation below.
        if (blurView.getmBlurredBitmap() == null) {
            blurView.startBlur();
        }
        // Each of the two views has its own listener, and each listener sets the visibility of
        // both views. Only an exact 0f target hides them, at end or on cancel; any positive target
        // shows them at start. A target such as 0.01 leaves them visible at nearly zero alpha.
        blurView.animate().alpha(alpha).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (alpha == 0f) {
                    floatDimView.setVisibility(View.GONE);
                    blurView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (alpha == 0f) {
                    floatDimView.setVisibility(View.GONE);
                    blurView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (alpha > 0f) {
                    floatDimView.setVisibility(View.VISIBLE);
                    blurView.setVisibility(View.VISIBLE);
                }
            }
        });
        floatDimView.animate().alpha(alpha).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (alpha == 0f) {
                    floatDimView.setVisibility(View.GONE);
                    blurView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (alpha == 0f) {
                    floatDimView.setVisibility(View.GONE);
                    blurView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (alpha > 0f) {
                    floatDimView.setVisibility(View.VISIBLE);
                    blurView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void applyWallpaperAlpha(float alpha) {
        setBackgroundBlurAlpha(alpha);
    }

    @Override
    public void onWidgetsUpdated(ArrayList<WidgetItem> mutableWidgets) {
        super.onWidgetsUpdated(mutableWidgets);
    }

    /**
     * Sets blurWorkspaceTemp's alpha. Once blurViewTmp has a bitmap, its blur is stopped and that
     * bitmap is shown in blurWorkspaceTemp, which is how the transparent blurViewTmp's result
     * becomes visible.
     */
    public void setBackgroundBlurAlpha(float alpha) {
        try {

            blurWorkspaceTemp.setAlpha(alpha);
            if (blurViewTmp.getmBlurredBitmap() != null) {
                blurViewTmp.stopBlur();
                blurWorkspaceTemp.setImageBitmap(blurViewTmp.getmBlurredBitmap());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMusicView() {
        musicDimView.setVisibility(View.VISIBLE);
        musicView.setVisibility(View.VISIBLE);
        musicView.updateSong();
    }

    public void hideMusicView() {
        musicView.setVisibility(View.GONE);
        musicDimView.setVisibility(View.GONE);
    }

    /**
     * Makes the editing view visible and shows its buttons. refreshSettingView calls cancelEditing
     * on it.
     */
    public void showSettingView() {
        settingView.setVisibility(View.VISIBLE);
        settingView.showButtons();
    }

    /**
     * Reposting restarts the 10-second fallback, so the timeout counts from the latest call.
     * onPagesChanged calls this every time there are three or fewer pages.
     */
    public void showLoadingProgress() {
        loadingLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideLoadingRunnable);
        handler.postDelayed(hideLoadingRunnable, 10000);
        // Moves the progress bar up by 10 every second and stops once it reaches 100, which takes
        // about ten ticks from zero. Only one tick chain runs at a time.
        handler.removeCallbacks(loadingTickRunnable);
        handler.postDelayed(loadingTickRunnable, 1000);
    }

    /**
     * The progress is never reset, so a later showLoadingProgress after the bar has reached 100
     * just shows a full bar and schedules one tick that does nothing.
     */
    private final Runnable loadingTickRunnable = new Runnable() {
        @Override
        public void run() {
            int progress = loadingProgress.getProgress();
            if (progress < 100) {
                loadingProgress.setProgress(progress + 10);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onShortcutsAdded(ArrayList<AppInfo> arrayList) {
        super.onShortcutsAdded(arrayList);
        if (arrayList != null && arrayList.size() > 0) {
            LauncherAppState.getInstance(this).getModel().addAndBindAddedWorkspaceItems(new InstallShortcutReceiver.PendingInstallItems(getApplicationContext(), arrayList).get());
        }
    }

    /**
     * Throttled to once per 1000 ms. Example: calls at 0, 400 and 1200 ms run the first and the
     * third. The view is shown at alpha 0 so the blur can render without being seen.
     */
    public void refreshBlurTmp() {
        if (System.currentTimeMillis() - lastBlurTime < 1000) {
            return;
        }
        lastBlurTime = System.currentTimeMillis();
        blurViewTmp.setAlpha(0);
        blurViewTmp.setVisibility(View.VISIBLE);
        blurViewTmp.startBlur();
    }

    /**
     * Does nothing unless the hotseat's alpha is exactly 1. Otherwise it restarts the blur and
     * queues a new retry chain one second later, replacing any pending one. The retry count is not
     * reset here, so a chain that was interrupted continues from its count.
     */
    public void refreshHotseatBlur() {
        if (getHotseat().getAlpha() != 1) return;
        blurHotseat.release();
        blurHotseat.setBlurRadius(150);
        blurHotseat.setDownsampleFactor(2f);
        blurHotseat.startBlur();
        handler.removeCallbacks(blurRetryRunnable);
        handler.postDelayed(blurRetryRunnable, 1000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLauncherCallbacks(new LoaderCallbacks());
        super.onCreate(savedInstanceState);
        sInstance = this;
        // View lookups follow super.onCreate, which must have set the content view for these ids
        // to resolve.
        floatDimView = findViewById(R.id.float_dim_view);
        settingView = findViewById(R.id.home_setting_view);
        blurView = findViewById(R.id.blur_view);
        blurView.setOnTouchListener(this);
        // Both blur views use radius 168 and downsample 2 and start released, so neither shows a
        // blur until startBlur is called.
        blurView.setBlurRadius(168);
        blurView.setDownsampleFactor(2f);
        blurView.release();

        blurViewTmp = findViewById(R.id.blur_view_tmp);
        blurViewTmp.setBlurRadius(168);
        blurViewTmp.setDownsampleFactor(2f);
        blurViewTmp.release();
        blurWorkspaceTemp = findViewById(R.id.blur_workspace_temp);
        blurWorkspaceTempDim = findViewById(R.id.blur_workspace_temp_dim);
        // The Handler is created on the thread running onCreate, the main thread, so every
        // runnable it posts can touch views.
        handler = new Handler();
        backgroundImage = findViewById(R.id.img_background);
        musicDimView = findViewById(R.id.bg_music_dim);
        musicView = findViewById(R.id.music_view);
        // A tap on the panel outside its controls hides it again.
        musicView.setOnClickListener(v -> hideMusicView());
        gridList = findViewById(R.id.grid_list_choose);
        gridList.setVisibility(View.GONE);
        appGridAdapter = new LibraryPageAdapter(this, gridList);
        // The grid has five columns. The adapter gives each position its span, so one item can
        // take several columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return appGridAdapter.getSpanSize(position);
            }
        });
        gridList.setLayoutManager(layoutManager);
        gridList.setAdapter(appGridAdapter);
        appProvider = new AppProvider(this);
        loadingLayout = findViewById(R.id.loading_fisrt);
        loadingProgress = findViewById(R.id.loading_first_pr);
        loadingText = findViewById(R.id.text_loading);
        loadingText.setText(getResources().getText(R.string.loading) + "...");
        guideLayout = findViewById(R.id.guide_first);
        guideOkButton = findViewById(R.id.ok_guilde);
        // While the loading text is still visible, only the guide is closed and loading continues
        // on screen. Once hideLoading has hidden the text, the whole loading layout is closed.
        guideOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (loadingText.getVisibility() != View.VISIBLE ? loadingLayout : guideLayout).setVisibility(View.GONE);
            }
        });
        blurHotseat = findViewById(R.id.blur_hotseat);
        hotseatCard = findViewById(R.id.card_blur_hotseat);
        // Gives the blur card the hotseat's width and height so the blur sits behind it. This is
        // skipped when the hotseat has no layout params yet. Both params are cast to
        // FrameLayout.LayoutParams.
        if (getHotseat().getLayoutParams() != null) {
            FrameLayout.LayoutParams workSpaceLayoutParams = (FrameLayout.LayoutParams) getHotseat().getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hotseatCard.getLayoutParams();
            layoutParams.height = workSpaceLayoutParams.height;
            layoutParams.width = workSpaceLayoutParams.width;
            hotseatCard.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters a receiver that registerActionReceiver set up in onResume, if it did.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving while in all apps returns the launcher to NORMAL unless skipDefaultState is set.
        if (getStateManager().getState() == LauncherState.ALL_APPS && !skipDefaultState) {
            getStateManager().goToState(LauncherState.NORMAL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerActionReceiver();
        loadWallpaperThrottled();
        // Example with 5 pages: pages 1 to 3 refresh the hotseat blur, while pages 0 and 4 do not.
        int currentItem = Launcher.getLauncher(this).getWorkspace().getCurrentPage();
        if (currentItem != Launcher.getLauncher(this).getWorkspace().getPageCount() - 1 && currentItem != 0) {
            refreshHotseatBlur();
        }
        countLaunchAndPrompt();
        if (getStateManager().getState() == LauncherState.ALL_APPS && !skipDefaultState) {
            getStateManager().goToState(LauncherState.NORMAL);
        } else {
            skipDefaultState = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener is registered only on blurView. A press on the overlay closes the adapter
        // and consumes the gesture; other actions fall through.
        int action = event.getAction();
        if (v.getId() == R.id.blur_view) {
            if (action == MotionEvent.ACTION_DOWN) {
                appGridAdapter.close();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPagesChanged(ArrayList<Long> pages) {
        super.onPagesChanged(pages);
        // A workspace of three pages or fewer is taken to mean loading is still under way.
        if (getWorkspace() != null && getWorkspace().getPageCount() <= 3) {
            showLoadingProgress();
        }
    }

    @Override
    public void onAppsBound(List<ItemInfo> items, boolean fullBind) {
        super.onAppsBound(items, fullBind);
        // Only a bind whose size equals appCount hides loading at once. Example: if the load
        // produced 42 items, a bind of 42 hides it, while a bind of 40 leaves it to the 10-second
        // fallback. Posting lets the current bind finish first.
        if (items.size() == appCount) {
            handler.removeCallbacks(hideLoadingRunnable);
            handler.post(hideLoadingRunnable);
        }
    }

    /**
     * Loader hooks for the base launcher. Only onLoadStart, onAppsLoaded and getLoadedApps do any
     * work; every other method does nothing or returns false.
     */
    private class LoaderCallbacks implements LauncherCallbacks {
        @Override
        public void onLoadStart() {
            DimensionUtils.init(sInstance);
        }

        @Override
        public void onAppsLoaded(ArrayList<AppInfo> appInfosToAdd) {
            // Sorts the list in place, converts it to pending install items, records their count
            // for onAppsBound, and adds and binds them before calling onItemsBound.
            Collections.sort(appInfosToAdd, new AppInfoComparator(getApplicationContext()));
            List items = new InstallShortcutReceiver.PendingInstallItems(getApplicationContext(), appInfosToAdd).get();
            appCount = items.size();
            LauncherAppState.getInstance(LauncherMusic.this).getModel().addAndBindAddedWorkspaceItems(items);
            onItemsBound();
            Log.d("LoaderTa", "addAndBindAddedWorkspaceItemsNoAnimate");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onRestoreState(Bundle savedState) {

        }

        @Override
        public void onSaveState(Bundle outState) {

        }

        @Override
        public void onAttachedToWindow() {

        }

        @Override
        public void onDetachedFromWindow() {

        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {

        }

        @Override
        public boolean isBackHandled() {
            return false;
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public void onStopLoading() {

        }

        @Override
        public void onLoadEmpty() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public List<ItemGroup<AppInfo>> getLoadedApps() {
            // Apps come from appProvider's groups, not from the list passed to onAppsLoaded.
            return appProvider.getAppGroups();
        }

        @Override
        public void dumpState(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {

        }

        @Override
        public void onTrimMemory(int level) {

        }

        @Override
        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

        }

        @Override
        public boolean onStartRequest(String url, boolean notify, Bundle extras) {
            return false;
        }
    }

    /**
     * Reads the system wallpaper off the main thread. A failed read returns null, and
     * onPostExecute then shows the bundled background. It then repeats onResume's inner-page check
     * through sInstance before refreshing the hotseat blur.
     */
    @SuppressLint("StaticFieldLeak")
    private class WallpaperLoadTask extends AsyncTask<Void, Void, Drawable> {

        @SuppressLint("MissingPermission")
        private Drawable loadWallpaper() {
            Drawable drawable = null;
            try {
                WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
                drawable = manager.getDrawable();

            } catch (Exception e) {
                return null;
            }

            return drawable;
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            return loadWallpaper();
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            if (drawable != null) {
                backgroundImage.setImageDrawable(drawable);
            } else {
                backgroundImage.setImageResource(R.drawable.bg_1);
            }
            if (Launcher.getLauncher(sInstance).getWorkspace().getCurrentPage() != Launcher.getLauncher(sInstance).getWorkspace().getPageCount() - 1 && Launcher.getLauncher(sInstance).getWorkspace().getCurrentPage() != 0) {
                refreshHotseatBlur();
            }
        }
    }

    /**
     * Dispatches on the action, ignoring case, and prints any NullPointerException. A missing
     * DATA_HIDDEN extra does not throw: equalsIgnoreCase with null is false, so no app matches.
     */
    private class LauncherActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("com.slclc.music.MEDIA_UPDATE")) {
                    musicView.updateSong();
                } else if (intent.getAction().equalsIgnoreCase("ACTION_CHANGE_PACKAGE")) {
                    getLauncherController().refresh();
                } else if (intent.getAction().equalsIgnoreCase("ACTION_ICON_SIZE_CHANGE")) {
                    // The shared LauncherAppState is cleared before the activity is recreated, so
                    // the new instance does not reuse the old state after an icon size change.
                    LauncherAppState.clearInstance();
                    recreate();
                } else if (intent.getAction().equalsIgnoreCase("ACTION_SHOW_APP_HIDDEN")) {
                    ArrayList<AppInfo> infos = new ArrayList<>();
                    // The loop stops at the first app whose package matches, so at most one item
                    // is added to the workspace.
                    for (int i = 0; i < getAppsView().getApps().getApps().size(); i++) {
                        if (getAppsView().getApps().getApps().get(i).componentName.getPackageName().equalsIgnoreCase(intent.getStringExtra("DATA_HIDDEN"))) {
                            infos.add(getAppsView().getApps().getApps().get(i));
                            break;
                        }
                    }
                    if (infos.size() > 0) {
                        LauncherAppState.getInstance(LauncherMusic.this).getModel().addAndBindAddedWorkspaceItems(new InstallShortcutReceiver.PendingInstallItems(getApplicationContext(), infos).get());
                    }
                } else if (intent.getAction().equalsIgnoreCase("REARRANGE_ALL_PAGE")) {
                    getWorkspace().rearrangeAllPages(true);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no methods of its own and is passed to the rating dialog by showRatingDialog.
     */
    class DialogListener implements RateDialog.Builder.Listener {

    }


}
