package com.sollalio.phantaxy;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the service weakly so queued messages do not keep a destroyed service alive; messages that
 * arrive after it is gone are dropped.
 */
class OverlayServiceHandler extends Handler {
    private WeakReference weakRef;
    public OverlayServiceHandler(ShowOverlayService service){
        weakRef = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message msg) {
        ShowOverlayService service = (ShowOverlayService) weakRef.get();
        if (service != null) {
            // Codes 0 to 7 each map to one service call, and for code 0 arg1 carries the effect
            // type. Any other code throws, so a new sender needs a case here.
            switch (msg.what) {
                case 0:
                    int type = msg.arg1;
                    service.updateEffect(type);
                    return;
                case 1:
                    service.hideEffect();
                    return;
                case 2:
                    service.pauseEffect();
                    return;
                case 3:
                    service.clearEffect();
                    return;
                case 4:
                    service.restoreNotFocusableFlag();
                    return;
                case 5:
                    service.onScreenOff();
                    return;
                case 6:
                    service.onScreenOn();
                    return;
                case 7:
                    service.resumeEffect();
                    return;
                default:
                    throw new IllegalArgumentException("Unknown message what");
            }
        }
    }
}
