/*
 * Turns the raw text of one HTTP reply into a result message for an Android Handler. An instance
 * is built for a single request with an event code and the handler to notify. The request layer
 * then calls action with a response code and the reply. On a successful receive, parseResponse
 * picks a parser by event code; each parser reads the JSON through forgiving helpers into a Map of
 * strings and bean lists and passes it to handleSuccess. Network and parse failures become
 * messages with other what codes, and every message carries the event code in arg2 so one handler
 * can serve many requests.
 */
package com.brinerio.privater.shop.httpurlconnection;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.BannerBean;
import com.brinerio.privater.shop.bean.CartBean;
import com.brinerio.privater.shop.bean.CartProductBean;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.bean.HomeDataBean;
import com.brinerio.privater.shop.bean.JsonRootBean;
import com.brinerio.privater.shop.bean.ProductSpecsBean;
import com.brinerio.privater.shop.bean.TalkHomeBottomBean;
import com.brinerio.privater.shop.bean.TalkHomeTopBean;
import com.brinerio.privater.shop.bean.TalkListBean;
import com.brinerio.privater.shop.bean.Three;
import com.brinerio.privater.shop.bean.Two;
import com.brinerio.privater.shop.bean.WelfareListBean;
import com.brinerio.privater.shop.db.MessageBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener bound to one request for its whole life. The receiving Handler tells outcomes apart by
 * msg.what (success, fail or parse error) and tells requests apart by msg.arg2, which always holds
 * the event code given to the constructor.
 */
public class HttpEventHandler implements HttpRequestListener {

    /** 轮播图 */
    public static final int EVENT_HOME_BANNER = 1004;
    /** 登陆接口 */
    public static final int EVENT_LOGIN = 1005;
    /**获取验证码*/
    public static final int EVENT_GET_VER = 1006;
    /**注册*/
    public static final int EVENT_REGISTER = 1007;
    /**获取时间*/
    public static final int EVENT_GET_TIME = 1008;
    /**找回密码*/
    public static final int EVENT_FIND_PWD = 1009;
    /**热门搜索*/
    public static final int EVENT_GET_HOT_DATA = 1010;
    /**搜索结果*/
    public static final int EVENT_GET_RESULT_DATA = 1011;
    /**获取补币列表*/
    public static final int EVENT_GET_DIAMEN_DATA = 1012;
    /**获取产品详情*/
    public static final int EVENT_GET_PRODUCT_DATA = 1013;
    /**获取分类信息*/
    public static final int EVENT_GET_CLASSES_DATA = 1014;
    /** 关注*/
    public static final int EVENT_COLLECT_DATA = 1015;
    /**获取购物车*/
    public static final int EVENT_SHOPPING_CART_DATA = 1016;
    /**育儿说首页*/
    public static final int EVENT_TALK_HOME = 1017;
    /**育儿说列表*/
    public static final int EVENT_TALK_LIST_DATA = 1018;
    /**评论详情*/
    public static final int EVENT_TALK_DETAIL_DATA = 1019;
    /**消息列表*/
    public static final int EVENT_MESSAGE_LIST_DATA = 1020;
    /**上传图片*/
    public static final int EVENT_UP_IMAGE_DATA = 1021;
    /**上传育儿说*/
    public static final int EVENT_UP_TALK_DATA = 1022;
    /**获取自己的育儿说*/
    public static final int EVENT_MY_TALK_LIST_DATA = 1023;
    /**删除自己的育儿说*/
    public static final int EVENT_DELETE_MY_TALK_DATA = 1024;
    /**获取购物车*/
    public static final int EVENT_GET_CART_DATA = 1025;
    /**删除购物车产品*/
    public static final int EVENT_DELETE_CART_PRODUCT = 1026;
    /**修改购物车产品数量*/
    public static final int EVENT_UP_CART_PRODUCT_NUM = 1027;
    /**快速加入购物车*/
    public static final int EVENT_QUICK_ADD_CART = 1028;
    /**养老页面的数据接口*/
    public static final int EVENT_WELFARE_LIST = 1029;
    // 所有事件
    public static final int EVENT_ALL                            = 1;
    //版本更新
    public static final int EVENT_UPDATE_APP                     = 1000;


    // UI事件
    public static final int NET_CONNECTION_SUCCESS              = 10001; // 联网成功，请判断EVENT来解析数据
    /**
     * Set as msg.what when action gets any response code other than a successful receive; arg1
     * then holds that raw response code and obj holds the Integer id of a string resource to show.
     */
    public static final int NET_CONNECTION_FAIL                 = 10002; // 联网失败
    /**
     * Set as msg.what when a received body cannot be turned into a result. arg1 is 1 and obj is a
     * string resource id: the parse-error text for a JSONException, and the timeout text for any
     * other exception.
     */
    public static final int NET_PARSE_ERROR                     = 10003; // 解析失败

    /**
     * Fixed at construction. It selects the parser in parseResponse and is copied into arg2 of
     * every message this instance posts.
     */
    private int mEvent;
    private Map<String, Object> mParam;
    /**
     * Receiver of all result messages. When it is null, replies are still parsed, but every handle
     * method skips sending, so nothing is delivered.
     */
    private Handler mHandler;

    /**
     * Only stores the values. No parsing or messaging happens until the request layer calls
     * action.
     */
    public HttpEventHandler(int event, Map<String, Object> param,
                            Handler handler) {

        mEvent = event;
        mParam = param;
        mHandler = handler;
    }

    /**
     * Entry point called by the request layer with a response code and the body. Only
     * ACTION_RECEIVE_SUCCESS leads to parsing. Every other code, including codes not listed here,
     * leads to exactly one NET_CONNECTION_FAIL message.
     */
    @Override
    public void action(int response, Object content) {
        if (response == ACTION_RECEIVE_SUCCESS) {
            try {
                // Every exception thrown while parsing is caught in this method, so a malformed
                // reply never propagates to the request layer; it becomes a NET_PARSE_ERROR
                // message instead. The JSONException catch must stay before the general Exception
                // catch, or the narrower one would be unreachable.
                parseResponse(content);
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached when the body is not valid JSON, or when a key read directly through
                // get, getJSONObject or getJSONArray is absent.
                handleParseError(R.string.connection_net_parse_error);
            } catch (Exception e) {
                // Reached by other failures, such as a ClassCastException when the body is not a
                // String or an array element is not the expected type. These are reported with the
                // timeout text rather than the parse-error text.
                e.printStackTrace();
                handleParseError(R.string.connection_net_timeout_message);
            }
        } else if (response == ACTION_NET_NOT_EXIST) {
            // Only the missing-network case gets its own text. The branches below all send the
            // timeout text and differ only in the response code carried in arg1.
            handleError(response, R.string.connection_net_not_exist_message);
        } else if (response == ACTION_REQUEST_TIMEOUT) {
            handleError(response, R.string.connection_net_timeout_message);
        } else if (response == ACTION_STREM_EXCEPTION) {
            handleError(response, R.string.connection_net_timeout_message);
        } else if (response == ACTION_NETWORK_ERROR) {
            handleError(response, R.string.connection_net_timeout_message);
        } else {
            handleError(response, R.string.connection_net_timeout_message);
        }
    }

    private void parseResponse(Object content) throws JSONException,
            UnsupportedEncodingException {
        // Assumes the request layer delivers the body as a String. Any other type throws
        // ClassCastException, which action reports as a parse error.
        String httpContent = (String) content;
        // An event code without a case here posts no message at all, so the handler never hears
        // back for that request.
        switch (mEvent) {
        case EVENT_ALL:
            // EVENT_ALL skips parsing and passes the raw body string through as msg.obj.
            handleSuccess(httpContent);
            break;
            case EVENT_UPDATE_APP://版本更新
                parseUpdateApp(httpContent);
                break;
            case EVENT_DELETE_MY_TALK_DATA://删除我的育儿说
                deleteMyTalkData(httpContent);
                break;
        case EVENT_DELETE_CART_PRODUCT://删除购物车中产品
            deleteCartProductData(httpContent);
            break;
        case EVENT_QUICK_ADD_CART://快速添加购物车中
            upAddCartQuickData(httpContent);
            break;
        case EVENT_WELFARE_LIST://养老列表
            welfarekData(httpContent);
            break;
        case EVENT_UP_CART_PRODUCT_NUM://修改购物车中产品数量
            upCartProductNumData(httpContent);
            break;
        case EVENT_GET_CART_DATA://购物车信息
            getCartData(httpContent);
            break;
        case EVENT_MY_TALK_LIST_DATA://我的育儿说信息
            getMyTalkData(httpContent);
            break;
        case EVENT_UP_TALK_DATA://上传育儿说
            upTalkData(httpContent);
            break;
        case EVENT_UP_IMAGE_DATA://上传图片
            upImageData(httpContent);
            break;
            case EVENT_HOME_BANNER:
                //处理轮播图数据
                parseBannerData(httpContent);
                break;
            case EVENT_LOGIN:
                //处理登录数据
                parseLoginData(httpContent);
                break;
            case EVENT_GET_VER:
                //获取验证码
                getyzmData(httpContent);
                break;
            case EVENT_REGISTER:
                //注册
                getRegisterData(httpContent);
                break;
            case EVENT_GET_TIME:
                //获取时间
                getIimeData(httpContent);
                break;
            case EVENT_FIND_PWD:
                //找回密码
                getFindPwdData(httpContent);
                break;
            case EVENT_GET_HOT_DATA:
                //热门搜索
                getHotData(httpContent);
                break;
            case EVENT_GET_RESULT_DATA:
                //搜索结果
                getResultData(httpContent);
                break;
            case EVENT_GET_DIAMEN_DATA:
                //补币
                getDiamenData(httpContent);
                break;
            case EVENT_GET_PRODUCT_DATA:
                //产品详情
                getProductData(httpContent);
                break;
            case EVENT_GET_CLASSES_DATA:
                //分类信息
                getClassesData(httpContent);
                break;
            case EVENT_COLLECT_DATA:
                //关注
                getCollectData(httpContent);
                break;
            case EVENT_SHOPPING_CART_DATA:
                //购物车
                getshoppingCartData(httpContent);
                break;
            case EVENT_TALK_HOME:
                //育儿说首页
                getTalkHomeData(httpContent);
                break;
            case EVENT_TALK_LIST_DATA:
                //育儿说列表
                getTalkListeData(httpContent);
                break;
            case EVENT_TALK_DETAIL_DATA:
                //育儿说详情
                getTalkDetailData(httpContent);
                break;
            case EVENT_MESSAGE_LIST_DATA:
                //消息列表
                getMessageListData(httpContent);
                break;

        }
    }

    /**
     * The version fields sit under "model", while msgCode and msgInfo sit at the top level. A
     * missing or non-object model yields an empty object, so the four version fields become ""
     * instead of failing.
     */
    private void parseUpdateApp(String httpContent)throws JSONException{
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        JSONObject modelJo=checkJsonObject(jo, "model");
        map.put("type", checkString(modelJo, "type"));
        map.put("versionNumber", checkString(modelJo, "versionNumber"));
        map.put("url",checkString(modelJo, "url"));
        map.put("isForce",checkString(modelJo, "isForce"));
        map.put("msgCode", checkString(jo, "msgCode"));
        map.put("msgInfo", checkString(jo, "msgInfo"));
        handleSuccess(map);
    }

    /**
     * 删除育儿说
     * @param httpContent
     * @throws JSONException
     */
    private void deleteMyTalkData(String httpContent)throws JSONException{
        // As in the other plain replies, only success and message are copied, and each becomes ""
        // when the server omits it.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        handleSuccess(map);
    }
    /**
     * 删除购物车中产品
     * @param httpContent
     * @throws JSONException
     */
    private void deleteCartProductData(String httpContent)throws JSONException{
        // Same two-field shape as deleting a talk; the receiver tells the two apart only by the
        // event code in arg2.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        handleSuccess(map);
    }
    /**
     * 快速添加购物车中产品
     * @param httpContent
     * @throws JSONException
     */
    private void upAddCartQuickData(String httpContent)throws JSONException{
        // Also returns productId, so the receiver can tell which product the add-to-cart reply
        // refers to.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("productId", checkString(jo, "productId"));
        handleSuccess(map);
    }

    /**
     * 养老列表
     * @param httpContent
     * @throws JSONException
     */
    private void welfarekData(String httpContent)throws JSONException{
        // Paging fields are copied as strings exactly as sent. A missing or non-array data field
        // yields an empty list rather than an error.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("totalProperty", checkString(jo, "totalProperty"));
        map.put("totalPageCount", checkString(jo, "totalPageCount"));
        map.put("currentPageNo", checkString(jo, "currentPageNo"));
        map.put("pageSize", checkString(jo, "pageSize"));
        map.put("isEndPage", checkString(jo, "isEndPage"));
        JSONArray jsonArray=checkJsonArray(jo, "data");
        ArrayList<WelfareListBean> welfareListBeans=new ArrayList<WelfareListBean>();
        for (int i=0;i<jsonArray.length();i++){
            // Each element must be a JSON object; otherwise the cast throws ClassCastException,
            // which is reported as a parse error.
            JSONObject jsonObject=(JSONObject) jsonArray.get(i);
            // A missing image object yields src, width and height of "", and the person fields are
            // still read.
            JSONObject jsonObject2=checkJsonObject(jsonObject, "image");
            String src =checkString(jsonObject2, "src");
            String width =checkString(jsonObject2, "width");
            String height =checkString(jsonObject2, "height");

            String age=checkString(jsonObject, "age");
            String id=checkString(jsonObject, "id");
            String laizi=checkString(jsonObject, "laizi");
            String name=checkString(jsonObject, "name");
            String sex=checkString(jsonObject, "sex");

            WelfareListBean welfareListBean=new WelfareListBean();
            welfareListBean.setSrc(src);
            welfareListBean.setWidth(width);
            welfareListBean.setHeight(height);
            welfareListBean.setAge(age);
            welfareListBean.setId(id);
            welfareListBean.setLaizi(laizi);
            welfareListBean.setName(name);
            welfareListBean.setSex(sex);
            welfareListBeans.add(welfareListBean);
        }
        // The list is posted even when empty, so the receiver always finds this key.
        map.put("welfareListBeans", welfareListBeans);
        handleSuccess(map);
    }

    /**
     * 修改购物车中产品数量
     * @param httpContent
     * @throws JSONException
     */
    private void upCartProductNumData(String httpContent)throws JSONException{
        // Quantity changes return only success and message. The new count is not echoed back, so
        // the receiver must keep its own value.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        handleSuccess(map);
    }

    /**
     * 获取购物车信息
     * @param httpContent
     * @throws JSONException
     */
    private void getCartData(String httpContent)throws JSONException{
        // Cart replies nest two levels. data holds totleNum and a products array; each product
        // group has a name and a productInfos array of cart items.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        JSONObject jo2=checkJsonObject(jo, "data");
        // A missing data object gives an empty one, so totleNum becomes "" and the product list is
        // empty.
        map.put("totleNum",checkString(jo2, "totleNum"));
        JSONArray jsonArray=checkJsonArray(jo2, "products");
        ArrayList<CartBean> cartBeanArrayList=new ArrayList<CartBean>();
        for (int i=0;i<jsonArray.length();i++){
            CartBean cartBean=new CartBean();
            // Each group and each item must be JSON objects, because the casts here and below
            // throw ClassCastException otherwise.
            JSONObject jo3 = (JSONObject) jsonArray.get(i);
            String name=checkString(jo3, "name");
            cartBean.setName(name);

            JSONArray jsonArray2=checkJsonArray(jo3, "productInfos");
            ArrayList<CartProductBean> cartProductBeen = new ArrayList<>();
            for (int j=0; j < jsonArray2.length(); j++) {
                JSONObject jo4 = (JSONObject) jsonArray2.get(j);
                CartProductBean cartProductBean=new CartProductBean();
                // listImg and productSpecs are both optional. A missing one leaves its fields ""
                // while the rest of the item is still filled.
                JSONObject listImg=checkJsonObject(jo4, "listImg");
                String src =checkString(listImg, "src");
                String width =checkString(listImg, "width");
                String height =checkString(listImg, "height");

                String title=checkString(jo4, "title");
                String productId=checkString(jo4, "productId");
                // productShoppingcarId is kept apart from productId; the cart delete and quantity
                // requests are built from item data like this.
                String productShoppingcarId=checkString(jo4, "productShoppingcarId");
                String num=checkString(jo4, "num");

                JSONObject productSpecs=checkJsonObject(jo4, "productSpecs");
                String text=checkString(productSpecs, "text");
                String yellowDiamond=checkString(productSpecs, "yellowDiamond");
                String rmb=checkString(productSpecs, "rmb");
                String productSpecsId=checkString(productSpecs, "productSpecsId");

                cartProductBean.setSrc(src);
                cartProductBean.setWidth(width);
                cartProductBean.setHeight(height);
                cartProductBean.setTitle(title);
                cartProductBean.setProductId(productId);
                cartProductBean.setProductShoppingcarId(productShoppingcarId);
                cartProductBean.setNum(num);
                cartProductBean.setText(text);
                cartProductBean.setYellowDiamond(yellowDiamond);
                cartProductBean.setRmb(rmb);
                cartProductBean.setProductSpecsId(productSpecsId);
                cartProductBeen.add(cartProductBean);
            }
            // Items are attached to their group before the group is added, so every CartBean in
            // the posted list already holds its items.
            cartBean.setCartProductBeans(cartProductBeen);
            cartBeanArrayList.add(cartBean);
        }
        map.put("cartBeanArrayList", cartBeanArrayList);
        handleSuccess(map);
    }

    /**
     * 获取育儿说列表数据
     * @param httpContent
     * @throws JSONException
     */
    private void getTalkListeData(String httpContent)throws JSONException{
        // Paginated talk list. Each entry also carries a user with an avatar and an optional imgs
        // array of pictures.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("totalProperty", checkString(jo, "totalProperty"));
        map.put("totalPageCount", checkString(jo, "totalPageCount"));
        map.put("currentPageNo", checkString(jo, "currentPageNo"));
        map.put("pageSize", checkString(jo, "pageSize"));
        map.put("isEndPage", checkString(jo, "isEndPage"));
        JSONArray jsonArray=checkJsonArray(jo, "data");
        ArrayList<TalkListBean> imageBeanArrayList=new ArrayList<TalkListBean>();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jo2 = (JSONObject) jsonArray.get(i);
            TalkListBean talkListBean=new TalkListBean();
            talkListBean.setContent(checkString(jo2, "content"));
            talkListBean.setCreateTime(checkString(jo2, "createTime"));
            talkListBean.setTitle(checkString(jo2, "title"));
            talkListBean.setTalkId(checkString(jo2, "talkId"));

            // Unlike the other nested reads, user is fetched directly. A missing key throws
            // JSONException and a non-object throws ClassCastException, so every list entry needs
            // a user object.
            JSONObject user=(JSONObject) jo2.get("user");
            JSONObject handImg=checkJsonObject(user, "handImg");
            talkListBean.setUserName(checkString(user, "name"));
            // A fixed host-and-port text in the avatar URL is replaced with another by plain
            // string replacement; a URL without that text passes through unchanged. The same
            // replacement is applied to image URLs below.
            talkListBean.setUserSrc(checkString(handImg, "src").replace("localhost:8888","192.168.1.50:8080"));
            talkListBean.setUserHeight(checkString(handImg, "height"));
            talkListBean.setUserWidth(checkString(handImg, "width"));

            // A missing imgs array gives the talk an empty image list.
            JSONArray jsonArray1=checkJsonArray(jo2, "imgs");
            ArrayList<DetailBannerBean> bannerBeen=new ArrayList<DetailBannerBean>();
            for (int j=0;j<jsonArray1.length();j++){
                JSONObject jo3 = (JSONObject) jsonArray1.get(j);
                DetailBannerBean bannerBean=new DetailBannerBean();
                bannerBean.setUrl(checkString(jo3, "src").replace("localhost:8888","192.168.1.50:8080"));
                bannerBean.setWidth(checkString(jo3, "width"));
                bannerBean.setHeight(checkString(jo3, "height"));
                bannerBeen.add(bannerBean);
            }
            talkListBean.setImageBeans(bannerBeen);
            imageBeanArrayList.add(talkListBean);
        }
        // The receiver must read the list of TalkListBean items under this key.
        map.put("imageBeanArrayList", imageBeanArrayList);
        handleSuccess(map);
    }

    /**
     * 获取我的育儿说数据
     * @param httpContent
     * @throws JSONException
     */
    private void getMyTalkData(String httpContent)throws JSONException{
        // Same shape as the talk list, but without a user block, so the user fields on these beans
        // are never set.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("totalProperty", checkString(jo, "totalProperty"));
        map.put("totalPageCount", checkString(jo, "totalPageCount"));
        map.put("currentPageNo", checkString(jo, "currentPageNo"));
        map.put("pageSize", checkString(jo, "pageSize"));
        map.put("isEndPage", checkString(jo, "isEndPage"));
        JSONArray jsonArray=checkJsonArray(jo, "data");
        ArrayList<TalkListBean> imageBeanArrayList=new ArrayList<TalkListBean>();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jo2 = (JSONObject) jsonArray.get(i);
            TalkListBean talkListBean=new TalkListBean();
            talkListBean.setContent(checkString(jo2, "content"));
            // The bean's createTime is filled from the server's remarks field here, whereas the
            // public list and the detail read createTime.
            talkListBean.setCreateTime(checkString(jo2, "remarks"));
            talkListBean.setTitle(checkString(jo2, "title"));
            talkListBean.setTalkId(checkString(jo2, "talkId"));


            JSONArray jsonArray1=checkJsonArray(jo2, "imgs");
            ArrayList<DetailBannerBean> bannerBeen=new ArrayList<DetailBannerBean>();
            for (int j=0;j<jsonArray1.length();j++){
                JSONObject jo3 = (JSONObject) jsonArray1.get(j);
                DetailBannerBean bannerBean=new DetailBannerBean();
                bannerBean.setUrl(checkString(jo3, "src").replace("localhost:8888","192.168.1.50:8080"));
                bannerBean.setWidth(checkString(jo3, "width"));
                bannerBean.setHeight(checkString(jo3, "height"));
                bannerBeen.add(bannerBean);
            }
            talkListBean.setImageBeans(bannerBeen);
            imageBeanArrayList.add(talkListBean);
        }
        map.put("imageBeanArrayList", imageBeanArrayList);
        handleSuccess(map);
    }

    /**
     * 获取育儿说详情
     * @param httpContent
     * @throws JSONException
     */
    private void getTalkDetailData(String httpContent)throws JSONException{
        // A single talk under data becomes one TalkListBean. Here user is read through
        // checkJsonObject, so a missing user only leaves the name and avatar fields "".
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        JSONObject talkDe=checkJsonObject(jo, "data");
        TalkListBean talkListBean=new TalkListBean();
        talkListBean.setContent(checkString(talkDe, "content"));
        talkListBean.setCreateTime(checkString(talkDe, "createTime"));
        talkListBean.setTitle(checkString(talkDe, "title"));
        talkListBean.setTalkId(checkString(talkDe, "talkId"));
        JSONObject user=checkJsonObject(talkDe, "user");
        JSONObject handImg=checkJsonObject(user, "handImg");
        talkListBean.setUserName(checkString(user, "name"));
        talkListBean.setUserSrc(checkString(handImg, "src").replace("localhost:8888","192.168.1.50:8080"));
        talkListBean.setUserHeight(checkString(handImg, "height"));
        talkListBean.setUserWidth(checkString(handImg, "width"));
        JSONArray jsonArray=checkJsonArray(talkDe, "imgs");
        ArrayList<DetailBannerBean> bannerBeen=new ArrayList<DetailBannerBean>();
        for (int i2=0;i2<jsonArray.length();i2++) {
            JSONObject jo6 = (JSONObject) jsonArray.get(i2);
            DetailBannerBean bannerBean=new DetailBannerBean();
            bannerBean.setUrl(checkString(jo6, "src").replace("localhost:8888","192.168.1.50:8080"));
            bannerBean.setWidth(checkString(jo6, "width"));
            bannerBean.setHeight(checkString(jo6, "height"));
            bannerBeen.add(bannerBean);
        }
        talkListBean.setImageBeans(bannerBeen);
        // Posted under the key talkHomeTopBean, which the receiver must use to find this bean.
        map.put("talkHomeTopBean", talkListBean);
        handleSuccess(map);
    }

    /**
     * 获取购物车数据
     * @param httpContent
     * @throws JSONException
     */
    private void getshoppingCartData(String httpContent)throws JSONException{
        // Returns only success and message; no cart contents are read for this event.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        handleSuccess(map);
    }

    /**
     * 获取育儿说首页数据
     * @param httpContent
     * @throws JSONException
     */
    private void getTalkHomeData(String httpContent)throws JSONException{
        // Builds two lists from data: the "top" array becomes TalkHomeTopBean items and the
        // "other" array becomes TalkHomeBottomBean items.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        // data is required. getJSONObject throws JSONException when it is missing or not an
        // object, and that becomes a parse error.
        JSONObject jo2=jo.getJSONObject("data");
        JSONArray jsonArray=checkJsonArray(jo2, "top");
        ArrayList<TalkHomeTopBean> talkHomeTopBeen=new ArrayList<TalkHomeTopBean>();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jo5 = (JSONObject) jsonArray.get(i);
            TalkHomeTopBean talkHomeTopBean=new TalkHomeTopBean();
            talkHomeTopBean.setTalkClassId(checkString(jo5, "talkClassId"));
            talkHomeTopBean.setTitle(checkString(jo5, "title"));
            talkHomeTopBean.setSort(checkString(jo5, "sort"));

            // img is required for every top entry in the same way, whereas the arrays themselves
            // may be absent.
            JSONObject img=jo5.getJSONObject("img");
            talkHomeTopBean.setSrc(checkString(img, "src").replace("localhost:8888","192.168.1.50:8080"));
            talkHomeTopBean.setWidth(checkString(img, "width"));
            talkHomeTopBean.setHeight(checkString(img, "height"));

            talkHomeTopBean.setTotle(checkString(jo5, "totle"));
            talkHomeTopBeen.add(talkHomeTopBean);
        }
        map.put("talkHomeTopBeans", talkHomeTopBeen);
        JSONArray jsonArray2=checkJsonArray(jo2, "other");
        ArrayList<TalkHomeBottomBean> talkHomeBottomBeen=new ArrayList<TalkHomeBottomBean>();
        for (int i=0;i<jsonArray2.length();i++){
            JSONObject jo5 = (JSONObject) jsonArray2.get(i);
            TalkHomeBottomBean talkHomeTopBean=new TalkHomeBottomBean();
            talkHomeTopBean.setTalkClassId(checkString(jo5, "talkClassId"));
            talkHomeTopBean.setTitle(checkString(jo5, "title"));
            talkHomeTopBean.setSort(checkString(jo5, "sort"));

            JSONObject img=jo5.getJSONObject("img");
            talkHomeTopBean.setSrc(checkString(img, "src").replace("localhost:8888","192.168.1.50:8080"));
            talkHomeTopBean.setWidth(checkString(img, "width"));
            talkHomeTopBean.setHeight(checkString(img, "height"));

            // Bottom entries store the server's totle field through setLast, while top entries
            // store it through setTotle.
            talkHomeTopBean.setLast(checkString(jo5, "totle"));
            talkHomeBottomBeen.add(talkHomeTopBean);
        }
        map.put("talkHomeBottomBeans", talkHomeBottomBeen);
        handleSuccess(map);
    }

    /**
     * 轮播图数据解析
     * @param httpContent
     * @throws JSONException
     */
    private void parseBannerData(String httpContent)throws JSONException{
        // Logs the whole body at error level under the tag "baby" before parsing.
        Log.e("baby", "content:" + httpContent);
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        // data is required. It is read before success and message, so a reply without data posts
        // only a parse error.
        JSONObject info=jo.getJSONObject("data");
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));

        // The banner and kingkong arrays share one item shape and are parsed by identical loops
        // into two separate lists.
        JSONArray jsonArray=checkJsonArray(info, "banner");
        List<BannerBean> bannerBeen=new ArrayList<BannerBean>();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jo2 = (JSONObject) jsonArray.get(i);
            BannerBean bannerBean=new BannerBean();
            bannerBean.setBannerType(checkString(jo2, "clickType"));
            bannerBean.setClickContent(checkString(jo2, "clickContent"));
            JSONObject imageJo=jo2.getJSONObject("img");
            // src and width use get().toString(), which accepts numbers as well as strings but
            // throws JSONException when a key is absent. height uses getString, which also
            // requires the key.
            bannerBean.setImgUrl(imageJo.get("src").toString());
            bannerBean.setImgWidth(imageJo.get("width").toString());
            bannerBean.setImgHeight(imageJo.getString("height"));
            bannerBeen.add(bannerBean);
        }
        // The receiver reads the two lists under "BannerList" and "kingkong", and the case of
        // these keys matters.
        map.put("BannerList", bannerBeen);

        JSONArray jsonArray2=checkJsonArray(info, "kingkong");
        List<BannerBean> bannerBeen2=new ArrayList<BannerBean>();
        for (int i=0;i<jsonArray2.length();i++){
            JSONObject jo2 = (JSONObject) jsonArray2.get(i);
            BannerBean bannerBean=new BannerBean();
            bannerBean.setBannerType(checkString(jo2, "clickType"));
            bannerBean.setClickContent(checkString(jo2, "clickContent"));
            JSONObject imageJo=jo2.getJSONObject("img");
            bannerBean.setImgUrl(imageJo.get("src").toString());
            bannerBean.setImgWidth(imageJo.get("width").toString());
            bannerBean.setImgHeight(imageJo.getString("height"));
            bannerBeen2.add(bannerBean);
        }
        map.put("kingkong", bannerBeen2);
        handleSuccess(map);
    }

    /**
     * 注册
     * @param httpContent
     * @throws JSONException
     */
    private void getRegisterData(String httpContent)throws JSONException{
        // Logs the raw registration reply at error level before reading success and message.
        Log.e("baby", "getRegisterDatacontent:" + httpContent);
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        handleSuccess(map);
    }
    /**
     * 获取补币数据
     * @param httpContent
     * @throws JSONException
     */
    private void getDiamenData(String httpContent)throws JSONException{
        // Besides success and message, copies the tip flag, the time-count message and the
        // yellowDiamond balance, each "" when absent.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("messageIsTips", checkString(jo, "messageIsTips"));
        map.put("timeNumberMessage", checkString(jo, "timeNumberMessage"));
        map.put("yellowDiamond",checkString(jo, "yellowDiamond"));
        handleSuccess(map);
    }
    /**
     * 关注或取消关注
     * @param httpContent
     * @throws JSONException
     */
    private void getCollectData(String httpContent)throws JSONException{
        // isFollow reports the follow state after the toggle, as the server sends it.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("isFollow", checkString(jo, "isFollow"));
        handleSuccess(map);
    }



    /**
     * 获取消息列表数据
     * @param httpContent
     * @throws JSONException
     */
    private void getMessageListData(String httpContent)throws JSONException{
        // Message replies split by source under data; both sources are flattened into one list of
        // MessageBean.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        // data is required; a missing data object becomes a parse error.
        JSONObject jo2=jo.getJSONObject("data");

        // System messages are added first, then product-order messages, each tagged with its
        // source through setType. For example, two system entries and one order entry give a list
        // of three with the order entry last.
        ArrayList<MessageBean> arrayList=new ArrayList<MessageBean>();
        JSONArray systemMessages=checkJsonArray(jo2, "system");
        for (int i=0;i<systemMessages.length();i++){
            JSONObject jo3 = (JSONObject) systemMessages.get(i);
            MessageBean messageBean=new MessageBean();
            messageBean.setTitle(checkString(jo3, "title"));
            messageBean.setContent(checkString(jo3, "content"));
            messageBean.setTimeStamp(checkString(jo3, "timeStamp"));
            messageBean.setTime(checkString(jo3, "time"));
            messageBean.setType("system");
            arrayList.add(messageBean);
        }
        JSONArray productOrderMessages=checkJsonArray(jo2, "productOrder");
        for (int i=0;i<productOrderMessages.length();i++){
            JSONObject jo3 = (JSONObject) productOrderMessages.get(i);
            MessageBean messageBean=new MessageBean();
            messageBean.setTitle(checkString(jo3, "title"));
            messageBean.setContent(checkString(jo3, "content"));
            messageBean.setTimeStamp(checkString(jo3, "timeStamp"));
            messageBean.setTime(checkString(jo3, "time"));
            messageBean.setType("productOrder");
            arrayList.add(messageBean);
        }
        map.put("arrayList",arrayList);
        handleSuccess(map);
    }

    /**
     * 上传图片
     * @param httpContent
     * @throws JSONException
     */
    private void upImageData(String httpContent)throws JSONException{
        // The upload reply keeps fileId and the image's src, width and height at the top level,
        // not inside a nested object.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));


        // fileId is passed back so a later request can refer to the uploaded image.
        map.put("fileId",checkString(jo, "fileId"));
        map.put("src",checkString(jo, "src"));
        map.put("width", checkString(jo, "width"));
        map.put("height", checkString(jo, "height"));
        handleSuccess(map);
    }
    /**
     * 上传育儿说
     * @param httpContent
     * @throws JSONException
     */
    private void upTalkData(String httpContent)throws JSONException{
        // Posting a talk returns only success and message.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        handleSuccess(map);
    }

    /**
     * 获取分类数据
     * @param httpContent
     * @throws JSONException
     */
    private void getClassesData(String httpContent)throws JSONException{
        // Builds a three-level category tree. Each data entry has a oneTitle and a "two" array,
        // and each of those entries has a twoTitle and a "three" array of leaf classes.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        JSONArray jsonArray=checkJsonArray(jo, "data");
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        ArrayList<JsonRootBean> twos=new ArrayList<JsonRootBean>();
        // Top-level titles are collected in a parallel list, so oneTitle.get(i) is the title of
        // twos.get(i). For example, two data entries give two titles and two roots in the same
        // order.
        ArrayList<String> oneTitle=new ArrayList<>();
        for (int i=0;i<jsonArray.length();i++){
            JsonRootBean rootBean=new JsonRootBean();
            JSONObject jo3 = (JSONObject) jsonArray.get(i);
            oneTitle.add(checkString(jo3, "oneTitle"));
            JSONArray threeArray=checkJsonArray(jo3, "two");
            rootBean.setOnetitle(checkString(jo3, "oneTitle"));
            ArrayList<Two> two = new ArrayList<>();
            for (int j2=0;j2<threeArray.length(); j2++) {
                JSONObject jo4 = (JSONObject) threeArray.get(j2);
                Two two1=new Two();
                two1.setTwotitle(checkString(jo4, "twoTitle"));
                JSONArray darray=checkJsonArray(jo4, "three");
                ArrayList<Three> three=new ArrayList<>();
                for (int a=0;a<darray.length();a++){
                    JSONObject jo5=(JSONObject)darray.get(a);
                    String productClassId=checkString(jo5, "productClassId");
                    String title=checkString(jo5, "title");
                    // Each leaf needs an img object with src, width and height; a missing one
                    // throws JSONException and the whole reply becomes a parse error.
                    JSONObject img=jo5.getJSONObject("img");
                    // Only the image URL gets the host text replacement; width and height are kept
                    // as their text.
                    String imgSrc=img.get("src").toString().replace("localhost:8888","192.168.1.50:8080");
                    String width=img.get("width").toString();
                    String height=img.getString("height");
                    Three three1=new Three();
                    three1.setImgSrc(imgSrc);
                    three1.setTitle(title);
                    three1.setProductclassid(productClassId);
                    three1.setWidth(width);
                    three1.setHeight(height);
                    three.add(three1);
                }
                two1.setThree(three);
                two.add(two1);
            }
            rootBean.setTwo(two);
            twos.add(rootBean);
        }
        map.put("twos",twos);
        map.put("oneTitle",oneTitle);
        handleSuccess(map);
    }

    /**
     * 获取产品数据
     * @param httpContent
     * @throws JSONException
     */
    private void getProductData(String httpContent)throws JSONException{
        // Product detail sits under data, which is required. It yields scalar fields, two image
        // lists and a list of purchasable specs.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        JSONObject productJson=jo.getJSONObject("data");
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("bugNum", checkString(productJson, "bugNum"));
        map.put("detailText", checkString(productJson, "detailText"));
        map.put("originalPrice", checkString(productJson, "originalPrice"));
        map.put("productState", checkString(productJson, "productState"));
        map.put("title", checkString(productJson, "title"));
        map.put("productId", checkString(productJson, "productId"));
        map.put("isFollow", checkString(productJson, "isFollow"));
        // Header banner images and long detail images share the DetailBannerBean type but are
        // posted under separate keys.
        JSONArray banner=checkJsonArray(productJson, "banner");
        ArrayList<DetailBannerBean> detailBannerBeans=new ArrayList<DetailBannerBean>();
        for (int i=0;i<banner.length();i++){
            JSONObject jo2=(JSONObject) banner.get(i);
            DetailBannerBean detailBannerBean=new DetailBannerBean();
            detailBannerBean.setUrl(checkString(jo2, "src").replace("localhost:8888","192.168.1.50:8080"));
            detailBannerBean.setWidth(checkString(jo2, "width"));
            detailBannerBean.setHeight(checkString(jo2, "height"));
            detailBannerBeans.add(detailBannerBean);
        }
        map.put("detailBannerBeans", detailBannerBeans);
        JSONArray imageBanner=checkJsonArray(productJson, "detailImg");
        ArrayList<DetailBannerBean> detailimageBeans=new ArrayList<DetailBannerBean>();
        for (int i=0;i<imageBanner.length();i++){
            JSONObject jo2=(JSONObject) imageBanner.get(i);
            DetailBannerBean detailBannerBean=new DetailBannerBean();
            detailBannerBean.setUrl(checkString(jo2, "src").replace("localhost:8888","192.168.1.50:8080"));
            detailBannerBean.setWidth(checkString(jo2, "width"));
            detailBannerBean.setHeight(checkString(jo2, "height"));
            detailimageBeans.add(detailBannerBean);
        }
        map.put("detailImageBeans", detailimageBeans);
        // Each spec has its own price fields and productSpecsId. A missing productSpecs array
        // gives an empty list.
        JSONArray productSpecs=checkJsonArray(productJson, "productSpecs");
        ArrayList<ProductSpecsBean> productSpecsBeans=new ArrayList<ProductSpecsBean>();
        for (int i=0;i<productSpecs.length();i++){
            JSONObject jo2=(JSONObject) productSpecs.get(i);
            ProductSpecsBean productSpecs2=new ProductSpecsBean();
            productSpecs2.setOriginalPrice(checkString(jo2, "originalPrice"));
            productSpecs2.setProductSpecsId(checkString(jo2, "productSpecsId"));
            productSpecs2.setRmb(checkString(jo2, "rmb"));
            productSpecs2.setText(checkString(jo2, "text"));
            productSpecs2.setYellowDiamond(checkString(jo2, "yellowDiamond"));
            productSpecsBeans.add(productSpecs2);
        }
        map.put("productSpecsList", productSpecsBeans);
        handleSuccess(map);
    }

    /**
     * 找回密码
     * @param httpContent
     * @throws JSONException
     */
    private void getFindPwdData(String httpContent)throws JSONException{
        // Logs the raw password-recovery reply at error level before reading success and message.
        Log.e("baby", "getFindPwdDatacontent:" + httpContent);
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        handleSuccess(map);
    }

    /**
     * 获取时间
     * @param httpContent
     * @throws JSONException
     */
    private void getIimeData(String httpContent)throws JSONException{
        // result and time are read from data, which is required, while success and message come
        // from the top level.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        JSONObject jsonObject2=jo.getJSONObject("data");
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("result", checkString(jsonObject2, "result"));
        map.put("time", checkString(jsonObject2, "time"));
        handleSuccess(map);
    }


    /**
     * Top-level fields are optional, and so are the "file" object and its src, width and height.
     * A response without them, such as a failed login carrying only success and message, still
     * delivers that message with those fields as "".
     */
    private void parseLoginData(String httpContent) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);

        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("imUser",checkString(jo, "imUser"));
        map.put("imPassword",checkString(jo, "imPassword"));
        map.put("userId",checkString(jo, "userId"));
        map.put("name", checkString(jo, "name"));
        // checkJsonObject gives an empty object when "file" is absent or not an object, so the
        // avatar fields below become "".
        JSONObject jo2=checkJsonObject(jo, "file");
        map.put("src", checkString(jo2, "src").replace("localhost:8888","192.168.1.50:8080"));
        map.put("width", checkString(jo2, "width"));
        map.put("height", checkString(jo2, "height"));
        // sex is read from inside the file object, not the top level.
        map.put("sex", checkString(jo2, "sex"));
        handleSuccess(map);
    }
    /**
     * 热门搜索词
     * @param httpContent
     * @throws JSONException
     */
    private void getHotData(String httpContent)throws JSONException{
        // Reads the list of popular search words as plain strings.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        // keyWord is required and must be an array. Each element is cast to String, so a numeric
        // keyword throws ClassCastException, which is reported as a parse error.
        JSONArray arrayList=jo.getJSONArray("keyWord");
        ArrayList<String> string=new ArrayList<>();
        for (int i=0;i<arrayList.length();i++){
            String name=(String)arrayList.get(i);
            string.add(name);
        }
        // The list is posted under "hotList" in the server's order.
        map.put("hotList", string);
        handleSuccess(map);
    }
    /**
     * 搜索结果
     * @param httpContent
     * @throws JSONException
     */
    private void getResultData(String httpContent)throws JSONException{
        // Paginated search results. data is required and must be an array, and every item needs a
        // listImg object.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        JSONArray jo2=jo.getJSONArray("data");
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        map.put("totalProperty", checkString(jo, "totalProperty"));
        map.put("totalPageCount", checkString(jo, "totalPageCount"));
        map.put("currentPageNo", checkString(jo, "currentPageNo"));
        map.put("pageSize", checkString(jo, "pageSize"));
        map.put("isEndPage", checkString(jo, "isEndPage"));
        List<HomeDataBean> list=new ArrayList<>();
        for (int i=0;i<jo2.length();i++){
            JSONObject jsonObject=(JSONObject)jo2.get(i);
            HomeDataBean homeDataBean=new HomeDataBean();
            homeDataBean.setTitle(checkString(jsonObject, "title"));
            homeDataBean.setOriginalPrice(checkString(jsonObject, "originalPrice"));
            homeDataBean.setYellowDiamond(checkString(jsonObject, "yellowDiamond"));
            homeDataBean.setRmb(checkString(jsonObject, "rmb"));
            homeDataBean.setBugNum(checkString(jsonObject, "bugNum"));
            homeDataBean.setProductId(checkString(jsonObject, "productId"));
            // listImg is read directly, so an item without it makes the whole reply a parse error.
            JSONObject jsonObject2=jsonObject.getJSONObject("listImg");
            homeDataBean.setSrc(jsonObject2.get("src").toString().replace("localhost:8888","192.168.1.50:8080"));
            homeDataBean.setWidth(jsonObject2.get("width").toString());
            homeDataBean.setHeight(jsonObject2.getString("height"));

            // The "lable" tag array is optional. Each element is turned into text with toString,
            // so a number is kept as its text.
            JSONArray jsonArray=checkJsonArray(jsonObject, "lable");
            ArrayList<String> fullReduction=new ArrayList<String>();
            for (int k=0;k<jsonArray.length();k++){
                String data = jsonArray.get(k).toString();
                fullReduction.add(data);
            }
            homeDataBean.setFullReduction(fullReduction);
            list.add(homeDataBean);
        }
        map.put("resultdatalist", list);
        handleSuccess(map);
    }


    /**
     * 获取短信验证码
     * @param httpContent
     * @throws JSONException
     */
    private void getyzmData(String httpContent)throws JSONException{
        // The verification-code request returns only success and message; the code itself is not
        // part of the reply.
        Map<String, Object> map = new HashMap<>();
        JSONObject jo = new JSONObject(httpContent);
        map.put("success", checkString(jo, "success"));
        map.put("message", checkString(jo, "message"));
        handleSuccess(map);
    }


    /**
     * obj is the Integer resource id boxed from message, not a resolved string; the receiver must
     * look up the text itself.
     */
    private void handleError(int nativeEvent, int message) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = NET_CONNECTION_FAIL;
            // arg1 carries the raw response code, so the receiver can tell the missing-network
            // case from the others.
            msg.arg1 = nativeEvent;
            msg.arg2 = mEvent;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Reports a body that arrived but could not be parsed.
     */
    private void handleParseError(int message) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = NET_PARSE_ERROR;
            // arg1 is always 1 here and in handleSuccess, so only fail messages carry a meaningful
            // arg1.
            msg.arg1 = 1;
            msg.arg2 = mEvent;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts the parsed result. obj is the Map built by a parser, or the raw String for EVENT_ALL.
     */
    private void handleSuccess(Object response) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.hashCode();
            msg.what = NET_CONNECTION_SUCCESS;
            msg.arg1 = 1;
            msg.arg2 = mEvent;
            msg.obj = response;
            // sendMessage queues the message, so the handler runs it later on its own looper
            // thread, not inside this call.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * A missing key returns "" instead of throwing, so optional fields read as empty text. A
     * present key goes through getString, which turns a number or boolean into its text; for
     * example, 3 becomes "3".
     */
    private static String checkString(JSONObject jo, String code)
            throws JSONException {
        if (jo.has(code)) {
            return jo.getString(code);
        }
        return "";
    }

    private static int checkInt(JSONObject jo, String code) throws JSONException {
        if (jo.has(code)) {
            return jo.getInt(code);
        }

        return 0;
    }

    /**
     * Returns a new empty object when the key is absent or holds something else, such as "file":
     * "x". Chained checkString calls on the result then give "" instead of failing.
     */
    private static JSONObject checkJsonObject(JSONObject jo, String code)
            throws JSONException {
        if (jo.has(code)) {
            if(jo.get(code) instanceof JSONObject){
                return jo.getJSONObject(code);
            }
        }
        return new JSONObject();
    }

    /**
     * Returns a new empty array when the key is absent or holds something other than an array, so
     * loops over the result run zero times.
     */
    private static JSONArray checkJsonArray(JSONObject jo, String code)
            throws JSONException {
        if (jo.has(code)) {
            if(jo.get(code) instanceof JSONArray){
                return jo.getJSONArray(code);
            }
        }
        return new JSONArray();
    }

    private static String checkStringNull(JSONObject jo, String code)
            throws JSONException {
        if (jo.has(code)) {
            if (jo.getString(code) == null) {
                return "--";
            } else if (jo.getString(code).equals("")) {
                return "--";
            }
            return jo.getString(code);
        }
        return "--";
    }
}
