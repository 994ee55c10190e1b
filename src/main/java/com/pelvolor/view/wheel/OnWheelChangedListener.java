package com.pelvolor.view.wheel;

/**
 * Told each time the user turns a wheel, with the old and the new index.
 */
public interface OnWheelChangedListener {
    /**
     * Indices are positions in the adapter's items, starting at 0.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
