/*
 * Shows a single-image ad: a vertical layout with the first image URL loaded by Glide above the
 * title. When the ad is a default one or AdAgent.IS_CLICKABLE is set, a tap sends the click report
 * through AdAgent.onAdClickEvent and then starts the activity class cached in AdAgent's content
 * map under contentName, with linkUrl and title as extras.
 */
package com.belratix.adagent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belratix.adagent.AdAgent;
import com.belratix.adagent.bean.AdInfo;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单图广告(code_type 4): 图片和标题, 点击上报并打开广告内容页
 */
public class SingleAdFragment extends AdFragment {
	private AdInfo adInfo;
	private Context context;
	private String contentName;

	public SingleAdFragment() {
	}

	public SingleAdFragment(AdInfo adInfo, Context context, String contentName) {
		this.adInfo = adInfo;
		this.context = context;
		this.contentName = contentName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same fallback as in ListViewAdFragment for a fragment built through the no-argument
		// constructor.
		if (context == null) {
			context = inflater.getContext();
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Without ad data or images the empty layout is returned, so no click handler is attached
		// either.
		if (adInfo == null || adInfo.getJsonArray() == null) {
			return layout;
		}
		ImageView image = new ImageView(context);
		layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(context);
		title.setText(adInfo.getTitle());
		layout.addView(title);
		Glide.with(context).load(adInfo.getJsonArray().optString(0)).into(image);
		// A default ad is clickable regardless; any other ad only while AdAgent.IS_CLICKABLE is
		// true.
		if (AdAgent.IS_DEFAULT.equals(adInfo.getIs_default()) || AdAgent.IS_CLICKABLE) {
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAdClicked();
				}
			});
		}
		return layout;
	}

	private void onAdClicked() {
		try {
			JSONObject json = new JSONObject();
			json.put("ad_id", adInfo.getAd_id());
			json.put("order_id", adInfo.getOrder_id());
			json.put("code_id", AdAgent.CODE_ID);
			json.put("material_id", adInfo.getMaterial_id());
			json.put("ad_type", adInfo.getAd_type());
			json.put("is_default", adInfo.getIs_default());
			json.put("group_id", adInfo.getGroup_id());
			json.put("plan_id", adInfo.getPlan_id());
			json.put("originality_id", adInfo.getOriginality_id());
			json.put("media_id", adInfo.getMedia_id());
			AdAgent.onAdClickEvent(context, json.toString());
		} catch (JSONException e) {
			// A JSON failure only skips the report; the content page still opens.
			e.printStackTrace();
		}
		// The cached instance only supplies its class, the system creates the activity;
		// contentName must have an entry, or get returns null and getClass throws.
		Intent intent = new Intent(context, AdAgent.getContentMap().get(contentName).getClass());
		// NEW_TASK lets the start succeed when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("linkUrl", adInfo.getLinkUrl());
		intent.putExtra("title", adInfo.getTitle());
		context.startActivity(intent);
	}
}
