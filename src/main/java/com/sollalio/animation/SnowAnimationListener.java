/*
 * Recycles one snowflake slot: when the slot's z animator ends, which happens when its fall
 * finishes, the slot is rebuilt with new random values and restarted at once.
 */
package com.sollalio.animation;

import android.animation.Animator;

class SnowAnimationListener implements Animator.AnimatorListener {

    final SnowEffect owner;
    final int i;

    SnowAnimationListener(SnowEffect owner, int i) {
        this.owner = owner;
        this.i = i;
    }

    @Override public void onAnimationStart(Animator animation) {

    }

    @Override public void onAnimationEnd(Animator animation) {
        ParticleState particle = owner.particles.get(i);
        particle.translateZ.removeAllListeners();
        particle.animatorSet.end();

        // createParticle replaces slot i, so the get below returns the new flake.
        owner.createParticle(i);
        owner.particles.get(i).animatorSet.start();
    }

    @Override public void onAnimationCancel(Animator animation) {

    }

    @Override public void onAnimationRepeat(Animator animation) {

    }
}
