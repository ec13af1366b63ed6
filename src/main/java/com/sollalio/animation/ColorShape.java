package com.sollalio.animation;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the points it is given, in pairs, as lines of one colour.
 */
class ColorShape {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;"
            + "attribute vec4 vPosition;"
            + "void main() {"
            + "  gl_Position = uMVPMatrix * vPosition;"
            + "}";
    private static final String FRAGMENT_SHADER = "precision mediump float;"
            + "uniform vec4 uColor;"
            + "void main() {"
            + "  gl_FragColor = uColor;"
            + "}";

    private final float[] color;
    private final int program;
    private float lineWidth = 1f;
    private FloatBuffer buffer;

    ColorShape(float r, float g, float b, float a) {
        color = new float[] {r, g, b, a};
        program = ShaderUtils.linkProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** vertices holds x, y, z for each point; alpha scales the colour's own. */
    void draw(float[] mvpMatrix, float[] vertices, float alpha) {
        // Called for every particle each frame: the buffer is kept while it is large enough.
        if (buffer == null || buffer.capacity() < vertices.length) {
            buffer = ByteBuffer.allocateDirect(vertices.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        buffer.clear();
        buffer.put(vertices);
        buffer.position(0);

        GLES20.glUseProgram(program);
        GLES20.glLineWidth(lineWidth);
        final int positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "uColor"),
                color[0], color[1], color[2], color[3] * alpha);
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertices.length / 3);
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}
