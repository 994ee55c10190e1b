package com.common;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends Activity {

    // Sets the screen's content and finds its views.
    public abstract void initView();
}
