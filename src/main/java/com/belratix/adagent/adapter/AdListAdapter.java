/*
 * Adapts the ad stored by AdAgent under the key "adinfo" to a ListView, drawing one row per entry
 * of its image array, with every row showing the same title, owner and images. getView picks the
 * single-image layout when the "tag" value in the "TAG" preferences equals
 * AdConfig.singleImageTag, and the three-image layout otherwise. Rows are drawn only when
 * AdConfig.requestIsDefault is the open or default value. A click sends a JSON report through
 * AdAgent.onAdClickEvent and then starts the activity registered in AdAgent's content map. Each
 * method reads AdAgent.getAdInfo("adinfo") again, so rows show whatever ad is stored when they are
 * drawn.
 */
package com.belratix.adagent.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belratix.adagent.AdAgent;
import com.belratix.adagent.config.AdConfig;
import com.belratix.adagent.util.Logger;
import com.belratix.adagent.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdListAdapter extends BaseAdapter {

    private Context context;
  	/**
  	 * Opened in private mode; its "tag" value is read on each getView call to choose the layout.
  	 */
  	private SharedPreferences preferences;
	/**
	 * Written by each getView call and read by onAdClicked when an image is tapped.
	 */
	private String linkUrl;
	private String title;


	private LayoutInflater inflater;

    public  AdListAdapter(Context context) {
        this.context = context;
		preferences= context.getSharedPreferences("TAG", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(context);

    }

	@Override
    public int getCount() {
        // The row count is the length of the image array. For example, three URLs give three rows,
        // but getView ignores the position, so each row draws the same ad.
        return AdAgent.getAdInfo("adinfo").getJsonArray().length();
    }

    @Override
    public Object getItem(int position) {
		String url="";
		try {
			// An out-of-range position makes getString throw JSONException; the catch logs it and
			// returns "".
			url= AdAgent.getAdInfo("adinfo").getJsonArray().getString(position);
		} catch (JSONException e) {

			e.printStackTrace();
		}

        return url;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView( int i, View convertView, ViewGroup parent) {

		Logger.log("mmAdInfo==="+ AdAgent.getAdInfo("adinfo"));

		// The stored ad's is_default decides whether a click is enabled, while
		// AdConfig.requestIsDefault decides whether anything is drawn.
		final String  is_default= AdAgent.getAdInfo("adinfo").getIs_default();
		Logger.log("ListViewAdapter...getView...请求的is_default=="+ AdConfig.requestIsDefault);

		// Rows are drawn only when the last requested is_default was open or default. Otherwise
		// getView returns an empty view.
		if(AdAgent.IS_OPEN.equals(AdConfig.requestIsDefault)||AdAgent.IS_DEFAULT.equals(AdConfig.requestIsDefault)){
			// When no tag has been saved, the default "" selects the three-image layout.
			if(AdConfig.singleImageTag.equals(preferences.getString("tag",""))){

				// A recycled convertView is reused as it is; the layout and view ids are resolved
				// by name through ResourceUtil.
				if (convertView==null) {
					convertView = View.inflate(context, ResourceUtil.getIdentifier(context, "layout", "belratix_list_adapter"),null);
				}
				ImageView iv_image=(ImageView)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_image"));
				TextView tv_title=(TextView)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_title"));
				TextView tv_media=(TextView)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_media"));

				Logger.log("datitle==="+ AdAgent.getAdInfo("adinfo").getTitle());
				Logger.log("tv_title==="+tv_title);
				tv_title.setText(AdAgent.getAdInfo("adinfo").getTitle());
				tv_media.setText(AdAgent.getAdInfo("adinfo").getOwner());
				// linkUrl and title are shared fields, so the row bound last decides what a click
				// opens.
				linkUrl= AdAgent.getAdInfo("adinfo").getLinkUrl();
				title=AdAgent.getAdInfo("adinfo").getTitle();
				// Glide loads the single image URL from getDa asynchronously into the row's
				// ImageView.
				Glide.with(context) 					// 上下文
						.load( AdAgent.getAdInfo("adinfo").getDa())  // 图片地址
						.into(iv_image); 						// 设置到哪个 ImageView 上
				Logger.log("ListViewAdapter===IS_DEFAULT=="+is_default+"   IS_CLICKABLE===="+ AdAgent.IS_CLICKABLE);

				// A click is enabled for a default ad, or for any ad when AdAgent.IS_CLICKABLE is
				// true; an open ad with IS_CLICKABLE false gets no listener here.
				if(AdAgent.IS_DEFAULT.equals(is_default)||AdAgent.IS_CLICKABLE){
					iv_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onAdClicked();
						}
					});
				}

			}else {

				if (convertView==null) {
					// Used for every tag value other than the single-image one.
					convertView = View.inflate(context, ResourceUtil.getIdentifier(context, "layout", "belratix_list_adapter_many"),null);
				}
				ImageView iv_image_first=(ImageView)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_image_first"));
				ImageView iv_image_second=(ImageView)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_image_second"));
				ImageView iv_image_third=(ImageView)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_image_third"));
				TextView tv_title=(TextView)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_title_many"));
				TextView tv_media=(TextView)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_media_many"));
				LinearLayout ll_linear_image=(LinearLayout)convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "ll_linear_image"));

				tv_title.setText(AdAgent.getAdInfo("adinfo").getTitle());
				tv_media.setText(AdAgent.getAdInfo("adinfo").getOwner());
				linkUrl= AdAgent.getAdInfo("adinfo").getLinkUrl();
				title=AdAgent.getAdInfo("adinfo").getTitle();
				// The three URLs come from the first, second and third entries parsed by AdLoader
				// when the array had more than one entry.
				Glide.with(context) 					// 上下文
						.load( AdAgent.getAdInfo("adinfo").getFirst())  // 图片地址
						.into(iv_image_first); 						// 设置到哪个 ImageView 上
				Glide.with(context) 					// 上下文
						.load( AdAgent.getAdInfo("adinfo").getSecond())  // 图片地址
						.into(iv_image_second); 						// 设置到哪个 ImageView 上
				Glide.with(context) 					// 上下文
						.load( AdAgent.getAdInfo("adinfo").getThird())  // 图片地址
						.into(iv_image_third); 						// 设置到哪个 ImageView 上

				if(AdAgent.IS_DEFAULT.equals(is_default)||AdAgent.IS_CLICKABLE){
					// The listener is on the container of the three images. Plain ImageViews are
					// not clickable, so a tap on any of them reaches the container.
					ll_linear_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onAdClicked();
						}
					});
				}

			}
		}else{
			Logger.log("convertView===null");
			// A bare View with no content fills the row when the last request's is_default was
			// neither open nor default.
			convertView=new View(context);
		}

        return convertView;
    }

	/**
	 * Builds the click report from the stored ad, sends it, and then starts the landing activity.
	 */
	private void onAdClicked() {
		JSONObject json = new JSONObject();
		try {
			Logger.log("mmAdInfo==="+ AdAgent.getAdInfo("adinfo"));
			json.put("uuid", AdAgent.getUuid());
			json.put("ad_id", AdAgent.getAdInfo("adinfo").getAd_id());
			json.put("order_id", AdAgent.getAdInfo("adinfo").getOrder_id());
			// code_id comes from AdAgent.CODE_ID, not from the stored ad.
			json.put("code_id", AdAgent.CODE_ID);
			json.put("material_id", AdAgent.getAdInfo("adinfo").getMaterial_id());
			json.put("ad_type", AdAgent.getAdInfo("adinfo").getAd_type());
			json.put("is_default", AdAgent.getAdInfo("adinfo").getIs_default());
			json.put("group_id", AdAgent.getAdInfo("adinfo").getGroup_id());
			json.put("plan_id", AdAgent.getAdInfo("adinfo").getPlan_id());
			json.put("originality_id", AdAgent.getAdInfo("adinfo").getOriginality_id());
			json.put("media_id", AdAgent.getAdInfo("adinfo").getMedia_id());
			json.put("platform_type", AdAgent.getAdInfo("adinfo").getPlatform_type());
			// The click time in milliseconds since the epoch.
			json.put("timestamp", System.currentTimeMillis());
			// 调用点击接口
			AdAgent.onAdClickEvent(context, json.toString());
			Logger.log("ListViewAdapter=onAdClickEvent==="+json.toString());
		} catch (JSONException e) {
			// A JSONException skips sending the report, but the activity below is still started.
			e.printStackTrace();
		}
		// getClass() launches the exact runtime class of the activity registered under
		// getContentName("name").
		Intent intent=new Intent(context, AdAgent.getContentMap().get(AdAgent.getContentName("name")).getClass());
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
		// 携带网址
		intent.putExtra("linkUrl",linkUrl);
		intent.putExtra("title",title);
		context.startActivity(intent);
	}
}
