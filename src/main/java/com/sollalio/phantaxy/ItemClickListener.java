package com.sollalio.phantaxy;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final EffectDisplay owner;
    final int effectId;

    ItemClickListener(EffectDisplay effectDisplay, int effectId) {
        owner = effectDisplay;
        this.effectId = effectId;
    }

    @Override
    public void onClick(View view) {
        // Reports the effect id fixed when the listener was made, not the row's current position.
        owner.itemSelectedListener.onItemSelected(effectId);
    }
}
