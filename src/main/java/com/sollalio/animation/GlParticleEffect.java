/*
 * Draws forty streaks with OpenGL on a GLSurfaceView inside the overlay, each streak a short line
 * that a value animator moves across the screen. prepare builds every Particle with a random
 * start, travel and duration, and staggers their start delays. play adds the surface view and
 * starts all the animator sets, and ParticleRenderer reads each particle's animated values on
 * every frame. When a particle's finish animator ends, ParticleRestartListener replaces it with a
 * freshly randomized particle at the same index, so the effect loops until it is stopped.
 */
package com.sollalio.animation;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

public class GlParticleEffect extends AbstractEffect {
    private static final int PARTICLE_LAYER_COUNT = 40;
    private static final int DELTA_Z = 0;
    private static final int MIN_PARTICLE_DURATION = 1500;
    private static final int MAX_PARTICLE_DURATION = 2500;
    private static final float MIN_PROGRESS = 0.0f;
    private static final float MAX_PROGRESS = 1.0f;
    private static final float FULL_OPACITY = 1.0f;
    private static final float MIN_OPACITY = 0.0f;
    private static final long MIN_PARTICLE_DELAY = 150L;

    /**
     * Package visible so that ParticleRenderer and ParticleRestartListener can read and replace
     * entries by index. The capacity alone creates no slots, hence the nulls added in
     * onPrepareEffect.
     */
    ArrayList<Particle> particles = new ArrayList<Particle>(PARTICLE_LAYER_COUNT);
    private Random random = new Random();
    private GLSurfaceView surfaceView;
    private GLSurfaceView.Renderer renderer;

    protected GlParticleEffect(Context context, EffectHost host) {
        super(context, host);
    }

    @Override
    protected void onPrepareEffect(EffectOverlay overlay) {
        // ArrayList.set needs an existing index, so the list is filled with nulls before
        // initParticle stores each particle.
        for (int i = 0; i < PARTICLE_LAYER_COUNT; ++i) {
            particles.add(null);
        }
        renderer = new ParticleRenderer(this);
        scheduleParticles();
    }

    void initParticle(int index) {
        Particle particle = new Particle(this);

        AnimatorSet particleAnimatorSet = new AnimatorSet();
        Point screen = getScreenSize();
        int screenWidth = screen.x;
        int screenHeight = screen.y;
        // On a 1080-pixel-wide screen startX falls between -950 and 129. Every particle starts at
        // y 950 and z 0.
        int startX = random.nextInt(screenWidth) - 950;
        int startY = 950;
        int startZ = 0;
        // nextInt needs a positive bound, so a screen narrower than 5 pixels makes
        // fifthOfScreenWidth zero and nextInt throws IllegalArgumentException.
        int tenthOfScreenWidth = screenWidth / 10;
        int fifthOfScreenWidth = screenWidth / 5;

        double deltaCoefficient = 1.2;
        // deltaX is always negative. For width 1080 the random part is 0 to 215, plus 108, times
        // 1.2, which truncates to between -387 and -129.
        int deltaX = (int) (-(random.nextInt(fifthOfScreenWidth) + tenthOfScreenWidth) * deltaCoefficient);

        // y changes by -1.2 screen heights, which is -2304 for a 1920-pixel screen. A DELTA_Z of 0
        // keeps z fixed.
        int deltaY = -(int) (deltaCoefficient * screenHeight);
        int deltaZ = (int) (deltaCoefficient * DELTA_Z);

        // nextInt(1000) gives 0 to 999, so durations run from 1500 to 2499 ms.
        long particleDuration = MIN_PARTICLE_DURATION
                + random.nextInt(MAX_PARTICLE_DURATION - MIN_PARTICLE_DURATION);

        ValueAnimator progressAnimator = ValueAnimator.ofFloat(MIN_PROGRESS, MAX_PROGRESS);
        progressAnimator.setDuration(particleDuration);

        // Holds full opacity for the whole cycle. ParticleRenderer uses its value as the line's
        // alpha.
        ValueAnimator shineAnimator = ValueAnimator.ofFloat(FULL_OPACITY, FULL_OPACITY);

        // Only used as a timer that restarts the particle when its cycle ends
        ValueAnimator finishAnimator = ValueAnimator.ofFloat(MIN_OPACITY, MIN_OPACITY);
        // Has the same duration as progressAnimator, so its end marks the end of the particle's
        // travel.
        finishAnimator.setDuration(particleDuration);

        finishAnimator.addListener(new ParticleRestartListener(this, index));
        // Both calls anchor on progressAnimator, so the shine and finish animators both start with
        // it.
        particleAnimatorSet.playTogether(progressAnimator, shineAnimator);
        particleAnimatorSet.playTogether(progressAnimator, finishAnimator);

        particle.animatorSet = particleAnimatorSet;
        particle.startX = startX;
        particle.startY = startY;
        particle.startZ = startZ;
        particle.deltaX = deltaX;
        particle.deltaY = deltaY;
        particle.deltaZ = deltaZ;
        particle.progressAnimator = progressAnimator;
        // The renderer draws the line from progress minus 0.05 to progress, so this value sets the
        // streak's length.
        particle.startProgress = 0.05f;
        particle.holdAnimator = shineAnimator;
        particle.finishAnimator = finishAnimator;

        particles.set(index, particle);
    }

    /**
     * Creates an OpenGL ES 2 surface placed on top of its window, with 8-bit RGBA, a 16-bit depth
     * buffer, no stencil and a transparent background so that only the lines show. It redraws
     * continuously.
     */
    private GLSurfaceView createSurfaceView() {
        GLSurfaceView result = new GLSurfaceView(this.context);
        result.setEGLContextClientVersion(2);
        result.setZOrderOnTop(true);
        result.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        SurfaceHolder holder = result.getHolder();

        holder.setFormat(PixelFormat.RGBA_8888);
        result.setBackgroundColor(0);

        result.setRenderer(renderer);
        result.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        return result;
    }

    private void scheduleParticles() {
        for (int i = 0; i < PARTICLE_LAYER_COUNT; ++i) {
            initParticle(i);
            Particle particle = particles.get(i);
            // Particle i waits 150 ms times i, so the last of the forty starts after 5850 ms.
            particle.animatorSet.setStartDelay(MIN_PARTICLE_DELAY * i);
        }
    }

    private void startAnimators() {
        for (Particle particle : particles) {
            if (particle != null) {
                particle.animatorSet.start();
            }
        }
    }

    private void pauseAnimators() {
        // AnimatorSet pause and resume arrived in KITKAT. Older platforms end the animators
        // instead and later start them again from the beginning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            endAnimators();
        } else {
            for (Particle particle : particles) {
                if (particle != null) {
                    particle.animatorSet.pause();
                }
            }
        }
    }

    private void resumeAnimators() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startAnimators();
        } else {
            for (Particle particle : particles) {
                if (particle != null) {
                    particle.animatorSet.resume();
                }
            }
        }
    }

    private void endAnimators() {
        for (int i = 0; i < particles.size(); ++i) {
            Particle particle = particles.get(i);
            if (particle != null) {
                // Listeners are removed before end(), because end() fires onAnimationEnd and would
                // otherwise restart the particle. The next start needs the listener back.
                particle.finishAnimator.removeAllListeners();
                particle.animatorSet.end();
                particle.finishAnimator.addListener(new ParticleRestartListener(this, i));
            }
        }
    }

    @Override
    protected void onRelease(EffectOverlay overlay) {
        // Drops all particles. The next prepare adds forty new slots and particles.
        particles.clear();
    }

    @Override
    protected void onPlay(EffectOverlay overlay) {
        // A new surface view is created on every play and removed on stop.
        surfaceView = createSurfaceView();
        overlay.addView(surfaceView, createLayoutParams());
        startAnimators();
    }

    @Override
    protected void onStop(EffectOverlay overlay) {
        // Acts only after play has created the surface view.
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
}
