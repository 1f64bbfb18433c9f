/*
 * Draws an animated voice waveform: columns of dots mirrored above and below a horizontal centre
 * line, tallest in the middle and fading towards both edges. onSizeChanged must run first, because
 * it sets barCount and the gradient shaders; until then onDraw draws nothing. setAudioVolume and
 * setRunning decide together whether the animator runs. Each animator update moves phase forward
 * and invalidates, so onDraw recomputes every column from phase and volumeLevel. A volume of zero
 * switches onDraw to a static, flat row of dots.
 */
package com.ixleno.talk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class VoiceWaveView extends View {
    /**
     * onSizeChanged keeps barCount between 100 and this value.
     */
    private static final int MAX_BAR_COUNT = 210;
    private static final int MAX_VOLUME = 100;
    private static final int SEGMENTS_PER_BAR = 26;
    /**
     * The animator's own value is never read, so this duration only sets its repeat cycle; phase
     * advances by a fixed 0.12 on every update callback.
     */
    private static final long FRAME_DURATION_MS = 28L;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float dotWidth;
    private float barSpacingPx;
    private int volume;
    /**
     * The volume scaled to 0..1 against MAX_VOLUME, which feeds both the maximum amplitude and the
     * wave energy.
     */
    private float volumeLevel;
    private float phase;
    private boolean running;
    /**
     * Stays 0 until the first onSizeChanged, which makes onDraw return early.
     */
    private int barCount;
    private ValueAnimator animator;

    public VoiceWaveView(Context context) {
        super(context);
        initPaints();
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        dotWidth = dpToPx(1.5f);
        barSpacingPx = dpToPx(3f);

        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        // drawPoint uses the stroke width as the dot diameter, and the round cap makes each dot
        // circular.
        barPaint.setStrokeWidth(dotWidth);

        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setStrokeCap(Paint.Cap.ROUND);
        baselinePaint.setStrokeWidth(dpToPx(2f));
        baselinePaint.setColor(0xAA5EEBFF);
    }

    private void startAnimation() {
        // setAudioVolume may be called many times per second, so a running animator is kept rather
        // than restarted.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(FRAME_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this::onPhaseUpdate);
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets the next startAnimation build a fresh animator.
            animator = null;
        }
        invalidate();
    }

    private void onPhaseUpdate(ValueAnimator animation) {
        phase += 0.12f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels the animator, so it is restarted here when the current
        // state still calls for it.
        if (running && volume > 0) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || barCount <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float right = width - getPaddingRight();
        float centerY = height * 0.5f;

        drawBaseline(canvas, left, right, centerY);
        if (volume <= 0) {
            drawDotBars(canvas, left, right, centerY);
            return;
        }

        // For height 100 and volumeLevel 0.5, the peak is 100 * (0.28 + 0.11) = 39 px from the
        // centre.
        float maxAmplitude = height * (0.28f + volumeLevel * 0.22f);
        float minAmplitude = height * 0.02f;
        // Using max(1, ...) avoids dividing by zero when there is only one bar.
        float segmentWidth = (right - left) / Math.max(1, barCount - 1);

        for (int index = 0; index < barCount; index++) {
            float x = left + index * segmentWidth;
            float position = index / (float) Math.max(1, barCount - 1);
            // Bars are tallest in the middle and fade towards both edges
            float envelope = clamp(1f - (float) Math.pow(Math.abs(position * 2f - 1f), 1.45f), 0f, 1f);
            float wave = computeWaveAmplitude(position);
            float amplitude = envelope * maxAmplitude * wave + minAmplitude;
            // Because wave stays within 0..1, this gives 14 dots for a quiet column up to 26 for a
            // full one.
            int segmentLimit = Math.max(8, (int) (SEGMENTS_PER_BAR * (0.55f + wave * 0.45f)));
            for (int segment = 1; segment <= segmentLimit; segment++) {
                float segmentRatio = segment / (float) segmentLimit;
                float yOffset = amplitude * segmentRatio;
                // Dots fade from near 215 alpha next to the centre to 64 alpha at the tip, where
                // segmentRatio is 1.
                int alpha = Math.max(20, (int) (215 * (1f - segmentRatio * 0.7f)));
                barPaint.setAlpha(alpha);
                canvas.drawPoint(x, centerY - yOffset, barPaint);
                canvas.drawPoint(x, centerY + yOffset, barPaint);
            }
        }
    }

    // Sum of three phase-shifted sines, scaled by the current volume level
    private float computeWaveAmplitude(float position) {
        float primary = (float) Math.sin(phase * 1.2f + position * 18f) * 0.5f;
        float secondary = (float) Math.sin(phase * 2.1f - position * 31f) * 0.32f;
        float tertiary = (float) Math.sin(phase * 0.7f + position * 47f) * 0.18f;
        // The three weights add up to 1, so the sum lies in -1..1 and blended lies in 0..1.
        float blended = (primary + secondary + tertiary + 1f) * 0.5f;
        float energy = 0.55f + volumeLevel * 0.45f;
        // With volumeLevel 0 the energy is 0.55, so the result runs from 0.08 up to 0.63; at full
        // volume it can reach 1.
        return clamp(blended * energy + 0.08f, 0f, 1f);
    }

    private void drawBaseline(Canvas canvas, float left, float right, float centerY) {
        // The paint alpha scales the gradient shader, so the line is brighter while there is
        // sound.
        baselinePaint.setAlpha(volume > 0 ? 230 : 180);
        canvas.drawLine(left, centerY, right, centerY, baselinePaint);
    }

    private void drawDotBars(Canvas canvas, float left, float right, float centerY) {
        // With barCount between 100 and 210, this draws 50 to 105 dots.
        int count = Math.max(40, barCount / 2);
        float spacing = (right - left) / Math.max(1, count - 1);
        for (int i = 0; i < count; i++) {
            float x = left + i * spacing;
            float position = i / (float) Math.max(1, count - 1);
            // A triangular fade gives alpha 80 at the edges and 160 at the centre.
            float fade = 1f - Math.abs(position * 2f - 1f);
            barPaint.setAlpha((int) (80 + fade * 80));
            canvas.drawPoint(x, centerY, barPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int availableWidth = w - getPaddingLeft() - getPaddingRight();
        // For example, 600 px of content width and a spacing of 6 px (3 dp at density 2) gives 100
        // bars.
        barCount = Math.max(100, Math.min(MAX_BAR_COUNT, Math.round(availableWidth / barSpacingPx)));
        // The gradient spans only the padded content width and is dimmer at both ends than in the
        // middle; CLAMP holds the end colours beyond it.
        Shader shader = new LinearGradient(getPaddingLeft(), 0f, w - getPaddingRight(), 0f,
                new int[]{0xB35B6CFF, 0xFF65E5FF, 0xB35B6CFF},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP);
        barPaint.setShader(shader);
        LinearGradient baseShader = new LinearGradient(getPaddingLeft(), 0f, w - getPaddingRight(), 0f,
                new int[]{0x335B6CFF, 0xFF65E5FF, 0x335B6CFF},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP);
        baselinePaint.setShader(baseShader);
    }

    public void setAudioVolume(int volume) {
        // A negative volume counts as silence. A volume above MAX_VOLUME keeps its raw value, but
        // volumeLevel is capped at 1.
        this.volume = Math.max(0, volume);
        float normalized = this.volume / (float) MAX_VOLUME;
        volumeLevel = Math.min(1f, normalized);
        if (running && this.volume > 0) {
            startAnimation();
        } else {
            stopAnimation();
        }
        invalidate();
    }

    public void setRunning(boolean running) {
        this.running = running;
        // Animation needs both the running flag and a positive volume; otherwise the animator is
        // cancelled and the static dots are shown.
        if (running && volume > 0) {
            startAnimation();
        } else {
            stopAnimation();
        }
        invalidate();
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float dpToPx(float dp) {
        // Converts dp to pixels using the display density.
        return dp * getResources().getDisplayMetrics().density;
    }
}
