/*
 * Holds one streak's animators and geometry. On each axis, its position at progress p is start
 * plus delta times p.
 */
package com.sollalio.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

class Particle {
    final GlParticleEffect owner;
    Animator animatorSet;
    float startX;
    float startY;
    float startZ;
    float deltaX;
    float deltaY;
    float deltaZ;
    ValueAnimator progressAnimator;
    float startProgress;
    ValueAnimator holdAnimator;
    Animator finishAnimator;

    Particle(GlParticleEffect owner) {
        this.owner = owner;
    }
}
