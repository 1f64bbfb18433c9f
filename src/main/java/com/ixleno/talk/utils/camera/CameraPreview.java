/*
 * Drives the camera preview from the surface's lifecycle. The constructor registers the view as
 * its holder's callback. Creation binds the preview to the surface, rotates it and starts it, and
 * each surface change stops and restarts the preview on the surface. The caller opens and releases
 * the camera, and camera errors are printed and otherwise ignored.
 */
package com.ixleno.talk.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview, upright for a portrait screen, while its surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            // Rotates the shown preview a quarter turn so the sensor's landscape frames look
            // upright on a portrait screen; this affects the preview display only, not captured
            // pictures.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped first so it can be re-bound and restarted on the resized
            // surface.
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The activity releases the camera; nothing is held here.
    }
}
