/*
 * A Glide BitmapTransformation that redraws a bitmap into one of the same size from Glide's pool,
 * with its corners rounded. The corner radius is fixed in pixels when the transformation is built.
 * equals, hashCode and updateDiskCacheKey all derive from that radius, so Glide's memory and disk
 * caches tell apart transforms with different radii.
 */
package cn.melvirio.tieniu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds a bitmap's corners by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Written into the hash and the disk cache key, so cached results of this transform keep apart
     * from other transformations.
     */
    private static final String ID = "cn.melvirio.tieniu.utils.GlideRoundTransform";

    private final float radius;

    /**
     * The radius is converted to pixels once. Example: 8 dp at density 3.0 gives 24 px.
     */
    public GlideRoundTransform(Context context, int dp) {
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result has the source bitmap's own size.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Pooled bitmaps may come without alpha, and the cut-off corners must be transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source into the rounded rectangle, so pixels outside the rounded
        // corners stay empty.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Detaches the canvas so it holds no reference to the result that is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Only the radius decides equality, so two instances with the same radius share cache
        // entries.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Derived from the same radius as equals, so equal instances hash alike.
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is this class's ID followed by the radius as four float bytes, so a different
        // radius gives a different disk entry.
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
