package com.sollalio.animation;

/**
 * Receives one callback per lifecycle step of an AnimationEffect, each fired after the effect's
 * state has already changed.
 */
interface EffectListener {
    void onPrepared(AnimationEffect effect);

    void onStarted(AnimationEffect effect);

    void onPaused(AnimationEffect effect);

    void onResumed(AnimationEffect effect);

    void onStopped(AnimationEffect effect);

    void onReleased(AnimationEffect effect);
}
