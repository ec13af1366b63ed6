/*
 * An effect that can end on its own. A subclass calls endNaturally while playing, which runs
 * onNaturalEnd, moves the state from STATE_DOING to STATE_STOPPED and reports onEffectEnded. The
 * constructor accepts only a FiniteEffectListener, which the cast in endNaturally relies on.
 */
package com.sollalio.animation;

import android.content.Context;

public abstract class FiniteEffect extends AnimationEffect {

    protected FiniteEffect(Context context, FiniteEffectListener listener) {
        super(context, listener);
    }

    protected final synchronized void endNaturally(EffectOverlay overlay) {
        if (state != STATE_DOING) {
            throw new IllegalStateException("The non-playing effect cannot end natural.");
        }

        onNaturalEnd(overlay);
        markReleased();
        if (listener != null) {
            ((FiniteEffectListener) listener).onEffectEnded(this);
        }
    }

    protected abstract void onNaturalEnd(EffectOverlay overlay);

    /**
     * This private method is separate from AnimationEffect's markReleased and ends in
     * STATE_STOPPED, not STATE_UNRELEASED.
     */
    private final void markReleased() {
        if (state != STATE_DOING) {
            throw new IllegalStateException("Cannot set effect ended while effect is not playing");
        }
        state = STATE_STOPPED;
    }
}
