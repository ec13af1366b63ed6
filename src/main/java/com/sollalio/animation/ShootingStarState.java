/*
 * ShootingStarLayer.createStar fills every field, and ShootingStarRenderer reads them each frame.
 * red, green and blue each lie from 0 to 1.
 */
package com.sollalio.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Animators and colour for one shooting star.
 */
class ShootingStarState {
    Animator animations;
    ValueAnimator translateX;
    ValueAnimator translateY, depth, spin;
    ValueAnimator scale, alpha;
    float red, green, blue;
    Animator finishAnimator;
    final ShootingStarLayer owner;

    ShootingStarState(ShootingStarLayer owner) {
        this.owner = owner;
    }
}
