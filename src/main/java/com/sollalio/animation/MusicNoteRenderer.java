/*
 * Draws every non-null note in the layer's shared list as a tinted sprite each frame, using the
 * current values of that note's animators. onInit loads one sprite per texture in the icon array.
 * draw builds a model matrix from translation plus bob, Euler rotation and scale, then applies the
 * view-projection matrix.
 */
package com.sollalio.animation;

import android.content.res.TypedArray;
import android.opengl.Matrix;

class MusicNoteRenderer extends BaseRenderer {
    final MusicNoteLayer owner;
    private TextureSprite[] noteSprites;

    MusicNoteRenderer(MusicNoteLayer owner) {
        this.owner = owner;
    }

    @Override
    protected void onInit() {
        // The array is sized by noteCount but filled up to the texture count. noteCount must be at
        // least the number of textures, and every iconIndex must point at a filled sprite.
        noteSprites = new TextureSprite[owner.noteCount];
        TypedArray textures = owner.context.getResources().obtainTypedArray(ArrayIds.music_note_icons);
        for (int i = 0; i < textures.length(); i++){
            noteSprites[i]=new TextureSprite(owner.context, textures.getResourceId(i,-1), MIN_NOTE_SIZE, MIN_NOTE_SIZE);
        }
        textures.recycle();
    }

    @Override
    protected void draw(float[] vpMatrix) {
        for (int i = 0; i < NUM_NOTES; ++i) {
            MusicNoteState state = owner.notes.get(i);
            if (state == null)
                continue;

            float posX = (float) state.translateX.getAnimatedValue();
            float posY = (float) state.translateY.getAnimatedValue();
            float posZ = (float) state.depth.getAnimatedValue();
            posY += (float) state.bobY.getAnimatedValue();

            float[] mTrans = new float[16];
            Matrix.setIdentityM(mTrans, 0);
            Matrix.translateM(mTrans, 0, posX, posY, posZ);

            float rotateX = (float) state.tiltX.getAnimatedValue();
            float rotateY = (float) state.tiltY.getAnimatedValue();
            float rotateZ = (float) state.spinZ.getAnimatedValue();

            float[] mRot = new float[16];
            Matrix.setRotateEulerM(mRot, 0, rotateX, rotateY, rotateZ);

            float[] mScale = new float[16];
            float scaleValue = (float) state.scale.getAnimatedValue();
            Matrix.setIdentityM(mScale, 0);
            // The Z scale of 0 flattens the sprite. The model is T x (R x S): scale first, then
            // rotation, then translation.
            Matrix.scaleM(mScale, 0, scaleValue, scaleValue, 0);

            float[] matx = new float[16];
            float[] mModel = new float[16];
            Matrix.multiplyMM(matx, 0, mRot, 0, mScale, 0);
            Matrix.multiplyMM(mModel, 0, mTrans, 0, matx, 0);

            Matrix.multiplyMM(matx, 0, vpMatrix, 0, mModel, 0);

            float colorField[] = {state.tint[0],state.tint[1],state.tint[2], (float) state.alpha.getAnimatedValue()};
            noteSprites[state.iconIndex].draw(matx, colorField);
        }
    }

    /**
     * Must equal the layer's NUM_NOTES.
     */
    private final static int NUM_NOTES = 20;
    final static int MIN_NOTE_SIZE = 80;
}
