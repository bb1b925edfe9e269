/*
 * Stand-in for com.bumptech.glide.Glide (Glide 4, not served here: it needs newer support
 * libraries). Only what this project calls; the loading is handed on to Picasso 2.5.2.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    /** One overload for Context, Activity and FragmentActivity callers. */
    public static RequestManager with(Context context) {
        // Loads here ignore the caller's lifecycle, unlike Glide's.
        return new RequestManager(context);
    }
}
