/*
 * Abstract base that adds nothing to AnimationEffect; it only passes the context and host to its
 * constructor.
 */
package com.sollalio.animation;

import android.content.Context;

public abstract class AbstractEffect extends AnimationEffect {

	protected AbstractEffect(Context context, EffectHost effectHost) {
		super(context, effectHost);
	}
}
