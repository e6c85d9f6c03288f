package com.belratix.adagent.fragment;

import androidx.fragment.app.Fragment;

/**
 * 广告Fragment的基类, AdAgent按key缓存
 */
public class AdFragment extends Fragment {
}
