/*
 * Relays broadcasts to ShowOverlayService. The enable and disable actions sent by the service's
 * notification become sendEnable and sendDisable start intents. Boot completion or a user unlock
 * restarts the service, but only if the effect is stored as enabled.
 */
package com.sollalio.phantaxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * a receiver to proxy broadcasting events from any other sources
 * to ShowOverlayService
 * */
public class EventReceiver extends BroadcastReceiver {
	private static String TAG = EventReceiver.class.getName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		Log.d("TAG", "onReceive, the action is " + action);
		
		if (ShowOverlayService.ACTION_ENABLE_EFFECT.equals(action)) {
			ShowOverlayService.sendEnable(context);
		}
		
		if (ShowOverlayService.ACTION_DISABLE_EFFECT.equals(action)) {
			ShowOverlayService.sendDisable(context);
		}
		
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			ShowOverlayService.startIfEnabled(context);
		}
		
		// A user unlock restarts the service here unless MyApplication's manufacturer flag is set.
		if (Intent.ACTION_USER_PRESENT.equals(action) && !MyApplication.isSonyDevice()) {
			ShowOverlayService.startIfEnabled(context);
		}
		
	}
	
}
