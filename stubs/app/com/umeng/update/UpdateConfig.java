// Replaces Umeng update's UpdateConfig (no registry package). Plain stand-in: keeps the debug flag.
package com.umeng.update;

public class UpdateConfig {

    public static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
