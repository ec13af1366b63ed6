package com.sollalio.phantaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private static Host started() {
		Host host = new Host();
		host.settle();
		return host;
	}

	private static void send(Host host, String action) {
		host.app.sendBroadcast(new Intent(action));
		host.settle();
	}

	private static Intent operation(Host host, int op) {
		return new Intent(host.app, ShowOverlayService.class).putExtra(ShowOverlayService.OPERATION, op);
	}

	private static Notification notification(Host host) {
		return shadowOf(host.service).getLastForegroundNotification();
	}

	@Test
	public void startsWithItsNotificationOverlayAndTheStoredEffect() {
		MyApplication.setCheckedItem(RuntimeEnvironment.getApplication(), 9);
		Host host = started();

		Notification notification = notification(host);
		assertEquals("Effect enabled", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Current effect: Music note", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(host.app.getColor(R.color.notification_music_note), notification.color);
		assertNotNull(notification.extras.getParcelable(Notification.EXTRA_LARGE_ICON));
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertNotNull(host.service.overlay.getParent());
		assertTrue(host.service.overlayController.isPlaying());
		assertEquals(9, (int) ReflectionHelpers.getField(host.service.overlayController, "effectType"));

		host.controller.withIntent(operation(host, ShowOverlayService.OP_CLEAN)).startCommand(0, 1);
		assertTrue(shadowOf(host.service).isStoppedBySelf());
		host.controller.destroy();
		assertNull(host.service.overlay.getParent());
	}

	@Test
	public void theNotificationActionEnablesAndDisablesThroughEventReceiver() throws Exception {
		MyApplication.setEffectEnabled(RuntimeEnvironment.getApplication(), false);
		MyApplication.setCheckedItem(RuntimeEnvironment.getApplication(), 7);
		Host host = started();
		notification(host).actions[0].actionIntent.send();
		host.settle();
		assertTrue(MyApplication.isEffectEnabled(host.app));
		assertTrue(host.service.overlayController.isPlaying());
		// A service created while disabled plays the checked item once enabled.
		assertEquals(7, (int) ReflectionHelpers.getField(host.service.overlayController, "effectType"));

		notification(host).actions[0].actionIntent.send();
		host.settle();
		assertFalse(MyApplication.isEffectEnabled(host.app));
		assertFalse(host.service.overlayController.isPlaying());
		assertEquals("Effect disabled", notification(host).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void bootAndUnlockStartTheServiceWhileEnabled() {
		Application app = RuntimeEnvironment.getApplication();
		EventReceiver receiver = new EventReceiver();
		receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(ShowOverlayService.class.getName(), intent.getComponent().getClassName());
		assertEquals(ShowOverlayService.OP_RESUME, intent.getIntExtra(ShowOverlayService.OPERATION, 0));
		receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
		assertNotNull(shadowOf(app).getNextStartedService());

		MyApplication.setEffectEnabled(app, false);
		receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());

		MyApplication.setEffectEnabled(app, true);
		ShadowBuild.setManufacturer("Sony");
		((MyApplication) app).onCreate();
		receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void screenOffPausesAndScreenOnResumes() {
		Host host = started();
		send(host, Intent.ACTION_SCREEN_OFF);
		assertTrue(host.service.overlayController.isPaused());
		assertNotNull(host.service.overlay.getParent());
		send(host, Intent.ACTION_SCREEN_ON);
		assertTrue(host.service.overlayController.isPlaying());
	}

	@Test
	public void onSonyTheOverlayLeavesOnScreenOffAndReturnsOnUnlock() {
		ShadowBuild.setManufacturer("Sony Mobile");
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		Host host = started();
		send(host, Intent.ACTION_SCREEN_OFF);
		assertTrue(host.service.overlayController.isPaused());
		assertFalse(host.service.overlayAttached);
		assertNull(host.service.overlay.getParent());
		send(host, Intent.ACTION_SCREEN_ON);
		assertNull(host.service.overlay.getParent());

		send(host, Intent.ACTION_USER_PRESENT);
		assertNotNull(host.service.overlay.getParent());
		assertTrue(host.service.overlayController.isPlaying());
	}

	@Test
	public void operationsFollowTheirCodes() {
		Host host = started();
		View overlay = host.service.overlay;
		host.controller.withIntent(operation(host, ShowOverlayService.OP_SHOW)).startCommand(0, 1);
		overlay.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		host.controller.withIntent(operation(host, ShowOverlayService.OP_PLAY)).startCommand(0, 2);
		overlay.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(View.INVISIBLE, overlay.getVisibility());

		// No extra reads as OP_RESUME, which only keeps the service started.
		host.controller.withIntent(new Intent(host.app, ShowOverlayService.class)).startCommand(0, 3);
		host.controller.withIntent(operation(host, 99)).startCommand(0, 4);
		assertTrue(host.service.overlayController.isPlaying());
		assertFalse(shadowOf(host.service).isStoppedBySelf());

		OverlayServiceHandler handler = new OverlayServiceHandler(host.service);
		handler.handleMessage(Message.obtain(null, 5));
		assertTrue(host.service.overlayController.isPaused());
		handler.handleMessage(Message.obtain(null, 6));
		assertTrue(host.service.overlayController.isPlaying());
		assertThrows(IllegalArgumentException.class, () -> handler.handleMessage(Message.obtain(null, 8)));
	}

	@Test
	public void playIsRetriedUntilPreparedAndThenGivenUp() {
		MyApplication.setEffectEnabled(RuntimeEnvironment.getApplication(), false);
		Host host = started();
		EffectRetryHandler handler = new EffectRetryHandler(host.service);
		handler.sendMessage(Message.obtain(handler, 1, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
		assertTrue(handler.hasMessages(1));
		host.service.overlayController.setEffectType(3);
		host.service.overlayController.prepare();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertTrue(host.service.overlayController.isPlaying());
		assertFalse(handler.hasMessages(1));

		handler.sendMessage(Message.obtain(handler, 1, 0, 0));
		// 31 retries, 100 ms apart, then no more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3050));
		assertTrue(handler.hasMessages(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(handler.hasMessages(1));
	}

	@Test
	public void storedValuesSurviveARestart() {
		Host host = started();
		MyApplication.setCheckedItem(host.app, 10);
		MyApplication.setDisableEffectWhenFullScreen(host.app, false);
		host.controller.destroy();

		Host restarted = started();
		assertEquals(10, (int) ReflectionHelpers.getField(restarted.service.overlayController, "effectType"));
		assertTrue(restarted.service.overlayController.isPlaying());
		restarted.service.overlay.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(View.VISIBLE, restarted.service.overlay.getVisibility());

		MyApplication.setEffectEnabled(host.app, false);
		MyApplication.setShowEffectOnStatus(host.app, false);
		restarted.controller.destroy();
		Host off = started();
		assertFalse(off.service.overlayController.isPlaying());
		assertNull(notification(off));
	}
}
