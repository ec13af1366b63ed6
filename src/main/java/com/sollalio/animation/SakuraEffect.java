/*
 * Runs a falling-petal overlay of 30 particle slots, each a set of ValueAnimators whose current
 * values SakuraRenderer samples every frame to draw a sprite on a transparent GLSurfaceView.
 * onPrepareEffect fills the slots and builds the renderer, onPlay adds the surface and starts the
 * sets, onPause and onResume hold them, onStop removes the surface and ends them, and onRelease
 * empties the list. Each slot's z animator spans the whole fall and carries a
 * SakuraAnimationListener, which rebuilds the slot with new random motion when it ends, so petals
 * keep recycling until stopped. The particles list is shared by index with that listener and the
 * renderer.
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

/**
 * Sakura falling effect
 */
public class SakuraEffect extends AbstractEffect {

    private GLSurfaceView.Renderer renderer;
    private GLSurfaceView surfaceView;

    ArrayList<SakuraParticle> particles = new ArrayList<>(30);
    private Random random = new Random();

    protected SakuraEffect(Context context, EffectHost host) {
        super(context, host);
    }


    /**
     * Overwrites slot i, so the slot must already exist or ArrayList.set throws. The display size
     * is read on every call, and the width/3 and height/3 bounds passed to nextInt must be
     * positive, so the display must be at least 3 pixels in each direction.
     */
    void createParticle(int i) {
        // 初始一些东西，初始化一批particle，下标值表示层级，越大层级越高（VIEW越后加的层级越高）
        final SakuraParticle particle = new SakuraParticle(this);

        // The padding computed next uses the same 30 and 48 that SakuraRenderer passes to
        // TextureSprite: 48 * 1.5 = 72, which pushes start and end points past the screen edges,
        // so change both places together.
        final AnimatorSet set = new AnimatorSet();
        // 飘落过程效果
        int padding = (int) ((Math.max(30, 48)) * 1.5);//花瓣高宽较大值 * 1.5 作为内边距值
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int mScreenWidth = outPoint.x;
        int mScreenHeight = outPoint.y;

        ValueAnimator x;
        ValueAnimator y;


        // Two coin flips choose one of four paths with equal odds: from the left edge at a random
        // height down to the bottom; across the full width from the top third to the bottom third;
        // from the top of the left third down to the right third; or from the top at a random x to
        // the right edge at a random height.
        if(random.nextBoolean()){
            // X轴变化
            if(random.nextBoolean()){
                x = ValueAnimator.ofFloat(
                        -950 - padding
                        , random.nextInt(mScreenWidth) - 950 + padding
                );
                y = ValueAnimator.ofFloat(
                        (950 - random.nextInt(mScreenHeight) + padding)
                        , (950 - mScreenHeight - padding)
                );
            }else{
                x = ValueAnimator.ofFloat(
                        -950 - padding
                        , mScreenWidth - 950 + padding
                );
                y = ValueAnimator.ofFloat(
                        (950 - random.nextInt(mScreenHeight / 3) + padding)
                        , (950 - mScreenHeight * 2 / 3 - random.nextInt(mScreenHeight / 3) - padding)
                );
            }
        }else{
            // X轴变化
            if(random.nextBoolean()){
                // On a 1080 x 1920 display this path starts x between -1022 and -663 and ends it
                // between -158 and 201, while y runs from 1022 to -1042.
                x = ValueAnimator.ofFloat(
                        random.nextInt(mScreenWidth / 3) - 950 - padding
                        , random.nextInt(mScreenWidth / 3) + mScreenWidth * 2 / 3 - 950 + padding
                );
                y = ValueAnimator.ofFloat(
                        (950 + padding)
                        , (950 - mScreenHeight - padding)
                );
            }else{
                x = ValueAnimator.ofFloat(
                        random.nextInt(mScreenWidth) - 950 - padding
                        , mScreenWidth - 950 + padding
                );
                y = ValueAnimator.ofFloat(
                        (950 + padding)
                        , (950 -  random.nextInt(mScreenHeight) - padding)
                );
            }
        }
        // The lifetime is 8500 to 14999 ms, shared by x, y, z and scale so that they finish
        // together.
        int duration = random.nextInt(6500) + 8500;//全段持续时间
        x.setDuration(duration);
        y.setDuration(duration);
        // Z轴变化
        ValueAnimator z = ValueAnimator.ofFloat(0f,0f);// 0-0
        z.setDuration(duration);

        // z stays at 0, so its only job is to fire this listener when the fall ends.
        z.addListener(new SakuraAnimationListener(this,i));
        // The tilt angles swing between 0 and a random value under 90 degrees forever, so they
        // never finish the set by themselves.
        ValueAnimator rx=ValueAnimator.ofFloat(0,random.nextInt(90));
        rx.setDuration(random.nextInt(2000)+1000);
        rx.setRepeatCount(ValueAnimator.INFINITE);
        rx.setRepeatMode( ValueAnimator.REVERSE );
        ValueAnimator ry=ValueAnimator.ofFloat(0,random.nextInt(90));
        ry.setDuration(random.nextInt(2000)+1000);
        ry.setRepeatCount(ValueAnimator.INFINITE);
        ry.setRepeatMode( ValueAnimator.REVERSE );
        ValueAnimator rz=ValueAnimator.ofFloat(0,random.nextInt(360));
        rz.setDuration(random.nextInt(5000)+5000);
        rz.setRepeatCount(ValueAnimator.INFINITE);
        rz.setRepeatMode( ValueAnimator.REVERSE );
        // nextFloat is in [0, 1), so opacity starts in (0.5, 1] and swings toward a value in (0.8,
        // 1].
        ValueAnimator alphaAni=
                ValueAnimator.ofFloat(1 - random.nextFloat()/2, 1 - random.nextFloat()/5);
        alphaAni.setDuration(random.nextInt(3000)+1500);
        alphaAni.setRepeatMode( ValueAnimator.REVERSE );
        alphaAni.setRepeatCount(ValueAnimator.INFINITE);
        // Scale is fixed per particle in [0.8, 1.2); the equal endpoints just hold it for the
        // whole lifetime.
        float scalaRand = 0.8f + (0.40000004f * random.nextFloat());
        ValueAnimator scalaAni =
                ValueAnimator.ofFloat(scalaRand, scalaRand);
        scalaAni.setDuration(duration);
        // 外圈效果组合
        set.playTogether(x, y);
        // Each call links x with one more animator, so all seven start together when the set
        // starts.
        set.playTogether(x, z);
        set.playTogether(x, rx);
        set.playTogether(x, ry);
        set.playTogether(x, rz);
        set.playTogether(x, alphaAni);
        set.playTogether(x, scalaAni);



        // 粒子属性设置（为创建花瓣对象作准备）
        particle.set=set;//动画集合
        particle.animX = x;
        particle.animY = y;
        particle.animZ = z;
        particle.rotX=rx;
        particle.rotY=ry;
        particle.rotZ=rz;
        particle.scale=scalaAni;
        particle.alpha =alphaAni;
        // 将花瓣加入到花瓣池中
        particles.set(i, particle);
    }

    /**
     * Builds the transparent GLES 2 overlay. The config chooser and client version must be set
     * before setRenderer, which GLSurfaceView requires, so renderer must already be non-null.
     */
    private GLSurfaceView createSurfaceView() {
        final GLSurfaceView surfaceView = new GLSurfaceView(context);
        surfaceView.setEGLContextClientVersion(2);
        // Top z-order puts the surface over the window, and the RGBA_8888 format with the 8-bit
        // alpha config below lets any pixels the renderer leaves transparent show the content
        // underneath.
        surfaceView.setZOrderOnTop(true);

        // 设置从SurfaceView获取颜色和保存颜色的数据量
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.setRenderer(renderer);
        // Continuous mode redraws every frame, so the sprites track the animators without any
        // requestRender calls.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        return surfaceView;
    }

    private void scheduleParticles() {
        // Create particles
        for (int i = 0; i < 30; i++) {
            createParticle(i);
            // Start delays stagger the first batch 250 ms apart, so particle 29 appears after 7250
            // ms; the delay stays on the set and applies again if the set is restarted.
            particles.get(i).set.setStartDelay(i * 250);

        }
    }

    private void startAnimators() {
        for (int i = 0; i < 30; i++) {
            final SakuraParticle particle = particles.get(i);
            if (particle != null)
                particle.set.start();
        }
    }

    /**
     * Pauses the animations. AnimatorSet.pause only exists from API 19, so older devices end the
     * animations instead.
     */
    private void pauseAnimators() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            endAnimators();
            return;
        }
        for (int x = 0; x < 30; x++) {
            final SakuraParticle particle = particles.get(x);
            if (particle == null)
                continue;
            particle.set.pause();
        }
    }

    /**
     * Resumes the animations. Below API 19 it restarts the sets, because they were ended rather
     * than paused.
     */
    private void resumeAnimators() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startAnimators();
            return;
        }
        for (int x = 0; x < 30; x++) {
            final SakuraParticle particle = particles.get(x);
            if (particle == null)
                continue;
            particle.set.resume();
        }
    }

    /**
     * Ends every particle. The z listener is removed first, so end() does not fire
     * SakuraAnimationListener and recreate the particle, and added back for the next start.
     */
    private void endAnimators() {
        for (int i = 0; i < 30; i++) {
            SakuraParticle particle = particles.get(i);
            if (particle == null)
                continue;
            particle.animZ.removeAllListeners();
            particle.set.end();
            particle.animZ.addListener(new SakuraAnimationListener(this, i));
        }
    }


    /**
     * The 30 null slots must exist before scheduleParticles, because createParticle replaces by
     * index. The renderer must exist before onPlay, because createSurfaceView hands it to the
     * view.
     */
    @Override protected void onPrepareEffect(EffectOverlay overlay) {
        // Create empty particle slots
        for (int i = 0; i < 30; i++)
            particles.add(null);

        scheduleParticles();
        // Create Renderer
        renderer = new SakuraRenderer(this);
    }


    @Override
    protected void onRelease(EffectOverlay overlay) {
        // After clearing, any particles.get(i) here or in SakuraRenderer throws
        // IndexOutOfBoundsException, so onPrepareEffect must run again before the effect plays.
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
        // The null check makes onStop do nothing when nothing is playing, including on a second
        // call in a row.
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
