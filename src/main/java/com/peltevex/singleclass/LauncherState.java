package com.peltevex.singleclass;

/**
 * The states of the home screen: the pages, or the list of every app.
 */
public enum LauncherState {
    NORMAL, ALL_APPS
}
