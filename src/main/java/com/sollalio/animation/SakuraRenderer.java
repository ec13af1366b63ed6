/*
 * Draws every live sakura particle as one textured sprite per frame, sampling each particle's
 * animators for position, Euler rotation, scale and opacity. The sprite is created in onInit, so
 * draw relies on onInit having run first.
 */
package com.sollalio.animation;

import android.opengl.Matrix;

class SakuraRenderer extends BaseRenderer {

    final SakuraEffect owner;
    private TextureSprite sprite;


    SakuraRenderer(SakuraEffect owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void onInit() {
        sprite = new TextureSprite(owner.context, DrawableIds.sakura_leave, 30, 48);
    }


    @Override
    protected void draw(float[] orthoMatrix) {

        // The loop bound must match the 30 slots that SakuraEffect creates.
        for (int i = 0; i < 30; i++) {
            final SakuraParticle particle = owner.particles.get(i);
            if (particle == null)
                continue;
            //花瓣在此一次绘制变化中的XfY轴均变化量
            float x = (float) (particle.animX.getAnimatedValue());
            float y = (float) (particle.animY.getAnimatedValue());
            //花瓣在Z轴的平移
            float z = (float) (particle.animZ.getAnimatedValue());
            //花瓣自身XfY轴偏移量
            float[]  translateMatrix=new float[16];
            Matrix.setIdentityM(translateMatrix, 0);
            Matrix.translateM(translateMatrix, 0, x, y, z);

            //花瓣自身XfY轴自转角变化量
            float rx = (float) (particle.rotX.getAnimatedValue());
            float ry = (float) (particle.rotY.getAnimatedValue());
            float rz = (float) (particle.rotZ.getAnimatedValue());

            float[] rotateMatrix=new float[16];
            //指定欧拉角
            Matrix.setRotateEulerM(rotateMatrix, 0,rx,ry,rz);

            //缩放值变化
            float[] scalaMatrix=new float[16];
            float scale=(float) (particle.scale.getAnimatedValue());
            Matrix.setIdentityM(scalaMatrix, 0);
            Matrix.scaleM(scalaMatrix, 0, scale, scale, 0);

            float[] transScalaMatrix=new float[16];
            float[] modelMatrix=new float[16];
            // multiplyMM(result, lhs, rhs) stores lhs * rhs, so the final matrix is ortho *
            // translate * rotate * scale: a vertex is scaled first, then rotated, then moved to
            // its animated position.
            Matrix.multiplyMM(transScalaMatrix, 0, rotateMatrix, 0, scalaMatrix, 0);//转+缩放
            Matrix.multiplyMM(modelMatrix, 0, translateMatrix, 0, transScalaMatrix, 0);//转+缩放+平移
            // transScalaMatrix can be reused as the output here because it is not an input to this
            // call; multiplyMM gives undefined results when the result overlaps an input.
            Matrix.multiplyMM(transScalaMatrix, 0, orthoMatrix, 0, modelMatrix, 0);//正交矩阵+转+缩放+平移

            //透明度变化
            float abpha= (float) (particle.alpha.getAnimatedValue());
            sprite.draw(transScalaMatrix,abpha);
        }
    }
}
