/*
 * Replacement for the outside UI library's slider, which no registry serves: a SeekBar inside a
 * frame, whose progress is a float fraction from 0 to 1.
 */
package com.hipxel.relativeui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class RelativeSlider extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    private static final int STEPS = 1000;
    private final SeekBar seekBar;
    private float progress = 0f;
    private OnSliderProgressChangedListener listener = null;

    public RelativeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(STEPS);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        seekBar.setProgress(Math.round(progress * STEPS));
        notifyListener(false);
    }

    /**
     * null removes the listener.
     */
    public void setOnSliderProgressChangedListener(OnSliderProgressChangedListener listener) {
        this.listener = listener;
    }

    private void notifyListener(boolean fromTouch) {
        if (listener != null) {
            listener.onSliderProgressChanged(progress, fromTouch);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        if (fromUser) {
            progress = value / (float) STEPS;
            notifyListener(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
