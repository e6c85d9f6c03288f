/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the endpoints
 * the app calls from its start before anyone acts. JGApplication and MainShopActivity (version check,
 * statistics, private rooms), the home tab (banners and category grid, class tabs, each class's product
 * feed), the category tab, and for a logged-in user the cart and "my" tabs. Answers are computed from the
 * Store in the shapes the app reads. */
package com.brinerio.privater.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers one handler per path and method pair on the Backend. Each handler is a lambda that
 * reads the request's fields, looks the data up in the Store and returns a Json answer. Every
 * handler here that needs a user first resolves userId and fails when no user is found, so nothing
 * is read from a missing user. The product feed is passed to Json.page with the start offset and
 * PAGE_SIZE, and OrderEndpoints reuses PAGE_SIZE and feedItem. The version check sets isNeed only
 * when a non-empty version other than "null" compares lower than the seed's version, and must is
 * set only when isNeed is. compareVersions reads the leading digits of each dotted part, so
 * "1.0.3-beta" compares as 1, 0, 3, and a part with no leading digit counts as 0.
 */
final class StartEndpoints {

    static final int PAGE_SIZE = 10;

    private StartEndpoints() {
    }

    static void register(Backend backend) {
        // JGApplication/MainShopActivity: XUpdate posts from=android and version=<versionName>.
        backend.on("/user.do", "checkVersion", (r, s) -> {
            Store.App app = s.seed.app;
            String version = r.get("version");
            boolean isNeed = version != null && !version.isEmpty() && !version.equals("null")
                    && compareVersions(version, app.version) < 0;
            return Json.ok("data", Json.obj("text", app.text, "url", app.url, "isNeed", isNeed,
                    "must", isNeed && app.must, "apkSize", app.apkSize, "code", app.code, "version", app.version));
        });

        // JGApplication.SubmitStatisticsAsyncTask (back in the foreground): deviceOnlyCodeMd5, deviceType, version.
        backend.on("/userStatistics.do", "info", (r, s) -> {
            s.statistics.add(Json.obj("deviceOnlyCodeMd5", r.get("deviceOnlyCodeMd5"), "deviceType", r.get("deviceType"),
                    "version", r.get("version"), "time", LocalDateTime.now().toString()));
            return Json.ok();
        });

        // JGApplication.setPasswordAsyncTask: the user's private rooms.
        backend.on("/user.do", "getPrivatePassword", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> rooms = new ArrayList<>();
            for (Store.PrivateRoom room : u.rooms) {
                rooms.add(Json.obj("password", room.password, "endDate", room.endDate, "isRun", room.isRun,
                        "code", room.code, "userList", room.userList, "groupList", room.groupList));
            }
            return Json.ok("totalProperty", rooms.size(), "data", rooms);
        });

        // TabShopActivity: banners and the category grid (HttpEventHandler.parseBannerData).
        backend.on("/shopIndex.do", "index", (r, s) -> Json.ok("data", Json.obj(
                "banner", banners(s, s.seed.banners.subList(0, Math.min(s.homeBanners, s.seed.banners.size()))),
                "kingkong", banners(s, s.seed.kingkong.subList(0, Math.min(s.homeCategories, s.seed.kingkong.size()))))));

        // TabShopActivity: the class tabs (ClassList.data.classlib).
        backend.on("/shopIndex.do", "classList", (r, s) -> {
            List<Object> classlib = new ArrayList<>();
            for (Store.Category one : s.seed.categories) {
                classlib.add(Json.obj("title", one.text, "classId", one.id));
            }
            return Json.ok("data", Json.obj("classlib", classlib));
        });

        // Fragment_IndexProduct: one class's feed, classId and start (offset); shop products, then merchants.
        backend.on("/shopIndex.do", "productList", (r, s) -> {
            long classId = r.getLong("classId", -1);
            List<Object> feed = new ArrayList<>();
            for (Store.Product p : s.seed.products) {
                Store.Category top = s.topCategoryOf(p.classId);
                if (top != null && top.id == classId) feed.add(feedItem(s, p));
            }
            for (Store.Merchant m : s.seed.merchants) {
                Store.Category top = s.topCategoryOf(m.classId);
                if (top != null && top.id == classId) feed.add(feedItem(s, m));
            }
            return Json.page(feed, r.getInt("start", 0), PAGE_SIZE);
        });

        // ClassificationActivity: the category tree (ProductClass: text, twoClass, threeClass).
        backend.on("/dictionaries.do", "getClass", (r, s) -> {
            List<Object> ones = new ArrayList<>();
            for (Store.Category one : s.seed.categories) {
                List<Object> twos = new ArrayList<>();
                for (Store.Category two : one.children) {
                    List<Object> threes = new ArrayList<>();
                    for (Store.Category three : two.children) {
                        threes.add(Json.obj("id", three.id, "text", three.text, "orderType", three.orderType,
                                "img", s.img(three.img)));
                    }
                    twos.add(Json.obj("id", two.id, "text", two.text, "threeClass", threes));
                }
                ones.add(Json.obj("id", one.id, "text", one.text, "twoClass", twos));
            }
            return Json.ok("data", ones);
        });

        // TabShoppingCartActivity: the user's cart, grouped by shop.
        backend.on("/shopProductShoppingcar.do", "list", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
            int totleNum = 0;
            for (Store.CartItem item : u.cart) {
                Store.Product p = s.product(item.productId);
                Store.Spec spec = s.spec(p, item.productSpecsId);
                Map<String, Object> group = groups.get(p.manufacturerId);
                if (group == null) {
                    Store.Shop shop = s.shop(p.manufacturerId);
                    group = Json.obj("manufacturerId", p.manufacturerId, "name", shop.title, "remark", "",
                            "productInfos", new ArrayList<>());
                    groups.put(p.manufacturerId, group);
                }
                @SuppressWarnings("unchecked")
                List<Object> infos = (List<Object>) group.get("productInfos");
                infos.add(cartLine(s, item, p, spec));
                totleNum += item.num;
            }
            return Json.ok("data", Json.obj("totleNum", totleNum, "products", new ArrayList<>(groups.values())));
        });

        // TabMyActivity: the "my" page header.
        backend.on("/user.do", "myIndex", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            return Json.ok("data", Json.obj("headImg", s.img(u.headImg), "name", u.name,
                    "yellowDiamond", u.yellowDiamond, "productFollowCount", u.follows.size(),
                    "productFootCount", u.foots.size(), "maxLevelNum", Store.maxLevelNum(u.nowLevelNum),
                    "nowLevelNum", u.nowLevelNum));
        });

        // TabMyActivity: the numbers on the order shortcuts.
        backend.on("/shopProductOrder.do", "count", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Map<String, Object> counts = Json.obj("PAID", 0, "SHIPPED", 0, "RECEIVED", 0, "REFUND", 0);
            for (Store.Order order : u.orders) {
                if (counts.containsKey(order.orderState)) {
                    counts.put(order.orderState, (Integer) counts.get(order.orderState) + 1);
                }
            }
            return Json.ok("data", counts);
        });

        // TabMyActivity and PrivatePayActivity: VIP state (isContinue: had a membership that has ended).
        backend.on("/order.do", "promptly", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            boolean isVip = Store.isVip(u);
            return Json.ok("data", Json.obj("isVip", isVip, "isContinue", u.vipEndDate != null && !isVip,
                    "endDate", u.vipEndDate));
        });
    }

    private static List<Object> banners(Store s, List<Store.Banner> banners) {
        List<Object> list = new ArrayList<>();
        for (Store.Banner b : banners) {
            list.add(Json.obj("clickType", b.clickType, "clickContent", b.clickContent, "img", s.img(b.img)));
        }
        return list;
    }

    /** A shop product as a feed item (BaseShopProductsBean, type SHOP_PRODUCT). */
    static Map<String, Object> feedItem(Store s, Store.Product p) {
        List<Object> services = new ArrayList<>();
        for (Store.Service service : p.services) {
            services.add(Json.obj("text", service.text, "id", service.id));
        }
        return Json.obj("type", "SHOP_PRODUCT", "productId", p.productId, "title", p.title, "rmb", p.rmb,
                "rmbPrice", p.rmbPrice, "yellowPrice", p.yellowPrice, "buy", "已售" + p.sales, "content", p.content,
                "services", services, "listImg", s.img(p.listImg));
    }

    /** A merchant as a feed item (BaseShopProductsBean, type DISP_USER_PRODUCT). */
    static Map<String, Object> feedItem(Store s, Store.Merchant m) {
        return Json.obj("type", "DISP_USER_PRODUCT", "dispUserId", m.dispUserId, "title", m.title,
                "content", m.content, "consume", m.consume, "latitude", m.latitude, "longitude", m.longitude,
                "buy", "已售" + m.sales, "services", new ArrayList<>(), "listImg", s.img(m.listImg));
    }

    /** One cart line (ShoppingCar / CreateOrder productInfos item). */
    static Map<String, Object> cartLine(Store s, Store.CartItem item, Store.Product p, Store.Spec spec) {
        return Json.obj("productShoppingcarId", item.productShoppingcarId, "productId", p.productId,
                "title", p.title, "listImg", s.img(spec.img != null ? spec.img : p.listImg), "num", item.num,
                "yellowDiamond", spec.yellowDiamond, "rmb", spec.rmb, "returnYellow", spec.returnYellow,
                "orderType", "SHOP_PRODUCT",
                "productSpecs", Json.obj("productSpecsId", spec.productSpecsId, "text", spec.text,
                        "yellowDiamond", spec.yellowDiamond, "rmb", spec.rmb));
    }

    /** Compares dotted version names number by number ("1.2" < "1.10"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? number(x[i]) : 0;
            int yi = i < y.length ? number(y[i]) : 0;
            if (xi != yi) return Integer.compare(xi, yi);
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
