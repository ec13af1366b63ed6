/*
 * Reacts to screen-off, screen-on and user-present broadcasts for the overlay service. On devices
 * that MyApplication flags as Sony, the overlay is taken off the window when the screen goes off
 * and put back, with the effect shown again, after unlock; on other devices the effect is only
 * paused and resumed.
 */
package com.sollalio.phantaxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollalio.animation.EffectOverlay;

class ScreenStateReceiver extends BroadcastReceiver{
    final ShowOverlayService service;

    ScreenStateReceiver(ShowOverlayService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyApplication.isSonyDevice()) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // overlayAttached stops the overlay from being removed or added twice when the
                // same broadcast repeats.
                if (service.overlayAttached) {
                    service.restoreNotFocusableFlag();
                    service.pauseEffect();
                    EffectOverlay.removeFromWindow(context, service.overlay);
                    service.overlayAttached = false;
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // The overlay is attached again only once the user unlocks
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                if (!service.overlayAttached) {
                    EffectOverlay.addToWindow(context, service.overlay);
                    service.overlayAttached = true;
                    service.showEffect();
                }
            }
        } else {
            // Here screen-on resumes at once, unlike the Sony path, which waits for unlock.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                service.pauseEffect();
            }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                service.resumeEffect();
            }
        }
    }
}
