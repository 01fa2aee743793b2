// Replaces Baidu push's CustomPushNotificationBuilder (no registry package). Plain stand-in: keeps
// the notification settings the caller gives; nothing is shown.
package com.baidu.android.pushservice;

/**
 * Only records the constructor's ids and each setter's value in public fields; it builds and shows
 * no notification.
 */
public class CustomPushNotificationBuilder {

    public final int layoutId;
    public final int iconId;
    public final int titleId;
    public final int textId;
    public int notificationFlags;
    public int notificationDefaults;
    public int statusbarIcon;
    public int layoutDrawable;
    public String notificationSound;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        layoutDrawable = drawable;
    }

    public void setNotificationSound(String sound) {
        notificationSound = sound;
    }
}
