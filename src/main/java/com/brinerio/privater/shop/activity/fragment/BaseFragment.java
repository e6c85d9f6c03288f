/*
 * Template for fragments: onCreate calls injectPresenter once, and onCreateView inflates the
 * subclass's layout, then calls initView before initData so loading data can use the views already
 * looked up.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        injectPresenter();//初始化p
    }

    protected abstract void injectPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(attachLayoutId(), container, false);
        //initView找我控件
        initView(view);
        initData();
        return view;
    }

    protected abstract int attachLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData() throws NullPointerException;

}
