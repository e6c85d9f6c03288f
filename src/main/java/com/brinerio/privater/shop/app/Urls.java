/*
 * Collects the server addresses the app calls, as string constants built from one scheme and host
 * prefix. Each address is that prefix plus a controller path ending in .do and a method query
 * parameter that picks the server action, so many constants share a controller and differ only in
 * that parameter. Interface fields are implicitly public static final, and every value here joins
 * only literals, so each is a compile-time constant that Java copies into the classes that read
 * it. Callers just read the fields; there is no state and no call order.
 */
package com.brinerio.privater.shop.app;

public interface Urls {
    /**
     * Changing this moves every address below, since each is built from URL_API_HOST or, for
     * TONGJI, from HOST directly; classes that read these constants must be recompiled to pick up
     * the new value, because the strings are inlined.
     */
    String HOST="api.example";
    String HTTP="https://";
    String URL_API_HOST=HTTP+HOST+"/";
    /**
     * A lone slash kept as its own constant; none of the addresses in this interface is built from
     * it.
     */
    String URL_SPLITTER = "/";

    String home_banner_type=URL_API_HOST+"shopIndex.do?method=index";
    String home_class_list=URL_API_HOST+"shopIndex.do?method=classList";
    String home_product_list=URL_API_HOST+"shopIndex.do?method=productList";
    /**
     * shopProductInfo.do is reached with five actions across this interface: list, mfList, info,
     * searchKeyWord and guess.
     */
    String GET_RESULT_DATA=URL_API_HOST+"shopProductInfo.do?method=list";
    String GET_RESULT_SHOP_DATA=URL_API_HOST+"shopProductInfo.do?method=mfList";


    /**
     * The userPhoneCode.do and user.do entries below pick their action through the method
     * parameter alone, such as sendSMS, verifyDevice, loginKeep, binding, registered and
     * updateLoginPassword.
     */
    String GET_YZM=URL_API_HOST+"userPhoneCode.do?method=sendSMS";
    String GET_TIME=URL_API_HOST+"userPhoneCode.do?method=verifyDevice";
    String login=URL_API_HOST+"user.do?method=loginKeep";
    String WX_BIND=URL_API_HOST+"user.do?method=binding";
    String GET_PRODUCT_DATA=URL_API_HOST+"shopProductInfo.do?method=info";
    /**
     * shopProductShoppingcar.do is reached with ten actions across this interface: add, list,
     * quickBuy, quickAdd, remove, updateNum, buy1, buy, getSpecs and updateSpecs; buy1 and buy are
     * separate constants with distinct addresses.
     */
    String GET_SHOPPING_CART_DATA=URL_API_HOST+"shopProductShoppingcar.do?method=add";
    String GET_HOT_DATA=URL_API_HOST+"shopProductInfo.do?method=searchKeyWord";
    String INFO_MY_DATA=URL_API_HOST+"user.do?method=myInfo";
    String shop_info=URL_API_HOST+"shopManufacturer.do?method=myMf";
    String REGISTER=URL_API_HOST+"user.do?method=registered";
    String UPDATE_PWD_MY_DATA=URL_API_HOST+"user.do?method=updateLoginPassword";
    String UPDATE_PHONE_MY_DATA=URL_API_HOST+"user.do?method=updatePhone";
    String UPDATAE_INFO_MY_DATA=URL_API_HOST+"user.do?method=updateInfo";
    String GET_MESSAGE_LIST_DATA=URL_API_HOST+"shopMessage.do?method=message";
    String GET_MY_DATA=URL_API_HOST+"user.do?method=myIndex";
    String shop_info_product_list=URL_API_HOST+"shopManufacturer.do?method=myMfProductList";
    String GETCOLLECT_DATA=URL_API_HOST+"shopProductFollow.do?method=follow";
    String GET_CLASSES_DATA=URL_API_HOST+"dictionaries.do?method=getClass";
    String GET_TALK_LIST_DATA=URL_API_HOST+"shopTalk.do?method=list";
    String GET_TALK_DETAIL_DATA=URL_API_HOST+"shopTalk.do?method=info";
    String UP_TALK_DATA=URL_API_HOST+"shopTalk.do?method=add";
    String CHECK_VERSION=URL_API_HOST+"user.do?method=checkVersion";
    String UP_IMAGE_DATA=URL_API_HOST+"fileInfo.do?method=upLoadOnly";
    String CHANGE_YELLOW_DATA=URL_API_HOST+"blueDiamondByUser.do?method=exchange";
    String PRIVATE_PASSWORD_DATA=URL_API_HOST+"user.do?method=getPrivatePassword";
    String COLLECTION_LIST_DATA=URL_API_HOST+"shopProductFollow.do?method=list";
    String FOOT_LIST_DATA=URL_API_HOST+"shopProductFoot.do?method=list";
    /**
     * shopProductOrderWaybill.do serves addHide, queryWaybill, completed, delete, myList and
     * removeHide, so these order actions are kept apart from the shopProductOrder.do ones.
     */
    String ORDER_HIDE=URL_API_HOST+"shopProductOrderWaybill.do?method=addHide";
    String DELETE_FOOT_DATA=URL_API_HOST+"shopProductFoot.do?method=remove";
    String GET_CART_MY_DATA=URL_API_HOST+"shopProductShoppingcar.do?method=list";
    String GET_DISP_USER_RESULT_DATA=URL_API_HOST+"dispUser.do?method=list";
    String QUIT_BUY_DATA=URL_API_HOST+"shopProductShoppingcar.do?method=quickBuy";
    String TONGJI="https://"+HOST+"//userStatistics.do?method=info";
    String ORDER_WULIU_DATA=URL_API_HOST+"/shopProductOrderWaybill.do?method=queryWaybill";
    String QUIT_BUY_SUBMIT_DATA=URL_API_HOST+"shopProductOrder.do?method=quickBuySubmit";
    String GOODS_CARD_CHARGE_DATA=URL_API_HOST+"card.do?method=exchange";
    /**
     * yellowDiamond.do is reached with info, pay, log and del.
     */
    String YELLOW_CHARGE_NUM_DATA=URL_API_HOST+"yellowDiamond.do?method=info";
    String BUY_DIAMEN_DATA=URL_API_HOST+"yellowDiamond.do?method=pay";
    /**
     * Same address as CHECK_ORDER_DATA further down; the two are separate constants, so editing
     * one leaves the other still pointing here.
     */
    String PAY_ORDER_DATA=URL_API_HOST+"shopProductOrder.do?method=pay";
    String GET_DIAMEN_DATA=URL_API_HOST+"user.do?method=indexVIPMessage";
    /**
     * shopProductOrder.do carries the most actions here: pay, info, delete, orderPay, count,
     * refundInfo, refundStatus, submit, completed, quickBuySubmit, refund and codeNumberGet.
     */
    String ORDER_DETAIL_DATA=URL_API_HOST+"shopProductOrder.do?method=info";
    String DELETE_ORDER_DATA=URL_API_HOST+"shopProductOrder.do?method=delete";
    String ORDER_COMPLETE_DATA=URL_API_HOST+"shopProductOrderWaybill.do?method=completed";
    String ORDER_DELETE_DATA=URL_API_HOST+"shopProductOrderWaybill.do?method=delete";
    String ORDER_LIST_DATA=URL_API_HOST+"shopProductOrderWaybill.do?method=myList";
    String ORDER_PAY_DATA=URL_API_HOST+"shopProductOrder.do?method=orderPay";
    String UP_QUICK_ADD_CART_DATA=URL_API_HOST+"shopProductShoppingcar.do?method=quickAdd";
    String DELETE_CART_PRODUCT_DATA=URL_API_HOST+"shopProductShoppingcar.do?method=remove";
    String CARRY_WEIXIN=URL_API_HOST+"blueDiamondByUser.do?method=carryWeiXin";
    String ADVICE_INFO_MY_DATA=URL_API_HOST+"feedback.do?method=save";
    String DELETE_TALK_MY_DATA=URL_API_HOST+"shopTalk.do?method=remove";
    String UP_CART_PRODUCT_NUM_DATA=URL_API_HOST+"shopProductShoppingcar.do?method=updateNum";
    String UP_TALK_MY_LIST_DATA=URL_API_HOST+"shopTalk.do?method=myList";
    String SETTLEMENT_ORDER_DATA=URL_API_HOST+"shopProductShoppingcar.do?method=buy1";
    String ORDER_COUNT=URL_API_HOST+"shopProductOrder.do?method=count";
    String REFUND_INFO=URL_API_HOST+"shopProductOrder.do?method=refundInfo";
    String REFUND_STATUS=URL_API_HOST+"shopProductOrder.do?method=refundStatus";
    String CONFIRM_ORDER_DATA=URL_API_HOST+"shopProductOrder.do?method=submit";
    String COMPLETE_ORDER_DATA=URL_API_HOST+"shopProductOrder.do?method=completed";
    /**
     * The shopUserAddress.do entries use save, list, edit and del; the edit action is the one
     * bound to ADDRESS_DETAIL_DATA.
     */
    String ADD_ADDRESS_DATA=URL_API_HOST+"shopUserAddress.do?method=save";
    String ADDRESS_LIST_DATA=URL_API_HOST+"shopUserAddress.do?method=list";
    String ADDRESS_DETAIL_DATA=URL_API_HOST+"shopUserAddress.do?method=edit";
    String ADDRESS_DELETE_DATA=URL_API_HOST+"shopUserAddress.do?method=del";
    /**
     * blueDiamondByUser.do is reached with list, carryAli, exchange and carryWeiXin, while
     * BLUE_RECORD_DATA uses the separate shopBlueDiamondLog.do controller.
     */
    String BLUE_CONTRIBUTE_DATA=URL_API_HOST+"blueDiamondByUser.do?method=list";
    String CHANGE_MONEY_DATA=URL_API_HOST+"blueDiamondByUser.do?method=carryAli";
    /**
     * order.do?method=pay is a different address from shopProductOrder.do?method=pay used by
     * PAY_ORDER_DATA and CHECK_ORDER_DATA, so the two must not be swapped.
     */
    String PAY_PRIVATE_MONEY_DATA=URL_API_HOST+"order.do?method=pay";
    String BLUE_RECORD_DATA=URL_API_HOST+"shopBlueDiamondLog.do?method=list";
    String CHECK_ORDER_DATA=URL_API_HOST+"shopProductOrder.do?method=pay";
    String VIP_USER=URL_API_HOST+"order.do?method=promptly";
    String OPEN_PRIVATE_MONEY_DATA=URL_API_HOST+"order.do?method=payPrice";
    String YELLOW_LOG=URL_API_HOST+"yellowDiamond.do?method=log";
    String YELLOW_LOG_DEL=URL_API_HOST+"yellowDiamond.do?method=del";
    String DELETE_REMOVE_HIDE=URL_API_HOST+"shopProductOrderWaybill.do?method=removeHide";
    String WELFARE_LIST_DATA=URL_API_HOST+"daguai.do?method=list";
    String WELFARE_DETAIL_DATA=URL_API_HOST+"daguai.do?method=info";
    String CODE_NUMBER_GET=URL_API_HOST+"shopProductOrder.do?method=codeNumberGet";

    String GET_TALK_HOME_DATA=URL_API_HOST+"shopTalkClass.do?method=list";
    /**
     * The explicit public modifier changes nothing; interface fields are public static final
     * whether or not it is written, so these behave exactly like the entries above.
     */
    public String DISP_USER_INFO=URL_API_HOST+"dispUser.do?method=myDispUserInfo";
    public String DISP_USER_SHOW=URL_API_HOST+"dispUser.do?method=myDispUserShow";
    public String DISP_USER_SALE=URL_API_HOST+"dispActivity.do?method=myInfo";
    public String DISP_USER_RECOMMEND_LIST=URL_API_HOST+"dispUser.do?method=recommendList";
    public String GET_DISP_USER_CITY=URL_API_HOST+"dictionaries.do?method=regionList";
    public String DISP_USER_PRODUCT_INFO=URL_API_HOST+"dispProduct.do?method=myProductById";
    public String GET_SPECS=URL_API_HOST+"shopProductShoppingcar.do?method=getSpecs";//规格参数
    public String UP_CART_SPECS_DATA=URL_API_HOST+"shopProductShoppingcar.do?method=updateSpecs";//改规格
    String WELFARE_CLASS_DATA=URL_API_HOST+"lqbz.do?method=newsGongyi";
    String BLUE_YELLOW_NUMBER_DATA=URL_API_HOST+"user.do?method=blueDiamond";
    /**
     * userRelationship.do is reached with removeNoDisturb, addNoDisturb and push.
     */
    String REMOVE_NO_DISTURB=URL_API_HOST+"userRelationship.do?method=removeNoDisturb";
    String ADD_NO_DISTURB=URL_API_HOST+"userRelationship.do?method=addNoDisturb";
    String PRODUCT_REFUND=URL_API_HOST+"shopProductOrder.do?method=refund";
    String IM_PUSH=URL_API_HOST+"userRelationship.do?method=push";//推送
    String FIND_PWD=URL_API_HOST+"user.do?method=comeLoginPassword";//忘记密码
    String BUY_ORDER=URL_API_HOST+"shopProductShoppingcar.do?method=buy";
    String GUESS_GET=URL_API_HOST+"shopProductInfo.do?method=guess";
}
