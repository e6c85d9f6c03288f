/*
 * Shows the video page of the browser: a vertical staggered list with a single column, filled by
 * VideoAdapter. The videos arrive through the constructor. A new view, layout manager and adapter
 * are created each time onCreateView runs, all built from the same stored list.
 */
package com.brinerio.privater.utils.filebrowse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brinerio.privater.R;
import com.brinerio.privater.utils.filebrowse.adapter.VideoAdapter;
import com.brinerio.privater.utils.filebrowse.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

public class Fragment_video_view_pager extends Fragment {
    public RecyclerView mRecycler_view;
    private View view;
    private List<FileBean.DataBean.VideoBeanX> video;

    /**
     * Keeps the caller's list reference as it is. The adapter below reads that same list.
     */
    public Fragment_video_view_pager(List<FileBean.DataBean.VideoBeanX> video) {
        this.video = video;
    }

    /**
     * Used by the framework when it recreates this fragment; the list starts empty.
     */
    public Fragment_video_view_pager() {
        this.video = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both pages inflate the same fragment layout, so the only differences are the span count
        // and the adapter.
        view = inflater.inflate(R.layout.filebrowse_fragment, container, false);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        mRecycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        //创建
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecycler_view.setLayoutManager(mLayoutManager);
        // With one span, each video gets a full-width row. An empty list shows an empty page.
        VideoAdapter mAdapter = new VideoAdapter(getContext(),video);
        mRecycler_view.setAdapter(mAdapter);
    }
}
