/*
 * Keeps one lazily created, shared Handler and builds Messages that carry a code in arg1. send()
 * delivers to the shared handler, while sendMsg() delivers to a caller-supplied handler.
 */
package com.ez.go.utils;

import android.os.Handler;
import android.os.Message;

public class HandHelper {
    public static Handler handler;

    public static Message getMsg(int agr) {
        Message msg = new Message();
        msg.arg1 = agr;
        return msg;
    }

    public static void send(Message msg) {
        if (handler == null) {
            handler = getHandler();
        }
        handler.sendMessage(msg);
    }

    public static void sendMsg(Handler handler, int agr) {
        Message msg = new Message();
        msg.arg1 = agr;
        handler.sendMessage(msg);
    }

    /**
     * new Handler() binds to the calling thread's looper. Whichever thread calls this first fixes
     * where all later sends and posts run.
     */
    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }


}
