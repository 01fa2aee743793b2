// Replaces JPush's JPushInterface (not served by any registry). Plain stand-in: no push service,
// only the stopped flag the callers read and set.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static boolean stopped;

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }
}
