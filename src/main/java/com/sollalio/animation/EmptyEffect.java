/*
 * An effect whose play and stop callbacks are empty, leaving any behaviour to AnimationEffect.
 */
package com.sollalio.animation;

import android.content.Context;

public class EmptyEffect extends AbstractEffect {

	protected EmptyEffect(Context context, EffectHost effectHost) {
		super(context, effectHost);
	}

	@Override
	protected void onPlay(EffectOverlay effectOverlay) {
	}

	@Override
	protected void onStop(EffectOverlay effectOverlay) {
	}

}
