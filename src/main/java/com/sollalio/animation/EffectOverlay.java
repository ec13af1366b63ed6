/*
 * A FrameLayout that effects fill with their own views and that is shown as a system overlay
 * window. addToWindow attaches it through the WindowManager. removeFromWindow clears its children
 * and detaches it, and does nothing for a null overlay. setHideWhenFullScreen hooks a listener
 * that hides the overlay while the system UI is in a full screen or low profile mode.
 */
package com.sollalio.animation;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class EffectOverlay extends FrameLayout {
    private static final String TAG = EffectOverlay.class.getSimpleName();
    private Context context;

    public EffectOverlay(Context context) {
        super(context);
        this.context = context;
    }

    public static EffectOverlay create(Context context) {
        return new EffectOverlay(context);
    }

    public static void addToWindow(Context context, EffectOverlay overlay) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams flp =  new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        flp.gravity = Gravity.CENTER;
        // The flags lay the overlay out over the whole screen without letting it take focus or
        // touches, so input goes to the windows below.
        wm.addView(overlay, flp);
    }

    public static void removeFromWindow(Context context, EffectOverlay overlay) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (overlay != null) {
            overlay.removeAllViews();
            wm.removeView(overlay);
        }
    }

    public void setHideWhenFullScreen(boolean is) {
        if (is) {
            setOnSystemUiVisibilityChangeListener(new FullScreenVisibilityListener(this));
        } else {
            setOnSystemUiVisibilityChangeListener(null);
            // Visibility is forced back on because the listener may have left the overlay
            // INVISIBLE.
            setVisibility(VISIBLE);
        }
    }
}
