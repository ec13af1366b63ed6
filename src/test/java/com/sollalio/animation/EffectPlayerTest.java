package com.sollalio.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private EffectOverlay overlay;
    private EffectPlayer player;

    @Before
    public void setUp() {
        // The animators never end: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        overlay = EffectOverlay.create(context);
        EffectOverlay.addToWindow(context, overlay);
        player = new EffectPlayer(context, overlay, new RecordingListener());
    }

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list of particle slots that the effect's renderer reads each frame. */
    private static List<?> slots(AnimationEffect effect) {
        for (String name : new String[] {"particles", "stars", "leaves", "notes", "animators"}) {
            try {
                return ReflectionHelpers.getField(effect, name);
            } catch (RuntimeException noSuchField) {
                // try the next name
            }
        }
        return null;
    }

    @Test
    public void everyTypeRunsItsLifeAndDrawsOnTheOverlay() {
        int[] types = {-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        for (int type : types) {
            heard.clear();
            player.setEffectType(type);
            player.prepare();
            AnimationEffect effect = ReflectionHelpers.getField(player, "effect");
            player.play();
            advance(100);

            List<?> slots = slots(effect);
            if (slots == null) {
                assertEquals("empty effect " + type + " adds no view", 0, overlay.getChildCount());
            } else {
                GLSurfaceView view = (GLSurfaceView) overlay.getChildAt(0);
                GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
                assertTrue(renderer instanceof BaseRenderer);
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, 1080, 1920);
                renderer.onDrawFrame(null);
                Object first = slots.get(0);
                // Longer than any particle's path and first delay: slot 0 has respawned.
                advance(21000);
                renderer.onDrawFrame(null);
                assertNotSame("type " + type + " respawns", first, slots.get(0));
            }

            player.pause();
            player.resume();
            player.stop();
            assertEquals(0, overlay.getChildCount());
            // Played again after a stop, the particles go on respawning.
            player.play();
            if (slots != null) {
                Object before = slots.get(0);
                // The restarted sets take their start time from the first frame after play.
                advance(100);
                advance(30000);
                assertNotSame("type " + type + " respawns after a stop", before, slots.get(0));
            }
            player.stop();
            player.release();
            assertEquals("type " + type,
                    "[prepared " + type + ", started " + type + ", paused " + type + ", resumed " + type
                            + ", stopped " + type + ", started " + type + ", stopped " + type
                            + ", released " + type + "]",
                    heard.toString());
        }
    }

    @Test
    public void changingTheTypeStopsAndReleasesTheHeldEffect() {
        player.setEffectType(2);
        player.prepare();
        player.play();
        player.setEffectType(3);
        assertEquals(0, overlay.getChildCount());
        player.prepare();
        player.play();
        assertTrue(ReflectionHelpers.getField(player, "effect") instanceof SnowEffect);
        assertEquals(1, overlay.getChildCount());
    }

    @Test
    public void wrongStepsThrow() {
        player.setEffectType(2);
        assertThrows(IllegalStateException.class, () -> player.release());
        player.prepare();
        assertThrows(IllegalStateException.class, () -> player.prepare());
        assertThrows(IllegalStateException.class, () -> player.pause());
        assertThrows(IllegalStateException.class, () -> player.resume());
        assertThrows(IllegalStateException.class, () -> player.stop());
        player.play();
        assertThrows(IllegalStateException.class, () -> player.play());
        assertThrows(IllegalStateException.class, () -> player.release());

        EffectPlayer other = new EffectPlayer(context, overlay, null);
        other.setEffectType(11);
        assertThrows(UnsupportedOperationException.class, other::prepare);
    }

    @Test
    public void resourcesFallBackForIdsWithoutTheirOwn() {
        assertEquals(DrawableIds.sakura_icon_old, EffectResources.getNotificationIcon(context, 0));
        assertEquals(DrawableIds.leaf_icon, EffectResources.getNotificationLargeIcon(context, 8));
        assertEquals(android.R.color.transparent, EffectResources.getEffectIcon(context, -1));
        assertEquals(0xFFFFFFFF, EffectResources.getIconColor(context, 1));
        assertEquals(0xFFFFFFFF, EffectResources.getNotificationColor(context, 42));
        assertEquals("Snow", EffectResources.getEffectName(context, 1));
        assertThrows(IllegalArgumentException.class, () -> EffectResources.getEffectName(context, 11));
        assertThrows(IllegalArgumentException.class, () -> EffectResources.getNotificationIcon(context, 11));
    }

    @Test
    public void overlayHidesWhileAFullScreenFlagIsSet() {
        overlay.setHideWhenFullScreen(true);
        int[] hiding = {View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_LOW_PROFILE,
                View.SYSTEM_UI_FLAG_IMMERSIVE, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY};
        for (int flag : hiding) {
            overlay.dispatchSystemUiVisibilityChanged(flag);
            assertEquals(View.INVISIBLE, overlay.getVisibility());
            overlay.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            assertEquals(View.VISIBLE, overlay.getVisibility());
        }
        overlay.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        overlay.setHideWhenFullScreen(false);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    private class RecordingListener implements EffectPlayerListener {
        @Override public void onPrepared(EffectPlayer p, EffectOverlay o, int type) { heard.add("prepared " + type); }
        @Override public void onStarted(EffectPlayer p, EffectOverlay o, int type) { heard.add("started " + type); }
        @Override public void onPaused(EffectPlayer p, EffectOverlay o, int type) { heard.add("paused " + type); }
        @Override public void onResumed(EffectPlayer p, EffectOverlay o, int type) { heard.add("resumed " + type); }
        @Override public void onStopped(EffectPlayer p, EffectOverlay o, int type) { heard.add("stopped " + type); }
        @Override public void onReleased(EffectPlayer p, EffectOverlay o, int type) { heard.add("released " + type); }
        @Override public void onEnded(EffectPlayer p, EffectOverlay o, int type) { heard.add("ended " + type); }
    }
}
