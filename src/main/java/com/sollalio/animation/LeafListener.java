/*
 * Respawns one LeafEffect slot when its finishAnimator ends: it detaches its own listener so
 * ending the old set cannot re-enter, rebuilds the slot through setupLeaf, and starts the new leaf
 * at once.
 */
package com.sollalio.animation;

import android.animation.Animator;

class LeafListener implements Animator.AnimatorListener {
	final int index;
	final LeafEffect owner;

	LeafListener(LeafEffect owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		final LeafState state = owner.leaves.get(index);
		state.finishAnimator.removeAllListeners();
		state.set.end();
		
		owner.setupLeaf(index);
		owner.leaves.get(index).set.start();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
