/*
 * Wraps NumberPicker so an adapter's strings are shown and picked by index, and passes value
 * changes to an OnWheelChangedListener.
 */
package com.pelvolor.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A scrolling picker of an adapter's items; an item's index is its value.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelModelAdapter adapter) {
        // With the default minimum 0, three items give a maximum of 2, so the picker's range
        // matches the array's length.
        setMaxValue(adapter.getItems().length - 1);
        setDisplayedValues(adapter.getItems());
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    /**
     * NumberPicker keeps one change listener, so each call replaces the earlier one.
     */
    public void addChangingListener(final OnWheelChangedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onChanged(WheelView.this, oldVal, newVal);
            }
        });
    }
}
