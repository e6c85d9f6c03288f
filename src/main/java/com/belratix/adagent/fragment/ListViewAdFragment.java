/*
 * Shows the feed-style ad as a ListView whose rows come from an AdListAdapter built on the given
 * context.
 */
package com.belratix.adagent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belratix.adagent.adapter.AdListAdapter;

/**
 * 信息流广告(code_type 3): AdListAdapter的行组成的列表
 */
public class ListViewAdFragment extends AdFragment {
	private Context context;

	public ListViewAdFragment() {
	}

	public ListViewAdFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-argument constructor leaves context null, as when the system recreates the
		// fragment, so the inflater's context is used instead.
		if (context == null) {
			context = inflater.getContext();
		}
		ListView listView = new ListView(context);
		listView.setAdapter(new AdListAdapter(context));
		return listView;
	}
}
