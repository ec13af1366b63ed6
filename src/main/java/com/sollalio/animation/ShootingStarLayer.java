/*
 * Runs three shooting stars drawn with OpenGL ES 2 over the overlay. onPrepareEffect fills the
 * shared stars list and creates the renderer before onPlay builds the surface view. createStar
 * gives each slot a short flight, and ShootingStarEndListener replaces the star when that flight
 * ends. onStop, and onPause below API 19, end the sets with their listeners detached so no star
 * respawns.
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
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Random;

public class ShootingStarLayer extends AbstractEffect {
    private GLSurfaceView.Renderer renderer;
    private GLSurfaceView surfaceView;

    /**
     * The renderer and end listener read this list by slot. createStar uses set(), so the list
     * must already hold NUM_STARS entries.
     */
    ArrayList<ShootingStarState> stars = new ArrayList<ShootingStarState>(NUM_STARS);
    private Random random = new Random();


    protected ShootingStarLayer(Context context, final EffectHost host) {
        super(context, host);
    }

    /**
     * Replaces the state in one slot without starting it.
     */
    void createStar(final int index) {
        ShootingStarState state = new ShootingStarState(this);

        AnimatorSet starAnimations = new AnimatorSet();

        // Device info
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int WIDTH = size.x;
        int HEIGHT = size.y;

        float startX;
        float startY;
        float endX;
        float endY;
        final int left_boundary = -950;
        final int top_boundary = 950;
        final int start_boundary = 90;
        // On a 1080 x 1920 display, the first branch starts at x -950 to -680 and y 1040, and ends
        // at y -970. The second starts at x -1040 and y 470 to 950, and ends at x 346. The +1
        // keeps each nextInt bound positive.
        if (random.nextBoolean())
        {
            startX = left_boundary + random.nextInt(WIDTH/4+1);
            startY = top_boundary + start_boundary;
            endX = startX + WIDTH*1.2f + random.nextInt(100);
            endY = startY - HEIGHT - start_boundary;
        }
        else
        {
            startX = left_boundary-start_boundary;
            startY = top_boundary-random.nextInt(HEIGHT/4+1);
            endX = startX + WIDTH*1.2f + start_boundary;
            endY = startY - HEIGHT - random.nextInt(100);
        }

        // The flight lasts 2000 to 3999 ms, shared by translation, depth, scale and boundReached.
        final int duration = 2000 + random.nextInt(2000);
        ValueAnimator translateX = ValueAnimator.ofFloat(startX, endX).setDuration(duration);
        ValueAnimator translateY = ValueAnimator.ofFloat(startY, endY);
        // Y eases in while X uses the default accelerate-decelerate curve, so the path bends.
        translateY.setInterpolator(new AccelerateInterpolator(1));
        translateY.setDuration(duration);
        final float zOrigin = 0;
        ValueAnimator depth = ValueAnimator.ofFloat(zOrigin, zOrigin).setDuration(duration);

        // One full turn every 5300 to 6299 ms, restarting at 0.
        ValueAnimator rotateSpin = ValueAnimator.ofFloat(0, 360);
        rotateSpin.setRepeatMode(ValueAnimator.RESTART);
        rotateSpin.setRepeatCount(ValueAnimator.INFINITE);
        rotateSpin.setDuration((long) (5300 + 1000 * random.nextFloat()));

        // The start and end sizes are drawn separately from 0.4 to 0.8, so a star may grow or
        // shrink. Alpha likewise swings between two values from 0.15 to 0.3.
        ValueAnimator scale = ValueAnimator.ofFloat(0.4f+0.4f*random.nextFloat(), 0.4f+0.4f*random.nextFloat()).setDuration(duration);
        ValueAnimator transparency = ValueAnimator.ofFloat(0.15f+random.nextFloat()*0.15f, 0.15f+random.nextFloat()*0.15f).setDuration(random.nextInt(3000)+1500);
        transparency.setRepeatMode(ValueAnimator.REVERSE);
        transparency.setRepeatCount(ValueAnimator.INFINITE);

        float red = random.nextFloat();
        float green = random.nextFloat();
        float blue = random.nextFloat();
        // Colours are redrawn until the channels sum to at least 0.5. For example, 0.1, 0.2 and
        // 0.1 sum to 0.4 and are redrawn.
        while ( red+green+blue < 0.5f) {
            red = random.nextFloat();
            green = random.nextFloat();
            blue = random.nextFloat();
        }

        // Its value stays 0. Only its end matters, and the listener acts on it.
        Animator boundReached = ValueAnimator.ofFloat(zOrigin, zOrigin).setDuration(duration);
        boundReached.addListener(new ShootingStarEndListener(this, index));

        // Set starting conditions
        starAnimations.playTogether(translateX, translateY);
        // All seven animators start together when the set starts.
        starAnimations.playTogether(translateX, depth);
        starAnimations.playTogether(translateX, rotateSpin);
        starAnimations.playTogether(translateX, scale);
        starAnimations.playTogether(translateX, transparency);
        starAnimations.playTogether(translateX, boundReached);

        // Every field is set before stars.set, because the renderer reads all of them from any
        // non-null slot.
        state.animations = starAnimations;
        state.translateX = translateX;
        state.translateY = translateY;
        state.depth = depth;
        state.spin = rotateSpin;
        state.scale = scale;
        state.alpha = transparency;
        state.red = red;
        state.green = green;
        state.blue = blue;
        state.finishAnimator = boundReached;
        stars.set(index, state);
    }

    /**
     * The EGL settings must come before setRenderer, and renderer must already exist.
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
     * Staggers the first starts by 450 ms, so the third star waits 900 ms. Respawned stars start
     * at once.
     */
    private void scheduleStars() {
        for (int i = 0; i < NUM_STARS; ++i) {
            createStar(i);
            long delay = 450L * i;
            stars.get(i).animations.setStartDelay(delay);
        }
    }

    private void startAnimators() {
        for (int i = 0; i < NUM_STARS; ++i) {
            ShootingStarState state = stars.get(i);
            if(state != null)
                state.animations.start();
        }
    }

    /**
     * Runs on pause. Below API 19 the sets are ended instead of paused, and resumeAnimators starts
     * them again from the beginning.
     */
    private void pauseAnimators() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            endAnimators();
        } else {
            for (int i = 0; i < NUM_STARS; ++i) {
                ShootingStarState state = stars.get(i);
                if(state != null)
                    state.animations.pause();
            }
        }
    }

    /**
     * Runs on resume, as the counterpart of pauseAnimators.
     */
    private void resumeAnimators() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startAnimators();
        } else {
            for (int i = 0; i < NUM_STARS; ++i) {
                ShootingStarState state = stars.get(i);
                if(state != null)
                    state.animations.resume();
            }
        }
    }

    /**
     * Runs on stop and, below API 19, on pause. The ended sets stay in their slots so
     * startAnimators can run them again.
     */
    private void endAnimators() {
        for (int i = 0; i < NUM_STARS; ++i) {
            ShootingStarState state = stars.get(i);
            if(state != null)
            {
                // Listeners are removed before end() so the end marker cannot recreate and restart
                // the star during shutdown, and added back for the next start.
                state.finishAnimator.removeAllListeners();
                state.animations.end();
                state.finishAnimator.addListener(new ShootingStarEndListener(this, i));
            }
        }
    }

    @Override
    protected void onPrepareEffect(EffectOverlay overlay) {
        // Must run before onPlay, which needs both the filled slots and the renderer.
        for (int i = 0; i < NUM_STARS; ++i) {
            stars.add(null);
        }
        scheduleStars();
        renderer = new ShootingStarRenderer(this);
    }

    @Override
    protected void onRelease(EffectOverlay overlay) {
        // onPrepareEffect must run again before the next play.
        stars.clear();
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
            endAnimators();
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
     * Must equal the renderer's NUM_STARS, which it uses to loop over this list.
     */
    private final static int NUM_STARS = 3;
}
