/*
 * Base for pages that size views in code: on creation it stores the display density and the screen
 * width in pixels for subclasses.
 */
package com.brinerio.privater.activity.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

/**
 * 私聊主界面各页（发现、我的）的基类：onCreate 里记下屏幕密度和宽度。
 */
public class BaseFragment extends Fragment {

    protected float mDensity;
    protected int mWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Multiplying dp by this gives pixels, e.g. 40dp at density 3.0 is 120px.
        mDensity = dm.density;
        mWidth = dm.widthPixels;
    }
}
