package com.sollalio.phantaxy;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final EffectDisplay owner;
    final int index;

    ItemClickListener(EffectDisplay effectDisplay, int index) {
        owner = effectDisplay;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Reports the index fixed when the listener was made, not the row's current position.
        owner.listener2.onItemSelected(index);
    }
}
