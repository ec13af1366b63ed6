/*
 * Posted for a row's view holder, it swaps the action button image to the owner's check animation,
 * starts that animation and clears the owner's highlightPending flag.
 */
package com.sollalio.phantaxy;

class DrawableStartRunnable implements Runnable {
    final EffectDisplay owner;
    final ViewHolder holder;

    DrawableStartRunnable(EffectDisplay effectDisplay, ViewHolder holder) {
        this.owner = effectDisplay;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.actionButton.setImageDrawable(owner.checkAnimation);
        owner.checkAnimation.start();
        owner.highlightPending = false;
    }
}
