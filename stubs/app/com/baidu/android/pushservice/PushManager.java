// Replaces Baidu push's PushManager (no registry package). Plain stand-in: no push service, the
// calls are only recorded in static fields.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushManager {

    public static boolean working;
    public static int loginType;
    public static String apiKey;
    public static final Set<String> tags = new LinkedHashSet<String>();
    public static final Map<Integer, CustomPushNotificationBuilder> builders =
            new LinkedHashMap<Integer, CustomPushNotificationBuilder>();

    public static void startWork(Context context, int type, String key) {
        working = true;
        loginType = type;
        apiKey = key;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /**
     * Tags go only into the local set here, whereas the Baidu library registers them for the
     * device with its push server.
     */
    public static void setTags(Context context, List<String> list) {
        tags.addAll(list);
    }

    public static void delTags(Context context, List<String> list) {
        tags.removeAll(list);
    }
}
