package com.peltevex.singleclass;

import android.content.Context;

/**
 * The launcher's state that outlives one activity: its model.
 */
public class LauncherAppState {
    private static LauncherAppState instance;
    private final Context context;
    private final LauncherModel model;

    private LauncherAppState(Context context) {
        this.context = context.getApplicationContext();
        model = new LauncherModel(this.context);
    }

    public static synchronized LauncherAppState getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LauncherAppState(context);
        }
        return instance;
    }

    /** Drops the state, so the next launcher builds it again (for example at a new icon size). */
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.model.stop();
        }
        instance = null;
    }

    public LauncherModel getModel() {
        return model;
    }
}
