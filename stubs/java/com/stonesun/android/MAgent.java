/*
 * Plain stand-in, not rebuilt: com.stonesun.android.MAgent (recommendation SDK, not served
 * here): only keeps the debug flag.
 */
package com.stonesun.android;

public class MAgent {

    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }
}
