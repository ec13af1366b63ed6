package com.sollalio.phantaxy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does, with Robolectric as its host: the main screen, its first-run
 * tutorial and the overlay service. Writes target/main-screen.png. Run by the README's start
 * command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		host.settle();

		Intent tutorialIntent = shadowOf(main.get()).getNextStartedActivity();
		main.pause();
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent)
				.setup().get();
		host.settle();
		ViewPager pager = tutorial.findViewById(R.id.pager);
		while (pager.getCurrentItem() < 2) {
			((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().performClick();
		}
		tutorial.findViewById(R.id.tutorial_start_to_use_Button).performClick();
		System.out.println("Tutorial paged through, finished: " + tutorial.isFinishing());
		main.resume();
		host.settle();

		View screen = main.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen written to " + file.getAbsolutePath());
		System.out.println("Overlay effect " + MyApplication.getCheckedItem(host.app) + " playing: "
				+ host.service.overlayController.isPlaying());
	}
}
