/*
 * Plain stand-in, not rebuilt: com.mob.MobSDK (the Mob SDK behind ShareSDK, not served here):
 * init only keeps the application context.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
