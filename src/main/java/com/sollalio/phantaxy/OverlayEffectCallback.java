/*
 * Deprecated callbacks, each applying one overlay setting to a given ShowOverlayService: effect,
 * alpha, speed, duration, position, scale or rotation.
 */
package com.sollalio.phantaxy;

@Deprecated
public interface OverlayEffectCallback {
    void applyEffect(ShowOverlayService service, int id);

    void applyAlpha(ShowOverlayService service, int value);

    void applySpeed(ShowOverlayService service, int value);

    void applyDuration(ShowOverlayService service, int value);

    void applyPosition(ShowOverlayService service, int id);

    void applyScale(ShowOverlayService service, int value);

    void applyRotation(ShowOverlayService service, int value);
}
