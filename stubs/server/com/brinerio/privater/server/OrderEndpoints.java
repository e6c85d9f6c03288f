/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the endpoints
 * of the user's orders. The order list of each state and its search (Fragment_myorder_list), an order's
 * detail, bill, deletion, receipt, hiding under a private password (MyOrderActivity, MyOrderSearchActivity,
 * OrderDetailActivity), its tracking and "guess you like" list (LogisticsActivity), and the refund of one
 * order line with its progress (BackbuyActivity, BackbuyDetailActivity). Answers are computed from the
 * Store's orders in the shapes the app reads. */
package com.brinerio.privater.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class OrderEndpoints {

    /** "Guess you like" fills a two-column grid three rows at a time. */
    static final int GUESS_PAGE_SIZE = 6;

    private OrderEndpoints() {
    }

    static void register(Backend backend) {
        // Fragment_myorder_list: one page of the orders in a state (ALL for every one), those hidden under
        // password when it is sent, else those not hidden; keyWord narrows to a title, shop or number.
        backend.on("/shopProductOrderWaybill.do", "myList", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            String state = r.get("productOrderState");
            String password = r.get("password");
            String keyWord = r.get("keyWord");
            List<Object> list = new ArrayList<>();
            for (Store.Order order : u.orders) {
                boolean hiddenMatches = password == null ? order.hidePassword == null : password.equals(order.hidePassword);
                if (hiddenMatches && ("ALL".equals(state) || order.orderState.equals(state))
                        && (keyWord == null || matches(s, order, keyWord))) {
                    list.add(listItem(s, order));
                }
            }
            return Json.page(list, r.getInt("start", 0), StartEndpoints.PAGE_SIZE);
        });

        // OrderDetailActivity: the whole order.
        backend.on("/shopProductOrder.do", "info", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            if (order == null) return Json.fail("订单不存在");
            List<Object> products = new ArrayList<>();
            for (Store.OrderLine line : order.lines) {
                Map<String, Object> product = product(s, order, line);
                product.put("returnYellow", returnYellow(s, order, line) / line.num);
                product.put("yellowDiamond", price(s, order, line));
                product.put("cdKey", cdKey(order, line));
                product.put("productOrderState", line.refundState == null ? order.orderState : line.refundState);
                product.put("productOrderStateText", line.refundState == null ? stateText(order.orderState) : stateText(line.refundState));
                product.put("action", line.refundState != null ? List.of("REFUND")
                        : List.of("SHIPPED", "RECEIVED", "COMPLETED").contains(order.orderState) ? List.of("APPLY") : List.of());
                product.put("detailOrderId", String.valueOf(line.detailOrderId));
                products.add(product);
            }
            Map<String, Object> last = order.logistics.isEmpty() ? null : order.logistics.get(order.logistics.size() - 1);
            return Json.ok("data", Json.obj("no", order.no, "createTime", order.createTime, "finishTime", order.finishTime,
                    "shopProductOrderId", String.valueOf(order.shopProductOrderId), "orderState", order.orderState,
                    "orderStateText", stateText(order.orderState), "orderType", order.orderType, "isVip", Store.isVip(u),
                    "action", actions(order), "address", order.address,
                    "logistics", last == null ? null : Json.obj("content", last.get("StatusDescription"), "createTime", last.get("Date")),
                    "orderInfo", Json.obj("sumYellowDiamond", order.sumYellowDiamond, "manufacturerId", String.valueOf(order.manufacturerId),
                            "name", shopName(s, order), "express", 0, "products", products)));
        });

        // MyOrderActivity, MyOrderSearchActivity, OrderDetailActivity "pay": the bill of an unpaid order.
        backend.on("/shopProductOrder.do", "orderPay", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            if (order == null || !order.orderState.equals("PAID")) return Json.fail("订单无需支付");
            return CartEndpoints.bill(s, u, Collections.singletonList(order));
        });

        // Delete an unpaid or completed order.
        backend.on("/shopProductOrder.do", "delete", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            if (order == null || !actions(order).contains("DEL")) return Json.fail("订单不能删除");
            u.orders.remove(order);
            return Json.ok();
        });

        // Confirm receipt: the order is completed, and a VIP gets the order's return of yellow diamonds.
        backend.on("/shopProductOrder.do", "completed", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            if (order == null || !order.orderState.equals("RECEIVED")) return Json.fail("订单不能完成");
            order.orderState = "COMPLETED";
            order.finishTime = Store.now();
            int returned = 0;
            for (Store.OrderLine line : order.lines) {
                returned += returnYellow(s, order, line);
            }
            if (returned > 0 && Store.isVip(u)) s.credit(u, "GIVE", "会员返现", returned);
            return Json.ok();
        });

        // OrderDetailActivity: hide the order under one of the user's private passwords, and show it again.
        backend.on("/shopProductOrderWaybill.do", "addHide", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            if (order == null) return Json.fail("订单不存在");
            for (Store.PrivateRoom room : u.rooms) {
                if (room.password.equals(r.get("password"))) {
                    order.hidePassword = room.password;
                    return Json.ok();
                }
            }
            return Json.fail("隐私密码错误");
        });
        backend.on("/shopProductOrderWaybill.do", "removeHide", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            if (order == null) return Json.fail("订单不存在");
            order.hidePassword = null;
            return Json.ok();
        });

        // LogisticsActivity: carrier, tracking number, address and the carrier's steps, newest first.
        backend.on("/shopProductOrder.do", "codeNumberGet", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            if (order == null || order.deliverNo == null) return Json.fail("暂无物流信息");
            List<Object> steps = new ArrayList<>(order.logistics);
            Collections.reverse(steps);
            Store.OrderLine first = order.lines.get(0);
            return Json.ok("data", Json.obj("no", order.no, "listImg", product(s, order, first).get("listImg"),
                    "deliverName", order.deliverName, "deliverNo", order.deliverNo,
                    "address", order.address.get("city") + " " + order.address.get("address"), "logistics", steps));
        });

        // LogisticsActivity: "guess you like", the shop's products by sales, paged.
        backend.on("/shopProductInfo.do", "guess", (r, s) -> {
            List<Store.Product> products = new ArrayList<>(s.seed.products);
            products.sort((a, b) -> Integer.compare(b.sales, a.sales));
            List<Object> feed = new ArrayList<>();
            for (Store.Product p : products) {
                feed.add(StartEndpoints.feedItem(s, p));
            }
            return Json.page(feed, r.getInt("start", 0), GUESS_PAGE_SIZE);
        });

        // BackbuyActivity: what the refund of one line gives back (its price less the VIP return).
        backend.on("/shopProductOrder.do", "refund", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            Store.OrderLine line = order == null ? null : Store.line(order, r.get("detailOrderId"));
            if (line == null) return Json.fail("订单不存在");
            return Json.ok("data", refundOf(s, order, line));
        });

        // BackbuyActivity: ask for the refund of one line of a paid order, with a reason.
        backend.on("/shopProductOrder.do", "refundStatus", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            Store.Order order = u == null ? null : Store.order(u, r.get("shopProductOrderId"));
            Store.OrderLine line = order == null ? null : Store.line(order, r.get("detailOrderId"));
            String reason = r.get("reason");
            if (line == null || line.refundState != null || order.orderState.equals("PAID")) return Json.fail("不能申请退款");
            if (reason == null || reason.trim().isEmpty()) return Json.fail("请填写退款原因");
            line.refundState = "APPLY";
            line.reason = reason;
            line.refundApplyTime = Store.now();
            order.orderState = "REFUND";
            return Json.ok();
        });

        // BackbuyDetailActivity: the progress of a line's refund.
        backend.on("/shopProductOrder.do", "refundInfo", (r, s) -> {
            Store.Order order = s.orderOfLine(r.get("detailOrderId"));
            Store.OrderLine line = order == null ? null : Store.line(order, r.get("detailOrderId"));
            if (line == null || line.refundState == null) return Json.fail("没有退款申请");
            Map<String, Object> data = refundOf(s, order, line);
            data.putAll(Json.obj("productState", line.refundState, "productStateText", stateText(line.refundState),
                    "totolYellow", (Integer) data.get("yellowDiamond") - (Integer) data.get("returnYellow"),
                    "reason", line.reason, "createTime", line.refundApplyTime, "refundTime", line.refundTime,
                    "backTime", line.backTime));
            return Json.ok("data", data);
        });
    }

    /** The actions the user may take on the order as a whole. */
    static List<String> actions(Store.Order order) {
        List<String> actions = new ArrayList<>();
        if (order.orderState.equals("PAID")) actions.add("PAY");
        if (order.deliverNo != null) actions.add("MAIL");
        if (order.orderState.equals("RECEIVED")) actions.add("COMPLETED");
        if (order.orderState.equals("PAID") || order.orderState.equals("COMPLETED")) actions.add("DEL");
        return actions;
    }

    static String stateText(String state) {
        switch (state) {
            case "PAID": return "待付款";
            case "SHIPPED": return "待发货";
            case "RECEIVED": return "待收货";
            case "COMPLETED": return "已完成";
            case "REFUND": return "退款中";
            case "APPLY": return "退款申请中";
            case "BACK": return "已退款";
            default: return state;
        }
    }

    /** An order as a row of the order list. */
    private static Map<String, Object> listItem(Store s, Store.Order order) {
        List<Object> products = new ArrayList<>();
        int total = 0;
        for (Store.OrderLine line : order.lines) {
            Map<String, Object> product = product(s, order, line);
            product.put("yellowPrice", price(s, order, line));
            products.add(product);
            total += line.num;
        }
        return Json.obj("shopProductOrderId", String.valueOf(order.shopProductOrderId),
                "productOrderStateText", stateText(order.orderState), "name", shopName(s, order),
                "orderType", order.orderType, "manufacturerId", String.valueOf(order.manufacturerId), "total", total,
                "sumYellowDiamond", order.sumYellowDiamond, "action", actions(order), "products", products);
    }

    /** Title, spec text, quantity, picture and productId of a line: a shop product's variant or a merchant package. */
    private static Map<String, Object> product(Store s, Store.Order order, Store.OrderLine line) {
        if (order.orderType.equals("DISP_USER_PRODUCT")) {
            Store.MerchantProduct mp = merchantProduct(s, line.productId);
            return Json.obj("productId", String.valueOf(mp.productId), "title", mp.title, "productSpecs", "",
                    "num", line.num, "listImg", s.img(mp.img));
        }
        Store.Product p = s.product(line.productId);
        Store.Spec spec = s.spec(p, line.productSpecsId);
        return Json.obj("productId", String.valueOf(p.productId), "title", p.title, "productSpecs", spec.text,
                "num", line.num, "listImg", s.img(spec.img != null ? spec.img : p.listImg));
    }

    /** The yellow-diamond price of one piece of the line. */
    static int price(Store s, Store.Order order, Store.OrderLine line) {
        if (order.orderType.equals("DISP_USER_PRODUCT")) return merchantProduct(s, line.productId).yellowPrice;
        return s.spec(s.product(line.productId), line.productSpecsId).yellowDiamond;
    }

    /** The yellow diamonds a VIP gets back for the whole line (shop products only). */
    private static int returnYellow(Store s, Store.Order order, Store.OrderLine line) {
        if (order.orderType.equals("DISP_USER_PRODUCT")) return 0;
        return s.spec(s.product(line.productId), line.productSpecsId).returnYellow * line.num;
    }

    static Map<String, Object> refundOf(Store s, Store.Order order, Store.OrderLine line) {
        Map<String, Object> data = product(s, order, line);
        Store.User owner = ownerOf(s, order);
        data.put("yellowDiamond", price(s, order, line) * line.num);
        data.put("returnYellow", Store.isVip(owner) ? returnYellow(s, order, line) : 0);
        return data;
    }

    static Store.User ownerOf(Store s, Store.Order order) {
        for (Store.User u : s.users.values()) {
            if (u.orders.contains(order)) return u;
        }
        return null;
    }

    /** The consumption code of a paid merchant package: shown as a QR code at the merchant. */
    private static String cdKey(Store.Order order, Store.OrderLine line) {
        if (!order.orderType.equals("DISP_USER_PRODUCT") || order.orderState.equals("PAID")) return null;
        return order.no + String.format("%02d", order.lines.indexOf(line) + 1);
    }

    private static String shopName(Store s, Store.Order order) {
        if (order.orderType.equals("DISP_USER_PRODUCT")) return s.merchant(order.manufacturerId).title;
        return s.shop(order.manufacturerId).title;
    }

    private static Store.MerchantProduct merchantProduct(Store s, long productId) {
        for (Store.Merchant m : s.seed.merchants) {
            for (Store.MerchantProduct mp : m.products) {
                if (mp.productId == productId) return mp;
            }
        }
        return null;
    }

    private static boolean matches(Store s, Store.Order order, String keyWord) {
        if (order.no.contains(keyWord) || shopName(s, order).contains(keyWord)) return true;
        for (Store.OrderLine line : order.lines) {
            if (((String) product(s, order, line).get("title")).contains(keyWord)) return true;
        }
        return false;
    }
}
