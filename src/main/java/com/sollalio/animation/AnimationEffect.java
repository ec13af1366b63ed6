/*
 * Runs one visual effect through a fixed lifecycle held in the state field. prepare moves it from
 * STATE_UNRELEASED to STATE_STOPPED and play moves it to STATE_DOING. pause and resume switch
 * between STATE_DOING and STATE_PAUSED, stop returns to STATE_STOPPED, and release goes back to
 * STATE_UNRELEASED. Each public step is final and synchronized: it calls a subclass hook with the
 * overlay, then a private mark method that checks and sets the state, then the matching
 * EffectListener callback. Subclasses must supply onPlay and onStop, and the other hooks default
 * to a debug log.
 */
package com.sollalio.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Subclasses receive the same EffectOverlay in every hook and can read context, listener and
 * state, which are protected.
 */
public abstract class AnimationEffect {
    /**
     * Lifecycle values for state. A new effect starts at STATE_UNRELEASED, and STATE_STOPPED
     * doubles as the prepared state that play requires.
     */
    protected static final int STATE_UNRELEASED = 0x00000000;
    protected static final int STATE_STOPPED = 0x00000001;
    protected static final int STATE_DOING = 0x00000002;
    protected static final int STATE_PAUSED = 0x00000003;

    protected int state;
    protected Context context;
    /**
     * May be null, in which case every callback is skipped.
     */
    protected EffectListener listener;

    protected AnimationEffect(Context context, EffectListener listener) {
        this.state = STATE_UNRELEASED;
        this.context = context;
        this.listener = listener;
    }

    /**
     * These helpers pass key straight to the EffectResources method of the same name.
     */
    public static String getEffectName(Context context, int key) {
        return EffectResources.getEffectName(context, key);
    }

    public static int getEffectIcon(Context context, int key) {
        return EffectResources.getEffectIcon(context, key);
    }

    public static int getNotificationLargeIcon(Context context, int key) {
        return EffectResources.getNotificationLargeIcon(context, key);
    }

    /**
     * Decodes the id that getNotificationLargeIcon returns for this key.
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded as an image.
     */
    public static Bitmap getBitmapResource(Context context, int key) {
        int drawable = getNotificationLargeIcon(context, key);
        return BitmapFactory.decodeResource(context.getResources(), drawable);
    }

    public static int getNotificationIcon(Context context, int key) {
        return EffectResources.getNotificationIcon(context, key);
    }

    public static int getIconColor(Context context, int key) {
        return EffectResources.getIconColor(context, key);
    }

    public static int getNotificationColor(Context context, int key) {
        return EffectResources.getNotificationColor(context, key);
    }

    /**
     * Parameters for a view added inside the overlay: a system overlay type that takes no focus
     * and no touches, with translucent pixels, centered.
     */
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams flp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        flp.gravity = Gravity.CENTER;
        return flp;
    }

    /**
     * The state check lives in markPrepared, which runs after onPrepareEffect. So calling prepare
     * in any state other than STATE_UNRELEASED still runs the hook before it throws
     * IllegalStateException. The listener hears onPrepared only once the state is STATE_STOPPED.
     */
    public final synchronized void prepare(EffectOverlay overlay) {
        onPrepareEffect(overlay);
        this.markPrepared();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    protected void onPrepareEffect(EffectOverlay overlay) {
        Log.d(getClass().getSimpleName(), "Do not implement onPrepareEffect function");
    }

    /**
     * Same order as prepare: onRelease runs first, then markReleased throws unless the effect was
     * in STATE_STOPPED. A playing or paused effect must therefore be stopped before it is
     * released.
     */
    public final synchronized void release(EffectOverlay overlay) {
        onRelease(overlay);
        this.markReleased();
        if (listener != null) {
            listener.onReleased(this);
        }
    }

    protected void onRelease(EffectOverlay overlay) {
        Log.d(getClass().getSimpleName(), "Do not implement release function");
    }

    /**
     * Unlike prepare, the state is checked before the hook, so onPlay never runs on an unprepared,
     * playing or paused effect.
     */
    public final synchronized void play(EffectOverlay overlay) {
        if (this.state != STATE_STOPPED) {
            throw new IllegalStateException("Cannot play the non-prepared effect");
        }

        onPlay(overlay);
        this.markStarted();
        if (listener != null) {
            listener.onStarted(this);
        }
    }

    protected abstract void onPlay(EffectOverlay overlay);

    /**
     * Accepts both STATE_DOING and STATE_PAUSED, so a paused effect can be stopped without being
     * resumed first.
     */
    public final synchronized void stop(EffectOverlay overlay) {
        if (this.state != STATE_DOING && this.state != STATE_PAUSED) {
            throw new IllegalStateException("Cannot stop the non-playing or non-paused effect");
        }

        onStop(overlay);
        this.markStopped();
        if (listener != null) {
            listener.onStopped(this);
        }
    }

    protected abstract void onStop(EffectOverlay overlay);

    /**
     * Pause is allowed only from STATE_DOING. A second pause throws because the state is then
     * STATE_PAUSED.
     */
    public final synchronized void pause(EffectOverlay overlay) {
        if (this.state != STATE_DOING) {
            throw new IllegalStateException("Cannot paused the non-playing effect");
        }

        onPause(overlay);
        this.markPaused();
        if (listener != null) {
            listener.onPaused(this);
        }
    }

    /**
     * With this default, pause changes only the state and fires onPaused; nothing in the effect
     * itself is halted here.
     */
    protected void onPause(EffectOverlay overlay) {
        //Not for implementing when effect doesn't support pause function
        Log.d(getClass().getSimpleName(), "Do not implement pauseEffect function");
    }

    public final synchronized void resume(EffectOverlay overlay) {
        if (this.state != STATE_PAUSED) {
            throw new IllegalStateException("Cannot resume the non-paused effect");
        }

        onResume(overlay);
        this.markResumed();
        if (listener != null) {
            listener.onResumed(this);
        }
    }

    protected void onResume(EffectOverlay overlay) {
        //Not for implementing when effect doesn't support resume function
        Log.d(getClass().getSimpleName(), "Do not implement resumeEffect function");
    }

    /**
     * Each mark method throws IllegalStateException unless state holds the transition's starting
     * value, then sets the target value. For play, stop, pause and resume this repeats the check
     * already made before the hook.
     */
    private final void markPrepared() {
        if (this.state != STATE_UNRELEASED) {
            throw new IllegalStateException("Cannot mark effect prepared while effect " +
                    "is not released");
        }
        this.state = STATE_STOPPED;
    }

    private final void markReleased() {
        if (this.state != STATE_STOPPED) {
            throw new IllegalStateException("Cannot mark effect released while effect is not" +
                    " stopped");
        }
        this.state = STATE_UNRELEASED;
    }

    private final void markStarted() {
        if (this.state != STATE_STOPPED) {
            throw new IllegalStateException("Cannot mark effect start while effect isn't prepared");
        }

        this.state = STATE_DOING;
    }

    private final void markStopped() {
        if (this.state != STATE_DOING && this.state != STATE_PAUSED) {
            throw new IllegalStateException("Cannot mark effect stopped while effect is not playing or is not paused.");
        }
        this.state = STATE_STOPPED;
    }

    private final void markPaused() {
        if (this.state != STATE_DOING) {
            throw new IllegalStateException("Cannot mark effect paused while effect is not playing.");
        }
        this.state = STATE_PAUSED;
    }

    private final void markResumed() {
        if (this.state != STATE_PAUSED) {
            throw new IllegalStateException("Cannot mark effect playing while effect is not paused.");
        }
        this.state = STATE_DOING;
    }

    /**
     * Asks the window service for the default display's size in pixels and returns a new Point on
     * each call. GlParticleEffect uses it to place its particles.
     */
    protected Point getScreenSize() {
        WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}
