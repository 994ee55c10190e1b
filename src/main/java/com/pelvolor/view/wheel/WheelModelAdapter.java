/*
 * Holds the strings a WheelView shows, by reference; the context is not kept.
 */
package com.pelvolor.view.wheel;

import android.content.Context;

/**
 * The items that a wheel shows.
 */
public class WheelModelAdapter {
    private final String[] items;

    public WheelModelAdapter(Context context, String[] items) {
        this.items = items;
    }

    public String[] getItems() {
        return items;
    }
}
