/*
 * Draws all twenty LeafEffect slots each frame, building each leaf's matrix from the current
 * values of its animators and skipping null slots.
 */
package com.sollalio.animation;

import android.opengl.Matrix;

class LeafRenderer extends BaseRenderer {

	private TextureSprite rampSprite;
	private TextureSprite redSprite;
	private TextureSprite yellowSprite;
	private TextureSprite brownSprite;
	final LeafEffect owner;

	LeafRenderer(LeafEffect owner) {
		super();

		this.owner = owner;
	}

	@Override
	protected void onInit() {
		// All four textures are 50 by 50; draw picks one for each slot.
		rampSprite = new TextureSprite(owner.context, DrawableIds.maple_leaf_ramp, 50, 50);
		redSprite = new TextureSprite(owner.context, DrawableIds.maple_leaf_red, 50, 50);
		yellowSprite = new TextureSprite(owner.context, DrawableIds.maple_leaf_yellow, 50, 50);
		brownSprite = new TextureSprite(owner.context, DrawableIds.maple_leaf_brown, 50, 50);
	}

	@Override
	protected void draw(float[] vpMatrix) {
		for (int i = 0; i < 20; ++i) {
			final LeafState state = owner.leaves.get(i);
			if (state == null) {
				continue;
			}

			final float x = (Float) state.xAnimator.getAnimatedValue();
			final float y = (Float) state.yAnimator.getAnimatedValue();
			final float z = (Float) state.zAnimator.getAnimatedValue();

			final float[] translateMatrix = new float[16];
			Matrix.setIdentityM(translateMatrix, 0);
			Matrix.translateM(translateMatrix, 0, x, y, z);

			final float rx = (Float) state.rotationXAnimator.getAnimatedValue();
			final float ry = (Float) state.rotationYAnimator.getAnimatedValue();
			final float rz = (Float) state.rotationZAnimator.getAnimatedValue();

			final float[] rotationMatrix = new float[16];
			Matrix.setRotateEulerM(rotationMatrix, 0, rx, ry, rz);

			final float scale = (Float) state.scaleAnimator.getAnimatedValue();
			final float[] scaleMatrix = new float[16];
			Matrix.setIdentityM(scaleMatrix, 0);
			Matrix.scaleM(scaleMatrix, 0, scale, scale, 0);

			final float[] matrix = new float[16];
			final float[] modelMatrix = new float[16];
			// The model is translate * rotate * scale, so the leaf is scaled and rotated about its
			// own centre before being moved to (x, y, z); the z scale of 0 flattens it.
			Matrix.multiplyMM(matrix, 0, rotationMatrix, 0, scaleMatrix, 0);

			Matrix.multiplyMM(modelMatrix, 0, translateMatrix, 0, matrix, 0);
			Matrix.multiplyMM(matrix, 0, vpMatrix, 0, modelMatrix, 0);

			final float alpha = (Float) state.alphaAnimator.getAnimatedValue();

			// Colour follows the slot, not the leaf: slots 0, 4, 8… are red, 1, 5, 9… yellow, 2,
			// 6, 10… brown and 3, 7, 11… ramp, five of each, and a respawned leaf keeps its slot's
			// colour.
			final int index = i % 4;
			switch (index) {
			case 0:
				redSprite.draw(matrix, alpha);
				break;
			case 1:
				yellowSprite.draw(matrix, alpha);
				break;
			case 2:
				brownSprite.draw(matrix, alpha);
				break;
			case 3:
				rampSprite.draw(matrix, alpha);
				break;
			}
		}
	}

}
