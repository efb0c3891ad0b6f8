/*
 * Keeps the current state and shows or hides the apps view to match it, fading its alpha over 250
 * ms when animated. The state field changes at once, before any fade, so getState and the
 * fade-out's end check always see the newest target.
 */
package com.peltevex.singleclass;

import android.view.View;

/**
 * Moves the home screen between its states: NORMAL shows the pages, ALL_APPS the list of apps.
 */
public class LauncherStateManager {
    private static final long DURATION = 250;
    private final Launcher launcher;
    private LauncherState state = LauncherState.NORMAL;

    LauncherStateManager(Launcher launcher) {
        this.launcher = launcher;
    }

    public LauncherState getState() {
        return state;
    }

    public void goToState(LauncherState newState) {
        goToState(newState, true);
    }

    public void goToState(LauncherState newState, boolean animated) {
        state = newState;
        final View appsView = launcher.getAppsView();
        if (newState == LauncherState.ALL_APPS) {
            launcher.getAppsView().refresh();
            appsView.setVisibility(View.VISIBLE);
            // When animated, the fade starts from fully transparent; otherwise the view appears at
            // full alpha at once.
            appsView.setAlpha(animated ? 0f : 1f);
            if (animated) {
                appsView.animate().alpha(1f).setDuration(DURATION).withEndAction(null);
            }
        } else if (animated) {
            appsView.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The state is read when the fade ends, so a return to ALL_APPS during the
                    // fade-out leaves the view visible.
                    if (state != LauncherState.ALL_APPS) {
                        appsView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            appsView.setVisibility(View.GONE);
        }
    }

    public void animateToAllAppState() {
        goToState(LauncherState.ALL_APPS, true);
    }
}
