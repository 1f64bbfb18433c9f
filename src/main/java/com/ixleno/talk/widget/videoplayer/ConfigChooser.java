/*
 * An EGL config chooser for GLSurfaceView. chooseConfig asks choose for a 4-sample config first,
 * falls back to one with no sample buffers, and throws if the display offers neither.
 */
package com.ixleno.talk.widget.videoplayer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an anti-aliased RGBA8888 config with a 16-bit depth buffer and 4x multisampling, or the
 * same without multisampling where the device has none.
 */
public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL's renderable-type bit for OpenGL ES 2, which the EGL10 interface does not define.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig config = choose(egl, display, 4);
        if (config == null) {
            config = choose(egl, display, 0);
        }
        if (config == null) {
            throw new IllegalArgumentException("No EGL config matches RGBA8888 with depth 16");
        }
        return config;
    }

    private EGLConfig choose(EGL10 egl, EGLDisplay display, int samples) {
        // Sample buffers are requested only when samples is above zero, so the fallback call with
        // 0 asks for no multisampling at all.
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, samples > 0 ? 1 : 0,
                EGL10.EGL_SAMPLES, samples,
                EGL10.EGL_NONE
        };
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Only the first config EGL returns is kept. A failed call or zero matches yields null, so
        // chooseConfig can try the next request.
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
