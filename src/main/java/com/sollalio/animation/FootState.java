package com.sollalio.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * One trail of paw prints: its path, look and animators. CatFootRenderer reads it every frame,
 * and CatFootListener replaces the whole object.
 */
class FootState {
	Animator set;
	ValueAnimator animator;
	Animator finishAnimator;
	float trailLength;
	float trailStep;
	float startX;
	float startY;
	float startZ;
	float deltaX;
	float deltaY;
	float deltaZ;
	float rotation;
	float scale;
	int colorValue;
	float maxAlpha;

	final CatFootEffect owner;

	FootState(CatFootEffect owner) {
		this.owner = owner;
	}
}
