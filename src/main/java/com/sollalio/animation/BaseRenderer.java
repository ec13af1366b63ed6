package com.sollalio.animation;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shared GL set-up of the effects' renderers. The projection maps the effects' coordinates:
 * screen pixels with the top-left corner at (-950, 950) and y growing upward.
 */
abstract class BaseRenderer implements GLSurfaceView.Renderer {
    private final float[] projectionMatrix = new float[16];

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        onInit();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Rotated sprites reach out of the z = 0 plane, hence the deep near and far planes.
        Matrix.orthoM(projectionMatrix, 0, -950, -950 + width, 950 - height, 950, -1000, 1000);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        draw(projectionMatrix);
    }

    /** Called on the GL thread once the surface exists, to load shaders and textures. */
    protected abstract void onInit();

    /** Draws one frame with the projection of the effects' coordinates. */
    protected abstract void draw(float[] matrix);
}
