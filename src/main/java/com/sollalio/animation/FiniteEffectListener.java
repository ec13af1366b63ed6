/*
 * Adds the callback that FiniteEffect.endNaturally fires when an effect ends by itself.
 */
package com.sollalio.animation;

interface FiniteEffectListener extends EffectListener {
    void onEffectEnded(FiniteEffect effect);
}
