package com.ixleno.talk.widget.videoplayer;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * Builds the triangles the video is drawn on: the frame rect (clip-space coordinates, top above
 * bottom) with its corners rounded. The radii rect holds the corner radii in view pixels as
 * left = top-left, top = top-right, right = bottom-right, bottom = bottom-left. Each vertex is five
 * floats: x, y, z, then the texture coordinates u, v across the frame.
 */
public class MeshBuilder {
    private static final int CORNER_SEGMENTS = 8;

    public static class Mesh {
        public final float[] vertices;
        public final short[] indices;

        Mesh(float[] vertices, short[] indices) {
            this.vertices = vertices;
            this.indices = indices;
        }
    }

    public Mesh build(RectF radii, RectF frame, Point viewSize) {
        float width = frame.right - frame.left;
        float height = frame.top - frame.bottom;
        // Pixels to clip-space units, per axis.
        float sx = width / Math.max(1, viewSize.x);
        float sy = height / Math.max(1, viewSize.y);
        float[][] corners = {
                {frame.right, frame.top, radii.top, 0},
                {frame.left, frame.top, radii.left, 90},
                {frame.left, frame.bottom, radii.bottom, 180},
                {frame.right, frame.bottom, radii.right, 270},
        };
        int perimeter = 4 * (CORNER_SEGMENTS + 1);
        float[] vertices = new float[(perimeter + 1) * 5];
        putVertex(vertices, 0, frame.centerX(), (frame.top + frame.bottom) / 2f, frame);
        int v = 1;
        for (float[] corner : corners) {
            float rx = Math.min(corner[2] * sx, width / 2f);
            float ry = Math.min(corner[2] * sy, height / 2f);
            // The arc's centre sits inside the corner by one radius on each axis.
            float cx = corner[0] - Math.signum(corner[0] - frame.centerX()) * rx;
            float cy = corner[1] - Math.signum(corner[1] - (frame.top + frame.bottom) / 2f) * ry;
            for (int i = 0; i <= CORNER_SEGMENTS; i++) {
                double angle = Math.toRadians(corner[3] + 90.0 * i / CORNER_SEGMENTS);
                putVertex(vertices, v++, cx + rx * (float) Math.cos(angle), cy + ry * (float) Math.sin(angle), frame);
            }
        }
        short[] indices = new short[perimeter * 3];
        for (int i = 0; i < perimeter; i++) {
            indices[i * 3] = 0;
            indices[i * 3 + 1] = (short) (i + 1);
            indices[i * 3 + 2] = (short) ((i + 1) % perimeter + 1);
        }
        return new Mesh(vertices, indices);
    }

    private static void putVertex(float[] vertices, int index, float x, float y, RectF frame) {
        int o = index * 5;
        vertices[o] = x;
        vertices[o + 1] = y;
        vertices[o + 2] = 0f;
        vertices[o + 3] = (x - frame.left) / (frame.right - frame.left);
        vertices[o + 4] = (y - frame.bottom) / (frame.top - frame.bottom);
    }
}
