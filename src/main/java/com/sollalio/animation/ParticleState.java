package com.sollalio.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Animators of one snow flake. SnowRenderer reads them every frame, and SnowAnimationListener
 * replaces the whole object.
 */
class ParticleState {
    Animator animatorSet;
    ValueAnimator translateX;
    ValueAnimator translateY;
    ValueAnimator translateZ;
    ValueAnimator scale;
    ValueAnimator swayX;
    ValueAnimator swayY;
    ValueAnimator alpha;

    final SnowEffect owner;

    ParticleState(SnowEffect owner) {
        this.owner = owner;
    }
}
