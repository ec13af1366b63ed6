/*
 * Drives one AnimationEffect at a time on a shared EffectOverlay and reports each step to an
 * EffectPlayerListener together with the effect type. The player's own state is set only in the
 * callbacks the effect fires back to it, so it mirrors the effect's state. prepare builds the
 * effect for effectType and prepares it. play, pause, resume, stop and release forward to the
 * effect after checking the player's state. setEffectType tears the current effect down so that
 * the next prepare builds the new type.
 */
package com.sollalio.animation;

import android.content.Context;

public class EffectPlayer implements EffectHost, FiniteEffectListener {
    private static final String TAG = EffectPlayer.class.getSimpleName();
    private Context context;
    private EffectOverlay overlay;
    private AnimationEffect effect = null;
    private int effectType;

    /**
     * Same numeric values as the AnimationEffect states; STATE_PLAYING matches STATE_DOING.
     */
    private static final int STATE_UNRELEASED = 0x00000000;
    private static final int STATE_STOPPED = 0x00000001;
    private static final int STATE_PLAYING = 0x00000002;
    private static final int STATE_PAUSED = 0x00000003;

    private int state = STATE_UNRELEASED;
    private EffectPlayerListener listener;

    /**
     * An effectType of -1 selects EmptyEffect2 until setEffectType is called. The listener may be
     * null.
     */
    public EffectPlayer(Context context, EffectOverlay overlay, EffectPlayerListener listener) {
        this.context = context;
        this.overlay = overlay;
        this.effectType = -1;
        this.listener = listener;
    }

    /**
     * Stops and releases the current effect, then drops it. The next prepare builds a new effect of
     * this type.
     */
    public final synchronized void setEffectType(int effectType) {
        // A playing or paused player is stopped first because release only works from
        // STATE_STOPPED. After both calls the state is STATE_UNRELEASED, ready for prepare.
        if (this.state == STATE_PLAYING || this.state == STATE_PAUSED) {
            stop();
        }
        if (this.state == STATE_STOPPED) {
            release();
        }
        this.effectType = effectType;
        this.effect = null;
    }

    public final synchronized void prepare() {
        if (this.state != STATE_UNRELEASED) {
            throw new IllegalStateException("Cannot prepare again");
        }

        // Types 0 and 2 both build SakuraEffect, 1 and 3 build SnowEffect, and 4 and 5 build
        // GlParticleEffect. Any type outside -1 to 10 throws UnsupportedOperationException, and
        // the state stays STATE_UNRELEASED. The player passes itself as the effect's listener or
        // host, so onPrepared runs inside this call.
        if (this.effect == null) {
            switch (this.effectType) {
                case -1:
                    this.effect = new EmptyEffect2(this.context, this);
                    break;
                case 0:
                    this.effect = new SakuraEffect(this.context, this);
                    break;
                case 1:
                    this.effect = new SnowEffect(this.context, this);
                    break;
                case 2:
                    this.effect = new SakuraEffect(this.context, this);
                    break;
                case 3:
                    this.effect = new SnowEffect(this.context, this);
                    break;
                case 4:
                    this.effect = new GlParticleEffect(this.context, this);
                    break;
                case 5:
                    this.effect = new GlParticleEffect(this.context, this);
                    break;
                case 6:
                    this.effect = new ShootingStarLayer(this.context, this);
                    break;
                case 7:
                    this.effect = new LeafEffect(this.context, this);
                    break;
                case 8:
                    this.effect = new EmptyEffect(this.context, this);
                    break;
                case 9:
                    this.effect = new MusicNoteLayer(this.context, this);
                    break;
                case 10:
                    this.effect = new CatFootEffect(this.context, this);
                    break;
                default:
                    throw new UnsupportedOperationException("Unsupported animation effect: " +
                            this.effectType);
            }
        }
        this.effect.prepare(this.overlay);
    }

    /**
     * Runs while prepare still holds the player's lock, and moves the player to STATE_STOPPED.
     */
    @Override
    public void onPrepared(AnimationEffect effect) {
        this.state = STATE_STOPPED;
        if (this.listener != null) {
            this.listener.onPrepared(this, overlay, effectType);
        }
    }

    /**
     * Without an effect or an overlay the call does nothing and raises no error. Otherwise the
     * player must be in STATE_STOPPED.
     */
    public final synchronized void play() {
        if (this.effect != null && this.overlay != null) {
            if (this.state != STATE_STOPPED) {
                throw new IllegalStateException("EffectPlayer is not in stop status");
            }
            this.effect.play(this.overlay);
        }
    }

    @Override
    public void onStarted(AnimationEffect effect) {
        this.state = STATE_PLAYING;
        if (this.listener != null) {
            this.listener.onStarted(this, overlay, effectType);
        }
    }

    /**
     * Called by FiniteEffect only!
     */

    @Override
    public synchronized void onEffectEnded(FiniteEffect effect) {
        // A finite effect that ends by itself leaves the player in STATE_STOPPED, so play can
        // start it again or release can drop it.
        this.state = STATE_STOPPED;
        if (this.listener != null) {
            this.listener.onEnded(this, overlay, effectType);
        }
    }

    /**
     * Allowed from playing or paused. Like play, it does nothing when the effect or the overlay is
     * null.
     */
    public final synchronized void stop() {
        if (this.effect != null && this.overlay != null) {
            if (this.state != STATE_PLAYING && this.state != STATE_PAUSED) {
                throw new IllegalStateException("EffectPlayer is not playing nor pausing");
            }
            this.effect.stop(this.overlay);
        }
    }

    @Override
    public void onStopped(AnimationEffect effect) {
        this.state = STATE_STOPPED;
        if (this.listener != null) {
            this.listener.onStopped(this, overlay, effectType);
        }
    }

    public final synchronized void pause() {
        if (this.effect != null && this.overlay != null) {
            if (this.state != STATE_PLAYING) {
                throw new IllegalStateException("EffectPlayer is not playing");
            }
            this.effect.pause(this.overlay);
        }
    }

    @Override
    public void onPaused(AnimationEffect effect) {
        this.state = STATE_PAUSED;
        if (this.listener != null) {
            this.listener.onPaused(this, overlay, effectType);
        }
    }

    public final synchronized void resume() {
        if (this.effect != null && this.overlay != null) {
            if (this.state != STATE_PAUSED) {
                throw new IllegalStateException("EffectPlayer is not pausing");
            }
            this.effect.resume(this.overlay);
        }
    }

    @Override
    public void onResumed(AnimationEffect effect) {
        this.state = STATE_PLAYING;
        if (this.listener != null) {
            this.listener.onResumed(this, overlay, effectType);
        }
    }

    /**
     * Unlike the other controls, release throws when no effect is held. The effect is dropped
     * afterwards, so the next prepare builds a fresh one of the current type.
     */
    public final synchronized void release() {
        if (this.effect == null) {
            throw new IllegalStateException("There is no effect in player");
        }
        if (this.state != STATE_STOPPED) {
            throw new IllegalStateException("EffectPlayer only can release when stop");
        }
        this.effect.release(this.overlay);
        this.effect = null;
    }

    @Override
    public void onReleased(AnimationEffect effect) {
        this.state = STATE_UNRELEASED;
        if (this.listener != null) {
            this.listener.onReleased(this, overlay, effectType);
        }
    }

    /**
     * These queries read the mirrored state, which only the effect callbacks change.
     */
    public boolean isStopped() {
        return this.state == STATE_STOPPED;
    }

    public boolean isPlaying() {
        return this.state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return this.state == STATE_PAUSED;
    }
}
