/*
 * Routes messages sent to ShowOverlayService to the service's methods by their what code, with
 * arg1 carrying the effect type for SET_EFFECT. The service is held weakly, so messages that
 * arrive after it has been collected are dropped.
 */
package com.sollalio.phantaxy;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class OverlayServiceHandler extends Handler {
    private WeakReference<ShowOverlayService> weakRef;
    public OverlayServiceHandler(ShowOverlayService service){
        weakRef = new WeakReference<ShowOverlayService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        ShowOverlayService service = weakRef.get();
        if (service != null) {
            switch (msg.what) {
                case ShowOverlayService.SET_EFFECT:
                    int type = msg.arg1;
                    service.setEffect(type);
                    return;
                case ShowOverlayService.PREPARE_EFFECT:
                    service.restartEffect();
                    return;
                case ShowOverlayService.RELEASE_EFFECT:
                    service.releaseEffect();
                    return;
                case ShowOverlayService.START_EFFECT:
                    service.notifyHandler();
                    return;
                case ShowOverlayService.STOP_EFFECT:
                    service.stopEffect();
                    return;
                // Codes 5 and 6 are literals for pause and resume; a named constant with the same
                // value would be a duplicate case label and fail to compile.
                case 5:
                    service.pauseEffect();
                    return;
                case 6:
                    service.resumeEffect();
                    return;
                case ShowOverlayService.UPDATE_STATUS_BAR:
                    service.updateStatus();
                    return;
                default:
                    // Unknown codes throw on the handler's thread, but only while the service is
                    // still reachable.
                    throw new IllegalArgumentException("Unknown message what");
            }
        }
    }
}
