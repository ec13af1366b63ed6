package com.sollalio.phantaxy;

/**
 * Called with the effect id of the row that was clicked (EffectDisplay hands its ItemClickListener
 * the id, not the position).
 */
public interface OnItemSelectedListener {
    void onItemSelected(int effectId);
}
