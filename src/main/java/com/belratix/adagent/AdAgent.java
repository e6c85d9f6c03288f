/*
 * Static facade for an ad SDK. init stores the Context, loads AdConfig and sets up a device
 * identifier, and it must run before createNativeAd, because the request path reads the stored
 * context. createNativeAd starts a request through AdLoader, polls its status on the calling
 * thread and, by the returned code type, stores a fragment under the caller's key or stores list
 * data under fixed keys, which the getters read back later. Content activities are kept in a
 * separate map keyed the same way, which loadH5Ad reads, and onAdClickEvent sends a click report
 * over OkHttp.
 */
package com.belratix.adagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belratix.adagent.activitys.ContentAdActivity;
import com.belratix.adagent.activitys.ContentFullAdActivity;
import com.belratix.adagent.adapter.AdListAdapter;
import com.belratix.adagent.bean.AdInfo;
import com.belratix.adagent.config.AdConfig;
import com.belratix.adagent.fragment.AdFragment;
import com.belratix.adagent.fragment.ArrayAdFragment;
import com.belratix.adagent.fragment.ListViewAdFragment;
import com.belratix.adagent.fragment.SingleAdFragment;
import com.belratix.adagent.itf.CPlusBJsAdInterface;
import com.belratix.adagent.util.DeviceInfo;
import com.belratix.adagent.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAgent {
	/**
	 * Set by init from the saved value or a newly generated one, and sent as the uuid query
	 * parameter in click reports.
	 */
	private static String uuid;
	/**
	 * Makes repeat init calls return early; it is reset to false when the identifier step throws,
	 * so a later init can retry.
	 */
	private static boolean isInited; // 是否已经初始化过了
    // 全局上下文变量
    private static Context context = null;
    // DEBUG模式
    private static boolean isDebugMode = true ;
    // 广告Fragment缓存Map
    private static Map<String,AdFragment> fragmentMap =new HashMap<String,AdFragment> ();
    /**
     * Filled by the create*Activity methods and setContentAdViewActivity, and read by loadH5Ad
     * through getContentMap.
     */
    private static Map<String,ContentAdActivity> contentMap =new HashMap<String,ContentAdActivity> ();
    public static String CODE_ID;
    /**
     * This map and contentNameMap are only written under the fixed keys "adinfo" and "name", so
     * each list-type request replaces the previous entry.
     */
    private static Map<String,AdInfo> adInfoMap =new HashMap<String,AdInfo> ();
    private static Map<String,String> contentNameMap =new HashMap<String,String> ();

    public static final int REQUEST_PHONE_STATE = 0;

    private static ContentAdActivity contentAdViewActivity = null;
    private static ContentFullAdActivity contentFullAdActivity = null;
    public static AdConfig adConfig = null;
    
    public static String baseurl = "https://203.0.113.10:3000/promotion?from=m&u=";
    public static String qequesttype = "json";
    public static String platformtype = "Mobile";
    public static String height = "600";
    public static String width = "800";
    
    /**
     * Compared with AdConfig.defaultAdMode when a request fails: "N" still builds a single
     * fragment, while "H" and any other mode store null.
     */
    public static String IS_OPEN = "N";
    public static String IS_CLOSE = "H";
    public static String IS_DEFAULT = "Y";
    /**
     * Overwritten by every createNativeAd call, so the last call's value is the one in effect.
     */
    public static Boolean IS_CLICKABLE = true;
    
	/**
	 * uuid
	 */
	public static String getUuid() {
		return uuid;
	}
	
	/**
	 * 初始化AdAgent功能
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		try {
			if (isInited) {
				Logger.log("AdAgent has already initialized.");
				return;
			}
			Logger.log("AdAgent initializing......");
			AdAgent.context = context;
			// Set before the identifier step; an exception outside the inner try leaves it true,
			// so later init calls return early.
			isInited = true ;
			if(AdAgent.context != null) {
				adConfig = AdConfig.getInstance(AdAgent.context);
			}
			
			/* 读取已保存的UUID，无效时重新生成并保存 */
			try {
				String savedUuid = DeviceInfo.readUuid(context);
				// A saved value is kept only if it is non-null, is not the text "null" in any
				// letter case, and has at least 10 characters; a 9-character value is regenerated
				// and saved.
				if(savedUuid==null || savedUuid.equalsIgnoreCase("null")
						|| savedUuid.length()<10) {
					// 重新生成UUID
					uuid = DeviceInfo.generateUuid(context);
					DeviceInfo.saveUuid(context, uuid);
				} else {
					// 使用已保存的uuid
					uuid = savedUuid;
				}
			} catch(Throwable e) {
				e.printStackTrace();
				Logger.log("error when proc uuid." + e.toString());
				// context and adConfig stay assigned even though the flag is cleared.
				isInited = false;
				return;
			}
			
			System.out.println("MAgent isInited="+ isInited);
		} catch (Throwable e) {
			Logger.log("init error.", e);
		}
	}
	

    /**
     * 加载H5广告初始化
     *
     * @param webView h5广告展示的WebView
     * @param param contentMap的key
     */
	public static void loadH5Ad(Context context,WebView webView,String param){
		Logger.log("loadH5Ad.........................");

		 // 创建JS接口对象
		 CPlusBJsAdInterface jsImp = new CPlusBJsAdInterface(context,webView,getContentMap().get(param));
	}
	
    /**
     * 创建广告SDK本地来的广告Fragment
     * @param codeId codeId
     * @param param key
     * @param adType 类型
     */
	private static void createAdSDKFragment(String codeId, final String param,String adType,Boolean isCliclable,String contentName ) {
		// Both statics are process-wide, so concurrent requests overwrite each other's values.
		CODE_ID = codeId;
		IS_CLICKABLE = isCliclable;
		if (context != null) {
			Logger.log("tagStatus.....==" );
			adConfig =  AdConfig.getInstance(context);
		}
		try {
			AdLoader.getInstance();
			// Exceptions here are only printed; the polling loop still runs and decides the
			// outcome from AdLoader's status.
			AdLoader.requestAdWithListener(codeId,adConfig, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        SharedPreferences adPreferences = context.getSharedPreferences("TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = adPreferences.edit();
        AdInfo adInfo = null;
		 // Runs at most 61 passes (i from 0 to 60). Only status "1" sleeps one second, so the wait
		 // is bounded at about 61 seconds; status "0" re-requests without sleeping, and any other
		 // status spins on. If "2" or "3" is never seen, nothing is stored for param and
		 // getAdNativeFragment returns null.
		 for (int i = 0; i <= 60; i++) {
			 	// Read again on every pass so that the value present when status turns "2" is the
			 	// one used.
			 	adInfo = adConfig.getAdInfo();
				String tagStatus = AdLoader.getInstance().getStatus();
				Logger.log("tagStatus is .....==" + tagStatus);
				// 请求状态: "0" 未开始, "1" 请求中, "2" 完成, "3" 失败
				if("0".equals(tagStatus)){
					AdLoader.getInstance().requestAd(codeId,context);
				} else if("1".equals(tagStatus)){
					try {
						Logger.log("开始等待一秒...");
						Thread.sleep(1000);
					} catch (InterruptedException error) {
						error.printStackTrace();
					}
				} else if("2".equals(tagStatus)){
					Logger.log("请求完成了，tagStatus = " + tagStatus);
					Logger.log("请求完成了，adInfo = " + adInfo);
					JSONArray jsonArray = null;
					if (adInfo != null) {
						jsonArray = adInfo.getJsonArray();
					} else {
						Logger.log("adInfo为空，adInfo = " + adInfo);
					}
					Logger.log("请求完成了，jsonArray = " + jsonArray);
					String code_type=null;
					if (adInfo != null) {
						code_type = adInfo.getCode_type();
					}
					Logger.log("请求完成了，code_type = " + code_type);
					// The server's code_type chooses the result. "4" stores a single fragment, "5"
					// stores an array fragment, and "3" stores no fragment but records adInfo and
					// contentName under fixed keys. Any other type breaks out with nothing stored.
					if("4".equals(code_type)){
						Logger.log("SCREAM...... = " + code_type);
						SingleAdFragment singleAdFragment = new SingleAdFragment(adInfo, context,contentName);
						fragmentMap.put(param,singleAdFragment);
					} else if("3".equals(code_type)){//此处为信息流类型
						// A one-element array writes TAG_SINGLE; a null, empty or larger array
						// writes TAG_LIST. For example, length 3 gives TAG_LIST.
						if (jsonArray != null && jsonArray.length()==1) {
							e.putString("tag", AdConfig.TAG_SINGLE);
							e.commit(); 
						} else{
							e.putString("tag", AdConfig.TAG_LIST);
							e.commit();	
						}
						Logger.log("信息流请求完成..........ListView创建中.........");
						Logger.log("..........ListView创建中.........adInfo==" + adInfo);
						ListViewAdFragment listFragment = new ListViewAdFragment(context);
						// List results are read back through getAdInfo("adinfo") and
						// getContentName("name") instead of fragmentMap.
						adInfoMap.put("adinfo", adInfo);
						contentNameMap.put("name", contentName);
					} else if("5".equals(code_type)){
						e.putString("tag", AdConfig.TAG_ARRAY);
						e.commit();
						ArrayAdFragment arrayAdFragment = new ArrayAdFragment(jsonArray);
						fragmentMap.put(param,arrayAdFragment);
					}
					break;
				} else if("3".equals(tagStatus)){
						Logger.log("请求失败了 FAILED ");
						// On failure the caller's adType decides, since adInfo may be null here;
						// for "4" in mode "N" the fragment is built from whatever adInfo holds,
						// possibly null.
						if("4".equals(adType)){
							if (IS_OPEN.equals(AdConfig.defaultAdMode)) {
								SingleAdFragment singleAdFragment = new SingleAdFragment(adInfo, context,contentName);
								fragmentMap.put(param,singleAdFragment);
							} else if(IS_CLOSE.equals(AdConfig.defaultAdMode)){
								Logger.log("返回默认广告位null  H");
								// Stores an explicit null, so the key is present but
								// getAdNativeFragment still returns null.
								fragmentMap.put(param,null);
							} else {
								Logger.log("返回默认广告位null Y");
								fragmentMap.put(param,null);
							}
						} else if("3".equals(adType)){
							Logger.log("请求失败了   adInfo===" + adInfo);
							adInfoMap.put("adinfo", adInfo);
							contentNameMap.put("name", contentName);
							ListViewAdFragment listFragmentBottom = new ListViewAdFragment(context);
						} else if(AdConfig.TAG_ARRAY.equals(adType)){
								ArrayAdFragment arrayAdFragment = new ArrayAdFragment(null);
								fragmentMap.put(param,arrayAdFragment);
						} 
						break;
				}
			} 
	}

	/**
     * 获取缓存的广告Fragment
     * @param param key
     */
	public static AdFragment getAdNativeFragment(String param){
		// Null both for a key never requested and for a failure that stored null.
		return fragmentMap.get(param);
	}
	
	public static AdInfo getAdInfo(String param){
		return adInfoMap.get(param);
	}
	
	public static String getContentName(String param){
		return contentNameMap.get(param);
	}
	
	public static void createContentAdViewActivity(String param){
		// Replaces any entry already stored under param.
		contentAdViewActivity = new ContentAdActivity(param);
		contentMap.put(param, contentAdViewActivity);
	}
	public static ContentAdActivity getContentAdViewActivity(String param){
		return contentMap.get(param);
	}
	public static void setContentAdViewActivity(ContentAdActivity t, String param) {
		contentMap.put(param, t);
	}
	
	public static void createContentAdFullViewActivity(String param){
		contentFullAdActivity = new ContentFullAdActivity(param);
		// The full-screen activity goes into the same map, which the compiler allows only if
		// ContentFullAdActivity is a ContentAdActivity.
		contentMap.put(param, contentFullAdActivity);
	}
	
	public static Map<String, ContentAdActivity> getContentMap() {
		// Returns the map itself, so changes made by callers affect later lookups.
		return contentMap;
	}
	
	/**
	 * Blocks the calling thread while createAdSDKFragment polls, for up to about a minute of
	 * sleeps.
	 */
	public static void createNativeAd(String codeId,String param,String adType,Boolean iscliclable,String contentName){
		createAdSDKFragment(codeId, param, adType,iscliclable,contentName);	
	}

	/**
     * 静态创建ListView广告View
     *
     * @param activity context
     * @param positon positon
     * @param view    view
     * @param parent  parent
     * @return view
     */
	public static View createListViewAd(Context activity, int positon, View view, ViewGroup parent){
		// Builds a new adapter on every call and returns its view for the given position.
		AdListAdapter adapter = new AdListAdapter(activity);
		return adapter.getView(positon, view, parent);
	}
	
	/**
	 * 判断是否为DEBUG模式
	 *
	 * @return true:DEBUG模式. false：非DEBUG模式
	 */
	public static boolean isDebugMode() {
		return isDebugMode;
	}
	
	/**
	 * 设置DEBUG模式
	 *
	 * @param isDebug 是否为DEBUG模式
	 */
	public static void setDebugMode(boolean isDebug) {
		AdAgent.isDebugMode = isDebug;
	}
	
	public static void onAdClickEvent(Context context, String paramString) {
		if (paramString == null) {
			Logger.log("ERROR onAdClickEvent req=null!");
			return;
		}
		try {
			// getString throws JSONException when any of the ten keys is missing; the catch below
			// prints it, and no report is sent.
			JSONObject localJSONObject = new JSONObject(paramString);
			String ad_id = localJSONObject.getString("ad_id");
			String order_id = localJSONObject.getString("order_id");
			String code_id = localJSONObject.getString("code_id");
			String material_id = localJSONObject.getString("material_id");
			String ad_type = localJSONObject.getString("ad_type");
			String is_default = localJSONObject.getString("is_default");
			String group_id = localJSONObject.getString("group_id");
			String plan_id = localJSONObject.getString("plan_id");
			String originality_id = localJSONObject.getString("originality_id");
			String media_id = localJSONObject.getString("media_id");
			long timestamp = System.currentTimeMillis();
			String platformType = "mobile";
			
			// The query is built by concatenation in a fixed order, with timestamp in milliseconds
			// since the epoch.
			String request = AdConfig.clickUrl + "?uuid=" + uuid + "&ad_id=" + ad_id + "&order_id=" + order_id + "&code_id="
					+ code_id + "&material_id=" + material_id + "&ad_type=" + ad_type + "&is_default=" + is_default + "&group_id="
					+ group_id + "&plan_id=" + plan_id + "&originality_id=" + originality_id + "&media_id=" + media_id + "&platform_type=" + platformType 
					+ "&timestamp=" + timestamp;

			OkHttpClient okclient = new OkHttpClient();
			final Request request1 = new Request.Builder().url(request).build();
			Logger.log("ttt getAdJsonData request=" + request1);
			// enqueue returns at once, and the callbacks run later on OkHttp's thread and only
			// log.
			okclient.newCall(request1)
					.enqueue(new Callback() {
						public void onFailure(Call arg0, IOException arg1) {
							Logger.log("ttt onAdClickEvent onFailure=" + String.valueOf(request1));
						}
						public void onResponse(Call arg0, Response arg1) {
							Logger.log("ttt onAdClickEvent onResponse=" + arg1);
							// Closing the response releases its connection, since the body is
							// never read.
							arg1.close();
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
