/*
 * Replacement for the outside UI library's slider listener, which no registry serves.
 */
package com.hipxel.relativeui.views;

public interface OnSliderProgressChangedListener {
    /**
     * progress is a fraction from 0 to 1; fromTouch is true when the user moved the slider.
     */
    void onSliderProgressChanged(float progress, boolean fromTouch);
}
