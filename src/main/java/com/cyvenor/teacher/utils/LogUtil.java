/*
 * Thin wrappers over android.util.Log that forward a tag and message only while the DEBUG switch
 * equals 1. Each method checks the switch on every call, so changing that one field turns all five
 * levels on or off together.
 */
package com.cyvenor.teacher.utils;

import android.util.Log;

public class LogUtil {
    public static void v(String tag, String msg) {
        switch (DEBUG) {
            case 1:
                Log.v(tag, msg);
                break;
            default:
                break;
        }
    }

    public static void d(String tag, String msg) {
        switch (DEBUG) {
            case 1:
                Log.d(tag, msg);
                break;
            default:
                break;
        }
    }

    public static void i(String tag, String msg) {
        switch (DEBUG) {
            case 1:
                Log.i(tag, msg);
                break;
            default:
                break;
        }
    }

    public static void w(String tag, String msg) {
        switch (DEBUG) {
            case 1:
                Log.w(tag, msg);
                break;
            default:
                break;
        }
    }

    public static void e(String tag, String msg) {
        switch (DEBUG) {
            case 1:
                Log.e(tag, msg);
                break;
            default:
                break;
        }
    }


    /**
     * Only 1 enables output; at 0, as set here, every method returns without logging, and nothing
     * in this class reassigns it.
     */
    private static int DEBUG = 0;
}
