/*
 * Stand-in for com.bumptech.glide.request.RequestOptions (Glide 4, not served here): keeps the
 * options that RequestBuilder hands on to Picasso.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RequestOptions {

    private boolean mCenterCrop;
    private int mPlaceholderId;
    private int mErrorId;
    /**
     * Null until priority() is called, whereas Glide starts at Priority.NORMAL; RequestBuilder
     * then leaves Picasso's own priority unchanged.
     */
    private Priority mPriority;
    private BitmapTransformation mTransformation;

    public RequestOptions centerCrop() {
        mCenterCrop = true;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        mPlaceholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        mErrorId = resourceId;
        return this;
    }

    public RequestOptions priority(Priority priority) {
        mPriority = priority;
        return this;
    }

    public RequestOptions transform(BitmapTransformation transformation) {
        mTransformation = transformation;
        return this;
    }

    public boolean isCenterCrop() {
        return mCenterCrop;
    }

    public int getPlaceholderId() {
        return mPlaceholderId;
    }

    public int getErrorId() {
        return mErrorId;
    }

    public Priority getPriority() {
        return mPriority;
    }

    public BitmapTransformation getTransformation() {
        return mTransformation;
    }
}
