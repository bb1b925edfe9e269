/*
 * Stand-in for com.bumptech.glide.RequestManager (Glide 4, not served here): starts a load of
 * one URL.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {

    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(mContext, url);
    }
}
