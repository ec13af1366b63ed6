package com.sollalio.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Animators and colour for one shooting star. The renderer uses axisX, axisY and axisZ as RGB.
 */
class ShootingStarState {
    Animator animations;
    ValueAnimator translateX;
    ValueAnimator translateY, depth, spin;
    ValueAnimator tilt, wobble;
    float axisX, axisY, axisZ;
    Animator fadeOut;
    final ShootingStarLayer owner;

    ShootingStarState(ShootingStarLayer owner) {
        this.owner = owner;
    }
}
