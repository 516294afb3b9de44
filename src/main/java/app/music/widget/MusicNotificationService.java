/*
 * Declares an abstract notification listener service that adds no members.
 */
package app.music.widget;

import android.service.notification.NotificationListenerService;

public abstract class MusicNotificationService extends NotificationListenerService {
}
