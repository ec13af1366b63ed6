package com.sollalio.phantaxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the host's part for the app under Robolectric: one real ShowOverlayService takes the
 * app's bindService and startService calls. Background tasks run on the calling thread, and
 * the clock moves only when asked to.
 */
final class Host {
	final Application app = RuntimeEnvironment.getApplication();
	final ServiceController<ShowOverlayService> controller;
	final ShowOverlayService service;
	private static final Duration FRAME = Duration.ofMillis(17);
	private int startId;

	Host() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The effects' animators never end: frames come only as the clock is moved on.
		ShadowChoreographer.setPaused(true);
		controller = Robolectric.buildService(ShowOverlayService.class).create();
		service = controller.get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ShowOverlayService.class),
				service.onBind(new Intent(app, ShowOverlayService.class)));
	}

	/**
	 * Runs what the main thread has queued for the next frame, handing each started intent to the
	 * service.
	 */
	void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(FRAME);
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; looper.idleFor(FRAME)) {
			controller.withIntent(intent).startCommand(0, ++startId);
		}
	}
}
