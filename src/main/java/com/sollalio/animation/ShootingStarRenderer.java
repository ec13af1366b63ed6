/*
 * Draws the layer's stars each frame with alpha blending. For each non-null star it winds the
 * flight animators back to slightly earlier play times to draw the trail copies. It then restores
 * the saved play times so the live flight is not changed.
 */
package com.sollalio.animation;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.sollalio.phantaxy.gl.StarRenderer;

/**
 * Draws each star as a tinted six-pointed star followed by a fading trail of NUM_TRAIL copies.
 */
class ShootingStarRenderer extends BaseRenderer {
    final ShootingStarLayer owner;
    private StarRenderer drawer;

    ShootingStarRenderer(ShootingStarLayer owner) {
        this.owner = owner;
    }

    @Override
    protected void onInit() {
        drawer = new StarRenderer(40, 60);
    }

    @Override
    protected void draw(float[] vpMatrix) {
        // Blending lets trail copies with lower alpha show what lies behind them.
        GLES20.glEnable(GLES20.GL_BLEND);

        for (int i = 0; i < NUM_STARS; ++i) {
            ShootingStarState state = owner.stars.get(i);
            if (state == null)
                continue;

            // These are saved because the trail loop moves the animators' play times, and they are
            // restored after the loop.
            long timeTrans = state.translateX.getCurrentPlayTime();
            long timeTransY = state.translateY.getCurrentPlayTime();
            long timeDepth = state.depth.getCurrentPlayTime();
            int NUM_TRAIL = 10;
            // Copy j is drawn at play time t x (1 - 0.02j), with size and alpha x 0.8^j. For j = 9
            // that is 82% of the elapsed time, at about 13% of the size and alpha.
            float colorFactor=1.0f, posFactor=1.0f, timeFactor=1.0f;
            for (int j=0; j<NUM_TRAIL; j++) {
                state.translateX.setCurrentPlayTime((long) (timeTrans*timeFactor));
                state.translateY.setCurrentPlayTime((long) (timeTransY*timeFactor));
                state.depth.setCurrentPlayTime((long) (timeDepth*timeFactor));

                float posX = (float) state.translateX.getAnimatedValue();
                float posY = (float) state.translateY.getAnimatedValue();
                float posZ = (float) state.depth.getAnimatedValue();
                // Spin, scale and alpha are not wound back, so every copy shares the current
                // rotation, base size and alpha.
                float rotateZ = (float) state.spin.getAnimatedValue();

                float scaleValue = (float) state.scale.getAnimatedValue();

                float[] matTrans = new float[16];
                Matrix.setIdentityM(matTrans, 0);
                // Each copy is offset by -0.01j in z.
                Matrix.translateM(matTrans, 0, posX, posY, posZ-j*0.01f);

                float[] matRotZ = new float[16];
                Matrix.setIdentityM(matRotZ, 0);
                Matrix.setRotateEulerM(matRotZ, 0, 0, 0, rotateZ);

                float[] matScale = new float[16];
                Matrix.setIdentityM(matScale, 0);
                Matrix.scaleM(matScale, 0, scaleValue*posFactor, scaleValue*posFactor, 1);

                float[] matx = new float[16];
                float[] matModel = new float[16];
                Matrix.multiplyMM(matx, 0, matScale, 0, matRotZ, 0);
                Matrix.multiplyMM(matModel, 0, matTrans, 0, matx, 0);

                // VP x (T x (S x R))
                Matrix.multiplyMM(matx, 0, vpMatrix, 0, matModel, 0);

                float transparency = (float) state.alpha.getAnimatedValue();
                float colorField[] = {state.red, state.green, state.blue, transparency*colorFactor};
                drawer.draw(matx, colorField);
                posFactor *= 0.8f;
                colorFactor *= 0.8f;
                timeFactor -= 0.02f;
            }
            state.translateX.setCurrentPlayTime(timeTrans);
            state.translateY.setCurrentPlayTime(timeTransY);
            state.depth.setCurrentPlayTime(timeDepth);
        }
    }

    /**
     * Must equal the layer's NUM_STARS.
     */
    private final static int NUM_STARS = 3;
}
