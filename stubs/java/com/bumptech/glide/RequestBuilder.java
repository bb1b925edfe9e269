/*
 * Stand-in for com.bumptech.glide.RequestBuilder (Glide 4, not served here). The load is real:
 * it is handed on to Picasso 2.5.2 (served) with the options given. centerCrop sets the
 * ImageView's scale type; a BitmapTransformation runs as a Picasso Transformation. An empty
 * URL loads nothing and shows the placeholder, as a null one does. Call into() on the main
 * thread, as Picasso requires.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class RequestBuilder<TranscodeType> {

    /** Picasso holds its targets weakly; pending ones are kept here until they are answered. */
    private static final Set<Target> PENDING = new HashSet<Target>();

    private final Context mContext;
    private final String mUrl;
    private RequestOptions mOptions = new RequestOptions();

    RequestBuilder(Context context, String url) {
        mContext = context;
        mUrl = TextUtils.isEmpty(url) ? null : url;
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        // This replaces any options given before, whereas Glide's apply merges them into the
        // earlier ones.
        mOptions = options;
        return this;
    }

    private RequestCreator request() {
        RequestCreator creator = Picasso.with(mContext).load(mUrl);
        if (mOptions.getPlaceholderId() != 0) creator.placeholder(mOptions.getPlaceholderId());
        if (mOptions.getErrorId() != 0) creator.error(mOptions.getErrorId());
        if (mOptions.getPriority() == Priority.HIGH) creator.priority(Picasso.Priority.HIGH);
        if (mOptions.getTransformation() != null) creator.transform(mOptions.getTransformation());
        return creator;
    }

    public void into(ImageView view) {
        // Glide crops the bitmap and leaves the view's scale type alone; this sets the scale type
        // instead.
        if (mOptions.isCenterCrop()) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        request().into(view);
    }

    /** Calls target.onResourceReady with a BitmapDrawable once the picture has loaded. */
    @SuppressWarnings("unchecked")
    public <Y extends SimpleTarget<TranscodeType>> Y into(final Y target) {
        Target picassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING.remove(this);
                Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                target.onResourceReady((TranscodeType) drawable, null);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                PENDING.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        if (mUrl != null) PENDING.add(picassoTarget);
        request().into(picassoTarget);
        return target;
    }
}
