/*
 * Draws a flat, filled six-pointed star with OpenGL ES 2.0. The constructor links a single-color
 * shader program and builds the vertex and index buffers once. draw then binds them with the
 * caller's MVP matrix and RGBA color. Both construction and drawing make GL calls, so they need a
 * thread with a current GL context.
 */
package com.sollalio.phantaxy.gl;

import android.opengl.GLES20;

import com.sollalio.animation.ShaderUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class StarRenderer {
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	
	private int program;
	
	/**
	 * min and max are the inner and outer radii of the star's points.
	 */
	public StarRenderer(float min, float max) {
		setup(min, max);
	}
	
	private double toRadians(double degree) {
		return Math.PI * degree / 180.0;
	}
	
	private void setup(float min, float max) {
		String vertexShader = "uniform mat4 uMVPMatrix;"
				+ "attribute vec4 vPosition;"
				+ "void main() {"
				+ "  gl_Position = uMVPMatrix * vPosition;"
				+ "}";
		String fragmentShader = "precision mediump float;"
				+ "uniform vec4 uColor;"
				+ "void main() {"
				+ "  gl_FragColor = uColor;"
				+ "}";
		
		program = ShaderUtils.linkProgram(
				vertexShader,
				fragmentShader);
		
		buildGeometry(min, max);
	}
	
	private void buildGeometry(float min, float max) {
		// 14 vertices of 3 floats each: the center plus 13 rim points, the last of which repeats
		// the first to close the fan.
		float[] points = new float[14 * 3];
		short[] ids = new short[14];
		
		// center, dont forget the center
		points[0] = 0;
		points[0 + 1] = 0;
		points[0 + 2] = 0;
		ids[0] = 0;
		
		// outer points alternate between the max and the min radius, 30 degrees apart
		double degree = 90;
		double rad;
		float rate = 1f;
		// Odd i gets max and even i gets min. For example, i=1 at 90 degrees is (0, max), and i=2
		// at 120 degrees is (min·cos120, min·sin120). i=13 lands at 90+12·30 = 450 degrees, the
		// same spot as i=1, which gives six tips and closes the outline.
		for (int i = 1; i < 14; i++) {
			rate = (i % 2 == 1) ? max : min;
			rad = toRadians(degree);
			
			points[(i * 3)] = (float) (rate * Math.cos(rad));
			points[(i * 3) + 1] = (float) (rate * Math.sin(rad));
			points[(i * 3) + 2] = 0;
			
			ids[i] = (short) i;
			
			// 360/12 is integer division and yields exactly 30.
			degree += 360/ 12;
		}
		
		ByteBuffer bb = ByteBuffer.allocateDirect(points.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(points);
        // Rewound after the put, because GL reads from the buffer's current position. The buffer
        // is direct and uses native byte order, at 4 bytes per float.
        vertexBuffer.position(0);
        
        // 2 bytes per short index.
        ByteBuffer dlb = ByteBuffer.allocateDirect(ids.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(ids);
        indexBuffer.position(0); 
        
	}
	
	public void draw(float[] mvpMatrix, float[] color) {
		GLES20.glUseProgram(program);
		
		// setup the vertex buffer, we dont need to set the cursor here cuz the pos is 0
		int mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition");
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		
		// setup mvp matrix
		int mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
		
        // setup vertex colors
        int mColorHandle = GLES20.glGetUniformLocation(program, "uColor");

        // Set color for drawing the star
        GLES20.glUniform4fv(mColorHandle, 1, color, 0);
        
    	// TRIANGLE_FAN over 14 indices uses index 0, the center, as the shared vertex of 12
    	// triangles.
    	GLES20.glDrawElements(GLES20.GL_TRIANGLE_FAN, 14, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        
        // Disabled again so the attribute array is not left on for later draws with other
        // programs.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
	}
}
