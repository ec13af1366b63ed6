/*
 * Holds one petal's animators: SakuraEffect fills the fields, the listener ends and replaces them,
 * and SakuraRenderer samples their values each frame.
 */
package com.sollalio.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

class SakuraParticle {

    final SakuraEffect owner;

    Animator set;

    ValueAnimator animX;
    ValueAnimator animY;
    ValueAnimator animZ;

    ValueAnimator rotX;
    ValueAnimator rotY;
    ValueAnimator rotZ;

    ValueAnimator scale;

    ValueAnimator alpha;

    SakuraParticle(SakuraEffect owner) {
        this.owner = owner;
    }
}
