/*
 * Holder for one leaf's animators, filled by LeafEffect.setupLeaf and read by LeafRenderer; set
 * and finishAnimator drive start, end and respawn.
 */
package com.sollalio.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

class LeafState {
	ValueAnimator xAnimator;
	ValueAnimator yAnimator;
	ValueAnimator rotationXAnimator;
	ValueAnimator rotationYAnimator;
	ValueAnimator rotationZAnimator;
	ValueAnimator scaleAnimator;
	ValueAnimator zAnimator;
	ValueAnimator alphaAnimator;
	Animator set;
	Animator finishAnimator;

	final LeafEffect owner;

	LeafState(LeafEffect owner) {
		this.owner = owner;
	}
}
