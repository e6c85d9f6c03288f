/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the endpoints
 * behind the "my" tab. Favourites (products and merchants) and footprints, the shop message centre, card
 * codes, the yellow-diamond balance and log, and the payments for yellow diamonds and private rooms. A
 * payment only makes an order: nothing here marks it paid, credits diamonds or runs a room. */
package com.brinerio.privater.server;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MyTabEndpoints {

    /** Rows per page of the favourites, footprints and yellow-diamond log. */
    static final int PAGE_SIZE = 5;

    private MyTabEndpoints() {
    }

    static void register(Backend backend) {
        // Fragment_mycollection_list (SHOP_PRODUCT) and Fragment_mycollection_dispuser_list (DISP_USER).
        backend.on("/shopProductFollow.do", "list", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> items = new ArrayList<>();
            if ("DISP_USER".equals(r.get("orderType"))) {
                for (Long id : newestFirst(u.dispFollows)) {
                    Store.Merchant m = s.merchant(id);
                    List<Object> support = new ArrayList<>();
                    for (String title : m.supports) support.add(Json.obj("title", title));
                    items.add(Json.obj("dispUserId", String.valueOf(m.dispUserId), "title", m.title,
                            "consume", m.consume, "buy", String.valueOf(m.sales), "content", m.content,
                            "latitude", m.latitude, "longitude", m.longitude, "listImg", s.img(m.listImg),
                            "support", support));
                }
            } else {
                for (Long id : newestFirst(u.follows)) items.add(listItem(s, s.product(id)));
            }
            return Json.page(items, r.getInt("start", 0), PAGE_SIZE);
        });

        // Product page, merchant page and the favourites' "取消收藏": follows or unfollows (productId holds
        // the dispUserId when orderType is DISP_USER).
        backend.on("/shopProductFollow.do", "follow", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            long id = r.getLong("productId", -1);
            boolean merchant = "DISP_USER".equals(r.get("orderType"));
            if (merchant ? s.merchant(id) == null : s.product(id) == null) return Json.fail("没有这个商品");
            Set<Long> follows = merchant ? u.dispFollows : u.follows;
            if (follows.remove(id)) return Json.ok("isFollow", false);
            follows.add(id);
            return Json.ok("isFollow", true);
        });

        // MyFootActivity: the products the user has looked at, newest first.
        backend.on("/shopProductFoot.do", "list", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> items = new ArrayList<>();
            for (Long id : newestFirst(u.foots)) items.add(listItem(s, s.product(id)));
            return Json.page(items, r.getInt("start", 0), PAGE_SIZE);
        });

        backend.on("/shopProductFoot.do", "remove", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            return u.foots.remove(r.getLong("productId", -1)) ? Json.ok() : Json.fail("没有这条足迹");
        });

        // MessageActivity / MessageDetailActivity: the messages the user has not fetched yet; once fetched
        // they are read, and the app keeps them.
        backend.on("/shopMessage.do", "message", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> system = new ArrayList<>();
            List<Object> productOrder = new ArrayList<>();
            for (Store.ShopMessage m : s.seed.shopMessages) {
                if ((m.userId == null || m.userId.equals(u.userId)) && !u.readMessages.contains(m.id)) {
                    long timeStamp = LocalDateTime.parse(m.time, Store.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    ("system".equals(m.type) ? system : productOrder).add(Json.obj("title", m.title,
                            "content", m.content, "timeStamp", String.valueOf(timeStamp), "time", m.time));
                    u.readMessages.add(m.id);
                }
            }
            return Json.ok("data", Json.obj("system", system, "productOrder", productOrder));
        });

        // GoodsCardActivity: a card code credits its yellow diamonds once.
        backend.on("/card.do", "exchange", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            for (Store.Card card : s.seed.cards) {
                if (card.number.equals(r.get("number")) && card.usedBy == null) {
                    card.usedBy = u.userId;
                    s.credit(u, "RECHARGE", "兑换卡充值", card.yellowDiamond);
                    return Json.ok();
                }
            }
            return Json.fail("兑换码无效");
        });

        // BuyDiamenActivity and PayYellowActivity: balance, level and how many diamonds one yuan buys.
        backend.on("/yellowDiamond.do", "info", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            return Json.ok("data", Json.obj("yellowDiamond", u.yellowDiamond,
                    "maxLevelNum", String.valueOf(Store.maxLevelNum(u.nowLevelNum)),
                    "nowLevelNum", String.valueOf(u.nowLevelNum), "levelText", "V" + Store.level(u.nowLevelNum),
                    "ratio", String.valueOf(s.seed.yellowRatio)));
        });

        // MyYellowLogActivity: the log, newest first, and deleting records (id[] once per record).
        backend.on("/yellowDiamond.do", "log", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> items = new ArrayList<>();
            for (Store.YellowLogEntry e : u.yellowLog) {
                items.add(Json.obj("id", String.valueOf(e.id), "money", (e.money > 0 ? "+" : "") + e.money,
                        "title", e.title, "type", e.type, "createTime", e.createTime));
            }
            return Json.page(items, r.getInt("start", 0), PAGE_SIZE);
        });

        backend.on("/yellowDiamond.do", "del", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<String> ids = r.all("id[]");
            u.yellowLog.removeIf(e -> ids.contains(String.valueOf(e.id)));
            return Json.ok();
        });

        // BuyDiamenActivity reads the order at the top level, PayYellowActivity under "data".
        backend.on("/yellowDiamond.do", "pay", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            int payPrice = r.getInt("payPrice", 0);
            if (payPrice < 1) return Json.fail("请填写购买金额");
            Map<String, Object> order = payOrder(s, u, r.get("payMethod"), payPrice,
                    "购买黄钻" + payPrice * s.seed.yellowRatio + "颗");
            if (order == null) return Json.fail("请选择支付方式");
            Map<String, Object> answer = Json.ok("data", order);
            answer.putAll(order);
            return answer;
        });

        // PrivatePayActivity: a private room (payObjective NEWLY) for a MONTH or a YEAR.
        backend.on("/order.do", "pay", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Integer price = s.seed.roomPrices.get(r.get("payType"));
            if (price == null) return Json.fail("请选择会员类型");
            String password = r.get("password");
            boolean member = u.vipEndDate != null;
            if (!member && (password == null || password.isEmpty())) return Json.fail("请输入隐私密码");
            String cpsCode = r.get("cpsCode");
            if (cpsCode != null && !cpsCode.isEmpty() && !referrerExists(s, cpsCode)) {
                Map<String, Object> answer = Json.fail("推荐码错误");
                answer.put("codeError", true);
                return answer;
            }
            Map<String, Object> order = payOrder(s, u, r.get("payMethod"), price,
                    "私密空间" + ("MONTH".equals(r.get("payType")) ? "月" : "年") + "费");
            if (order == null) return Json.fail("请选择支付方式");
            return Json.ok("data", order);
        });
    }


    private static List<Long> newestFirst(Collection<Long> ids) {
        List<Long> list = new ArrayList<>(ids);
        Collections.reverse(list);
        return list;
    }

    /** A product in the favourites and footprint lists (Fragment_mycollection_list.Bean.DataBean). */
    private static Map<String, Object> listItem(Store s, Store.Product p) {
        Store.Shop shop = s.shop(p.manufacturerId);
        List<Object> labels = new ArrayList<>();
        for (Long labelId : p.labels) {
            Store.Label label = s.label(labelId);
            if (label != null) labels.add(Json.obj("labelId", String.valueOf(labelId), "title", label.title));
        }
        return Json.obj("productId", String.valueOf(p.productId), "title", p.title, "yellowDiamond", p.yellowPrice,
                "listImg", s.img(p.listImg), "manufacturer", Json.obj("manufacturerId",
                        String.valueOf(p.manufacturerId), "title", shop == null ? "" : shop.title), "labels", labels);
    }

    /** A referral code is a user's imUser or a merchant's cpsCode. */
    private static boolean referrerExists(Store s, String code) {
        for (Store.User other : s.users.values()) {
            if (code.equals(other.imUser)) return true;
        }
        for (Store.Merchant m : s.seed.merchants) {
            if (code.equals(m.cpsCode)) return true;
        }
        return false;
    }

    /**
     * Makes an unpaid order and gives what the pay SDK needs: the Alipay order string (ALI) or the WeChat
     * Pay request fields (WX); null for any other pay method.
     */
    private static Map<String, Object> payOrder(Store s, Store.User u, String payMethod, int payPrice, String what) {
        if (!"ALI".equals(payMethod) && !"WX".equals(payMethod)) return null;
        Store.PayOrder order = new Store.PayOrder();
        order.orderId = "P" + s.nextId();
        order.userId = u.userId;
        order.payMethod = payMethod;
        order.payPrice = payPrice;
        order.what = what;
        s.payOrders.add(order);
        if (payMethod.equals("ALI")) {
            return Json.obj("payMethod", payMethod, "orderId", order.orderId, "orderString",
                    "out_trade_no=" + order.orderId + "&subject=" + what + "&total_amount=" + payPrice);
        }
        return Json.obj("payMethod", payMethod, "orderId", order.orderId, "appid", "WX_APP_ID_PLACEHOLDER",
                "partnerid", "stand-in", "prepayid", "prepay" + order.orderId, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(s.nextId()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", "unsigned");
    }
}
