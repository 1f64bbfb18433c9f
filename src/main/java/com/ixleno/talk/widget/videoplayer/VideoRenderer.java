/*
 * Draws video frames from a MediaPlayer onto a GLSurfaceView with OpenGL ES 2.0. The player's
 * output goes to a SurfaceTexture bound to an external texture created in onSurfaceCreated.
 * onFrameAvailable flags each new frame and requests a render, and onDrawFrame latches the frame
 * and draws a MeshBuilder mesh using the frame's texture transform. A player may arrive before or
 * after the surface exists: whichever of preparePlayer or onSurfaceCreated runs second attaches
 * it, and both run under the object's lock. Mesh buffers are rebuilt when the view size changes,
 * and when the display rect changes once a size is known.
 */
package com.ixleno.talk.widget.videoplayer;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

public class VideoRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {


	/**
	 * SurfaceTexture frames are external images, so they are bound to this target and sampled
	 * through samplerExternalOES in the fragment shader.
	 */
	private static int TEXTURE_TARGET = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
	private static String TAG = "VideoRender";
	/**
	 * uMVPMatrix only applies the mirror flip set in onDrawFrame, while uSTMatrix is the
	 * SurfaceTexture transform that maps mesh texture coordinates into the current frame.
	 */
	private final String vertexShaderSource = "uniform mat4 uMVPMatrix;\n" +
			"uniform mat4 uSTMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec4 aTextureCoord;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"  gl_Position = uMVPMatrix * aPosition;\n" +
			"  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
			"}\n";
	private final String fragmentShaderSource = "#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			"varying vec2 vTextureCoord;\n" +
			"uniform samplerExternalOES sTexture;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
			"}\n";
	private final boolean enabled = true;
	private final GLSurfaceView glView;
	/**
	 * Starts at (1,1) and holds the GL surface size after onSurfaceChanged; an x above 1 is taken
	 * as the sign that buffers can be built.
	 */
	private final Point viewSize;
	private float[] vertices;
	private short[] indices;
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	private int textureId;
	private MeshBuilder meshBuilder;
	private RectF displayRect;
	/**
	 * Passed to the mesh builder together with displayRect; the one-argument constructor uses (-1,
	 * 1, 1, -1) as left, top, right, bottom, which are the clip-space edges with top at y = +1.
	 */
	private final RectF frameRect;
	private int programHandle;
	private int positionHandle;
	private int textureCoordHandle;
	private float mvpMatrix[] = new float[16];
	private int mvpMatrixHandle;
	private float stMatrix[] = new float[16];
	private int stMatrixHandle;
	private SurfaceTexture surfaceTexture;
	/**
	 * Guarded by this object's lock, because it is set on the frame-available callback thread and
	 * cleared on the render thread.
	 */
	private boolean frameAvailable = false;
	private static final int NONE = 0;
	private MediaPlayer mediaPlayer;
	private boolean mirrored = false;
	private static final int DRAW_MODE = GL_TRIANGLES;
	/**
	 * 20 bytes is 5 floats of 4 bytes each: 3 position coordinates followed by 2 texture
	 * coordinates, interleaved per vertex.
	 */
	private static final int VERTEX_STRIDE = 20;
	private static final int COORDS_PER_VERTEX = 3;
	private static final int CONTEXT_VERSION = 2;

	public VideoRenderer(@NonNull GLSurfaceView glView) {
		this(glView, new MeshBuilder(), new RectF(-1f, 1f, 1f, -1f));
	}

	public VideoRenderer(@NonNull GLSurfaceView glView, @NonNull MeshBuilder meshBuilder, @NonNull RectF frameRect) {
		this.displayRect = new RectF();
		this.viewSize = new Point();
		this.glView = glView;
		this.meshBuilder = meshBuilder;
		this.frameRect = frameRect;
		this.viewSize.set(1, 1);
		// Identity until the first frame is latched, so texture coordinates pass through
		// unchanged.
		Matrix.setIdentityM(stMatrix, 0);
	}

	/**
	 * Logs and throws on the first queued error, so the loop body runs at most once and any
	 * further queued errors are left in place.
	 */
	private void checkGlError(String op) {
		int error;
		while ((error = glGetError()) != GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}

	/**
	 * Copies the built mesh into direct, native-order buffers that GL reads. The buffers are sized
	 * by the first mesh and then reused, so each later mesh must fit that capacity or put throws
	 * BufferOverflowException; positions are reset to 0 for drawing.
	 */
	private void updateBuffers() {
		MeshBuilder.Mesh mesh = meshBuilder.build(displayRect, frameRect, viewSize);
		vertices = mesh.vertices;
		indices = mesh.indices;

		if (vertexBuffer != null) {
			vertexBuffer.clear();
		} else {
			vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).
					order(ByteOrder.nativeOrder()).
					asFloatBuffer();
		}
		if (indexBuffer != null) {
			indexBuffer.clear();
		} else {
			indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).
					order(ByteOrder.nativeOrder()).
					asShortBuffer();
		}
		vertexBuffer.put(vertices).position(0);
		indexBuffer.put(indices).position(0);
	}

	/**
	 * Returns 0 if either shader fails to compile or if linking fails, in which case the program
	 * is deleted; onSurfaceCreated treats 0 as failure.
	 */
	private int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = compileShader(GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0) return 0;
		int fragmentShader = compileShader(GL_FRAGMENT_SHADER, fragmentSource);
		if (fragmentShader == 0) return 0;
		int program = glCreateProgram();

		if (program != 0) {
			glAttachShader(program, vertexShader);
			checkGlError("glAttachShader");
			glAttachShader(program, fragmentShader);
			checkGlError("glAttachShader");
			glLinkProgram(program);
			int[] linkStatus = new int[1];
			glGetProgramiv(program, GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GL_TRUE) {
				Log.e(TAG, "Could not link program: ");
				Log.e(TAG, glGetProgramInfoLog(program));
				glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}

	/**
	 * Runs on the thread started by setMediaPlayer. If the SurfaceTexture already exists, the
	 * player gets a Surface over it and is prepared asynchronously; otherwise the player is only
	 * stored, and onSurfaceCreated attaches it later. Exceptions are printed, not rethrown.
	 */
	private synchronized void preparePlayer(MediaPlayer mp) {
		try {
			this.mediaPlayer = mp;
			if (surfaceTexture != null) {
				Surface surface = new Surface(surfaceTexture);
				mediaPlayer.setSurface(surface);
				// The local Surface wrapper is released once it has been handed to the player.
				surface.release();
				mediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shader handle, or 0 if creation or compilation fails; on compile failure the
	 * info log is written and the shader deleted.
	 */
	private int compileShader(int shaderType, String source) {
		int shader = glCreateShader(shaderType);
		if (shader != 0) {
			glShaderSource(shader, source);
			glCompileShader(shader);
			int[] compiled = new int[1];
			glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				Log.e(TAG, "Could not compile shader " + shaderType + ":");
				Log.e(TAG, glGetShaderInfoLog(shader));
				glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	public void setMediaPlayer(MediaPlayer mp) {
		// Each call starts a new thread, and the synchronized preparePlayer orders that thread's
		// work against onSurfaceCreated and onFrameAvailable.
		new Thread(() -> preparePlayer(mp)).start();
	}

	public void setDisplayRect(float left, float top, float right, float bottom) {
		displayRect.left = left;
		displayRect.top = top;
		displayRect.right = right;
		displayRect.bottom = bottom;
		// Before onSurfaceChanged, viewSize is (1,1), so the rect is only stored; onSurfaceChanged
		// then builds the buffers with it.
		if (viewSize.x > 1) {
			updateBuffers();
		}
	}

	public void setVideoAspectRatio(float ratio) {
		// Do nothing
	}

	public void setMirrored(boolean mirrored){
		this.mirrored = mirrored;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Update the video texture
		synchronized (this) {
			// updateTexImage needs the GL context, so it runs here on the render thread. A frame
			// arriving after the flag is cleared sets it again and requests another render.
			if (frameAvailable) {
				surfaceTexture.updateTexImage();
				surfaceTexture.getTransformMatrix(stMatrix);
				frameAvailable = false;
			}
		}
		// Configure background color and clear the back buffer
		glClearColor(0f, 0f, 0f, 0f);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Setup the appropriate program
		glUseProgram(programHandle);
		checkGlError("glUseProgram");

		// Bind the texture
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(TEXTURE_TARGET, textureId);

		// Enable the "aPosition" vertex attribute.
		vertexBuffer.position(0);
		// Prepare the "aPosition" data
		glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX, GL_FLOAT, false, VERTEX_STRIDE, vertexBuffer);
		checkGlError("glVertexAttribPointer maPosition");
		glEnableVertexAttribArray(positionHandle);
		checkGlError("glEnableVertexAttribArray maPositionHandle");

		// Enable the "aTextureCoord" vertex attribute.
		vertexBuffer.position(COORDS_PER_VERTEX);
		// Prepare the "aTextureCoord" data
		glVertexAttribPointer(textureCoordHandle, 2, GL_FLOAT, false, VERTEX_STRIDE, vertexBuffer);
		checkGlError("glVertexAttribPointer maTextureHandle");
		glEnableVertexAttribArray(textureCoordHandle);
		checkGlError("glEnableVertexAttribArray maTextureHandle");

		// Unless mirrored, scaling by 1 leaves the identity, so mesh positions are used as
		// clip-space coordinates. Mirroring flips x.
		Matrix.setIdentityM(mvpMatrix, 0);
		Matrix.scaleM(mvpMatrix, 0, mirrored ? -1 : 1, 1, 1);

		glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
		glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);

		// Draw the vertices as triangles
		glDrawElements(DRAW_MODE, indices.length, GL_UNSIGNED_SHORT, indexBuffer);
		checkGlError("glDrawElements");

		glFinish();
	}

	@Override
	public synchronized void onFrameAvailable(SurfaceTexture surface) {
		frameAvailable = true;
		glView.requestRender();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glViewport(0, 0, width, height);
		// Storing the real size first lets updateBuffers use it, and lets later setDisplayRect
		// calls rebuild once the width is above one pixel.
		viewSize.set(width, height);
		updateBuffers();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		programHandle = createProgram(vertexShaderSource, fragmentShaderSource);
		// On failure, no texture or SurfaceTexture is created and the handles keep their previous
		// values.
		if (programHandle == 0) {
			return;
		}
		positionHandle = glGetAttribLocation(programHandle, "aPosition");
		checkGlError("glGetAttribLocation aPosition");
		if (positionHandle == -1) {
			throw new RuntimeException("Could not get attrib location for aPosition");
		}
		textureCoordHandle = glGetAttribLocation(programHandle, "aTextureCoord");
		checkGlError("glGetAttribLocation aTextureCoord");
		if (textureCoordHandle == -1) {
			throw new RuntimeException("Could not get attrib location for aTextureCoord");
		}
		mvpMatrixHandle = glGetUniformLocation(programHandle, "uMVPMatrix");
		checkGlError("glGetUniformLocation uMVPMatrix");
		if (mvpMatrixHandle == -1) {
			throw new RuntimeException("Could not get attrib location for uMVPMatrix");
		}
		stMatrixHandle = glGetUniformLocation(programHandle, "uSTMatrix");
		checkGlError("glGetUniformLocation uSTMatrix");
		if (stMatrixHandle == -1) {
			throw new RuntimeException("Could not get attrib location for uSTMatrix");
		}
		int[] textures = new int[1];
		glGenTextures(1, textures, 0);
		textureId = textures[0];
		glBindTexture(TEXTURE_TARGET, textureId);
		checkGlError("glBindTexture mTextureID");

		// Configure the created texture
		glTexParameterf(TEXTURE_TARGET,
				GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameterf(TEXTURE_TARGET,
				GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		// A recreated GL context gets a new texture id, so any earlier SurfaceTexture is released
		// and replaced, and an already stored player is pointed at the new one.
		synchronized (this) {
			if (surfaceTexture != null) {
				surfaceTexture.release();
			}
			surfaceTexture = new SurfaceTexture(textureId);

			surfaceTexture.setOnFrameAvailableListener(this);

			// A player handed over before the surface existed is attached here and prepared
			// asynchronously; prepare errors reach the player's own error listener.
			if (mediaPlayer != null) {
				Surface surface = new Surface(surfaceTexture);
				mediaPlayer.setSurface(surface);
				surface.release();
				try {
					mediaPlayer.prepareAsync();
				} catch (IllegalStateException e) {
					Log.e(TAG, "media player prepare failed");
				}
			}
		}
		synchronized (this) {
			frameAvailable = false;
		}
	}
}
