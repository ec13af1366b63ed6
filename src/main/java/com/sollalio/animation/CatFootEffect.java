/*
 * Draws three trails of alternating left and right prints walking across a transparent OpenGL
 * overlay, each with a random path, colour, size and timing. onPrepareEffect fills the three slots
 * of animators and builds the CatFootRenderer, which reads every FootState's animated value each
 * frame. onPlay adds the surface to the overlay and starts the sets. Each slot's finishAnimator
 * carries a CatFootListener that rebuilds and restarts that slot through setupFoot, so walks
 * repeat until onStop ends them with the listeners detached.
 */
package com.sollalio.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.Random;

public class CatFootEffect extends AbstractEffect {
	/**
	 * Colours are read once from the cat_foot_colors array; an empty array leaves colorCount at 0,
	 * and setupFoot's random.nextInt(colorCount) then throws IllegalArgumentException.
	 */
	private final int colorCount;
	private final int[] colors;
	/**
	 * Three slots indexed by foot number, shared with CatFootRenderer and CatFootListener;
	 * onPrepareEffect fills them with nulls so set(index) works, and every loop here assumes size
	 * 3.
	 */
	ArrayList<FootState> animators = new ArrayList<FootState>(3);
	private Random random = new Random();
	private GLSurfaceView surfaceView;
	private GLSurfaceView.Renderer renderer;

	protected CatFootEffect(Context context, EffectHost host) {
		super(context, host);

		final TypedArray typedArray = context.getResources().obtainTypedArray(
				ArrayIds.cat_foot_colors);
		colorCount = typedArray.length();

		colors = new int[colorCount];
		for (int i = 0; i < colorCount; ++i) {
			// Entries that do not resolve to a colour fall back to white; recycle releases the
			// TypedArray once the values are copied out.
			colors[i] = typedArray.getColor(i, Color.WHITE);
		}
		typedArray.recycle();
	}

	/**
	 * Builds a new FootState for one slot and replaces what was there; scheduleFeet calls it for
	 * every slot and CatFootListener calls it each time a walk ends, so each walk gets fresh
	 * random values and a fresh 0–15749 ms start delay.
	 */
	void setupFoot(final int index) {
		final FootState footState = new FootState(this);
		final AnimatorSet animatorSet = new AnimatorSet();

		// A walk lasts 10500–12999 ms; finishAnimator uses the same duration, so its end marks the
		// end of the walk.
		final int duration = 10500 + random.nextInt(2500);
		final float maxAlpha = 1.0f;
		final float trailLength = 0.35f + 0.099999994f * random.nextFloat();
		final float trailStep = 0.0475f + 0.0075000003f * random.nextFloat();

		// The value overshoots 1 by trailLength because the renderer puts the newest print at this
		// fraction of the path and the oldest trailLength behind it; running to 1 + trailLength
		// (say 1.4 for 0.4) carries the tail of the trail to fraction 1, the end point.
		final ValueAnimator animator = ValueAnimator.ofFloat(0.0f,
				1.0f + trailLength);
		animator.setDuration(duration);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());

		float startX = 0, startY = 0, deltaX = 0, deltaY = 0;

		final float dpFactor = 72.0f;
		// The nextInt bounds below need 3*maxX/4, 3*maxY/4 and maxY/2 to be positive, or Random
		// throws IllegalArgumentException.
		final Point screenSize = getScreenSize();
		final int maxX = screenSize.x;
		final int maxY = screenSize.y;
		// pick one of eight paths running from one screen edge to another
		switch (random.nextInt(8)) {
		// With maxX 1080 and maxY 1920: startX is -950 plus 270..1079, so -680..129; startY is
		// 1022; deltaX brings x to -1022; deltaY is -960..-1919.
		case 0:
			startX = -950 + (random.nextInt(3 * maxX / 4) + maxX / 4);
			startY = 950 + dpFactor;
			deltaX = -950 - dpFactor - startX;
			deltaY = -random.nextInt(maxY / 2) - maxY / 2;
			break;
		case 1:
			startX = -950 + (random.nextInt(3 * maxX / 4) + maxX / 4);
			startY = 950 - maxY - dpFactor;
			deltaX = -950 - dpFactor - startX;
			deltaY = random.nextInt(maxY / 2) + maxY / 2;
			break;
		case 2:
			startX = -950
					+ (random.nextInt(3 * maxX / 4) + maxX / 2);
			startY = 950 + dpFactor;
			deltaX = -950 + maxX + dpFactor - startX;
			deltaY = -random.nextInt(maxY / 2) - maxY / 2;
			break;
		case 3:
			startX = -950
					+ (random.nextInt(3 * maxX / 4) + maxX / 2);
			startY = 950 - maxY - dpFactor;
			deltaX = -950 + maxX + dpFactor - startX;
			deltaY = random.nextInt(maxY / 2) + maxY / 2;
			break;
		case 4:
			startX = -950 - dpFactor;
			startY = 950 - (random.nextInt(3 * maxY / 4) + maxY / 4);
			deltaX = random.nextInt(3 * maxX / 4) + maxX / 4;
			deltaY = 950 + dpFactor - startY;
			break;
		case 5:
			startX = -950 - dpFactor;
			startY = 950 - (3 * maxY / 4) + random.nextInt(3 * maxY / 4);
			deltaX = random.nextInt(3 * maxX / 4) + maxX / 4;
			deltaY = 950 - maxY - dpFactor - startY;
			break;
		case 6:
			startX = -950 + maxX + dpFactor;
			startY = 950 - (random.nextInt(3 * maxY / 4) + maxY / 4);
			deltaX = -random.nextInt(3 * maxX / 4) - maxX / 4;
			deltaY = 950 + dpFactor - startY;
			break;
		case 7:
			startX = -950 + maxX + dpFactor;
			startY = 950 - (3 * maxY / 4) + random.nextInt(3 * maxY / 4);
			deltaX = -random.nextInt(3 * maxX / 4) - maxX / 4;
			deltaY = 950 - maxY - dpFactor - startY;
			break;
		default:
			startX = -950 - dpFactor;
			startY = 950 + dpFactor;
			deltaX = 0.0f;
			deltaY = 0.0f;
			break;
		}

		// The heading becomes the z rotation as 90 minus atan2 in degrees: a move along +y gives
		// 0, along +x gives 90, along -x gives -90.
		final float rotation = -((float) (Math.atan2(deltaY, deltaX) * 180 / Math.PI) - 90);

		final float scale = 0.8f + 0.19999999f * random.nextFloat();
		// One colour per walk; the renderer applies it to every print of that slot.
		final int colorValue = colors[random.nextInt(colorCount)];

		// Holds no value and only carries the CatFootListener; played beside the walk with the
		// same duration, its end fires when the walk finishes and respawns the slot.
		final Animator finishAnimator = ValueAnimator.ofFloat(0.0f, 0.0f);
		finishAnimator.setDuration(duration);
		finishAnimator.addListener(new CatFootListener(this, index));

		animatorSet.playTogether(animator, finishAnimator);

		footState.set = animatorSet;
		footState.animator = animator;
		footState.trailLength = trailLength;
		footState.trailStep = trailStep;
		footState.startX = startX;
		footState.startY = startY;
		footState.startZ = 0.0f;
		footState.deltaX = deltaX;
		footState.deltaY = deltaY;
		footState.deltaZ = 0.0f;
		footState.rotation = rotation;
		footState.scale = scale;
		footState.colorValue = colorValue;
		footState.maxAlpha = maxAlpha;
		footState.finishAnimator = finishAnimator;

		// A random delay up to 15749 ms staggers the feet; scheduleFeet resets it to 0 for slot 0
		// only.
		final int startDelay = random.nextInt(15750);
		footState.set.setStartDelay(startDelay);

		animators.set(index, footState);

	}

	/**
	 * setEGLContextClientVersion and setEGLConfigChooser must precede setRenderer, as
	 * GLSurfaceView requires. The 8-bit alpha config, RGBA_8888 surface, transparent background
	 * and setZOrderOnTop let the prints draw over what lies beneath. The renderer must already
	 * exist, so onPrepareEffect has to run before onPlay.
	 */
	private GLSurfaceView createSurfaceView() {
		final GLSurfaceView glSurfaceView = new GLSurfaceView(context);
		glSurfaceView.setEGLContextClientVersion(2);
		glSurfaceView.setZOrderOnTop(true);
		glSurfaceView
				.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		glSurfaceView.setBackgroundColor(Color.TRANSPARENT);
		glSurfaceView.setRenderer(renderer);
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		return glSurfaceView;
	}

	/**
	 * Slot 0 starts at once so a walk is visible immediately; the other two keep their random
	 * delay.
	 */
	private void scheduleFeet() {
		for (int i = 0; i < 3; i++) {
			setupFoot(i);
			final FootState footState = animators.get(i);
			if (i == 0) {
				footState.set.setStartDelay(0);
			}
		}
	}

	private void startAnimators() {
		for (int i = 0; i < 3; ++i) {
			final FootState footState = animators.get(i);
			if (footState != null) {
				footState.set.start();
			}
		}
	}

	/**
	 * Animator.pause() exists only from API 19 (KITKAT); on older versions the walks are ended
	 * instead, and resumeAnimators starts them again from the beginning with their start delays.
	 */
	private void pauseAnimators() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			endAnimators();
		} else {
			for (int i = 0; i < 3; ++i) {
				final FootState footState = animators.get(i);
				if (footState != null) {
					footState.set.pause();
				}
			}
		}
	}

	private void resumeAnimators() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			startAnimators();
		} else {
			for (int i = 0; i < 3; ++i) {
				final FootState footState = animators.get(i);
				if (footState != null) {
					footState.set.resume();
				}
			}
		}
	}

	/**
	 * Listeners come off before end() so that ending the set does not trigger the respawn in
	 * CatFootListener; they go back on for the next start.
	 */
	private void endAnimators() {
		for (int i = 0; i < 3; ++i) {
			final FootState footState = animators.get(i);
			if (footState != null) {
				footState.finishAnimator.removeAllListeners();
				footState.set.end();
				footState.finishAnimator.addListener(new CatFootListener(this, i));
			}
		}
	}

	@Override
	protected void onPrepareEffect(EffectOverlay effectOverlay) {
		// The three null slots must exist before scheduleFeet, because setupFoot uses
		// ArrayList.set, which throws on a missing index.
		for (int i = 0; i < 3; ++i) {
			animators.add(null);
		}
		scheduleFeet();
		// Built here so createSurfaceView in onPlay has a renderer to hand to the view.
		renderer = new CatFootRenderer(this);
	}

	@Override
	protected void onRelease(EffectOverlay effectOverlay) {
		// After clearing, any animators.get from the renderer, the listeners or the start, pause
		// and end loops throws until onPrepareEffect fills the slots again.
		animators.clear();
	}

	@Override
	protected void onPlay(EffectOverlay effectOverlay) {
		// A new view for each play; onStop removes it and clears the field.
		surfaceView = createSurfaceView();
		effectOverlay.addView(surfaceView, createLayoutParams());
		startAnimators();
	}
	
	@Override
	protected void onStop(EffectOverlay effectOverlay) {
		// The null check makes onStop do nothing before onPlay or on a second call.
		if (surfaceView != null) {
			effectOverlay.removeView(surfaceView);
			endAnimators();
			surfaceView = null;
		}
	}

	@Override
	protected void onPause(EffectOverlay effectOverlay) {
		pauseAnimators();
	}

	@Override
	protected void onResume(EffectOverlay effectOverlay) {
		resumeAnimators();
	}

}
