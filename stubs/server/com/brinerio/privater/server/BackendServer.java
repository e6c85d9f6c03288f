/* Entry point of the backend stand-in (stubs/server), which stands in for the app's backend server: the
 * tests and the start command (src/test Start, through AppHost.launch) call BackendServer.start() (once
 * per JVM: later calls do nothing). The other methods read and change the server's state, for tests only.
 *
 * Robolectric loads test classes once per sandbox, so this class may exist several times in one JVM. The
 * server itself (Backend) is therefore always taken from the system class loader, and these methods reach
 * it by reflection with JDK types only: every sandbox talks to the one server. */
package com.brinerio.privater.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    private BackendServer() {
    }

    /** Starts the server on 127.0.0.1:80 (http) and 127.0.0.1:443 (https) unless it runs already. */
    public static void start() {
        call("start");
    }

    /** Creates an unpaid user (sex MAN or WOMAN) and gives its userId. */
    public static String createUser(String phone, String name, String sex) {
        return (String) call("createUser", phone, name, sex);
    }

    /** The user with this userId or phone as a map of its fields (see Backend.findUser), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> findUser(String userIdOrPhone) {
        return (Map<String, Object>) call("findUser", userIdOrPhone);
    }

    public static void setYellowDiamond(String userId, int yellowDiamond) {
        call("setYellowDiamond", userId, yellowDiamond);
    }

    /** A card code that credits this many yellow diamonds once (the shop sells them; none are seeded). */
    public static void issueCard(String number, int yellowDiamond) {
        call("issueCard", number, yellowDiamond);
    }

    public static void setBlueDiamond(String userId, int blueDiamond) {
        call("setBlueDiamond", userId, blueDiamond);
    }

    /** VIP until endDate (yyyy-MM-dd); null ends it. */
    public static void setVip(String userId, String endDate) {
        call("setVip", userId, endDate);
    }

    /** A private room with this password; isRun true means paid and running. */
    public static void addPrivateRoom(String userId, String password, String endDate, boolean isRun) {
        call("addPrivateRoom", userId, password, endDate, isRun);
    }

    /** Makes the IM user imUser a member of the user's room with this password. */
    public static void addRoomMember(String userId, String password, String imUser) {
        call("addRoomMember", userId, password, imUser);
    }

    /** Puts a product variant in the user's cart and gives its productShoppingcarId. */
    public static long addToCart(String userId, long productId, long productSpecsId, int num) {
        return (Long) call("addToCart", userId, productId, productSpecsId, num);
    }

    /** Publishes this app version (the seed data's is 1.0, code 1). */
    public static void setAppVersion(String version, int code) {
        call("setAppVersion", version, code);
    }

    /** The home index gives only the first banners and categories of the seed (Integer.MAX_VALUE: all of them). */
    public static void showOnHome(int banners, int categories) {
        call("showOnHome", banners, categories);
    }

    /** A delivery address of the user (the only default one if isDefault); gives its addressId. */
    public static String addAddress(String userId, String name, String phone, String city, String address, boolean isDefault) {
        return (String) call("addAddress", userId, name, phone, city, address, isDefault);
    }

    /**
     * An order of the user as the order submit makes it, put in a state (PAID, SHIPPED, ...): lines are
     * productId, productSpecsId, num triples (a shop's products, or for DISP_USER_PRODUCT a merchant's packages
     * with productSpecsId 0); address is name, phone, city, address. Gives its shopProductOrderId.
     */
    public static long createOrder(String userId, String orderType, String state, String[] address, long... lines) {
        return (Long) call("createOrder", userId, orderType, state, address, lines);
    }

    /** Ships the order (it then waits for receipt) and adds the carrier's later steps. */
    public static void shipOrder(String userId, long shopProductOrderId, String deliverName, String deliverNo, String... steps) {
        call("shipOrder", userId, shopProductOrderId, deliverName, deliverNo, steps);
    }

    /** Moves a line's refund on: REFUND (agreed) or BACK (paid back). */
    public static void setRefundState(String detailOrderId, String state) {
        call("setRefundState", detailOrderId, state);
    }

    /** The last code the SMS stand-in sent to this phone, or null. */
    public static String smsCode(String phone) {
        return (String) call("smsCode", phone);
    }

    /** The device statistics the app has posted (each back in the foreground), each as its fields. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> statistics() {
        return (List<Map<String, Object>>) call("statistics");
    }

    /** The ad clicks the ad server stand-in has recorded, each as its request fields. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> adClicks() {
        return (List<Map<String, String>>) call("adClicks");
    }

    /** A favourite (orderType SHOP_PRODUCT or DISP_USER) of the user. */
    public static void follow(String userId, String orderType, long id) {
        call("follow", userId, orderType, id);
    }

    /** A footprint: the user has looked at the product. */
    public static void addFoot(String userId, long productId) {
        call("addFoot", userId, productId);
    }

    /** Changes the user's yellow diamonds by money, logged as type CONSUME, RECHARGE or GIVE. */
    public static void credit(String userId, String type, String title, int money) {
        call("credit", userId, type, title, money);
    }

    /** Sends the user a shop message of type system or productOrder. */
    public static void sendShopMessage(String userId, String type, String title, String content) {
        call("sendShopMessage", userId, type, title, content);
    }

    /** dispFollows, yellowLog, readMessages and payOrders of the user (see Backend.myTab). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> myTab(String userId) {
        return (Map<String, Object>) call("myTab", userId);
    }

    /** A service account's message (type GUANZHU or another; img an image key), pushed to its followers; gives its messageId. */
    public static String sendDispMessage(long dispUserId, String type, String title, String text, String img) {
        return (String) call("sendDispMessage", dispUserId, type, title, text, img);
    }

    /** Someone called name brings the user number blue diamonds. */
    public static void contributeBlue(String userId, String name, int number) {
        call("contributeBlue", userId, name, number);
    }

    private static Object call(String name, Object... args) {
        try {
            Class<?> backendClass;
            try {
                backendClass = Class.forName(BackendServer.class.getPackage().getName() + ".Backend", true,
                        ClassLoader.getSystemClassLoader());
            } catch (ClassNotFoundException e) {
                backendClass = Backend.class;
            }
            Object backend = backendClass.getMethod("get").invoke(null);
            for (Method method : backendClass.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(backend, args);
                }
            }
            throw new IllegalArgumentException("backend stand-in has no " + name);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException("backend stand-in: " + name + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend stand-in: " + name + " failed", e);
        }
    }
}
