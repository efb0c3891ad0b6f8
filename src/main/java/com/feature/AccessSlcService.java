package com.feature;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service the launcher uses to lock the screen on a double tap (API 28 on).
 */
public class AccessSlcService extends AccessibilityService {
    private static AccessSlcService instance;

    /** The running service, or null when the user has not turned it on. */
    public static AccessSlcService getInstance() {
        return instance;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
