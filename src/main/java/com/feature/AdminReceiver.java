package com.feature;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin the launcher uses to lock the screen on a double tap (below API 28).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
