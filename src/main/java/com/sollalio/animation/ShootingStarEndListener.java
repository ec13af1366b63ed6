/*
 * Replaces a star when its end marker finishes. It detaches the marker's listeners, ends the old
 * set, builds a new star in the same slot and starts it with no delay.
 */
package com.sollalio.animation;

import android.animation.Animator;

class ShootingStarEndListener implements Animator.AnimatorListener {
    final ShootingStarLayer owner;
    final int index;

    ShootingStarEndListener(ShootingStarLayer owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ShootingStarState myState = owner.stars.get(index);
        // Detaching first keeps end() from calling this listener again.
        myState.finishAnimator.removeAllListeners();
        myState.animations.end();
        owner.createStar(index);
        owner.stars.get(index).animations.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
