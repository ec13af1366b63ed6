package com.sollalio.phantaxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class OverlayServiceConnection implements ServiceConnection {
    final MainActivity activity;

    OverlayServiceConnection(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Messages to the service go through this Messenger, which is usable only while
        // bound is true.
        activity.serviceMessenger = new Messenger(service);
        activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the connection is lost, not on unbind.
        activity.bound = false;
        activity.serviceMessenger = null;
    }
}
