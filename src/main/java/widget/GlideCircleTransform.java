/*
 * Crops a Glide bitmap to its centred square and paints it as an antialiased circle on a new
 * ARGB_8888 bitmap. The requested output size is not used.
 */
package widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片裁成圆形（头像）：取中间的正方形，画成圆
 */
public class GlideCircleTransform extends BitmapTransformation {

    @Override
    protected Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // Example: a 300×200 bitmap gives size 200, x = 50 and y = 0, so the middle 200 px of the
        // width are kept.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // createBitmap can return the source itself when the crop covers all of it; only a
        // separate copy is recycled.
        if (squared != toTransform) {
            squared.recycle();
        }
        return result;
    }
}
