/*
 * A Glide bitmap transformation. transform scales the source by the larger of the two axis ratios
 * so it covers the target, centres it horizontally with its top edge at y 0, and draws it into a
 * pooled bitmap. equals, hashCode and updateDiskCacheKey all include width and height, so Glide
 * keeps differently sized results apart in its memory and disk caches.
 */
package com.ixleno.talk.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales the image to cover width x height and keeps its top: anything that does not fit is cut
 * from the bottom, and equally from both sides.
 */
public class TopCropTransformation extends BitmapTransformation {
    private static final String ID = "com.ixleno.talk.utils.glide.TopCropTransformation";
    private final int width;
    private final int height;

    public TopCropTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A width or height of 0 or less falls back to the size Glide asks for.
        int targetWidth = width > 0 ? width : outWidth;
        int targetHeight = height > 0 ? height : outHeight;
        if (toTransform.getWidth() == targetWidth && toTransform.getHeight() == targetHeight) {
            return toTransform;
        }
        // Example: a 200x100 source into 100x100 gives scale max(0.5, 1) = 1 and a shift of (100 -
        // 200) / 2 = -50, which cuts 50 px from each side. A 100x300 source gives scale 1 and no
        // shift, and loses its bottom 200 px.
        float scale = Math.max((float) targetWidth / toTransform.getWidth(), (float) targetHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((targetWidth - toTransform.getWidth() * scale) / 2f, 0);
        // getConfig returns null for configs outside the public ones, so ARGB_8888 is used then.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(targetWidth, targetHeight, config);
        // Copying the alpha flag keeps transparent sources transparent in the pooled bitmap.
        result.setHasAlpha(toTransform.hasAlpha());
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropTransformation
                && ((TopCropTransformation) o).width == width && ((TopCropTransformation) o).height == height;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + width * 31 + height;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + width + "x" + height).getBytes(StandardCharsets.UTF_8));
    }
}
