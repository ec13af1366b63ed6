/*
 * Runs a snowfall overlay of 40 flakes on a transparent GLSurfaceView, each flake a set of
 * ValueAnimators that SnowRenderer samples every frame. The lifecycle and recycling follow the
 * same pattern as SakuraEffect: prepare fills the slots and builds the renderer, play adds the
 * surface and starts the sets, pause and resume hold them, stop removes the surface and ends them,
 * and release empties the list. Flakes fall from above the top edge to below the bottom, with a
 * side-to-side sway added at draw time. A SnowAnimationListener on each z animator rebuilds its
 * slot when the fall ends.
 */
package com.sollalio.animation;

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

import java.util.ArrayList;
import java.util.Random;

public class SnowEffect extends AbstractEffect {

    private GLSurfaceView.Renderer renderer;
    private GLSurfaceView surfaceView;

    /**
     * Shared by index with SnowAnimationListener and SnowRenderer; all three assume exactly 40
     * slots.
     */
    ArrayList<ParticleState> particles = new ArrayList<ParticleState>(40);
    private Random random = new Random();

    protected SnowEffect(Context context, EffectHost host) {
        super(context, host);
    }

    /**
     * Overwrites slot i with a new flake, so the slot must already exist; the display size is read
     * on every call, and a zero width would make random.nextInt throw.
     */
    void createParticle(int i) {
        // 初始一些东西，初始化一批particle，下标值表示层级，越大层级越高（VIEW越后加的层级越高）
        final ParticleState particle = new ParticleState(this);

        AnimatorSet set = new AnimatorSet();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int mScreenWidth = outPoint.x;
        int mScreenHeight = outPoint.y;

        // On a 1080 x 1920 display, x starts between -950 and 129 and drifts by -100 to +99, while
        // y runs from 1055 to -1075 over 10000 to 19999 ms.
        float randomXStart = -950.0F + random.nextInt(mScreenWidth);
        float randomXEnd = randomXStart + -100 + random.nextInt(200);
        float randomYFrom = 950.0F + 105;//从屏幕顶部之外出发
        float randomYTo = 950.0F - mScreenHeight - 105;//飘出屏幕底部
        int duration = 10000 + random.nextInt(10000);


        ValueAnimator x = ValueAnimator.ofFloat(randomXStart, randomXEnd);
        x.setDuration(duration);

        ValueAnimator y = ValueAnimator.ofFloat(randomYFrom, randomYTo);// (upY , downY)
        y.setDuration(duration);
        // z stays at 0 and exists only so that its end callback recycles the flake as the fall
        // completes.
        ValueAnimator z = ValueAnimator.ofFloat(0f, 0f);
        z.setDuration(duration);
        z.addListener(new SnowAnimationListener(this, i));

        // Scale is fixed for the lifetime in [0.1, 1.0).
        float scaleRand = 0.1f + (0.9f * random.nextFloat());//size:0.1-1
        ValueAnimator scale =
                ValueAnimator.ofFloat(scaleRand, scaleRand);
        scale.setDuration(duration);

        // swayX oscillates between -50 and 50 forever and SnowRenderer adds it to x, so a flake
        // can sit up to 50 units either side of its drift line; swayY is a constant 0 on the same
        // kind of timing.
        ValueAnimator swayX =
                ValueAnimator.ofFloat(-50, 50);
        swayX.setDuration(2000 + random.nextInt(2000));
        swayX.setRepeatCount(ValueAnimator.INFINITE);
        swayX.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator swayY =
                ValueAnimator.ofFloat(0, 0);
        swayY.setDuration(2000 + random.nextInt(2000));
        swayY.setRepeatCount(ValueAnimator.INFINITE);
        swayY.setRepeatMode(ValueAnimator.REVERSE);

        // Opacity swings between two random values in [0.6, 0.8).
        ValueAnimator alpha =
                ValueAnimator.ofFloat(0.6f + (0.19999999f * random.nextFloat()), 0.6f + (0.19999999f * random.nextFloat()));
        alpha.setDuration(1500 + random.nextInt(3000));
        alpha.setRepeatMode(ValueAnimator.REVERSE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        // 外圈效果组合
        set.playTogether(x, y);
        set.playTogether(x, z);
        set.playTogether(x, scale);
        set.playTogether(x, swayX);
        set.playTogether(x, swayY);
        set.playTogether(x, alpha);

        // 粒子属性设置（为创建花瓣对象作准备）
        particle.animatorSet = set;//动画集合
        particle.translateX = x;
        particle.translateY = y;
        particle.translateZ = z;
        particle.scale = scale;
        particle.swayX = swayX;
        particle.swayY = swayY;
        particle.alpha = alpha;
        // 将花瓣加入到花瓣池中
        particles.set(i, particle);
    }

    private GLSurfaceView createSurfaceView() {
        final GLSurfaceView surfaceView = new GLSurfaceView(context);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setZOrderOnTop(true);

        // 设置从SurfaceView获取颜色和保存颜色的数据量
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        return surfaceView;
    }

    private void scheduleParticles() {
        // Create particles
        for (int i = 0; i < 40; i++) {
            createParticle(i);
            // Flakes enter 450 ms apart, so the last one of the first batch waits 39 * 450 = 17550
            // ms.
            particles.get(i).animatorSet.setStartDelay(i * 450);

        }
    }

    private void startAnimators() {
        for (int i = 0; i < 40; i++) {
            final ParticleState particle = particles.get(i);
            if (particle != null)
                particle.animatorSet.start();
        }
    }

    private void pauseAnimators() {
        // Before API 19 AnimatorSet has no pause, so flakes are ended and resumeAnimators restarts
        // them from the beginning, including their start delays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            endAnimators();
            return;
        }
        for (int x = 0; x < 40; x++) {
            final ParticleState particle = particles.get(x);
            if (particle == null)
                continue;
            particle.animatorSet.pause();
        }
    }

    private void resumeAnimators() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startAnimators();
            return;
        }
        for (int x = 0; x < 40; x++) {
            final ParticleState particle = particles.get(x);
            if (particle == null)
                continue;
            particle.animatorSet.resume();
        }
    }

    /**
     * Removes the z listener before end(), so ending a particle does not recreate it, and adds it
     * back for the next start.
     */
    private void endAnimators() {
        for (int i = 0; i < 40; i++) {
            ParticleState particle = particles.get(i);
            if (particle == null)
                continue;
            particle.translateZ.removeAllListeners();
            particle.animatorSet.end();
            particle.translateZ.addListener(new SnowAnimationListener(this, i));
        }
    }

    /**
     * The 40 null slots must exist before scheduleParticles. The renderer must be set before onPlay
     * passes it to the view.
     */
    @Override
    protected void onPrepareEffect(EffectOverlay overlay) {
        // Create snow particles
        for (int i = 0; i < 40; i++)
            particles.add(null);

        scheduleParticles();
        // Create Renderer
        renderer = new SnowRenderer(this);
    }


    @Override
    protected void onRelease(EffectOverlay overlay) {
        // After this, every indexed get throws until onPrepareEffect refills the 40 slots.
        particles.clear();
    }


    @Override
    protected void onPlay(EffectOverlay overlay) {
        surfaceView = createSurfaceView();
        overlay.addView(surfaceView, createLayoutParams());
        startAnimators();
    }


    @Override
    protected void onStop(EffectOverlay overlay) {
        // The guard keeps a second stop, or a stop before play, from touching the overlay.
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
