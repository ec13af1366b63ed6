/*
 * Runs twenty floating music notes, drawn with OpenGL ES 2 over the overlay. onPrepareEffect fills
 * the shared notes list and creates the renderer, which onPlay needs when it builds the surface
 * view. Each note's AnimatorSet drives values that MusicNoteRenderer reads every frame. When a
 * note's finishAnimator ends, MusicNoteEndListener calls createNote to refill that slot, so notes
 * keep cycling until onStop ends the sets with their listeners detached.
 */
package com.sollalio.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Random;

public class MusicNoteLayer extends AbstractEffect {
    private GLSurfaceView.Renderer renderer;
    private GLSurfaceView surfaceView;

    /**
     * The renderer and end listener read this list by slot index. createNote uses set(), so the
     * list must already hold NUM_NOTES entries.
     */
    ArrayList<MusicNoteState> notes = new ArrayList<MusicNoteState>(NUM_NOTES);
    private Random random = new Random();

    /**
     * This is the length of the renderer's sprite array, read from an integer resource.
     */
    final int noteCount;

    protected MusicNoteLayer(Context context, final EffectHost host) {
        super(context, host);
        this.noteCount = context.getResources().getInteger(IntegerIds.music_note_icons_number);
    }

    /**
     * Replaces the state in one slot but does not start it. Callers either start the set or give
     * it a delay.
     */
    void createNote(final int index) {
        MusicNoteState state = new MusicNoteState(this);

        AnimatorSet noteAnimations = new AnimatorSet();

        // With MIN_NOTE_SIZE 80 this is 120, and it is added beyond both horizontal limits.
        final int MIN_LEFT_RIGHT_OFFSET = (int) (MusicNoteRenderer.MIN_NOTE_SIZE*1.5);
        // Device info
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int WIDTH = size.x;
        int HEIGHT = size.y;

        final int left_boundary = -950;
        final int right_boundary = 950;

        // On a 1080 x 1920 display, startX is -1070 and endX is 250. startY falls between -969 and
        // 950 because nextInt(1920) returns 0 to 1919, and endY ends 0 to 99 above it. A display
        // height of 0 would make nextInt throw.
        float startX = left_boundary - MIN_LEFT_RIGHT_OFFSET;
        float startY = right_boundary - random.nextInt(HEIGHT);
        float endX = WIDTH + left_boundary + MIN_LEFT_RIGHT_OFFSET;
        float endY = startY + random.nextInt(100);

        ValueAnimator translateXLeftToRight = ValueAnimator.ofFloat(startX, endX);
        ValueAnimator translateY = ValueAnimator.ofFloat(startY, endY);
        // The flight lasts 10500 to 10999 ms. Translation, depth, scale and finishAnimator all
        // share this duration, so the note is recycled when its flight ends.
        final int duration = 10500 + random.nextInt(500);
        translateXLeftToRight.setDuration(duration);
        translateXLeftToRight.setInterpolator(new AccelerateInterpolator(0.7f));
        translateY.setDuration(duration);
        translateY.setInterpolator(new AccelerateInterpolator(1.1f));
        final float zOrigin = 0;
        ValueAnimator depth = ValueAnimator.ofFloat(zOrigin, zOrigin).setDuration(duration);

        // bobY and tiltX share this cycle length.
        final long cycleDuration = 2500L + random.nextInt(1000);
        float mDegree = 25 + random.nextFloat()*50;
        // The renderer adds bobY to y, so the note bobs up and down by 25 to 75 units.
        ValueAnimator bob = ValueAnimator.ofFloat(-mDegree, mDegree).setDuration(cycleDuration);
        bob.setRepeatCount(ValueAnimator.INFINITE);
        bob.setRepeatMode(ValueAnimator.REVERSE);
        mDegree = 20 + random.nextFloat()*25;
        // The tilt about X runs from -angle to +angle, with the angle between 20 and 45 degrees.
        // RESTART makes it jump from +angle back to -angle at every cycle.
        ValueAnimator rotateXSpin = ValueAnimator.ofFloat(-mDegree, mDegree).setDuration(cycleDuration);
        rotateXSpin.setInterpolator(new AccelerateInterpolator(3));
        rotateXSpin.setRepeatCount(ValueAnimator.INFINITE);
        rotateXSpin.setRepeatMode(ValueAnimator.RESTART);
        // This is always 0, so tiltY stays at 0.
        mDegree = 0 + random.nextFloat()*0;
        ValueAnimator rotateYSpin = ValueAnimator.ofFloat(-mDegree, mDegree).setDuration(random.nextInt(2000)+1000);
        rotateYSpin.setRepeatCount(ValueAnimator.INFINITE);
        rotateYSpin.setRepeatMode(ValueAnimator.REVERSE);
        // The spin about Z swings 15 to 20 degrees each way over 1000 to 2499 ms, easing at both
        // ends.
        mDegree = 15 + random.nextFloat()*5;
        ValueAnimator rotateZSpin = ValueAnimator.ofFloat(-mDegree, mDegree).setDuration(random.nextInt(1500)+1000);
        rotateZSpin.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateZSpin.setRepeatCount(ValueAnimator.INFINITE);
        rotateZSpin.setRepeatMode(ValueAnimator.REVERSE);

        // The start and end values are equal, so alpha stays at 0.9.
        float level = 0.9f;
        ValueAnimator transparency = ValueAnimator.ofFloat(level, level).setDuration(random.nextInt(3000)+1500);
        transparency.setRepeatMode(ValueAnimator.REVERSE);
        transparency.setRepeatCount(ValueAnimator.INFINITE);

        // Scale is fixed for each note at a value from 0.6 to 1.2.
        mDegree = 0.6f+0.6f*random.nextFloat();
        ValueAnimator scale = ValueAnimator.ofFloat(mDegree, mDegree).setDuration(duration);
        // finishAnimator's value stays 0. Only its end matters, and the listener acts on it.
        Animator finishAnimator = ValueAnimator.ofFloat(zOrigin, zOrigin).setDuration(duration);
        finishAnimator.addListener(new MusicNoteEndListener(this, index));

        int iconIndex = pickIcon();
        float[] color = new float[3];
        // Each channel starts at 100 to 219 out of 255, about 0.39 to 0.86. The switch then raises
        // one random channel to 180 to 219, so that channel is at least about 0.71.
        mDegree = (100+random.nextInt(120))/255f;
        color[0]=mDegree;
        mDegree = (100+random.nextInt(120))/255f;
        color[1]=mDegree;
        mDegree = (100+random.nextInt(120))/255f;
        color[2]=mDegree;
        switch (random.nextInt(3))
        {
            case 0:
                color[0]=(180+random.nextInt(40))/255f;
                break;
            case 1:
                color[1]=(180+random.nextInt(40))/255f;
                break;
            case 2:
                color[2]=(180+random.nextInt(40))/255f;
                break;
            default:
                break;
        }

        // Set starting conditions
        noteAnimations.playTogether(translateXLeftToRight, translateY);
        // Each call pairs translateX with one more animator, so all ten start together when the
        // set starts.
        noteAnimations.playTogether(translateXLeftToRight, depth);
        noteAnimations.playTogether(translateXLeftToRight, bob);
        noteAnimations.playTogether(translateXLeftToRight, rotateXSpin);
        noteAnimations.playTogether(translateXLeftToRight, rotateYSpin);
        noteAnimations.playTogether(translateXLeftToRight, rotateZSpin);
        noteAnimations.playTogether(translateXLeftToRight, transparency);
        noteAnimations.playTogether(translateXLeftToRight, scale);
        // The spin, tilt and alpha animators repeat forever, so only finishAnimator's listener ends
        // and recreates the set.
        noteAnimations.playTogether(translateXLeftToRight, finishAnimator);

        // Every field is filled before notes.set, because the renderer skips only null slots and
        // reads all of these fields.
        state.animations = noteAnimations;
        state.translateX = translateXLeftToRight;
        state.translateY = translateY;
        state.depth = depth;
        state.bobY = bob;
        state.tiltX = rotateXSpin;
        state.tiltY = rotateYSpin;
        state.spinZ = rotateZSpin;
        state.alpha = transparency;
        state.scale = scale;
        state.finishAnimator = finishAnimator;
        state.iconIndex = iconIndex;
        state.tint = color;
        notes.set(index, state);
    }

    /**
     * Builds a new GLES 2 view on top, with 8-bit alpha and a transparent background, so only the
     * drawn notes cover what lies beneath. The EGL settings must come before setRenderer, and
     * renderer must already exist.
     */
    private GLSurfaceView createSurfaceView() {
        GLSurfaceView surfaceView = new GLSurfaceView(context);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        return surfaceView;
    }

    /**
     * Staggers the first starts by 350 ms per slot, so slot 19 waits 6650 ms. Notes recreated
     * later by the end listener start with no delay.
     */
    private void scheduleNotes() {
        for (int i = 0; i < NUM_NOTES; ++i) {
            createNote(i);
            long delay = 350L * i;
            notes.get(i).animations.setStartDelay(delay);
        }
    }

    /**
     * Weighted pick. With weights {3, 1}, nextInt(4) returns 0 to 3: values 0 to 2 go below zero
     * after subtracting 3 and pick icon 0, while 3 picks icon 1. The weights must sum to more than
     * 0, and the index must stay within the renderer's sprite array.
     */
    private int pickIcon() {
        int[] weight = context.getResources().getIntArray(ArrayIds.music_note_icons_weight);
        // Compute the total weight of all items together
        int totalWeight = 0;
        for (int i = 0; i < weight.length; i++) {
            totalWeight += weight[i];
        }
        // Now choose a random item
        int remaining = random.nextInt(totalWeight);
        for (int i = 0; i < weight.length; ++i) {
            remaining -= weight[i];
            if (remaining < 0)
                return i;
        }
        return 0;
    }

    private void startAnimators() {
        for (int i = 0; i < NUM_NOTES; ++i) {
            MusicNoteState state = notes.get(i);
            if(state != null)
                state.animations.start();
        }
    }

    /**
     * AnimatorSet.pause and resume exist only from API 19. Older devices end the sets instead, and
     * resumeAnimators starts them again from the beginning.
     */
    private void pauseAnimators() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            cancelNotes();
        } else {
            for (int i = 0; i < NUM_NOTES; ++i) {
                MusicNoteState state = notes.get(i);
                if(state != null)
                    state.animations.pause();
            }
        }
    }

    private void resumeAnimators() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startAnimators();
        } else {
            for (int i = 0; i < NUM_NOTES; ++i) {
                MusicNoteState state = notes.get(i);
                if(state != null)
                    state.animations.resume();
            }
        }
    }

    /**
     * Runs on stop and, below API 19, on pause. The ended sets stay in their slots so
     * startAnimators can run them again.
     */
    private void cancelNotes() {
        for (int i = 0; i < NUM_NOTES; ++i) {
            MusicNoteState state = notes.get(i);
            if(state != null)
            {
                // Listeners are removed before end() so ending does not trigger
                // MusicNoteEndListener and respawn the note, and added back for the next start.
                state.finishAnimator.removeAllListeners();
                state.animations.end();
                state.finishAnimator.addListener(new MusicNoteEndListener(this, i));
            }
        }
    }

    @Override
    protected void onPrepareEffect(EffectOverlay overlay) {
        // Must run before onPlay, which needs both the filled slots and the renderer.
        for (int i = 0; i < NUM_NOTES; ++i) {
            notes.add(null);
        }
        scheduleNotes();
        renderer = new MusicNoteRenderer(this);
    }

    @Override
    protected void onRelease(EffectOverlay overlay) {
        // onPrepareEffect must run again before the next play.
        notes.clear();
    }

    @Override
    protected void onPlay(EffectOverlay overlay) {
        surfaceView = createSurfaceView();
        overlay.addView(surfaceView, createLayoutParams());
        startAnimators();
    }

    @Override
    protected void onStop(EffectOverlay overlay) {
        // A stop with no prior play does nothing.
        if (surfaceView != null) {
            overlay.removeView(surfaceView);
            cancelNotes();
            surfaceView = null;
        }
    }

    @Override
    protected void onPause(EffectOverlay overlay) {
        pauseAnimators();
    }

    @Override
    protected void onResume(EffectOverlay overlay) {
        resumeAnimators();
    }

    /**
     * The renderer loops over this list with its own NUM_NOTES, so the two values must match.
     */
    private final static int NUM_NOTES = 20;
}
