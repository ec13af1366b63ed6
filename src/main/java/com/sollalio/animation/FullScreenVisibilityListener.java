/*
 * Shows the overlay only when none of the full screen, low profile, immersive or immersive sticky
 * system UI flags are set, and hides it otherwise.
 */
package com.sollalio.animation;

import android.view.View;

class FullScreenVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final EffectOverlay overlay;

    FullScreenVisibilityListener(EffectOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // For example, a visibility that holds only SYSTEM_UI_FLAG_FULLSCREEN fails the first
        // test, so the overlay becomes INVISIBLE.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                && (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0
                && (visibility & View.SYSTEM_UI_FLAG_IMMERSIVE) == 0
                && (visibility & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == 0) {
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.INVISIBLE);
        }
    }
}
