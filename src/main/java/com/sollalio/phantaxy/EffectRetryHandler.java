/*
 * Waits for the service's overlayController to report stopped, then plays it; until then each
 * message with what 1 reposts itself 100 ms later with arg1 raised by one, giving up once arg1
 * passes 30.
 */
package com.sollalio.phantaxy;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class EffectRetryHandler extends Handler {
    /**
     * Weak, so queued retry messages don't keep the service reachable; once it is collected,
     * messages do nothing.
     */
    private WeakReference<ShowOverlayService> serviceRef;

    EffectRetryHandler(ShowOverlayService service) {
        serviceRef = new WeakReference<ShowOverlayService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        ShowOverlayService service = serviceRef.get();
        if (service != null) {
            switch (msg.what) {
                case 1:
                    int repeatTime = msg.arg1;
                    if (service.overlayController == null) {
                        Log.e(ShowOverlayService.TAG, "EffectPlayer is null");
                    } else {
                        if (service.overlayController.isStopped()) {
                            service.overlayController.play();
                        } else if (repeatTime <= 30) {
                            Log.d(ShowOverlayService.TAG, "Retry to show effect after 100 millisecond");
                            Message retryMsg = Message.obtain(this, 1, repeatTime+1, 0);
                            sendMessageDelayed(retryMsg, 100);
                        } else {
                            Log.w(ShowOverlayService.TAG, "Abort trying to show effect.");
                        }
                    }
                    break;
            }
        }
    }
}
