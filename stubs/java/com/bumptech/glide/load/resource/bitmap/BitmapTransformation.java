/*
 * Stand-in for com.bumptech.glide.load.resource.bitmap.BitmapTransformation (Glide 4, not served
 * here). It runs as a Picasso Transformation, since the Glide stand-in loads through Picasso.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Base of a transformation passed to RequestOptions.transform(...).
 * <p>
 * A subclass implements only {@link #transform(Bitmap, int, int)}. It returns either
 * {@code toTransform} itself or a new Bitmap, and it must not recycle {@code toTransform}:
 * this base recycles the input when a new Bitmap comes back, as Picasso requires.
 */
public abstract class BitmapTransformation implements Transformation {

    /**
     * Returns the transformed picture.
     *
     * @param toTransform the loaded picture; do not recycle it
     * @param outWidth    the width wanted; here the width of {@code toTransform}
     * @param outHeight   the height wanted; here the height of {@code toTransform}
     */
    protected abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);

    /** Picasso's entry point: calls {@link #transform(Bitmap, int, int)}. */
    @Override
    public final Bitmap transform(Bitmap source) {
        // Glide's transform also takes a BitmapPool first; this one has none.
        Bitmap result = transform(source, source.getWidth(), source.getHeight());
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    /** Picasso's cache key: one per transformation class. */
    @Override
    public String key() {
        return getClass().getName();
    }
}
