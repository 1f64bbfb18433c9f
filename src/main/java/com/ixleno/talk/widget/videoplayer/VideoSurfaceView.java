/*
 * Hosts a VideoRenderer in a GLSurfaceView set up for OpenGL ES 2.0 with a translucent RGBA
 * surface drawn above the window, redrawing only on request. It keeps the last MediaPlayer it was
 * given so that onResume can hand it to the renderer again, and passes display rect and aspect
 * ratio calls through to the renderer.
 */
package com.ixleno.talk.widget.videoplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A class that shows video using GLES20.
 */
public class VideoSurfaceView extends GLSurfaceView {
    private static final String TAG = "VideoSurfaceView";
    private static final boolean DEBUG = false;
    VideoRenderer renderer;
    ConfigChooser configChooser;
    MediaPlayer mediaPlayer = null;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(new VideoRenderer(this));
    }

    VideoSurfaceView(Context context, @NonNull VideoRenderer renderer) {
        super(context);
        init(renderer);
    }

    public VideoSurfaceView(Context context) {
        super(context);
        init(new VideoRenderer(this));
    }

    /**
     * The client version and config chooser are set before setRenderer, as GLSurfaceView requires.
     * In when-dirty mode, drawing happens only when the renderer calls requestRender for a new
     * frame.
     */
    private void init(@NonNull VideoRenderer renderer) {
        setEGLContextClientVersion(2);
        configureEgl(true, false);
        this.renderer = renderer;
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The translucent branch uses RGBA 8888 with a 16-bit depth buffer and places the view on top;
     * the opaque branch uses RGB 565. With antiAliasing, ConfigChooser replaces the fixed sizes.
     */
    private void configureEgl(boolean translucent, boolean antiAliasing) {
        if (translucent) {
            setZOrderOnTop(true);
            if (antiAliasing) {
                configChooser = new ConfigChooser();
                setEGLConfigChooser(configChooser);
            } else {
                setEGLConfigChooser(8, 8, 8, 8, 16, 0); // Use a translucent GL surface
            }
            getHolder().setFormat(PixelFormat.RGBA_8888);
        } else {
            if (antiAliasing) {
                configChooser = new ConfigChooser();
                setEGLConfigChooser(configChooser);
            } else {
                setEGLConfigChooser(5, 6, 5, 0, 16, 0); // Use an opaque GL surface
            }
            getHolder().setFormat(PixelFormat.RGB_565);
        }
    }

    public void setDisplayRect(float left, float top, float right, float bottom) {
        renderer.setDisplayRect(left, top, right, bottom);
    }

    @Override
    public void onResume() {
        // Runs on the GL thread, which then hands the work to the renderer's own thread; the
        // stored player may be null.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.setMediaPlayer(mediaPlayer);
            }
        });
        super.onResume();
    }

    @Override
    public void setCornerRadius(final float radius) {
        // Uses the same value for all four edges of the display rect.
        setDisplayRect(radius, radius, radius, radius);
    }

    public void setMediaPlayer(@Nullable MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        if (renderer != null) {
            renderer.setMediaPlayer(mediaPlayer);
        }
    }

    public void setVideoAspectRatio(float ratio) {
        renderer.setVideoAspectRatio(ratio);
    }
}
