/*
 * Respawns one CatFootEffect slot when that slot's finishAnimator ends: it detaches its own
 * listener so ending the old set cannot re-enter, rebuilds the slot through setupFoot, and starts
 * the new set, which waits out its new random delay.
 */
package com.sollalio.animation;

import android.animation.Animator;

class CatFootListener implements Animator.AnimatorListener {
	final int index;
	final CatFootEffect owner;

	CatFootListener(CatFootEffect owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		final FootState state = owner.animators.get(index);
		state.finishAnimator.removeAllListeners();
		state.set.end();
		
		owner.setupFoot(index);
		owner.animators.get(index).set.start();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
