/*
 * Sends one HTTP GET for an ad slot through OkHttp, parses the JSON reply on OkHttp's callback
 * thread and hands the result to a static AdConfig listener. requestAdWithListener stores the
 * listener and then calls requestAd, and the reply calls onIsDefault and onAdInfo on that
 * listener. The listener and the volatile status string are static, so they are shared by every
 * request: a later request replaces both before an earlier reply may arrive. Callers read progress
 * through getStatus on the singleton.
 */
package com.belratix.adagent;

import android.content.Context;
import android.text.TextUtils;

import com.belratix.adagent.config.AdConfig;
import com.belratix.adagent.bean.AdInfo;
import com.belratix.adagent.util.DeviceInfo;
import com.belratix.adagent.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载类
 *
 */
public class AdLoader {
	/**
	 * Created when the class loads; requestAd and the listener are static, so the instance is only
	 * needed for getStatus.
	 */
	private static AdLoader instance=new AdLoader();
	private AdLoader(){}
	/**
	 *  单例实例化
	 */
	public static AdLoader getInstance(){
		return instance;

	}
	/**
	 * Whichever listener was stored last receives the callbacks of every reply still in flight.
	 */
	public static AdConfig listener=null;

	/**
	 * "0" means no request yet, "1" a request is pending, "2" an ad was parsed, and "3" means a
	 * network failure, an empty body, a parse error or a closed slot.
	 */
	private static volatile String status="0";
	public String getStatus(){
		return status;
	}
	public static void requestAdWithListener(String code_id,AdConfig listener, final Context context) {
		// Stored before the request starts so that the asynchronous callback finds it.
		AdLoader.listener=listener;
		requestAd(code_id,context);

	}

	public static void requestAd(String code_id, final Context context) {
		// Set before enqueue, so a caller polling getStatus sees "1" until a callback replaces it.
		status="1";
		Logger.log("doAsynchronousHttp....."+DeviceInfo.getResolution(context));
		// 组装url
		String url=AdAgent.baseurl
				+AdAgent.getUuid()
				+"&media_id="
				+"&url="
				+"&code_id="+code_id
				+"&container="
				+"&height="+AdAgent.height
				+"&width="+AdAgent.width
				+"&resolution="+DeviceInfo.getResolution(context)
				+"&platform_type="+AdAgent.platformtype
				+"&timestamp="+System.currentTimeMillis()
				+"&api="+AdAgent.qequesttype;
		// The URL above appends the uuid directly to baseurl with no separator, and sends
		// media_id, url and container with empty values.
		Logger.log("ttt url ="+url);
		// 请求到的数据
		final OkHttpClient client = new OkHttpClient();
		// A new OkHttpClient is built for each call.
		final Request request = new Request.Builder().url(url).build();
		Logger.log("ttt request="+request);
		// enqueue returns at once; OkHttp runs both callbacks on its own worker thread, so the
		// listener methods run off the main thread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Logger.log("getInfo onFailure", e);
				// On failure no listener method is called; only the status changes.
				status="3";

			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String jsonData = null;
				// string() reads the whole body, and the body can be read only once.
				jsonData = response.body().string();
				Logger.log("response json=" + jsonData);
				// TextUtils.isEmpty covers both null and "", so either sends the reply to the else
				// branch.
				if (!TextUtils.isEmpty(jsonData)&&jsonData.length()>0) {
					try {
						AdInfo adinfo=new AdInfo();
						boolean parsed=false;

						JSONObject jsonobj=new JSONObject(jsonData);
						// A missing code_type key throws JSONException, which ends in status "3"
						// with no listener call.
						final String code_type=jsonobj.getString("code_type");
						Logger.log("code_type is ....."+"=="+code_type);
						// is_default is compared with the close, default and open values in that
						// order. Any other value leaves parsed false, so the status stays "1", but
						// onAdInfo still runs.
						if(AdAgent.IS_CLOSE.equals(jsonobj.getString("is_default"))){
							Logger.log("HHHHHHHHHHHHHHHHHHHHHHHHHH ....."+"==");
							Logger.log("is_default is ....."+"=="+jsonobj.getString("is_default"));
							status="3";
							adinfo.setIs_default(jsonobj.getString("is_default"));
							// For a closed slot only is_default is recorded. onIsDefault and then
							// onAdInfo still receive this mostly empty AdInfo, and the status
							// stays "3".
							listener.onIsDefault(jsonobj.getString("is_default"));
						}else if(AdAgent.IS_DEFAULT.equals(jsonobj.getString("is_default"))){
							Logger.log("YYYYYYYYYYYYYYYYYYYYYYYYYYY ....."+"==");
							listener.onIsDefault(jsonobj.getString("is_default"));
							// The default branch stores only the images and the title, with no
							// owner, linkUrl or ids.
							if(jsonobj.has("imageUrl")){
								JSONArray array=jsonobj.getJSONArray("imageUrl");
								if(code_type!=null){
									if("3".equals(code_type)){
										// One entry is stored as a single image; otherwise indices
										// 0 to 2 are read, so a two-entry array throws
										// JSONException and ends in status "3".
										if(array.length()==1){
											adinfo.setDa(array.getString(0));	
										}else{
											Logger.log("异步请求图片url==first==="+array.getString(0));
											adinfo.setFirst(array.getString(0));
											adinfo.setSecond(array.getString(1));
											adinfo.setThird(array.getString(2));
										}
									}
									// title is read for every code_type, not only for "3".
									Logger.log("标题....."+"==="+jsonobj.getString("title"));
									adinfo.setTitle(jsonobj.getString("title")); 
									
								}
								
								adinfo.setJsonArray(array);	
							}
							parsed=true;
							
						}else if(AdAgent.IS_OPEN.equals(jsonobj.getString("is_default"))){
							Logger.log("NNNNNNNNNNNNNNNNNNNNNNNN ....."+"==");
							listener.onIsDefault(jsonobj.getString("is_default"));
							if(jsonobj.has("imageUrl")){
								JSONArray array=jsonobj.getJSONArray("imageUrl");
								if(code_type!=null){
									if("3".equals(code_type)){
										if(array.length()==1){
											adinfo.setDa(array.getString(0));

										}else{
											Logger.log("异步请求图片url==first==="+array.getString(0));
											adinfo.setFirst(array.getString(0));
											adinfo.setSecond(array.getString(1));
											adinfo.setThird(array.getString(2));
										}
									}
									Logger.log("标题....."+"==="+jsonobj.getString("title"));
									adinfo.setTitle(jsonobj.getString("title")); 

									// The open branch also requires owner and linkUrl; a missing
									// key throws and ends in status "3".
									adinfo.setOwner(jsonobj.getString("owner")); 
									adinfo.setLinkUrl(jsonobj.getString("linkUrl"));
								}
								// These ids are later copied into the click report, and each key
								// must be present or parsing fails.
								adinfo.setAd_id(jsonobj.getString("ad_id"));
								adinfo.setOrder_id (jsonobj.getString("order_id"));
								adinfo.setMaterial_id (jsonobj.getString("material_id"));
								adinfo.setAd_type (jsonobj.getString("ad_type"));
								adinfo.setIs_default(jsonobj.getString("is_default"));
								adinfo.setGroup_id (jsonobj.getString("group_id"));
								adinfo.setPlan_id (jsonobj.getString("plan_id"));
								adinfo.setOriginality_id(jsonobj.getString("originality_id"));
								adinfo.setMedia_id (jsonobj.getString("media_id"));
								adinfo.setPlatform_type (jsonobj.getString("platform_type"));
								adinfo.setJsonArray(array);	
							}
							parsed=true;
							
						}  
						// Runs for every reply that parses, including closed slots and
						// unrecognised is_default values.
						adinfo.setCode_type(code_type); 
						applyConfig(adinfo);
						// Only the default and open branches set the status to "2".
						if(parsed){
							status="2";
						}
					} catch (JSONException e) {
						// A parse error skips onAdInfo, and status is set to "3".
						e.printStackTrace();
						status="3";
					}
				} else {
					Logger.log("jsonData is null.....");
					status="3";
				}
				
			}
		});
	}
	/**
	 * The only caller passes a newly built AdInfo, so the check always passes and the listener
	 * always receives onAdInfo.
	 */
	private static void applyConfig(AdInfo info)
	{
		if(info != null){
			Logger.log("setSDKConfig ....."+"=="+info);
			listener.onAdInfo(info);
		}
	}
}
