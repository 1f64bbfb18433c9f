/*
 * Clips the image's drawing to a rounded rectangle whose corner radii come from layout attributes.
 * The constructor reads the radii once into a fixed array. Each onDraw then rebuilds the clip path
 * over the view's current size, so the corners stay correct after a resize.
 */
package com.fenvero.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvero.common.R;

/**
 * An image with rounded corners: round_radius for all four, or each corner by its own attribute.
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * Eight values, one x and one y radius per corner, in the order Path.addRoundRect expects:
     * top-left, top-right, bottom-right, bottom-left. Both values of a corner are equal, so every
     * corner is a circular arc.
     */
    private final float[] radii;
    /**
     * The path and rect are reused on every draw so that onDraw allocates nothing.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // A corner attribute that is left unset falls back to round_radius, which itself defaults
        // to 0. For example, round_radius 8dp with round_left_top_radius 0 gives a square top-left
        // corner and 8dp on the other three.
        float radius = a.getDimension(R.styleable.RoundCornerImageView_round_radius, 0);
        float leftTop = a.getDimension(R.styleable.RoundCornerImageView_round_left_top_radius, radius);
        float rightTop = a.getDimension(R.styleable.RoundCornerImageView_round_right_top_radius, radius);
        float rightBottom = a.getDimension(R.styleable.RoundCornerImageView_round_right_bottom_radius, radius);
        float leftBottom = a.getDimension(R.styleable.RoundCornerImageView_round_left_bottom_radius, radius);
        a.recycle();
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // The save/restore pair confines the clip to this view's own drawing on the shared canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
