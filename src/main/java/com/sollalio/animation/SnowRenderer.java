/*
 * Draws each live snowflake as a textured sprite every frame, combining the fall animators with
 * the sway offsets and applying each flake's scale and opacity.
 */
package com.sollalio.animation;

import android.opengl.Matrix;

class SnowRenderer extends BaseRenderer {

    final SnowEffect owner;
    private TextureSprite sprite;

    SnowRenderer(SnowEffect owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void onInit() {
        sprite = new TextureSprite(owner.context, DrawableIds.snow_ball, 70, 70);
    }


    @Override
    protected void draw(float[] orthoMatrix) {

        for (int x = 0; x < 40; x++) {
            final ParticleState particle = owner.particles.get(x);
            if (particle == null)
                continue;
            //花瓣在此一次绘制变化中的XfY轴均变化量
            float translationX = (float) (particle.translateX.getAnimatedValue()) + (float) (particle.swayX.getAnimatedValue());
            // The sway offsets are added to the fall position here rather than animated into it,
            // so the flake wobbles around its drift line; for example, a fall x of 100 with a sway
            // of -30 draws at 70.
            float translationY = (float) (particle.translateY.getAnimatedValue()) + (float) (particle.swayY.getAnimatedValue());
            //花瓣在Z轴的平移
            float translationZ = (float) (particle.translateZ.getAnimatedValue());
            //花瓣自身XfY轴偏移量
            float[] translateMatrix=new float[16];
            Matrix.setIdentityM(translateMatrix, 0);
            Matrix.translateM(translateMatrix, 0, translationX, translationY, translationZ);


            //缩放值变化
            float[] scalaMatrix=new float[16];
            float scale=(float) (particle.scale.getAnimatedValue());
            Matrix.setIdentityM(scalaMatrix, 0);
            Matrix.scaleM(scalaMatrix, 0, scale, scale, 1);

            float[] transScalaMatrix=new float[16];
            float[] modelMatrix=new float[16];
            // translate * scale means a vertex is scaled first and then moved, with no rotation,
            // unlike the sakura path; the z scale of 1 leaves depth unchanged.
            Matrix.multiplyMM(modelMatrix, 0, translateMatrix, 0, scalaMatrix, 0);//缩放+平移
            Matrix.multiplyMM(transScalaMatrix, 0, orthoMatrix, 0, modelMatrix, 0);//正交矩阵+缩放+平移

            //透明度变化
            float abpha= (float) (particle.alpha.getAnimatedValue());
            sprite.draw(transScalaMatrix,abpha);
        }

    }
}
