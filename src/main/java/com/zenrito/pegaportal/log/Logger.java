/*
 * Wraps android.util.Log at five levels behind a constant switch; with LOG_ENABLE false, every
 * method here is a no-op and nothing reaches logcat.
 */
package com.zenrito.pegaportal.log;

import android.util.Log;

public class Logger {
    /**
     * Set to true to make every wrapper forward to Log.
     */
    private static final boolean LOG_ENABLE = false;

    public static void v (String tag, String msg){
        if(LOG_ENABLE)
            Log.v(tag, msg);
    }
    public static void d (String tag, String msg){
        if(LOG_ENABLE)
            Log.d(tag, msg);
    }
    public static void i (String tag, String msg){
        if(LOG_ENABLE)
            Log.i(tag, msg);
    }
    public static void w (String tag, String msg, Exception e){
        if(LOG_ENABLE)
            Log.w(tag, msg, e);
    }
    public static void e (String tag, String msg){
        if(LOG_ENABLE)
            Log.e(tag, msg);
    }


}
