/*
 * An effect whose play and stop hooks do nothing, so it passes through the whole lifecycle and
 * fires every callback while drawing nothing.
 */
package com.sollalio.animation;

import android.content.Context;

class EmptyEffect2 extends AnimationEffect {

    protected EmptyEffect2(Context context, EffectListener listener) {
        super(context, listener);
    }

    @Override
    protected void onPlay(EffectOverlay overlay) {

    }

    @Override
    protected void onStop(EffectOverlay overlay) {

    }
}
