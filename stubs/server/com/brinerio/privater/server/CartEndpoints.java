/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the cart
 * (TabShoppingCartActivity: quantity, spec, remove, settle), the order confirmation (the cart's settle and
 * IntentUtils.quickBug preview the order; SettlementOrdersActivity submits it, one order per shop), the
 * payment in yellow diamonds (PayYellowFinalActivity) and the start of a payment in money (PayActivity).
 * An order waits for payment in state PAID (the app's "待付款" tab) and moves to SHIPPED ("待发货") once
 * paid. A payment in money only hands out the request for the Alipay or WeChat SDK: no payment service
 * reports back here, so such an order stays unpaid. */
package com.brinerio.privater.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartEndpoints {

    /** The state of an order that waits for payment, and of one that is paid and waits for shipping. */
    static final String UNPAID = "PAID";
    static final String PAID = "SHIPPED";

    private CartEndpoints() {
    }

    static void register(Backend backend) {
        // TabShoppingCartActivity and SettlementOrdersActivity (cart orders): a line's new quantity.
        backend.on("/shopProductShoppingcar.do", "updateNum", (r, s) -> {
            Store.CartItem item = cartItem(s, r.getLong("productShoppingcarId", -1));
            if (item == null) return Json.fail("购物车中没有该商品");
            item.num = r.getInt("num", item.num);
            return Json.ok();
        });

        // TabShoppingCartActivity: a line's new spec (a variant of the same product).
        backend.on("/shopProductShoppingcar.do", "updateSpecs", (r, s) -> {
            Store.CartItem item = cartItem(s, r.getLong("productShoppingcarId", -1));
            if (item == null) return Json.fail("购物车中没有该商品");
            long productSpecsId = r.getLong("productSpecsId", -1);
            if (s.spec(s.product(item.productId), productSpecsId) == null) return Json.fail("没有该规格");
            item.productSpecsId = productSpecsId;
            return Json.ok();
        });

        // TabShoppingCartActivity: delete the ticked lines.
        backend.on("/shopProductShoppingcar.do", "remove", (r, s) -> {
            for (String id : r.all("productShoppingcarId[]")) {
                Store.CartItem item = cartItem(s, Long.parseLong(id));
                if (item != null) ownerOfCartItem(s, item).cart.remove(item);
            }
            return Json.ok();
        });

        // TabShoppingCartActivity: settle the ticked lines (CreateOrder, shown by SettlementOrdersActivity).
        backend.on("/shopProductShoppingcar.do", "buy", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Store.CartItem> items = cartItems(u, r.all("productShoppingcarId[]"));
            if (items == null || items.isEmpty()) return Json.fail("请选择您要购买的商品");
            return Json.ok("data", preview(s, u, "SHOP_PRODUCT", items));
        });

        // IntentUtils.quickBug (product page, merchant package): buy one variant at once, not kept in the cart.
        backend.on("/shopProductShoppingcar.do", "quickBuy", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Object item = quickItem(s, r);
            if (item instanceof String) return Json.fail((String) item);
            return Json.ok("data", preview(s, u, r.get("orderType"), Collections.singletonList((Store.CartItem) item)));
        });

        // SettlementOrdersActivity (from the cart): the lines become orders and leave the cart.
        backend.on("/shopProductOrder.do", "submit", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Store.Address address = address(u, r.get("addressId"));
            if (address == null) return Json.fail("请添加送货地址");
            List<Store.CartItem> items = cartItems(u, r.all("productShoppingcarId[]"));
            if (items == null || items.isEmpty()) return Json.fail("请选择您要购买的商品");
            Map<Long, String> remarks = new LinkedHashMap<>();
            for (String remark : r.all("remark[]")) {
                JsonObject json = JsonParser.parseString(remark).getAsJsonObject();
                if (json.has("remark")) {
                    remarks.put(json.get("manufacturerId").getAsLong(), json.get("remark").getAsString());
                }
            }
            List<Store.Order> orders = createOrders(s, u, "SHOP_PRODUCT", items, address, remarks);
            u.cart.removeAll(items);
            return bill(s, u, orders);
        });

        // SettlementOrdersActivity (from quick buy): one order; a shop product needs an address.
        backend.on("/shopProductOrder.do", "quickBuySubmit", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            String orderType = r.get("orderType");
            Store.Address address = address(u, r.get("addressId"));
            if ("SHOP_PRODUCT".equals(orderType) && address == null) return Json.fail("请添加送货地址");
            Object quick = quickItem(s, r);
            if (quick instanceof String) return Json.fail((String) quick);
            Store.CartItem item = (Store.CartItem) quick;
            Line line = line(s, orderType, item);
            Map<Long, String> remarks = new LinkedHashMap<>();
            if (r.get("remark") != null) remarks.put(line.shopId, r.get("remark"));
            return bill(s, u, createOrders(s, u, orderType, Collections.singletonList(item),
                    address, remarks));
        });

        // PayYellowFinalActivity pays its orders (productOrderId[]) in yellow diamonds. PayActivity asks,
        // with payMethod ALI or WX, for the request its payment SDK takes; the order stays unpaid.
        backend.on("/shopProductOrder.do", "pay", (r, s) -> {
            String payMethod = r.get("payMethod");
            if (payMethod != null) {
                Store.Order order = order(s, r.getLong("productOrderId", -1));
                if (order == null || !UNPAID.equals(order.orderState)) return Json.fail("订单不存在或已支付");
                String orderId = String.valueOf(order.shopProductOrderId);
                if (payMethod.equals("ALI")) {
                    return Json.ok("orderId", orderId, "orderString", "out_trade_no=" + orderId);
                }
                return Json.ok("orderId", orderId, "appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "stand-in",
                        "prepayid", "prepay" + orderId, "package", "Sign=WXPay", "noncestr", orderId,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in");
            }
            List<Store.Order> orders = new ArrayList<>();
            int sum = 0;
            for (String id : r.all("productOrderId[]")) {
                Store.Order order = order(s, Long.parseLong(id));
                if (order == null || !UNPAID.equals(order.orderState)) return Json.fail("订单不存在或已支付");
                orders.add(order);
                sum += order.sumYellowDiamond;
            }
            if (orders.isEmpty()) return Json.fail("订单不存在或已支付");
            Store.User u = ownerOfOrder(s, orders.get(0));
            if (u.yellowDiamond < sum) return Json.fail("黄钻余额不足，请先充值");
            s.credit(u, "CONSUME", "购物消费", -sum);
            for (Store.Order order : orders) {
                order.orderState = PAID;
            }
            return Json.ok();
        });

    }

    /** One line of an order: the shop (or merchant) it belongs to, its CreateOrder item and its price. */
    private static final class Line {
        long shopId;
        String shopName;
        Map<String, Object> json;
        int yellowDiamond;
    }

    private static Line line(Store s, String orderType, Store.CartItem item) {
        Line line = new Line();
        if ("SHOP_PRODUCT".equals(orderType)) {
            Store.Product p = s.product(item.productId);
            Store.Spec spec = s.spec(p, item.productSpecsId);
            line.shopId = p.manufacturerId;
            line.shopName = s.shop(p.manufacturerId).title;
            line.json = StartEndpoints.cartLine(s, item, p, spec);
            line.yellowDiamond = spec.yellowDiamond;
            return line;
        }
        for (Store.Merchant m : s.seed.merchants) {
            for (Store.MerchantProduct mp : m.products) {
                if (mp.productId == item.productId) {
                    line.shopId = m.dispUserId;
                    line.shopName = m.title;
                    line.json = Json.obj("productShoppingcarId", 0, "productId", mp.productId, "title", mp.title,
                            "listImg", s.img(mp.img), "num", item.num, "yellowDiamond", mp.yellowPrice, "rmb", mp.rmb,
                            "returnYellow", 0, "orderType", orderType,
                            "productSpecs", Json.obj("productSpecsId", 0, "text", ""));
                    line.yellowDiamond = mp.yellowPrice;
                    return line;
                }
            }
        }
        return null;
    }

    /** CreateOrder.data: VIP state, the default address (if any) and the lines grouped by shop. */
    private static Map<String, Object> preview(Store s, Store.User u, String orderType, List<Store.CartItem> items) {
        Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Store.CartItem item : items) {
            Line line = line(s, orderType, item);
            Map<String, Object> group = groups.computeIfAbsent(line.shopId, id -> Json.obj("manufacturerId", id,
                    "name", line.shopName, "remark", "", "productInfos", new ArrayList<>()));
            @SuppressWarnings("unchecked")
            List<Object> infos = (List<Object>) group.get("productInfos");
            infos.add(line.json);
        }
        Map<String, Object> address = null;
        for (Store.Address a : u.addresses) {
            if (a.isDefault) address = AddressEndpoints.json(a);
        }
        return Json.obj("isVip", Store.isVip(u), "address", address, "products", new ArrayList<>(groups.values()));
    }

    /** One unpaid order per shop, added to the user's orders. */
    static List<Store.Order> createOrders(Store s, Store.User u, String orderType, List<Store.CartItem> items,
                                                  Store.Address address, Map<Long, String> remarks) {
        Map<Long, Store.Order> orders = new LinkedHashMap<>();
        for (Store.CartItem item : items) {
            Line line = line(s, orderType, item);
            Store.Order order = orders.get(line.shopId);
            if (order == null) {
                order = s.createOrder(u, orderType, line.shopId, new ArrayList<>(), address == null ? null
                        : Json.obj("name", address.name, "phone", address.phone, "city", address.city, "address", address.address),
                        remarks.get(line.shopId));
                order.addressId = address == null ? null : address.addressId;
                orders.put(line.shopId, order);
            }
            s.addLine(order, item.productId, item.productSpecsId, item.num);
            order.sumYellowDiamond += line.yellowDiamond * item.num;
        }
        return new ArrayList<>(orders.values());
    }

    /** PayYellowFinalActivity's bill of the new orders. */
    static Map<String, Object> bill(Store s, Store.User u, List<Store.Order> orders) {
        int sum = 0;
        int num = 0;
        List<Long> ids = new ArrayList<>();
        String title = null;
        for (Store.Order order : orders) {
            sum += order.sumYellowDiamond;
            ids.add(order.shopProductOrderId);
            for (Store.OrderLine item : order.lines) {
                num += item.num;
                if (title == null) title = (String) line(s, order.orderType, item).json.get("title");
            }
        }
        return Json.ok("data", Json.obj("userYellowDiamond", u.yellowDiamond, "surplus", u.yellowDiamond - sum,
                "login", u.login, "sumYellowDiamond", sum, "totleProductNum", num,
                "title", num > 1 ? "\"" + title + "\"等" + num + "件商品" : title, "productOrderId", ids));
    }

    /** The line a quick buy names (productId, productSpecsId, num, orderType), outside the cart; or why not. */
    private static Object quickItem(Store s, Req r) {
        Store.CartItem item = new Store.CartItem();
        item.productId = r.getLong("productId", -1);
        item.num = r.getInt("num", 1);
        if (item.num < 1) return "购买数量有误";
        if ("SHOP_PRODUCT".equals(r.get("orderType"))) {
            Store.Product p = s.product(item.productId);
            if (p == null) return "商品不存在";
            item.productSpecsId = r.getLong("productSpecsId", -1);
            if (s.spec(p, item.productSpecsId) == null) return "请选择产品参数";
        }
        return line(s, r.get("orderType"), item) == null ? "商品不存在" : item;
    }

    /** The user's cart lines with these ids; null if one is not in the cart. */
    private static List<Store.CartItem> cartItems(Store.User u, List<String> ids) {
        List<Store.CartItem> items = new ArrayList<>();
        for (String id : ids) {
            Store.CartItem found = null;
            for (Store.CartItem item : u.cart) {
                if (item.productShoppingcarId == Long.parseLong(id)) found = item;
            }
            if (found == null) return null;
            items.add(found);
        }
        return items;
    }

    private static Store.CartItem cartItem(Store s, long productShoppingcarId) {
        for (Store.User u : s.users.values()) {
            for (Store.CartItem item : u.cart) {
                if (item.productShoppingcarId == productShoppingcarId) return item;
            }
        }
        return null;
    }

    private static Store.User ownerOfCartItem(Store s, Store.CartItem item) {
        for (Store.User u : s.users.values()) {
            if (u.cart.contains(item)) return u;
        }
        return null;
    }

    static Store.Order order(Store s, long shopProductOrderId) {
        for (Store.User u : s.users.values()) {
            for (Store.Order order : u.orders) {
                if (order.shopProductOrderId == shopProductOrderId) return order;
            }
        }
        return null;
    }

    private static Store.User ownerOfOrder(Store s, Store.Order order) {
        for (Store.User u : s.users.values()) {
            if (u.orders.contains(order)) return u;
        }
        return null;
    }

    private static Store.Address address(Store.User u, String addressId) {
        for (Store.Address a : u.addresses) {
            if (a.addressId.equals(addressId)) return a;
        }
        return null;
    }
}
