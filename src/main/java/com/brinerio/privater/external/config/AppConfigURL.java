/*
 * Keeps the server endpoint URLs in one place. Each is built by appending a servlet path and a
 * method query parameter to baseUrl, so the servlet picks the action. They cover SMS verification,
 * accounts, relationship groups, shops, messages and push, orders, feedback, news likes and
 * favourites, articles, files and find requests. All are compile-time constants in Java, so
 * classes that use them must be rebuilt after a change.
 */
package com.brinerio.privater.external.config;

/**
 * 所有请求都URL，请全部写这里
 */

public class AppConfigURL {

    /**
     * Holds the scheme and host with no trailing slash; every path below starts with "/", so push
     * becomes this prefix followed by "/user.do?method=push". Since each URL already has a query,
     * any extra query parameter has to be joined with & rather than ?.
     */
    public static final String baseUrl = "https://server.example";

    /** 请求验证码 */
    public static final String  sendSMS = baseUrl + "/userPhoneCode.do?method=sendSMS";

    /** 验证验证码 */
    public static final String verifyDevice = baseUrl + "/userPhoneCode.do?method=verifyDevice";

    /**
     * 用户注册
     */
    public static final String registered = baseUrl + "/user.do?method=registered";

    /**
     * 重置密码
     */
    public static final String updatePassword = baseUrl + "/user.do?method=updateLoginPassword";

    /**
     * 忘记密码
     */
    public static final String findPassword = baseUrl + "/user.do?method=comeLoginPassword";

    /**
     * 用户手机登录保持登录状态接口
     */
    public static final String loginKeep = baseUrl + "/user.do?method=loginKeep";

    /**
     * 更新昵称
     */
    public static final String setName = baseUrl + "/user.do?method=setName";

    /**
     * 设置私密信息密码
     */
    public static final String getPrivatePassword = baseUrl + "/user.do?method=getPrivatePassword";

    /**
     * 修改密码
     */
    public static final String updatePrivatePassword = baseUrl + "/user.do?method=updatePrivatePassword";

    /**
     * 设置绑定邮箱
     */
    public static final String updateEmail = baseUrl + "/user.do?method=updateEmail";

    /**
     * 码匹配用户
     */
    public static final String isCode = baseUrl + "/cps.do?method=isCode";

    /**
     * 用户创建儿子删除儿子取消删除儿子
     */
    public static final String createChild = baseUrl + "/userRelationship.do?method=createChild";

    /**
     * 添加私人关系分组
     */
    public static final String addGroup = baseUrl + "/userRelationship.do?method=addGroup";

    /**
     * 删除分组
     */
    public static final String removeGroup = baseUrl + "/userRelationship.do?method=removeGroup";

    /**
     * 移除关系人
     */
    public static final String removeUser = baseUrl + "/userRelationship.do?method=removeGuanxi";

    /**
     * 获取关系列表
     */
    public static final String getUserByGroup = baseUrl + "/userRelationship.do?method=getUserByGroup";

    /**
     * 试着注册
     */
    public static final String tryRegister = baseUrl + "/userRelationship.do?method=tryRegister";


    /**
     * 查询发现和店铺
     */
    public static final String dispsearch = baseUrl + "/dispUser.do?method=search";

    /**
     * 发现和店铺查看详情
     */
    public static final String dispInfo = baseUrl + "/dispUser.do?method=info";

    /**
     * 店铺列表方法
     */
    public static final String dispList = baseUrl + "/dispUser.do?method=listBy";

    /**
     * 关注店铺
     */
    public static final String followShop = baseUrl + "/dispFollowFecord.do?method=follow";

    /**
     * 取关店铺
     */
    public static final String cancelFollowShop = baseUrl + "/dispFollowFecord.do?method=cancelFollow";

    /**
     * 附近店铺
     */
    public static final String nearby = baseUrl + "/dispUser.do?method=nearby";

    /**
     * 用户关注或取关店铺
     */
    public static final String cancelFollow = baseUrl + "/dispUser.do?method=cancelFollow";

    /**
     * 查询当前店铺照片列表
     */
    public static final String photoList = baseUrl + "/dispUser.do?method=photoList";

    /**
     * 查询当前地区的用户所在的地区
     */
    public static final String dispUserRegion = baseUrl + "/dictionaries.do?method=dispUserRegion";

    /**
     * 查询店铺类型
     */
    public static final String dispUserType = baseUrl + "/dictionaries.do?method=dispUserType";

    /**
     *  发现当前店家消息列表
     */
    public static final String dispMessageInfo = baseUrl + "/dispMessage.do?method=info";

    /**
     * 新推送消息
     */
    public static final String newPush = baseUrl + "/dispMessage.do?method=newPush";

    /**
     * 清空该 Token当前 私信
     */
    public static final String removePushAll = baseUrl + "/dispMessage.do?method=removePushAll";


    /**
     * 通知接口轮询接口
     */
    public static final String push = baseUrl + "/user.do?method=push";


    /**
     * 用户财富价格查询
     */
    public static final String payPrice = baseUrl + "/order.do?method=payPrice";

    /**
     * 充值订单生成接口
     */
    public static final String pay = baseUrl + "/order.do?method=pay";

    /**
     * 订单反查失败二次修补接口
     */
    public static final String checkOrder = baseUrl + "/order.do?method=checkOrder";


    /**
     *用户建议反馈
     */
    public static final String feedback = baseUrl + "/feedback.do?method=save";

    /**
     * 检查更新
     */
    public static final String checkVersion = baseUrl + "/user.do?method=checkVersion";

    /**
     *讯号角标记录
     */
    public static final String newsClass = baseUrl + "/newsClassUser.do?method=newsClass";


    /**
     * 保存讯号角标
     */
    public static final String newsClassSave = baseUrl + "/newsClassUser.do?method=save";

    /**
     * 讯号信息
     */
    public static final String news = baseUrl + "/user.do?method=readNews";


    /**
     * 讯号用户点赞方法
     */
    public static final String newsZanSave = baseUrl + "/lqbz.do?method=newsZanSave";


    /**
     * 讯号用户收藏方法
     */
    public static final String newsShoucangSave = baseUrl + "/lqbz.do?method=newsShoucangSave";


    /**
     * 查询慈善公益项目
     */
    public static final String newsGongyi = baseUrl + "/lqbz.do?method=newsGongyi";


    /**
     * 捎带文件单独上传
     */
    public static final String upLoadFile = baseUrl + "/fileInfo.do?method=upLoadOnly";

    /**
     * 捎带文件单独绑定
     */
    public static final String bindFile = baseUrl + "/user.do?method=bindFile";


    /**
     * 查询用户自己发布的文章
     */
    public static final String userArticleList = baseUrl + "/userArticle.do?method=list";

    /**
     * 发布一篇文章
     */
    public static final String userArticleSave = baseUrl + "/userArticle.do?method=save";


    /**
     * 撤销文章
     */
    public static final String userArticleChexiao = baseUrl + "/userArticle.do?method=chexiao";


    /**
     * 删除文章
     */
    public static final String userArticleDel = baseUrl + "/userArticle.do?method=del";

    /**
     * 抵挂列表
     */
    public static final String daguaiList = baseUrl + "/daguai.do?method=list";

    /**
     * 抵挂详情
     */
    public static final String daguaiInfo = baseUrl + "/daguai.do?method=info";

    /**
     * 发出被寻找的信号
     */
    public static final String sendFind = baseUrl + "/findUser.do?method=sendFind";

    /**
     * 接受或拒绝寻找
     */
    public static final String jieshoujujue = baseUrl + "/findUser.do?method=jieshoujujue";


}
