/*
 * Each draw rebuilds a clip path from the view size and the border width. It fills the path with
 * the fill colour, draws the image clipped to it, then strokes the border over it. The attributes
 * are read once into final fields, so the shape cannot change after construction.
 */
package com.fenvero.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvero.common.R;
import com.fenvero.common.util.ClipHelper;

/**
 * An image clipped to a shape, with an optional border and fill behind it. miv_type picks the
 * shape: 0 circle (the default), 1 rounded rectangle (miv_corner_radius), 2 polygon (miv_sides,
 * turned by miv_rotate_angle).
 */
public class CircleImageView extends AppCompatImageView {
    private final int type;
    private final int sides;
    private final float rotateAngle;
    private final float cornerRadius;
    private final boolean borderOverlay;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiImageView);
        type = a.getInt(R.styleable.MultiImageView_type, 0);
        // Six sides when the attribute is absent.
        sides = a.getInt(R.styleable.MultiImageView_miv_sides, 6);
        rotateAngle = a.getFloat(R.styleable.MultiImageView_miv_rotate_angle, 0);
        cornerRadius = a.getDimension(R.styleable.MultiImageView_miv_corner_radius, 0);
        borderOverlay = a.getBoolean(R.styleable.MultiImageView_miv_border_overlay, false);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Border width in whole pixels; 0, the default, means no border is drawn.
        borderPaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.MultiImageView_miv_border_width, 0));
        borderPaint.setColor(a.getColor(R.styleable.MultiImageView_miv_border_color, Color.WHITE));
        fillPaint.setColor(a.getColor(R.styleable.MultiImageView_miv_fill_color, Color.TRANSPARENT));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float border = borderPaint.getStrokeWidth();
        // A stroke is centred on its path. With overlay the path is inset by half the width, so
        // the stroke reaches the view edge and overlaps the image; otherwise the inset is the full
        // width. Width 4 on a 100px view gives rect 2..98 with overlay, and 4..96 without.
        float inset = borderOverlay ? border / 2f : border;
        // path and rect are reused fields, reset on each draw.
        path.reset();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (type == 1) {
            ClipHelper.addRoundRect(path, rect, cornerRadius);
        } else if (type == 2) {
            // The polygon is fitted into the largest centred square so it is not stretched: a
            // 200x100 rect gives a 100x100 square centred in it.
            float size = Math.min(rect.width(), rect.height());
            RectF square = new RectF(rect.centerX() - size / 2f, rect.centerY() - size / 2f,
                    rect.centerX() + size / 2f, rect.centerY() + size / 2f);
            ClipHelper.setPolygon(path, square, sides, rotateAngle);
            path.close();
        } else {
            // Used for type 0 and any unrecognised type: a centred circle whose radius is half the
            // shorter side.
            path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
        }
        // The fill goes down first, so it shows through the transparent parts of the image.
        canvas.drawPath(path, fillPaint);
        // save and restore keep the clip to the image alone, so the border drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        // Skipped at width 0, which Paint would otherwise draw as a one-pixel hairline.
        if (border > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
