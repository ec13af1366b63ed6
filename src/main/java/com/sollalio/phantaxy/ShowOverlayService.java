/*
 * Runs as a foreground service that owns an overlay view added to the window and an EffectPlayer
 * that animates it. Commands arrive two ways. Start intents from the static send helpers carry an
 * OPERATION code that onStartCommand reads, and bound clients send Message codes through the
 * Messenger. The chosen effect id and the enabled and notification flags live in MyApplication's
 * store, so restoreState and updateStatus rebuild everything from there. Player state changes only
 * through guarded steps, stop before release, and restartEffect replaces any running
 * EffectShowTask.
 */
package com.sollalio.phantaxy;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import com.sollalio.animation.AnimationEffect;
import com.sollalio.animation.EffectOverlay;
import com.sollalio.animation.EffectPlayer;
import com.sollalio.animation.EffectPlayerListener;

import java.util.ArrayList;
import java.util.List;

public class ShowOverlayService extends Service implements
		EffectPlayerListener {
	
	static final String TAG = ShowOverlayService.class.getSimpleName();
	
	private ScreenStateReceiver screenReceiver;
	
	/** id of the effect that is shown */
	private int effectId = -1;
	
	/**
	 * The latest EffectShowTask. It is cancelled before a replacement starts and again on destroy.
	 */
	private EffectShowTask updateTask = null;
	
	EffectOverlay overlay;
	EffectPlayer overlayController;
	
	/**
	 * Tracks whether the overlay is in the window, so OP_DISABLE, OP_ENABLE and onDestroy add or
	 * remove it at most once.
	 */
	boolean overlayAttached = false;
	
	@Deprecated
	private List<OverlayEffectCallback> listeners = new ArrayList<OverlayEffectCallback>();
	
	final static String ACTION_ENABLE_EFFECT = "com.sollalio.unlockanimation.ENABLE_EFFECT";
	final static String ACTION_DISABLE_EFFECT = "com.sollalio.unlockanimation.DISABLE_EFFECT";
	final static String OPERATION = "com.sollalio.unlockanimation.ShowOverlayService.operation";

	/** Operations sent to the service through the OPERATION extra. */
	static final int OP_RESUME = -1;
	/**
	 * These operation codes share values with the Message codes below (1 is both OP_CLEAN and
	 * PREPARE_EFFECT). They are told apart only by the channel they arrive on.
	 */
	static final int OP_CLEAN = 1;
	static final int OP_SHOW = 2;
	static final int OP_PLAY = 3;
	static final int OP_REFRESH = 4;
	static final int OP_ENABLE = 5;
	static final int OP_DISABLE = 6;

	// below are commands of controlling Overlay
	/** Command to the service to set up new effect. */
	static final int SET_EFFECT = 0;
	
	/** Command to the service to prepare overlay view animation. */
	static final int PREPARE_EFFECT = 1;
	
	/** Command to the service to release overlay view animation. */
	static final int RELEASE_EFFECT = 2;
	
	/** Command to the service to start overlay view animation. */
	static final int START_EFFECT = 3;
	
	/** Command to the service to stop overlay view animation. */
	static final int STOP_EFFECT = 4;
	
	static final int UPDATE_STATUS_BAR = 7;
	
	/**
	 * Bound clients talk through this messenger, whose OverlayServiceHandler receives the Message
	 * commands above.
	 */
	private final Messenger messenger = new Messenger(new OverlayServiceHandler(this));
	
	/**
	 * Receives the message that notifyHandler posts after each restore or enable.
	 */
	private final EffectRetryHandler handler = new EffectRetryHandler(this);
	
	private void setHideWhenFullScreen(boolean hide) {
		// Guarded so the call does nothing while overlay is null.
		if (overlay != null) {
			overlay.setHideWhenFullScreen(hide);
		}
	}
	
	/**
	 * Refreshes the notification, then stores the effect id. restoreState passes the checked effect
	 * id here, and restartEffect hands it to EffectShowTask.
	 */
	void setEffect(int effectId) {
		updateStatus();
		this.effectId = effectId;
	}
	
	public static void startOverlay(Context context) {
		Intent intent = new Intent(context, ShowOverlayService.class);
		// OP_RESUME does nothing in onStartCommand. The intent only starts the service if it is
		// not running, and then onCreate restores the state.
		intent.putExtra(OPERATION, OP_RESUME);
		context.startService(intent);
	}
	public static void sendShow(Context context) {
		Intent intent = new Intent(context, ShowOverlayService.class);
		intent.putExtra(OPERATION, OP_SHOW);
		context.startService(intent);
	}
	
	public static void sendPlay(Context context) {
		Intent intent = new Intent(context, ShowOverlayService.class);
		intent.putExtra(OPERATION, OP_PLAY);
		context.startService(intent);
	}
	
	public static void sendRefresh(Context context) {
		Intent intent = new Intent(context, ShowOverlayService.class);
		intent.putExtra(OPERATION, OP_REFRESH);
		context.startService(intent);
	}
	
	public static void sendEnable(Context context) {
		Intent intent = new Intent(context, ShowOverlayService.class);
		intent.putExtra(OPERATION, OP_ENABLE);
		context.startService(intent);
	}
	
	public static void sendDisable(Context context) {
		Intent intent = new Intent(context, ShowOverlayService.class);
		intent.putExtra(OPERATION, OP_DISABLE);
		context.startService(intent);
	}
	
	private void showNotification(int effectId) {
		Resources res = getResources();
		String title = res.getString(MyApplication.isEffectEnabled(this) ? R.string.notification_title_enabled : R.string.notification_title_disabled);
		String info;
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(title);
		
		// -1, the unset id, gets the app icon and a no-effect line instead of effect art.
		if (effectId == -1) {
			builder.setSmallIcon(R.drawable.app_icon);
			info = res.getString(R.string.notification_no_effect);
		} else {
			builder.setLargeIcon(AnimationEffect.getBitmapResource(this, effectId));
			builder.setSmallIcon(AnimationEffect.getNotificationIcon(this, effectId));
			info = res.getString(R.string.notification_current_effect,
	    			AnimationEffect.getEffectName(this, effectId));
		}
		
		builder.setContentText(info);
		
		builder.setColor(AnimationEffect.getNotificationColor(this, effectId));
		builder.setContentInfo(getResources().getString(R.string.notification_content_info));
		
		PendingIntent pi;
		// Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT reuses and updates any
		// existing PendingIntent with request code 1.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		pi = PendingIntent.getActivity(this, 1, intent, 
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pi);
		
		// the action toggles the effect
		String actionTitle;
		int iconId = -1;
		// The action button offers the opposite of the stored state. EventReceiver maps these
		// broadcast actions to sendDisable and sendEnable, which come back here as OP_DISABLE and
		// OP_ENABLE.
		if (MyApplication.isEffectEnabled(this)) {
			actionTitle = res.getString(R.string.notification_action_title_disable_effect);
			// FLAG_CANCEL_CURRENT cancels the earlier broadcast PendingIntent, so only the action
			// just built stays valid.
			pi = PendingIntent.getBroadcast(this, 1,
					new Intent(ACTION_DISABLE_EFFECT), PendingIntent.FLAG_CANCEL_CURRENT);
			iconId = R.drawable.icon_notification_stop_outline;
			builder.addAction(iconId, actionTitle, pi);
		} else {
			actionTitle = res.getString(R.string.notification_action_title_enable_effect);
			pi = PendingIntent.getBroadcast(this, 1,
					new Intent(ACTION_ENABLE_EFFECT), PendingIntent.FLAG_CANCEL_CURRENT);
			iconId = R.drawable.icon_notification_play_outline;
			builder.addAction(iconId, actionTitle, pi);
		}
		
		builder.setPriority(NotificationCompat.PRIORITY_MAX);
		builder.setWhen(0L);
		
		// startForeground with id 1 makes the service foreground and keeps a single notification
		// that each call replaces.
		startForeground(1, builder.build());
	}
	
	public static void startIfEnabled(Context context) {
		// Used on boot and unlock. Nothing is started while the effect is stored as disabled.
		if (MyApplication.isEffectEnabled(context)) {
			startOverlay(context);
		}
	}
	
	final void restoreState() {
		// A disabled effect leaves the player idle. OP_ENABLE performs the same steps when the
		// effect is turned back on.
		if (MyApplication.isEffectEnabled(this)) {
			int checkedItem = MyApplication.getCheckedItem(ShowOverlayService.this);
			setEffect(checkedItem);
			restartEffect();
			notifyHandler();
		}
	}
	
	/**
	 * The order matters. The pending task is cancelled and playback stopped, and release runs only
	 * once the player reports stopped. A new EffectShowTask then runs for effectId.
	 */
	final void restartEffect() {
		// cancel(true) allows a running task to be interrupted.
		if (updateTask != null && !updateTask.isCancelled()) {
			updateTask.cancel(true);
		}
		
		if (overlayController.isPlaying()) {
			overlayController.stop();
		}
		
		if (overlayController.isStopped()) {
			overlayController.release();
		}
		
		// Each restart needs a new task because an AsyncTask instance can execute only once.
		updateTask = new EffectShowTask(this, overlayController);
		updateTask.execute(effectId);
	}
	
	final void notifyHandler() {
		Message message = new Message();
		message.what = 1;
		message.arg1 = 0;
		handler.sendMessage(message);
	}
	
	final void pauseEffect() {
		// The state checks make pause and resume do nothing when the player isn't in the matching
		// state, so a repeated call has no further effect.
		if (overlayController.isPlaying()) {
			overlayController.pause();
		}
	}
	
	final void resumeEffect() {
		if (overlayController.isPaused()) {
			overlayController.resume();
		}
	}

	/**
	 * Only stops the player, from paused or playing. Release is done by releaseEffect, so call this
	 * first.
	 */
	final void stopEffect() {
		if (overlayController.isPaused() || overlayController.isPlaying()) {
			overlayController.stop();
		}
	}
	
	/**
	 * Releases only a stopped player. After stopEffect, this frees the effect.
	 */
	final void releaseEffect() {
		if (overlayController.isStopped()) {
			overlayController.release();
		}
	}
	
	/**
	 * Called once the overlay is back in the window after unlock: the paused effect is stopped and
	 * the stored one restored.
	 */
	final void showEffect() {
		stopEffect();
		restoreState();
	}
	
	final void restoreNotFocusableFlag() {
		// Reuses the overlay's current params so that only the focus flag changes.
		// FLAG_NOT_FOCUSABLE keeps the overlay from taking key input, and updateViewLayout applies
		// the change to the attached view.
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		((WindowManager) getSystemService(WINDOW_SERVICE)).updateViewLayout(overlay, params);
	}
	
	final void updateStatus() {
		if (MyApplication.isShowEffectOnStatus(this)) {
			// The notification shows the stored checked item, not this.effectId. That is why
			// setEffect can refresh it before storing the id.
			int currentId = MyApplication.getCheckedItem(this);
			showNotification(currentId);
		} else {
			removeNotification();
		}
	}
	
	/** removing the notification */
	private void removeNotification() {
		// stopForeground(true) leaves the foreground state and removes the notification in one
		// call.
		stopForeground(true);
	}
	
	@Deprecated
	public void shutdown() {
		removeNotification();
		
		if (updateTask != null && !updateTask.isCancelled()) {
			updateTask.cancel(true);
		}
		
		stopSelf();
	}

	@Override
	public void onPrepared(EffectPlayer controller, EffectOverlay overlay, int effectId) {
		// Each player callback forwards the effect id to every registered OverlayEffectCallback,
		// calling a different method for each event.
		for (OverlayEffectCallback listener : listeners) {
			listener.applyEffect(this, effectId);
		}
	}

	@Override
	public void onReleased(EffectPlayer controller, EffectOverlay overlay, int effectId) {
		for (OverlayEffectCallback listener : listeners) {
			listener.applyAlpha(this, effectId);
		}
	}

	@Override
	public void onStarted(EffectPlayer controller, EffectOverlay overlay, int effectId) {
		for (OverlayEffectCallback listener : listeners) {
			listener.applySpeed(this, effectId);
		}
	}

	@Override
	public void onStopped(EffectPlayer controller, EffectOverlay overlay, int effectId) {
		for (OverlayEffectCallback listener : listeners) {
			listener.applyRotation(this, effectId);
		}
	}

	@Override
	public void onEnded(EffectPlayer controller, EffectOverlay overlay, int effectId) {
		for (OverlayEffectCallback listener : listeners) {
			listener.applyDuration(this, effectId);
		}
	}

	@Override
	public void onPaused(EffectPlayer controller, EffectOverlay overlay, int effectId) {
		for (OverlayEffectCallback listener : listeners) {
			listener.applyPosition(this, effectId);
		}
	}

	@Override
	public void onResumed(EffectPlayer controller, EffectOverlay overlay, int effectId) {
		for (OverlayEffectCallback listener : listeners) {
			listener.applyScale(this, effectId);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bound client gets the same messenger's binder, so all commands go to one handler.
		return messenger.getBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// show or remove the status notification
		updateStatus();
		
		overlay = EffectOverlay.create(this);
		EffectOverlay.addToWindow(this, overlay);
		// The overlay is attached whether or not the effect is enabled, right after updateStatus
		// has set up the notification. overlayAttached keeps later disable and enable steps
		// balanced.
		overlayAttached = true;
		overlay.setHideWhenFullScreen(MyApplication.isDisableEffectWhenFullScreen(this));
		// The service passes itself as the listener, so player events reach the on callbacks
		// below.
		overlayController = new EffectPlayer(this, overlay, this);
		
		screenReceiver = new ScreenStateReceiver(this);
		IntentFilter screenStateFilter = new IntentFilter();
		screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
		// Screen on, screen off and unlock broadcasts go to ScreenStateReceiver, which holds this
		// service. onDestroy unregisters it first.
		registerReceiver(screenReceiver, screenStateFilter);
		
		// Runs last because restartEffect uses overlayController, which is only set above.
		restoreState();
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		
	    // The player is stopped first because releaseEffect acts only on a stopped player. The
	    // controller reference is dropped afterwards.
	    stopEffect();
	    releaseEffect();
	    overlayController = null;
	    if (overlayAttached) {
	        EffectOverlay.removeFromWindow(this, overlay);
	        overlayAttached = false;
	    }
	    
	    super.onDestroy();
	    
	    // A pending EffectShowTask is cancelled so it does not keep running for a destroyed
	    // service.
	    if (updateTask != null &&
	    		!updateTask.isCancelled()) {
	    	updateTask.cancel(true);
	    }
	}
	
	/**
	 * the controller of the operation
	 *  */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart by the system delivers a null intent. It is ignored here and the
		// service stays sticky.
		if (intent != null) {
			// A missing OPERATION extra reads as -1, the same value as OP_RESUME, so it takes that
			// no-op branch.
			switch(intent.getIntExtra(OPERATION, -1)) {
			case OP_DISABLE:
				// The flag is saved before updateStatus, so the notification shows the disabled
				// title and the enable action.
				MyApplication.setEffectEnabled(ShowOverlayService.this, false);
				stopEffect();
				releaseEffect();
				if (overlayAttached) {
			        EffectOverlay.removeFromWindow(this, overlay);
			        overlayAttached = false;
			    }
				updateStatus();
				break;
			case OP_ENABLE:
				// Saved first for the same reason. The overlay is reattached only if OP_DISABLE
				// removed it, and the checked item is played, as restoreState does.
				MyApplication.setEffectEnabled(ShowOverlayService.this, true);
				if (!overlayAttached) {
					EffectOverlay.addToWindow(this, overlay);
					overlayAttached = true;
				}
				// effectId is set directly rather than through setEffect, and the notification is
				// refreshed by updateStatus at the end instead.
				effectId = MyApplication.getCheckedItem(this);
				restartEffect();
				notifyHandler();
				updateStatus();
				break;
			case OP_REFRESH:
				updateStatus();
				break;
			case OP_PLAY:
				// OP_PLAY and OP_SHOW only change whether the overlay hides in full screen: PLAY
				// turns hiding on and SHOW turns it off.
				setHideWhenFullScreen(true);
				break;
			case OP_SHOW:
				setHideWhenFullScreen(false);
				break;
			case OP_CLEAN:
				shutdown();
				// OP_CLEAN stops the service and returns START_NOT_STICKY so the system does not
				// recreate it. Every other path returns START_STICKY.
				return START_NOT_STICKY;
			case OP_RESUME:
				break;
			default:
				Log.d(TAG, "unknown start behavior");
				break;
			}
		}
		return START_STICKY;
	}
}
