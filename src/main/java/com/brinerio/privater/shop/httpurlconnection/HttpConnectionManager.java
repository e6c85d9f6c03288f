/*
 * Builds the app's HTTP calls and queues them on a thread pool. Each request method pairs the
 * caller's parameter map and Android Handler with an HttpEventHandler event code. It wraps them,
 * with a fixed endpoint and an HttpMethod code, in an HttpRequest, and hands that request to the
 * pool's executeTask. Callers usually go through getManager, which lazily creates one shared
 * instance with the application context. The context field and the shared instance are static, so
 * every caller sees the same ones.
 */
package com.brinerio.privater.shop.httpurlconnection;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.brinerio.privater.application.JGApplication;

import java.util.Map;

/**
 * 网络请求管理类，请求交给线程池异步执行
 */

public class HttpConnectionManager implements Urls, HttpMethod {

    /**
     * Passed as the context to every HttpRequest built by this class.
     */
    private static Context mContext;

    /**
     * 该类实例
     */
    private static volatile HttpConnectionManager mManager;
    /**
     * 同步锁
     */
    private static Object synObject = new Object();

    /**
     * 线程池管理类
     */
    private ThreadPoolWrap poolWrap = null;

    /**
     * @param mContext 上下文引用
     */
    public HttpConnectionManager(Context mContext) {
        // This writes the static field, so the most recently built instance sets the context used
        // by every request built after it.
        this.mContext = mContext;
        // Each request method below submits its HttpRequest to this pool.
        poolWrap = ThreadPoolWrap.getThreadPool();
    }

    /**
     * 单例类
     *
     * @return 返回该类一个实例
     */
    public static HttpConnectionManager getManager() {
        // After creation, the unlocked check lets calls return without synchronising. volatile on
        // mManager makes sure a thread that sees it non-null also sees a fully constructed object.
        if (mManager == null) {
            synchronized (synObject) {
                // Checked again under the lock, because another thread may have created the
                // instance while this one waited. JGApplication.mContext is read only at this
                // first creation.
                if (mManager == null)
                    mManager = new HttpConnectionManager(JGApplication.mContext);
            }
        }
        return mManager;
    }

    /**
     * 检查更新
     */
    public void checkVersionRequest(Map<String, Object> param, Handler handler) {

        // This uses HttpMethod.GET, the only fixed endpoint here that does; every other method in
        // this class sends POST. The same param map goes to both the event handler and the
        // request.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_UPDATE_APP, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.GET,
                "https://api.example/appVersionUpgrade/getNewAppVersion?", param, httpEventHandler);
        poolWrap.executeTask(request);
    }


    /**
     * 获取宣传图片
     */
    public void getBannerRequest(Map<String, Object> param, Handler handler) {

        // The banner request is tagged EVENT_HOME_BANNER; the handler, param and code travel
        // together in the HttpEventHandler given to the request.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_HOME_BANNER, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopIndex.do?method=index", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取商铺商品 分类
     */
    public void getClassListRequest(Map<String, Object> param, Handler handler) {

        // Uses the generic EVENT_ALL code, the same one asynRequest and post use, so the event
        // code alone does not set this call apart from those.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_ALL, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopIndex.do?method=classList", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 异步请求数据
     */
    public void asynRequest(String url, Map<String, Object> param, Handler handler) {

        // The caller supplies the endpoint. The request is built exactly as in post, under
        // EVENT_ALL and sent with POST.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_ALL, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST, url, param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取话题首页列表数据
     */
    public void getTalkHomeRequest(Map<String, Object> param, Handler handler) {

        // Posts the caller's map to the talk class list endpoint under EVENT_TALK_HOME.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_TALK_HOME, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopTalkClass.do?method=list", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取VIP列表
     */
    public void getDiamenRequest(Map<String, Object> param, Handler handler) {

        // Posts to the VIP message endpoint under EVENT_GET_DIAMEN_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_DIAMEN_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/user.do?method=indexVIPMessage", param, httpEventHandler);
        poolWrap.executeTask(request);
    }
    /**
     * 加入购物车
     */
    public void upquickAddCart(Map<String, Object> param, Handler handler) {

        // Uses the quickAdd endpoint and EVENT_QUICK_ADD_CART. getShoppingCartRequest uses a
        // different endpoint and event code for its cart add.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_QUICK_ADD_CART, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductShoppingcar.do?method=quickAdd", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 上传图片
     */
    public void upImageRequest(Map<String, Object> param, Handler handler) {

        // Posts the caller's map to the upload endpoint under EVENT_UP_IMAGE_DATA; what is
        // uploaded depends wholly on the entries in param.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_UP_IMAGE_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/fileInfo.do?method=upLoadOnly", param, httpEventHandler);
        poolWrap.executeTask(request);
    }
    /**
     * 发表话题
     */
    public void upTalkRequest(Map<String, Object> param, Handler handler) {

        // Posts a new talk under EVENT_UP_TALK_DATA, using whatever fields the caller placed in
        // param.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_UP_TALK_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopTalk.do?method=add", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取类别信息
     */
    public void getClassesRequest(Map<String, Object> param, Handler handler) {

        // Posts to the dictionary getClass endpoint under EVENT_GET_CLASSES_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_CLASSES_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/dictionaries.do?method=getClass", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 找回密码
     */
    public void getFindPwdRequest(Map<String, Object> param, Handler handler) {

        // Posts to the password recovery endpoint under EVENT_FIND_PWD.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_FIND_PWD, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/user.do?method=comeLoginPassword", param, httpEventHandler);
        poolWrap.executeTask(request);
    }


    /**
     * 账户登陆
     */
    public void getLoginRequest(Map<String, Object> param, Handler handler) {

        // Posts the caller's credentials map to the loginKeep endpoint under EVENT_LOGIN.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_LOGIN, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/user.do?method=loginKeep", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取验证码
     */
    public void getYZMRequest(Map<String, Object> param, Handler handler) {

        // Posts to the SMS sending endpoint under EVENT_GET_VER.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_VER, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/userPhoneCode.do?method=sendSMS", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 注册账号
     */
    public void getRegisterRequest(Map<String, Object> param, Handler handler) {

        // Logs only the key set, never the values, and logs null for a null map, so the log line
        // does not throw when param is missing.
        Log.e("baby","param："+(param == null ? null : param.keySet()));
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_REGISTER, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/user.do?method=registered", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 验证设备
     */
    public void getTimeRequest(Map<String, Object> param, Handler handler) {

        // Posts to the device verification endpoint, tagged EVENT_GET_TIME.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_TIME, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/userPhoneCode.do?method=verifyDevice", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 搜索热词
     */
    public void getHotData(Map<String, Object> param, Handler handler) {

        // Posts to the keyword search endpoint under EVENT_GET_HOT_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_HOT_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductInfo.do?method=searchKeyWord", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 查询内容
     */
    public void getResultRequest(Map<String, Object> param, Handler handler) {

        // EVENT_GET_RESULT_DATA is shared with getCollectionRequest and getFootRequest. A handler
        // used for more than one of these cannot tell the responses apart by event code alone.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_RESULT_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductInfo.do?method=list", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 查询收藏
     */
    public void getCollectionRequest(Map<String, Object> param, Handler handler) {

        // Reuses EVENT_GET_RESULT_DATA, the same code as getResultRequest and getFootRequest,
        // against the follow list endpoint.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_RESULT_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductFollow.do?method=list", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 查询福利
     */
    public void getWelfareRequest(Map<String, Object> param, Handler handler) {

        // Posts to the welfare list endpoint under EVENT_WELFARE_LIST.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_WELFARE_LIST, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/daguai.do?method=list", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 查询足迹
     */
    public void getFootRequest(Map<String, Object> param, Handler handler) {

        // Also tagged EVENT_GET_RESULT_DATA, here for the footprint list endpoint.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_RESULT_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductFoot.do?method=list", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取商品详情
     */
    public void getProductRequest(Map<String, Object> param, Handler handler) {

        // Posts to the product info endpoint under EVENT_GET_PRODUCT_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_PRODUCT_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductInfo.do?method=info", param, httpEventHandler);
        poolWrap.executeTask(request);
    }


    /**
     * 话题列表
     */
    public void getTalkListRequest(Map<String, Object> param, Handler handler) {

        // Posts to the general talk list under EVENT_TALK_LIST_DATA; getMyTalkListRequest uses a
        // separate endpoint and code.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_TALK_LIST_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopTalk.do?method=list", param, httpEventHandler);
        poolWrap.executeTask(request);
    }


    /**
     * 删除购物车商品
     */
    public void deleteCartProductRequest(Map<String, Object> param, Handler handler) {

        // Posts to the cart remove endpoint under EVENT_DELETE_CART_PRODUCT.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_DELETE_CART_PRODUCT, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductShoppingcar.do?method=remove", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 修改购物车商品数量
     */
    public void upCartNumData(Map<String, Object> param, Handler handler) {

        // Posts to the cart updateNum endpoint under EVENT_UP_CART_PRODUCT_NUM; the new quantity
        // travels in param.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_UP_CART_PRODUCT_NUM, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductShoppingcar.do?method=updateNum", param, httpEventHandler);
        poolWrap.executeTask(request);
    }


    /**
     * 获取购物车列表
     */
    public void getCartListRequest(Map<String, Object> param, Handler handler) {

        // Posts to the cart list endpoint under EVENT_GET_CART_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_GET_CART_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductShoppingcar.do?method=list", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取用户发表的话题
     */
    public void getMyTalkListRequest(Map<String, Object> param, Handler handler) {

        // Posts to the myList talk endpoint under EVENT_MY_TALK_LIST_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_MY_TALK_LIST_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopTalk.do?method=myList", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 删除我发表的话题
     */
    public void deleteMyTalkRequest(Map<String, Object> param, Handler handler) {

        // Posts to the talk remove endpoint under EVENT_DELETE_MY_TALK_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_DELETE_MY_TALK_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopTalk.do?method=remove", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取话题详情
     */
    public void getTalkDetailRequest(Map<String, Object> param, Handler handler) {

        // Posts to the talk info endpoint under EVENT_TALK_DETAIL_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_TALK_DETAIL_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopTalk.do?method=info", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 获取消息 列表数据
     */
    public void getMessageListRequest(Map<String, Object> param, Handler handler) {

        // Posts to the shop message endpoint under EVENT_MESSAGE_LIST_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_MESSAGE_LIST_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopMessage.do?method=message", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 进行收藏请求
     */
    public void getCollectRequest(Map<String, Object> param, Handler handler) {

        // Posts to the follow endpoint under EVENT_COLLECT_DATA.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_COLLECT_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductFollow.do?method=follow", param, httpEventHandler);
        poolWrap.executeTask(request);
    }


    /**
     * 添加购物车
     */
    public void getShoppingCartRequest(Map<String, Object> param, Handler handler) {

        // Posts to the cart add endpoint under EVENT_SHOPPING_CART_DATA, separate from the
        // quickAdd path in upquickAddCart.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_SHOPPING_CART_DATA, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST,
                "https://api.example/shopProductShoppingcar.do?method=add", param, httpEventHandler);
        poolWrap.executeTask(request);
    }

    /**
     * 通用 POST 请求
     */
    public void post(String url, Map<String, Object> param, Handler handler) {

        // This is the general entry for any endpoint: whatever the URL, the request goes out as
        // POST under EVENT_ALL.
        HttpEventHandler httpEventHandler = new HttpEventHandler(HttpEventHandler.EVENT_ALL, param, handler);
        HttpRequest request = new HttpRequest(mContext, HttpMethod.POST, url, param, httpEventHandler);
        poolWrap.executeTask(request);
    }


}
