package com.peltevex.launcherios.notification;

import android.service.notification.NotificationListenerService;

/**
 * This app's notification listener: the component the user grants notification access, which
 * lets the app read the media sessions of other apps.
 */
public class NotificationListener extends NotificationListenerService {
}
