/*
 * Sets the player's effect type and prepares it off the main thread, returning whether the player
 * reports stopped afterwards; on cancellation a stopped player is released.
 */
package com.sollalio.phantaxy;

import android.os.AsyncTask;

import com.sollalio.animation.EffectPlayer;

class EffectShowTask extends AsyncTask {
    final ShowOverlayService service;
    private EffectPlayer effectPlayer;

    public EffectShowTask(ShowOverlayService service, EffectPlayer player) {
        this.service = service;
        effectPlayer = player;
    }

    protected Boolean prepareEffect(Integer... type) {
        effectPlayer.setEffectType(type[0]);
        effectPlayer.prepare();
        return effectPlayer.isStopped();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The first execute argument must be an Integer effect type, or the cast throws.
        return prepareEffect((Integer) params[0]);
    }


    @Override
    protected void onCancelled() {
        if (effectPlayer.isStopped()) {
            effectPlayer.release();
        }
    }
}
