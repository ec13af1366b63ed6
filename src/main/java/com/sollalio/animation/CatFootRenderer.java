/*
 * Draws the trails of all three CatFootEffect slots every frame, skipping null slots and reading
 * each FootState's animated value as the walk's progress. For each slot it stamps a run of prints
 * at evenly spaced fractions of the path, alternating a left and a right offset, with the newest
 * print opaque and older ones fading out.
 */
package com.sollalio.animation;

import android.opengl.Matrix;

class CatFootRenderer extends BaseRenderer {
	private TextureSprite sprite;
	final CatFootEffect owner;

	CatFootRenderer(CatFootEffect owner) {
		super();

		this.owner = owner;
	}

	@Override
	protected void onInit() {
		sprite = new TextureSprite(owner.context, DrawableIds.cat_foot_circle,
				60, 60);
	}

	@Override
	protected void draw(float[] vpMatrix) {
		for (int i = 0; i < 3; ++i) {
			final FootState state = owner.animators.get(i);
			if (state == null) {
				continue;
			}

			// left and right are side offsets of 36 units to either side, tilted -15 and +15
			// degrees about z; prints alternate between them by the parity of j.
			final float[] left = new float[16];
			final float[] right = new float[16];

			final float[] matrix1 = new float[16];
			final float[] matrix2 = new float[16];

			Matrix.setIdentityM(matrix1, 0);
			Matrix.translateM(matrix1, 0, -36, 0, 0);
			Matrix.setRotateEulerM(matrix2, 0, 0, 0, -15);
			Matrix.multiplyMM(left, 0, matrix1, 0, matrix2, 0);

			Matrix.setIdentityM(matrix1, 0);
			Matrix.translateM(matrix1, 0, 36, 0, 0);
			Matrix.setRotateEulerM(matrix2, 0, 0, 0, 15);
			Matrix.multiplyMM(right, 0, matrix1, 0, matrix2, 0);

			final float time = (Float) state.animator.getAnimatedValue();
			final float trailLength = state.trailLength;
			final float trailStep = state.trailStep;

			// Print j stands at fraction j*trailStep of the path, and only prints within
			// trailLength behind the current value are drawn. Example: time 0.52, trailStep 0.05,
			// trailLength 0.4 gives maxLocalIndex 10, minLocalIndex 2 and alphaDiff 0.02. Early in
			// the walk minLocalIndex goes negative, placing prints before the start point.
			final int maxLocalIndex = (int) (time / trailStep);
			final int minLocalIndex = (int) ((time - trailLength) / trailStep);

			final float alphaDiff = time - maxLocalIndex * trailStep;
			final float oneOverTrailLength = 1.0f / trailLength;

			for (int j = minLocalIndex; j <= maxLocalIndex; ++j) {
				// localAlpha is how far print j lags the current value; in the example j 10 gets
				// 0.02 (opacity 0.95) and j 3 gets 0.37 (opacity 0.075).
				final float localAlpha = (maxLocalIndex - j)
						* trailStep + alphaDiff;
				final float localPercent = localAlpha * oneOverTrailLength;
				final float localAlphaPercent = 1.0f - localPercent;

				final float centerX = state.startX + state.deltaX
						* (j * trailStep);
				final float centerY = state.startY + state.deltaY
						* (j * trailStep);
				final float centerZ = state.startZ + state.deltaZ
						* (j * trailStep);

				float[] transl = new float[16];
				Matrix.setIdentityM(transl, 0);
				Matrix.translateM(transl, 0, centerX, centerY, centerZ);

				// Set the rotation for our footprint
				float[] rotMat = new float[16];
				float rotation = state.rotation;
				Matrix.setRotateEulerM(rotMat, 0, 0, 0, rotation);

				// scale
				float[] scaleMat = new float[16];
				float scale = state.scale;
				Matrix.setIdentityM(scaleMat, 0);
				Matrix.scaleM(scaleMat, 0, scale, scale, 0);

				// Combine the rotation matrix with the projection and camera
				// view
				float[] scratch = new float[16];

				// Java's % keeps the sign, so a negative odd j yields -1 and still takes the right
				// offset.
				if (j % 2 == 0) {
					Matrix.multiplyMM(scratch, 0, scaleMat, 0, left, 0);
				} else {
					Matrix.multiplyMM(scratch, 0, scaleMat, 0, right, 0);
				}

				// The model is transl * rot * scale * side: the side offset is scaled and turned
				// with the heading, so the prints stay on either side of the direction of travel
				// before being moved to the path point and projected by vpMatrix.
				float[] model = new float[16];
				Matrix.multiplyMM(model, 0, rotMat, 0, scratch, 0);
				Matrix.multiplyMM(scratch, 0, transl, 0, model, 0);
				Matrix.multiplyMM(model, 0, vpMatrix, 0, scratch, 0);

				final int colorValue = state.colorValue;
				sprite.drawWithColor(model, colorValue,
						localAlphaPercent * state.maxAlpha);
			}
		}
	}

}
