/*
 * Animates twenty leaf sprites over a transparent OpenGL overlay, each crossing one of four
 * randomly chosen paths while wobbling and spinning. Every slot in leaves holds a LeafState whose
 * animators LeafRenderer samples each frame. onPrepareEffect fills the slots with staggered start
 * delays and builds the renderer, and onPlay adds the surface and starts the sets. When a leaf's
 * finishAnimator ends, LeafListener rebuilds that slot through setupLeaf and starts it at once, so
 * leaves keep coming until onStop ends them all.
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

public class LeafEffect extends AbstractEffect {
	/**
	 * Twenty slots shared with LeafRenderer and LeafListener; onPrepareEffect must add the nulls
	 * before setupLeaf calls set(index).
	 */
	ArrayList<LeafState> leaves = new ArrayList<LeafState>(20);
	private Random random = new Random();
	private GLSurfaceView surfaceView;
	private GLSurfaceView.Renderer renderer;

	protected LeafEffect(Context context, EffectHost host) {
		super(context, host);
	}

	/**
	 * Replaces slot index with a new leaf; called by scheduleLeaves for the first run and by
	 * LeafListener on each respawn, where no start delay is set, so a respawned leaf starts
	 * immediately.
	 */
	void setupLeaf(final int index) {
		final LeafState leafState = new LeafState(this);
		final AnimatorSet animatorSet = new AnimatorSet();

		// Evaluates to 75; start and end points are pushed this far beyond the edge positions.
		final int margin = (int) (Math.max(50, 50) * 1.5);

		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// The display size is read on every call, so each respawned leaf uses the current size.
		final Display display = wm.getDefaultDisplay();

		final Point size = new Point();
		display.getSize(size);

		final int width = size.x;
		final int height = size.y;

		final ValueAnimator xAnimator;
		final ValueAnimator yAnimator;

		// Two coin flips pick one of four paths with equal chance. For the first path with width
		// 1080 and height 1920: x goes from -1025 to between -875 and 204, and y from between -894
		// and 1025 down to -1045.
		if (random.nextBoolean()) {
			if (random.nextBoolean()) {
				// from the left edge down to the bottom edge

				xAnimator = ValueAnimator.ofFloat(-950 - margin, random
						.nextInt(width) - 950 + margin);
				yAnimator = ValueAnimator.ofFloat(950 - random.nextInt(height)
						+ margin, 950 - height - margin);

			} else {
				// from the left edge to the right edge, dropping from the
				// upper third to the lower third

				xAnimator = ValueAnimator.ofFloat(-950 - margin, width - 950
						+ margin);
				// height / 3 must be positive here, and width / 3 in the next branch, or nextInt
				// throws IllegalArgumentException.
				yAnimator = ValueAnimator.ofFloat(950 - random.nextInt(height
						/ 3) + margin, 950 - height * 2 / 3 - random.nextInt(height / 3) - margin);
			}

		} else {
			if (random.nextBoolean()) {
				// from the top edge (left third) to the bottom edge (right third)

				xAnimator = ValueAnimator.ofFloat(random.nextInt(width / 3)
						- 950 - margin, -950 + width * 2 / 3 + random.nextInt(width / 3)
						+ margin);
				yAnimator = ValueAnimator.ofFloat(950 + margin, 950 - height
						- margin);

			} else {
				// from the top edge to the right edge

				xAnimator = ValueAnimator.ofFloat(random.nextInt(width) - 950
						- margin, width - 950 + margin);
				yAnimator = ValueAnimator.ofFloat(950 + margin, 950
						- random.nextInt(height) - margin);
			}
		}

		// 5500–11999 ms, shared by the position, z, scale and finish animators so they all end
		// together.
		final int duration = random.nextInt(6500) + 5500;

		xAnimator.setDuration(duration);
		// Both axes ease in, y more strongly (factor 1.1 against 0.7), so vertical speed builds up
		// more than horizontal speed and the path bends.
		xAnimator.setInterpolator(new AccelerateInterpolator(0.7f));

		yAnimator.setDuration(duration);
		yAnimator.setInterpolator(new AccelerateInterpolator(1.1f));

		// z, alpha and scale hold constant values (0, 0.9 and the chosen scale), giving the
		// renderer an animated value to read for each property.
		final ValueAnimator zAnimator = ValueAnimator
				.ofFloat(0.0f, 0.0f);
		zAnimator.setDuration(duration);

		// Tilts about x and y swing from 0 to a random 0–89 degrees and back forever, each with
		// its own 1000–2999 ms period, so the leaves flutter out of step.
		final ValueAnimator rotationXAnimator = ValueAnimator.ofFloat(0.0f,
				random.nextInt(90));
		rotationXAnimator.setDuration(random.nextInt(2000) + 1000);
		rotationXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotationXAnimator.setRepeatMode(ValueAnimator.REVERSE);

		final ValueAnimator rotationYAnimator = ValueAnimator.ofFloat(0.0f,
				random.nextInt(90));
		rotationYAnimator.setDuration(random.nextInt(2000) + 1000);
		rotationYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotationYAnimator.setRepeatMode(ValueAnimator.REVERSE);

		// The z spin swings between 0 and up to 359 degrees, taking 5000–9999 ms each way.
		final ValueAnimator rotationZAnimator = ValueAnimator.ofFloat(0.0f,
				random.nextInt(360));
		rotationZAnimator.setDuration(random.nextInt(5000) + 5000);
		rotationZAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotationZAnimator.setRepeatMode(ValueAnimator.REVERSE);

		final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.9f,
				0.9f);
		alphaAnimator.setDuration(random.nextInt(3000) + 1500);
		alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
		alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

		final float scale = 0.8f + 0.40000004f * random.nextFloat();
		final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scale,
				scale);
		scaleAnimator.setDuration(duration);

		// Several children repeat forever, so the set never ends by itself; this zero-valued
		// animator with the flight duration supplies the end callback that LeafListener uses to
		// respawn the slot.
		final Animator finishAnimator = ValueAnimator.ofFloat(0.0f, 0.0f);
		finishAnimator.setDuration(duration);
		finishAnimator.addListener(new LeafListener(this, index));

		// Each playTogether call links one animator to xAnimator, so all nine start together with
		// it.
		animatorSet.playTogether(xAnimator, yAnimator);
		animatorSet.playTogether(xAnimator, zAnimator);
		animatorSet.playTogether(xAnimator, rotationXAnimator);
		animatorSet.playTogether(xAnimator, rotationYAnimator);
		animatorSet.playTogether(xAnimator, rotationZAnimator);
		animatorSet.playTogether(xAnimator, alphaAnimator);
		animatorSet.playTogether(xAnimator, scaleAnimator);
		animatorSet.playTogether(xAnimator, finishAnimator);

		leafState.set = animatorSet;
		leafState.xAnimator = xAnimator;
		leafState.yAnimator = yAnimator;
		leafState.zAnimator = zAnimator;
		leafState.rotationXAnimator = rotationXAnimator;
		leafState.rotationYAnimator = rotationYAnimator;
		leafState.rotationZAnimator = rotationZAnimator;
		leafState.alphaAnimator = alphaAnimator;
		leafState.scaleAnimator = scaleAnimator;
		leafState.finishAnimator = finishAnimator;

		leaves.set(index, leafState);
	}

	private GLSurfaceView createSurfaceView() {
		final GLSurfaceView result = new GLSurfaceView(context);
		result.setEGLContextClientVersion(2);
		result.setZOrderOnTop(true);
		result
				.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		result.getHolder().setFormat(PixelFormat.RGBA_8888);
		result.setBackgroundColor(Color.TRANSPARENT);
		result.setRenderer(renderer);
		result.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		return result;
	}

	/**
	 * Start delays step by 350 ms, from 0 for slot 0 to 6650 ms for slot 19, so the first leaves
	 * enter one after another.
	 */
	private void scheduleLeaves() {
		for (int i = 0; i < 20; ++i) {
			setupLeaf(i);
			final LeafState leafState = leaves.get(i);
			leafState.set.setStartDelay(i * 350);
		}
	}

	private void startAnimators() {
		for (int i = 0; i < 20; ++i) {
			final LeafState item = leaves.get(i);
			if (item != null) {
				item.set.start();
			}
		}
	}

	/**
	 * Animator.pause() exists only from API 19 (KITKAT); older versions end the leaves instead,
	 * and resumeAnimators restarts them from the beginning.
	 */
	private void pauseAnimators() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			endAnimators();
		} else {
			for (int i = 0; i < 20; ++i) {
				final LeafState item = leaves.get(i);
				if (item != null) {
					item.set.pause();
				}
			}
		}
	}

	private void resumeAnimators() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			startAnimators();
		} else {
			for (int i = 0; i < 20; ++i) {
				final LeafState item = leaves.get(i);
				if (item != null) {
					item.set.resume();
				}
			}
		}
	}

	/**
	 * Listeners are removed first so end() does not respawn leaves through LeafListener, and added
	 * back for the next start.
	 */
	private void endAnimators() {
		for (int i = 0; i < 20; ++i) {
			final LeafState leafState = leaves.get(i);
			if (leafState != null) {
				leafState.finishAnimator.removeAllListeners();
				leafState.set.end();
				leafState.finishAnimator.addListener(new LeafListener(this, i));
			}
		}
	}

	@Override
	protected void onPrepareEffect(EffectOverlay effectOverlay) {
		// The twenty nulls must exist before scheduleLeaves, since setupLeaf uses ArrayList.set.
		for (int i = 0; i < 20; ++i) {
			leaves.add(null);
		}
		scheduleLeaves();
		// Set here so onPlay can hand it to createSurfaceView.
		renderer = new LeafRenderer(this);
	}

	@Override
	protected void onRelease(EffectOverlay effectOverlay) {
		// After clearing, any leaves.get from the renderer, listeners or animator loops throws
		// until onPrepareEffect runs again.
		leaves.clear();
	}

	@Override
	protected void onPlay(EffectOverlay effectOverlay) {
		surfaceView = createSurfaceView();
		effectOverlay.addView(surfaceView, createLayoutParams());
		startAnimators();
	}

	@Override
	protected void onStop(EffectOverlay effectOverlay) {
		// Does nothing before onPlay or on a second call.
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
