/*
 * Stand-in for com.bumptech.glide.request.transition.Transition (Glide 4, not served here): only
 * a parameter type in this project; the stand-in never animates.
 */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
