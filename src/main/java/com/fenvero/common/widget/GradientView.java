/*
 * The constructor reads every attribute into fields, then updateBackground builds
 * GradientDrawables from them. Each is a left-to-right gradient of two or three colours with
 * per-corner radii and an optional stroke. When press is on, it is wrapped in a StateListDrawable
 * with a two-colour pressed gradient. The colour setters change fields and rebuild the whole
 * background, while setContentColor changes only the text colour.
 */
package com.fenvero.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvero.common.R;

/**
 * A text button on a rounded gradient background, with an optional stroke, an optional image left
 * of the text, and an optional pressed look. All of it comes from the gradientView attributes; the
 * setters change the background and the text colour at run time.
 */
public class GradientView extends AppCompatTextView {
    private int startColor;
    private int centerColor;
    /**
     * Set only when the attribute is present, because centerColor always has a value (its default)
     * and cannot show on its own whether one was given.
     */
    private boolean hasCenterColor;
    private int endColor;
    private int strokeColor;
    private int strokeSize;
    private float[] radii;
    private boolean showPress;
    private int pressStartColor;
    private int pressEndColor;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gradientView);
        startColor = a.getColor(R.styleable.gradientView_startColor, Color.TRANSPARENT);
        // endColor falls back to startColor, so giving only startColor yields a solid fill.
        endColor = a.getColor(R.styleable.gradientView_endColor, startColor);
        hasCenterColor = a.hasValue(R.styleable.gradientView_centerColor);
        centerColor = a.getColor(R.styleable.gradientView_centerColor, startColor);
        strokeColor = a.getColor(R.styleable.gradientView_strokeColor, Color.TRANSPARENT);
        strokeSize = a.getDimensionPixelSize(R.styleable.gradientView_strokeSize, 0);
        float radius = a.getDimension(R.styleable.gradientView_radius, 0);
        float leftTop = a.getDimension(R.styleable.gradientView_left_top_radius, radius);
        float rightTop = a.getDimension(R.styleable.gradientView_right_top_radius, radius);
        float rightBottom = a.getDimension(R.styleable.gradientView_right_bottom_radius, radius);
        float leftBottom = a.getDimension(R.styleable.gradientView_left_bottom_radius, radius);
        // setCornerRadii takes x,y pairs clockwise from top-left, so each corner's radius appears
        // twice, and a corner attribute overrides radius. For example, radius 8 with
        // left_top_radius 0 gives {0,0,8,8,8,8,8,8}.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        showPress = a.getBoolean(R.styleable.gradientView_isShowPress, false);
        pressStartColor = a.getColor(R.styleable.gradientView_pressStartColor, startColor);
        // pressEndColor falls back to pressStartColor, which falls back to startColor, so
        // isShowPress alone makes the pressed look a solid startColor.
        pressEndColor = a.getColor(R.styleable.gradientView_pressEndColor, pressStartColor);
        if (a.hasValue(R.styleable.gradientView_contents)) {
            setText(a.getString(R.styleable.gradientView_contents));
        }
        // Defaults to the colour the superclass already applied, so an XML textColor is kept when
        // contentColor is absent.
        int contentColor = a.getColor(R.styleable.gradientView_contentColor, getCurrentTextColor());
        int pressTextColor = a.getColor(R.styleable.gradientView_pressTextColor, contentColor);
        if (showPress) {
            // The pressed set comes first because ColorStateList uses the first match, and the
            // empty set matches every state.
            setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressTextColor, contentColor}));
        } else {
            setTextColor(contentColor);
        }
        if (a.hasValue(R.styleable.gradientView_contentSize)) {
            // COMPLEX_UNIT_PX because getDimension has already converted the value to pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.gradientView_contentSize, getTextSize()));
        }
        setGravity(a.getInt(R.styleable.gradientView_content_gravity, Gravity.CENTER));
        Drawable image = a.getDrawable(R.styleable.gradientView_image);
        if (image != null) {
            // Bounds must be set by hand, because setCompoundDrawables uses the drawable's bounds
            // as they are; the size defaults to the intrinsic size.
            int w = a.getDimensionPixelSize(R.styleable.gradientView_image_widget, image.getIntrinsicWidth());
            int h = a.getDimensionPixelSize(R.styleable.gradientView_image_height, image.getIntrinsicHeight());
            image.setBounds(0, 0, w, h);
            setCompoundDrawables(image, null, null, null);
            // The gap between the image and the text.
            setCompoundDrawablePadding(a.getDimensionPixelSize(R.styleable.gradientView_contentMarginLeft, 0));
        }
        a.recycle();
        // Built last, once every colour, radius and stroke field has been read.
        updateBackground();
    }

    /** One solid colour for the background. */
    public void setBgColor(int color) {
        startColor = color;
        endColor = color;
        // Clears the centre colour, and it stays cleared for later setStartColor and setEndColor
        // calls.
        hasCenterColor = false;
        updateBackground();
    }

    public void setStartColor(int color) {
        startColor = color;
        // The press colours are left as they are, so the pressed look keeps its XML colours.
        updateBackground();
    }

    public void setEndColor(int color) {
        endColor = color;
        updateBackground();
    }

    public void setContentColor(int color) {
        // Replaces any pressed ColorStateList with a single colour, so the pressed text colour is
        // lost.
        setTextColor(color);
    }

    private GradientDrawable shape(int... colors) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadii(radii);
        // A strokeSize of 0 leaves the shape without a stroke, whatever strokeColor is.
        if (strokeSize > 0) {
            drawable.setStroke(strokeSize, strokeColor);
        }
        return drawable;
    }

    private void updateBackground() {
        // A new drawable on every call, shared by nothing else.
        GradientDrawable normal = hasCenterColor ? shape(startColor, centerColor, endColor) : shape(startColor, endColor);
        if (!showPress) {
            setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        // The pressed gradient never uses centerColor but shares the radii and stroke.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressStartColor, pressEndColor));
        // The empty state is added last as the fallback; added first it would match every state
        // and hide the pressed one.
        states.addState(new int[]{}, normal);
        setBackground(states);
    }
}
