package com.pelvolor.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's fragments: once the view exists, it sets up the views, the data and the events.
 */
public abstract class PelvoLorFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come first, so that initData can fill them and initEvent can attach listeners to
        // them.
        initView();
        initData();
        initEvent();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();
}
