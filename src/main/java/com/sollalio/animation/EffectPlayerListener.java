/*
 * Receives the player's lifecycle events together with the player, its overlay and the current
 * effect type. onEnded reports a finite effect ending by itself rather than through stop.
 */
package com.sollalio.animation;

public interface EffectPlayerListener {
    void onPrepared(EffectPlayer player, EffectOverlay overlay, int effectType);

    void onStarted(EffectPlayer player, EffectOverlay overlay, int effectType);

    void onPaused(EffectPlayer player, EffectOverlay overlay, int effectType);

    void onResumed(EffectPlayer player, EffectOverlay overlay, int effectType);

    void onStopped(EffectPlayer player, EffectOverlay overlay, int effectType);

    void onReleased(EffectPlayer player, EffectOverlay overlay, int effectType);

    void onEnded(EffectPlayer player, EffectOverlay overlay, int effectType);
}
