package com.sollalio.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Animators and look of one note. The renderer adds bobY to y, uses tiltX, tiltY and spinZ as
 * Euler angles in degrees, and reads tint as RGB 0..1.
 */
class MusicNoteState {
    Animator animations;
    ValueAnimator translateX;
    ValueAnimator translateY, depth, bobY, tiltX, tiltY, spinZ;
    ValueAnimator scale;
    ValueAnimator alpha;
    Animator finishAnimator;
    int iconIndex;
    float[] tint;
    final MusicNoteLayer owner;

    MusicNoteState(MusicNoteLayer owner) {
        this.owner = owner;
    }
}
