/*
 * Lazily loads the icon drawable for each list position of an EffectDisplay and stores it in the
 * owner's iconCache, so later requests for the same position skip the resource lookup.
 */
package com.sollalio.phantaxy;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.sollalio.animation.AnimationEffect;

class DrawableCache {
    final EffectDisplay owner;

    DrawableCache(EffectDisplay effectDisplay) {
        this.owner = effectDisplay;
    }

    final Drawable getDrawable(int position) {
        int resId = owner.effectIds[position];
        Drawable drawable = owner.iconCache.get(position);
        if (drawable == null) {
            // Lollipop added the getDrawable overload that takes a theme; passing null gives the
            // same result as the older call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = owner.context.getResources().getDrawable(AnimationEffect.getEffectIcon(owner.context, resId), null);
            } else {
                drawable = owner.context.getResources().getDrawable(AnimationEffect.getEffectIcon(owner.context, resId));
            }
            owner.iconCache.put(position, drawable);
        }
        return drawable;
    }
}
