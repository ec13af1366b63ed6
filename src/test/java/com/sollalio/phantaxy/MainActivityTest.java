package com.sollalio.phantaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Host host;
	private MainActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		host = new Host();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.settle();
		list = activity.findViewById(R.id.effectList_ListView);
	}

	private View row(int position) {
		View row = list.getAdapter().getView(position, null, list);
		host.settle();
		return row;
	}

	private int buttonImage(View row) {
		ImageButton button = row.findViewById(R.id.check_ImageButton);
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	private static CharSequence text(Notification notification, String key) {
		return notification.extras.getCharSequence(key);
	}

	@Test
	public void listsTheEffectsWithTheStoredChoiceSelected() {
		String[] names = {"Sakura", "Snow", "Rain", "Bubble", "Maple", "Music note", "Cat foot"};
		int[] colours = {R.color.icon_sakura, R.color.icon_snow, R.color.icon_rain, R.color.icon_bubble,
				R.color.icon_maple, R.color.icon_music_note, R.color.icon_cat_foot};
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = row(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.effectName_TextView)).getText().toString());
			LayerDrawable icon = (LayerDrawable) ((ImageView) row.findViewById(R.id.effectIcon_ImageView)).getDrawable();
			assertEquals(activity.getColor(colours[i]),
					((GradientDrawable) icon.getDrawable(0)).getColor().getDefaultColor());
			assertEquals(i == 0 ? R.drawable.icon_button_selected_selector : R.drawable.icon_button_unselected_selector,
					buttonImage(row));
		}
	}

	@Test
	public void pickingAnEffectStoresItAndPlaysItInTheService() {
		View bubble = list.getChildAt(3);
		bubble.findViewById(R.id.check_ImageButton).performClick();
		host.settle();
		host.settle();

		assertEquals(5, MyApplication.getCheckedItem(activity));
		ImageButton button = list.getChildAt(3).findViewById(R.id.check_ImageButton);
		assertTrue(button.getDrawable() instanceof AnimationDrawable);
		assertTrue(((AnimationDrawable) button.getDrawable()).isRunning());
		assertEquals(R.drawable.icon_button_unselected_selector, buttonImage(list.getChildAt(0)));
		// The check animation plays once: a later bind shows the selected image.
		assertEquals(R.drawable.icon_button_selected_selector, buttonImage(row(3)));

		assertTrue(host.service.overlayController.isPlaying());
		assertEquals(5, (int) ReflectionHelpers.getField(host.service.overlayController, "effectType"));
		Notification notification = shadowOf(host.service).getLastForegroundNotification();
		assertEquals("Current effect: Bubble", text(notification, Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void theSwitchTurnsTheEffectOffAndOn() {
		Switch effectSwitch = activity.findViewById(R.id.enableEffect_Switch);
		assertEquals("On", effectSwitch.getText().toString());
		assertTrue(effectSwitch.isChecked());

		effectSwitch.setChecked(false);
		host.settle();
		assertEquals("Off", effectSwitch.getText().toString());
		assertFalse(MyApplication.isEffectEnabled(activity));
		assertFalse(host.service.overlayAttached);
		assertNull(host.service.overlay.getParent());
		assertFalse(host.service.overlayController.isPlaying());
		Notification notification = shadowOf(host.service).getLastForegroundNotification();
		assertEquals("Effect disabled", text(notification, Notification.EXTRA_TITLE).toString());
		assertEquals("Enable", notification.actions[0].title.toString());
		// While disabled, a pick is only stored.
		list.getChildAt(4).findViewById(R.id.check_ImageButton).performClick();
		host.settle();
		assertEquals(7, MyApplication.getCheckedItem(activity));
		assertFalse(host.service.overlayController.isStopped() || host.service.overlayController.isPlaying());

		effectSwitch.setChecked(true);
		host.settle();
		assertTrue(MyApplication.isEffectEnabled(activity));
		assertNotNull(host.service.overlay.getParent());
		assertTrue(host.service.overlayController.isPlaying());
		assertEquals(7, (int) ReflectionHelpers.getField(host.service.overlayController, "effectType"));
		notification = shadowOf(host.service).getLastForegroundNotification();
		assertEquals("Effect enabled", text(notification, Notification.EXTRA_TITLE).toString());
		assertEquals("Disable", notification.actions[0].title.toString());
	}

	@Test
	public void menuOpensSettingsAndTheTutorialOpensOnTheFirstRunOnly() {
		assertEquals(TutorialActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_openSettings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void theSelectionTellsAFirstChoiceFromAChange() {
		EffectDisplay fresh = new EffectDisplay(activity, new int[] {2, 3}, position -> { });
		assertEquals(-2, fresh.getSelectedPosition());
		fresh.selectEffectById(7);
		assertEquals(-1, fresh.getSelectedPosition());
		assertFalse(fresh.highlightPending);
		fresh.selectEffectById(3);
		assertEquals(1, fresh.getSelectedPosition());
		assertTrue(fresh.highlightPending);
	}
}
