/*
 * Recycles one sakura particle slot: when the slot's z animator ends, the slot is rebuilt with
 * fresh random motion and started again.
 */
package com.sollalio.animation;

import android.animation.Animator;

class SakuraAnimationListener implements Animator.AnimatorListener {

    final SakuraEffect owner;
    final int i;

    SakuraAnimationListener(SakuraEffect owner, int i) {
        this.owner = owner;
        this.i = i;
    }

    @Override public void onAnimationStart(Animator animation) {

    }

    @Override public void onAnimationEnd(Animator animation) {
        SakuraParticle particle = owner.particles.get(i);
        particle.animZ.removeAllListeners();
        particle.set.end();

        // The replacement set has no start delay, so it begins falling at once, unlike the
        // staggered first batch.
        owner.createParticle(i);
        owner.particles.get(i).set.start();
    }

    @Override public void onAnimationCancel(Animator animation) {

    }

    @Override public void onAnimationRepeat(Animator animation) {

    }
}
