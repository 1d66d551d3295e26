package com.lw.misatix.notificationcount;

import android.service.notification.NotificationListenerService;

/**
 * The launcher's notification listener. Settings only checks whether the user has enabled it.
 */
public final class NLService extends NotificationListenerService {
}
