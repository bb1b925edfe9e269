/*
 * Stand-in for com.bumptech.glide.request.target.SimpleTarget (Glide 4, not served here): told
 * the loaded resource. A failed load calls nothing.
 */
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.transition.Transition;

public abstract class SimpleTarget<Z> {

    public SimpleTarget() {
    }

    /** Called on the main thread; transition is always null here. */
    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);
}
