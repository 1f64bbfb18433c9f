/*
 * Shows touch-to-focus and drives it. The caller passes the touch point, the camera and its
 * callbacks to setTouchFoucusRect, which marks a square there, maps the square into the camera's
 * focus-area coordinates and starts autofocus. The square is white while focusing and green after
 * the caller calls setFoucuing(false). It disappears on disDrawTouchFocusRect, which the view also
 * calls itself when the camera rejects the request.
 */
package com.ixleno.talk.utils.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;

import com.ixleno.talk.api.callback.HttpCall;

import java.util.Collections;

/**
 * Drawn over the camera preview: a square where the user touched, while the camera focuses there.
 */
public class OverCameraView extends View {
    private static final int FOCUS_SIZE_DP = 70;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF focusRect = new RectF();
    private boolean focusing;
    private boolean drawRect;

    public OverCameraView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Marks the square around (x, y), focuses the camera on that area and reports to callback.
     * If the camera refuses the request, the square is dropped and cancelCall is told.
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback callback, float x, float y, HttpCall cancelCall) {
        // Half of the square's 70 dp side, in pixels. At density 3 this is 105, so a touch at
        // (300, 400) marks 195..405 across and 295..505 down.
        float half = FOCUS_SIZE_DP * getResources().getDisplayMetrics().density / 2f;
        focusRect.set(x - half, y - half, x + half, y + half);
        drawRect = true;
        focusing = true;
        invalidate();
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Focus areas are set only when the camera supports any and the view has been laid
            // out, because toArea divides by the view's size. Otherwise autofocus still runs, with
            // no area set here.
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                // Camera areas span -1000..1000 on both axes.
                Rect area = new Rect(toArea(focusRect.left, getWidth()), toArea(focusRect.top, getHeight()),
                        toArea(focusRect.right, getWidth()), toArea(focusRect.bottom, getHeight()));
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                camera.setParameters(parameters);
            }
            // Cancels any focus still running so the new request starts from this point.
            camera.cancelAutoFocus();
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            e.printStackTrace();
            setFoucuing(false);
            disDrawTouchFocusRect();
            if (cancelCall != null) {
                cancelCall.cancel();
            }
        }
    }

    /**
     * Maps a view coordinate into the -1000..1000 range. On a 1000 px wide view, 0 gives -1000,
     * 500 gives 0, and a square edge at 1100 gives 1200, which is clamped to 1000.
     */
    private static int toArea(float value, int size) {
        return Math.max(-1000, Math.min(1000, (int) (value / size * 2000 - 1000)));
    }

    public void setFoucuing(boolean focusing) {
        this.focusing = focusing;
        invalidate();
    }

    public void disDrawTouchFocusRect() {
        drawRect = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawRect) {
            // White while a focus is under way, green once setFoucuing(false) ends it.
            paint.setColor(focusing ? Color.WHITE : Color.GREEN);
            canvas.drawRect(focusRect, paint);
        }
    }
}
