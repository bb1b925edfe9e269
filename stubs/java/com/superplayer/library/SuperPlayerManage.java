/*
 * Plain stand-in, not rebuilt: com.superplayer.library.SuperPlayerManage (not served here). It
 * makes the player view for a screen that builds it in code.
 */
package com.superplayer.library;

import android.content.Context;

public class SuperPlayerManage {

    private static final SuperPlayerManage MANAGE = new SuperPlayerManage();

    public static SuperPlayerManage getSuperManage() {
        return MANAGE;
    }

    /** A new player for this Context. */
    public SuperPlayer initialize(Context context) {
        return new SuperPlayer(context);
    }
}
