/*
 * Draws each particle of the owning GlParticleEffect as a single line through ColorShape, reading
 * the particle's current progress and hold values on every frame.
 */
package com.sollalio.animation;

class ParticleRenderer extends BaseRenderer {
    final GlParticleEffect owner;
    private ColorShape shape;

    ParticleRenderer(GlParticleEffect owner) {
        this.owner = owner;
    }

    @Override
    protected void onInit() {
        shape = new ColorShape(0.5f, 0.6f, 0.6f, 0.5f);
        shape.setLineWidth(5f);
    }

    @Override
    protected void draw(float[] mpMatrix) {
        for (Particle particle : owner.particles) {
            float progress = (float) particle.progressAnimator.getAnimatedValue();
            float progress0;
            float progress1;

            // Example: progress 0.5 with startProgress 0.05 puts the endpoints at start plus 0.45
            // and 0.5 of the delta. At progress 0 the tail lies 0.05 of the delta behind the start
            // point.
            progress0 = progress - particle.startProgress;
            progress1 = progress;
            float r0x = particle.startX + particle.deltaX * progress0;
            float r0y = particle.startY + particle.deltaY * progress0;
            float r0z = particle.startZ + particle.deltaZ * progress0;

            float r1x = particle.startX + particle.deltaX * progress1;
            float r1y = particle.startY + particle.deltaY * progress1;
            float r1z = particle.startZ + particle.deltaZ * progress1;

            // The hold animator's value, full opacity, becomes the line's alpha.
            float alpha = (float) particle.holdAnimator.getAnimatedValue();
            float[] new_vs = {r0x, r0y, r0z, r1x, r1y, r1z};
            shape.draw(mpMatrix, new_vs, alpha);
        }
    }
}
