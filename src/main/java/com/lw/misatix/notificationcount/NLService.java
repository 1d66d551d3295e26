/*
 * Each connect, post or removal rebuilds the whole per-package count from the active notifications
 * instead of adjusting the old counts, so an event that was missed is corrected by the next one.
 * The new map replaces AppConstants.indexMap in a single assignment, and readers never see a
 * half-filled map. A post to the main looper then invalidates every icon that WidgetCollector
 * holds, so the badges redraw.
 */
package com.lw.misatix.notificationcount;

import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;

import java.util.HashMap;

import app.data.AppConstants;
import app.data.WidgetCollector;

/**
 * The launcher's notification listener: counts the posted notifications per package into
 * AppConstants.indexMap, and the home icons redraw their badges from it.
 */
public final class NLService extends NotificationListenerService {
    @Override
    public void onListenerConnected() {
        recount();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        recount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        recount();
    }

    private void recount() {
        HashMap<String, Integer> counts = new HashMap<>();
        StatusBarNotification[] active = getActiveNotifications();
        // When the array is null the map stays empty, so every badge clears.
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                // Two notifications from one package give it a count of 2.
                counts.merge(sbn.getPackageName(), 1, Integer::sum);
            }
        }
        AppConstants.indexMap = counts;
        // Invalidation is posted to the main looper, so it runs on the UI thread after the current
        // callback returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WidgetCollector.INSTANCE.appIcons != null) {
                    for (Object icon : WidgetCollector.INSTANCE.appIcons) {
                        ((View) icon).invalidate();
                    }
                }
            }
        });
    }
}
