/*
 * Shows short and long toasts. The two short makeToast variants share a static flag and handler.
 * Once a short toast is shown, further short toasts are dropped for three seconds. The network,
 * server and exit helpers all go through that throttle, while showLongText does not.
 */
package com.ez.go.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.ez.go.R;

public class CustomToast {

    /**
     * Set false when a short toast is shown and flipped back by the single delayed post scheduled
     * with it. Each false is therefore paired with exactly one return to true.
     */
    public static boolean canToast = true;
    /**
     * Created when the class is loaded, so it binds to the looper of whichever thread first
     * touches the class. That thread must have a looper, normally the main thread.
     */
    public static Handler handler = new Handler();
    Context mContext;

    public static void makeToast(Context c, String content) {
        if (canToast) {
            Toast.makeText(c, content, Toast.LENGTH_SHORT).show();
            canToast = !canToast;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canToast = !canToast;
                }
            }, 3000);
        }
    }

    public static void makeToast(Context c, int id) {
        if(canToast)
        {
            Toast.makeText(c, id, Toast.LENGTH_SHORT).show();
            canToast = !canToast;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canToast = !canToast;
                }
            }, 3000);
        }
    }

    public static void showLongText(Context context, int id) {
        // Any exception is swallowed here, for example a missing string resource. The CharSequence
        // overload below catches nothing.
        try {
            Toast.makeText(context, context.getString(id), Toast.LENGTH_LONG).show();
        } catch (Exception ignore) {
        }
    }

    public static void showLongText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void netError(Context c) {
        makeToast(c, R.string.network_error);
    }

    public static void serverError(Context c) {
        makeToast(c, "服务器数据异常，请稍后再试");
    }

    public static void exitApp(Context cx) {
        makeToast(cx, R.string.exit_app);
    }

}
