/*
 * Compiles GLSL shader source and links a vertex and a fragment shader into a GL program, logging
 * the driver's info log and returning 0 instead of a handle on a compile or link failure. Every
 * method issues GLES20 calls, so each must run on a thread with a current OpenGL ES 2 context,
 * such as a GLSurfaceView renderer thread.
 */
package com.sollalio.animation;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtils {

    private static final String TAG = ShaderUtils.class.getSimpleName();

    public static int compileShader(int type, String shaderCode){

        final int shaderHandle = GLES20.glCreateShader(type);

        // Pass in the shader source.
        GLES20.glShaderSource(shaderHandle, shaderCode);
        // Compile the shader.
        GLES20.glCompileShader(shaderHandle);
        // Get the compilation status.
        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // If the compilation failed, delete the shader.
        if (compileStatus[0] == 0) {
            Log.e(TAG, "Could not compile shader " + type + ":");
            Log.e(TAG, GLES20.glGetShaderInfoLog(shaderHandle));
            // Deleting the failed shader keeps its handle from leaking; callers detect the failure
            // by the 0 return.
            GLES20.glDeleteShader(shaderHandle);
            return 0;
        }
        return shaderHandle;
    }

    public static int linkProgram(String vertexShaderCode, String fragmentShaderCode) {

        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        if (vertexShader == 0) {
            return 0;
        }

        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();

        // A 0 from glCreateProgram skips attaching and linking and goes straight to the return.
        if (program != 0) {

            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, fragmentShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program");
                Log.e(TAG, GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    public static void checkGlError(String op) {
        int error;
        // Throws on the first pending GL error after logging it, so a failed attach aborts
        // linkProgram with a RuntimeException instead of returning 0.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
