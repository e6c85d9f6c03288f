/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the shop
 * browsing endpoints. Product search and category results with their shops (ClassificationResultActivity,
 * SearchResultActivity), hot search words, the product page (details, favourite, specs, add to cart,
 * quick buy), the shop page (header and products) and the H5 pages the app shows in its WebView (a shop's
 * introduction, and a promotion page that calls the app's "APP" JavaScript bridge). Answers are computed
 * from the Store in the shapes the app reads. */
package com.brinerio.privater.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BrowseEndpoints {

    static final int PAGE_SIZE = StartEndpoints.PAGE_SIZE;

    private BrowseEndpoints() {
    }

    static void register(Backend backend) {
        // ClassificationResultActivity and SearchResultActivity: products of a keyword, category or label.
        backend.on("/shopProductInfo.do", "list", (r, s) -> {
            List<Store.Product> found = products(r, s);
            if (param(r, "bugNum") != null) {
                found.sort(Comparator.comparingInt((Store.Product p) -> p.sales).reversed());
            } else if (param(r, "priceAsc") != null) {
                found.sort(Comparator.comparingInt((Store.Product p) -> p.yellowPrice));
            } else if (param(r, "priceDesc") != null) {
                found.sort(Comparator.comparingInt((Store.Product p) -> p.yellowPrice).reversed());
            } else if (param(r, "newTime") != null) {
                found.sort(Comparator.comparingLong((Store.Product p) -> p.productId).reversed());
            }
            List<Object> items = new ArrayList<>();
            for (Store.Product p : found) {
                items.add(listItem(s, p));
            }
            return page(items, r);
        });

        // ClassificationResultActivity's shop tab: the shops selling the matching products.
        backend.on("/shopProductInfo.do", "mfList", (r, s) -> {
            Map<Long, List<Object>> images = new LinkedHashMap<>();
            for (Store.Product p : products(r, s)) {
                List<Object> shopImages = images.computeIfAbsent(p.manufacturerId, k -> new ArrayList<>());
                if (shopImages.size() < 3) shopImages.add(Json.obj("listImg", s.img(p.listImg)));
            }
            List<Object> shops = new ArrayList<>();
            for (Map.Entry<Long, List<Object>> entry : images.entrySet()) {
                Store.Shop shop = s.shop(entry.getKey());
                shops.add(Json.obj("manufacturerId", shop.manufacturerId, "title", shop.title,
                        "logo", s.img(shop.logo), "listImgs", entry.getValue()));
            }
            return page(shops, r);
        });

        // SearchActivity: hot search words.
        backend.on("/shopProductInfo.do", "searchKeyWord", (r, s) -> Json.ok("keyWord", s.seed.hotKeywords));

        // BabyDetailsPageActivity: one product; a logged-in viewer also leaves a footprint.
        backend.on("/shopProductInfo.do", "info", (r, s) -> {
            Store.Product p = s.product(r.getLong("productId", -1));
            if (p == null) return Json.fail("商品不存在");
            Store.User u = s.user(param(r, "userId"));
            if (u != null) {
                u.foots.remove(p.productId);
                u.foots.add(p.productId);
            }
            List<Object> banner = new ArrayList<>();
            for (String img : p.banner) banner.add(s.img(img));
            List<Object> detailImg = new ArrayList<>();
            for (String img : p.detailImg) detailImg.add(s.img(img));
            List<Object> labels = new ArrayList<>();
            for (long labelId : p.labels) labels.add(Json.obj("title", s.label(labelId).title));
            List<Object> services = new ArrayList<>();
            for (Store.Service service : p.services) services.add(Json.obj("title", service.text));
            List<Object> shopProducts = new ArrayList<>();
            List<Object> sameThird = new ArrayList<>();
            for (Store.Product other : s.seed.products) {
                if (other == p) continue;
                if (other.manufacturerId == p.manufacturerId) shopProducts.add(StartEndpoints.feedItem(s, other));
                if (other.classId == p.classId) sameThird.add(StartEndpoints.feedItem(s, other));
            }
            Store.Shop shop = s.shop(p.manufacturerId);
            return Json.ok("data", Json.obj("productId", String.valueOf(p.productId), "title", p.title,
                    "rmb", p.rmb, "rmbPrice", p.rmbPrice, "yellowPrice", p.yellowPrice,
                    "bugNum", String.valueOf(p.sales), "isFollow", u != null && u.follows.contains(p.productId),
                    "banner", banner, "detailImg", detailImg, "labels", labels, "services", services,
                    "manufacturer", Json.obj("manufacturerId", String.valueOf(shop.manufacturerId), "name", shop.title,
                            "logo", s.img(shop.logo), "products", shopProducts),
                    "sameThird", sameThird));
        });

        // ShopProductParameterDialog: the product's spec keys and its buyable variants.
        backend.on("/shopProductShoppingcar.do", "getSpecs", (r, s) -> {
            Store.Product p = s.product(r.getLong("productId", -1));
            if (p == null) return Json.fail("商品不存在");
            List<Object> group = new ArrayList<>();
            for (Store.Spec spec : p.specs) {
                String img = spec.img != null ? spec.img : p.listImg;
                group.add(Json.obj("productSpecsId", String.valueOf(spec.productSpecsId), "text", spec.text,
                        "index", spec.index, "picture", Json.obj("pictureId", img, "imgUrl", s.img(img))));
            }
            return Json.ok("data", Json.obj("group", group, "key", p.specKeys));
        });

        // BabyDetailsPageActivity, MyCollectionActivity, MyFootActivity: add a variant to the cart.
        backend.on("/shopProductShoppingcar.do", "add", (r, s) -> {
            Store.User u = s.user(param(r, "userId"));
            if (u == null) return Json.fail("请先登录");
            Object[] chosen = chosen(r, s);
            if (chosen[0] instanceof String) return Json.fail((String) chosen[0]);
            s.addToCart(u, ((Store.Product) chosen[0]).productId, ((Store.Spec) chosen[1]).productSpecsId, (Integer) chosen[2]);
            return Json.ok("message", "加入购物车成功");
        });

        // ShopActivity: the shop's header; html5 is the address of its introduction page.
        backend.on("/shopManufacturer.do", "myMf", (r, s) -> {
            Store.Shop shop = s.shop(r.getLong("manufacturerId", -1));
            if (shop == null) return Json.fail("店铺不存在");
            return Json.ok("data", Json.obj("logo", s.img(shop.logo), "title", shop.title,
                    "html5", "http://mall.example/h5/shop.html?manufacturerId=" + shop.manufacturerId));
        });

        // ShopActivity: the shop's products, paged.
        backend.on("/shopManufacturer.do", "myMfProductList", (r, s) -> {
            long manufacturerId = r.getLong("manufacturerId", -1);
            List<Object> items = new ArrayList<>();
            for (Store.Product p : s.seed.products) {
                if (p.manufacturerId == manufacturerId) items.add(StartEndpoints.feedItem(s, p));
            }
            return page(items, r);
        });

        // ShopActivity's WebView: a shop's introduction.
        backend.on("/h5/shop.html", null, (r, s) -> {
            Store.Shop shop = s.shop(r.getLong("manufacturerId", -1));
            return html(shop == null ? "店铺不存在" : shop.title, shop == null ? "" : shop.html5);
        });

        // WebViewPageActivity (a WEB click type): a promotion page whose links call the app's "APP" bridge.
        backend.on("/h5/promo.html", null, (r, s) -> {
            StringBuilder body = new StringBuilder();
            for (Store.Product p : s.seed.products) {
                if (p.labels.contains(2L)) body.append(link("clickTypeShopProduct('" + p.productId + "')", p.title));
            }
            for (Store.Category one : s.seed.categories) {
                for (Store.Category two : one.children) {
                    for (Store.Category three : two.children) {
                        if ("SHOP_PRODUCT".equals(three.orderType)) {
                            body.append(link("clickTypeShopProductList('" + three.id + "')", three.text));
                        }
                    }
                }
            }
            body.append(link("toSearchPage()", "搜索")).append(link("openCar()", "购物车"));
            return html("热卖推荐", body.toString());
        });
    }

    /** A form field, or null when it is missing, empty or "null" (HttpRequest sends a null value as "null"). */
    static String param(Req r, String name) {
        String value = r.get(name);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    /** The page of a list that holds offset "start" (the app sends offsets and "page * size + 1" alike). */
    private static Map<String, Object> page(List<Object> items, Req r) {
        return Json.page(items, r.getInt("start", 0) / PAGE_SIZE * PAGE_SIZE, PAGE_SIZE);
    }

    /** The products matching keyWord, label and the category ids (any level), in catalogue order. */
    private static List<Store.Product> products(Req r, Store s) {
        String keyWord = param(r, "keyWord");
        String label = param(r, "label");
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : s.seed.products) {
            if (keyWord != null && !p.title.contains(keyWord) && !p.titleLabel.contains(keyWord)) continue;
            if (label != null && !p.labels.contains(Long.parseLong(label))) continue;
            if (!inCategory(s, p, param(r, "oneClassId")) || !inCategory(s, p, param(r, "twoClassId"))
                    || !inCategory(s, p, param(r, "threeClassId")) || !inCategory(s, p, param(r, "productClassId"))) continue;
            found.add(p);
        }
        return found;
    }

    /** Whether the product's level-three class is the category or lies under it (true when no category is asked). */
    private static boolean inCategory(Store s, Store.Product p, String categoryId) {
        if (categoryId == null) return true;
        long id = Long.parseLong(categoryId);
        for (Store.Category one : s.seed.categories) {
            for (Store.Category two : one.children) {
                for (Store.Category three : two.children) {
                    if (three.id == p.classId) return one.id == id || two.id == id || three.id == id;
                }
            }
        }
        return false;
    }

    /** A product in a result list: the fields ClassificationResultActivity and SearchResultActivity read. */
    private static Map<String, Object> listItem(Store s, Store.Product p) {
        List<Object> labels = new ArrayList<>();
        for (long labelId : p.labels) labels.add(Json.obj("title", s.label(labelId).title, "labelId", String.valueOf(labelId)));
        List<Object> reductions = new ArrayList<>();
        for (Store.Service service : p.services) reductions.add(service.text);
        Store.Shop shop = s.shop(p.manufacturerId);
        return Json.obj("productId", String.valueOf(p.productId), "title", p.title, "titleLabel", p.titleLabel,
                "listImg", s.img(p.listImg), "yellowPrice", p.yellowPrice, "yellowDiamond", p.yellowPrice,
                "rmb", p.rmbPrice, "originalPrice", p.rmb, "bugNum", p.sales,
                "manufacturer", Json.obj("title", shop.title, "manufacturerId", String.valueOf(shop.manufacturerId)),
                "label", labels, "lable", reductions);
    }

    /** The product, spec and quantity of an add-to-cart or quick-buy request; a message in [0] when one is wrong. */
    private static Object[] chosen(Req r, Store s) {
        Store.Product p = s.product(r.getLong("productId", -1));
        if (p == null) return new Object[]{"商品不存在"};
        Store.Spec spec = s.spec(p, r.getLong("productSpecsId", -1));
        if (spec == null) return new Object[]{"请选择产品参数"};
        int num = r.getInt("num", 1);
        if (num < 1) return new Object[]{"购买数量有误"};
        return new Object[]{p, spec, num};
    }

    private static String link(String call, String text) {
        return "<p><a href=\"javascript:void(0)\" onclick=\"APP." + call + "\">" + text + "</a></p>\n";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n"
                + body + "</body></html>\n";
    }
}
