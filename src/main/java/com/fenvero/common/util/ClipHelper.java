/*
 * Builds outlines on a caller-supplied android.graphics.Path (circle, regular polygon, rounded
 * rectangle) by adding to it rather than replacing it. drawPathToBitmap rasterizes such a path
 * with a given Paint into a new bitmap.
 */
package com.fenvero.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

/**
 * 提供了形状剪裁用的 Path
 */
public class ClipHelper {
    private static final String TAG = "ClipHelper";

    /**
     * Converts degrees to radians before Math.cos; for example, 60 gives 0.5.
     */
    static float cosDegrees(int angelDegrees) {
        return (float) Math.cos(angelDegrees * Math.PI / 180);
    }

    static float sinDegrees(int angelDegrees) {
        return (float) Math.sin(angelDegrees * Math.PI / 180);
    }

    /**
     * A new ARGB_8888 bitmap starts fully transparent, so only pixels the paint covers become
     * visible. Width and height must be positive, or createBitmap throws.
     */
    public static Bitmap drawPathToBitmap(Path path, Paint paint, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(path, paint);
        return bitmap;

    }

    /**
     * 圆形剪裁
     */
    public static void addCircle(Path path, int bitmapWidth, int bitmapHeight) {
        float centerX = bitmapWidth / 2.0f;
        float centerY = bitmapHeight / 2.0f;
        // The radius is half the shorter side. A 200x100 bitmap gives a circle centred at (100,
        // 50) with radius 50, touching only the top and bottom edges.
        float redius = Math.min(centerX, centerY);
        path.addCircle(centerX, centerY, redius, Path.Direction.CW);
    }

    /**
     * Only the rect's width sets the radius, while its height affects only the centre. An edgeNum
     * of zero or less adds no vertices.
     */
    public static void setPolygon(Path path, RectF rectF, int edgeNum, float rotateAngle) {
        Log.i(TAG, "setPolygon: rotateAngle=" + rotateAngle);
        float w = rectF.right - rectF.left;
        float radius = w / 2;
        float centerX = (rectF.left + rectF.right) / 2;
        float centerY = (rectF.top + rectF.bottom) / 2;
        for (int i = 0; i < edgeNum; i++) {
            // vertex angle, starting at the top
            float angle = Double.valueOf((2.0f / edgeNum * i - 0.5) * Math.PI).floatValue();
            float dy = Double.valueOf(radius * Math.sin(angle)).floatValue();
            float dx = Double.valueOf(radius * Math.cos(angle)).floatValue();
            float x = centerX + dx;
            float y = centerY + dy;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        Matrix matrix = new Matrix();
        // Rotation about the centre is applied after the vertices are added. Because transform
        // acts on the whole path, it also rotates any contours the path already held.
        matrix.postRotate(rotateAngle, centerX, centerY);
        path.transform(matrix);
    }

    public static void addRoundRect(Path path, RectF drawRectF, float radius) {
        // Equal x and y radii give circular corners. A radius of half the shorter side makes each
        // short end a full semicircle.
        path.addRoundRect(drawRectF, radius, radius, Path.Direction.CW);
    }

    public static void drawEmpty(Canvas canvas, Path newPath, float angle, int centerX, int centerY) {
    }

}
