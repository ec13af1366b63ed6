/*
 * Restarts one particle slot. When its finish animator ends, the listener detaches itself, ends
 * the old set, builds a new random particle at the same index and starts it at once.
 */
package com.sollalio.animation;

import android.animation.Animator;

class ParticleRestartListener implements Animator.AnimatorListener {
    final GlParticleEffect owner;
    final int index;

    ParticleRestartListener(GlParticleEffect owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removing the listeners first keeps the end() call below from re-entering this method
        // through the finish animator.
        animation.removeAllListeners();
        Particle p = owner.particles.get(index);
        p.animatorSet.end();
        owner.initParticle(index);
        p = owner.particles.get(index);
        // The new set has no start delay, so the replacement begins immediately.
        p.animatorSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
