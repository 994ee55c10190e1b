package com.common.adapter;

import android.widget.SeekBar;

/**
 * Empty SeekBar listener, so that a listener overrides only the calls it needs.
 */
public class OnSeekBarChangeListenerAdapter implements SeekBar.OnSeekBarChangeListener {

    /**
     * All three calls are empty, so any call a subclass does not override is ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
