/*
 * Robolectric tests drive the settings screen and the tutorial screen and check their visible
 * effects. The settings test flips two switches, then checks the values stored through
 * MyApplication, the service's foreground state and the overlay's visibility. The tutorial test
 * taps through the pager pages and then the final button. Each test builds a Host first and calls
 * host.settle() after each change before asserting.
 */
package com.sollalio.phantaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndTutorialTest {

	@Test
	public void settingsShowTheStoredValuesAndReachTheService() {
		Host host = new Host();
		// Storing false before the activity is built is why the hide switch is expected to be
		// unchecked when the screen opens.
		MyApplication.setDisableEffectWhenFullScreen(host.app, false);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		host.settle();
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
				.findFragmentById(android.R.id.content);
		SwitchPreference status = (SwitchPreference) fragment.findPreference("pref_showEffectOnStatus");
		SwitchPreference hide = (SwitchPreference) fragment.findPreference("pref_hideEffectWhenFullScreen");
		assertTrue(status.isChecked());
		assertFalse(hide.isChecked());

		// Unchecking should both store false and leave the service's foreground stopped; checking
		// it again reverses both.
		status.setChecked(false);
		host.settle();
		assertFalse(MyApplication.isShowEffectOnStatus(host.app));
		assertTrue(shadowOf(host.service).isForegroundStopped());
		status.setChecked(true);
		host.settle();
		assertTrue(MyApplication.isShowEffectOnStatus(host.app));
		assertFalse(shadowOf(host.service).isForegroundStopped());

		// The same overlay view is kept so both hide toggles are checked against one view.
		View overlay = host.service.overlay;
		hide.setChecked(true);
		host.settle();
		assertTrue(MyApplication.isDisableEffectWhenFullScreen(host.app));
		// With hiding on, a fullscreen flag makes the overlay invisible; turning hiding off must
		// make it visible again without another dispatch.
		overlay.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		hide.setChecked(false);
		host.settle();
		assertFalse(MyApplication.isDisableEffectWhenFullScreen(host.app));
		assertEquals(View.VISIBLE, overlay.getVisibility());
	}

	@Test
	public void tutorialMovesOnByTapsAndItsLastButtonClosesIt() {
		Host host = new Host();
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		host.settle();
		ViewPager pager = tutorial.findViewById(R.id.pager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals(3, pages.getCount());
		// Tapping the views of pages 0 and 1 advances the pager one step each, ending on page 2 of
		// 3.
		for (int page = 0; page < 2; page++) {
			assertEquals(page, pager.getCurrentItem());
			pages.getItem(page).getView().performClick();
		}
		assertEquals(2, pager.getCurrentItem());
		assertNotNull(pages.getItem(2).getView());
		// Checking this before the click shows that the final button is what finishes the
		// activity.
		assertFalse(tutorial.isFinishing());
		tutorial.findViewById(R.id.tutorial_start_to_use_Button).performClick();
		assertTrue(tutorial.isFinishing());
	}
}
