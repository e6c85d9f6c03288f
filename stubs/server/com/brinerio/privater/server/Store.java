/* Stand-in for the app's backend database: the in-memory state of the backend stand-in (catalogue from
 * stubs/server/data/seed.json, plus users, carts, orders, SMS codes and statistics that the app's calls
 * create). Callers hold the Store's lock (Backend answers every request under it). */
package com.brinerio.privater.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    /** Host named in the image URLs the server hands out; every placeholder host reaches this server. */
    static final String FILES_URL = "http://api.example/files/";
    /** The backend registers each user's IM account with the IM server (the IM stand-in reads these
     * system properties: jmessage.account.<imUser> = imPassword). */
    static final String IM_ACCOUNT = "jmessage.account.";
    /** The IM account of the app's support, which PersonalFragment's support chat talks to. */
    static final String SERVICE_ACCOUNT = "service_account1";

    // ---- seed (catalogue) ----

    static class Seed {
        App app;
        Map<String, List<Object>> images = new HashMap<>();
        List<Category> categories = new ArrayList<>();
        List<Label> labels = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Merchant> merchants = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Banner> kingkong = new ArrayList<>();
        List<String> hotKeywords = new ArrayList<>();
        List<ForumClass> forumClasses = new ArrayList<>();
        List<Welfare> welfare = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<String> newsChannels = new ArrayList<>();
        /** Ad slots of the ad server by code_id: the answer's fields, imageUrl as image keys. */
        Map<String, Map<String, Object>> ads = new HashMap<>();
        List<Region> regions = new ArrayList<>();
        List<MerchantPage> merchantPages = new ArrayList<>();
        List<MerchantPackage> packages = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<ShopMessage> shopMessages = new ArrayList<>();
        /** Yellow diamonds per yuan, and the price in yuan of a private room per MONTH and per YEAR. */
        int yellowRatio;
        Map<String, Integer> roomPrices = new HashMap<>();
        List<Talk> forumTopics = new ArrayList<>();
        List<WelfareClass> welfareClasses = new ArrayList<>();
    }

    static class App {
        String version;
        int code;
        String text;
        String url;
        long apkSize;
        boolean must;
    }

    /** One level of the category tree: level one holds level two, level two holds level three. */
    static class Category {
        long id;
        String text;
        String img;
        /** Level three only: SHOP_PRODUCT (products) or DISP_USER (merchants). */
        String orderType;
        List<Category> children = new ArrayList<>();
    }

    static class Label {
        long labelId;
        String title;
    }

    /** A shop (manufacturer) that sells products. */
    static class Shop {
        long manufacturerId;
        String title;
        String logo;
        String html5;
    }

    static class Product {
        long productId;
        String title;
        String titleLabel;
        /** Level-three category. */
        long classId;
        long manufacturerId;
        int yellowPrice;
        String rmb;
        String rmbPrice;
        int sales;
        String content;
        String listImg;
        List<String> banner = new ArrayList<>();
        List<String> detailImg = new ArrayList<>();
        List<Long> labels = new ArrayList<>();
        List<Service> services = new ArrayList<>();
        List<SpecKey> specKeys = new ArrayList<>();
        List<Spec> specs = new ArrayList<>();
    }

    static class Service {
        int id;
        String text;
    }

    static class SpecKey {
        String id;
        String text;
        List<SpecValue> value = new ArrayList<>();
    }

    static class SpecValue {
        String id;
        String text;
    }

    /** One buyable variant of a product: its spec values (index), price and picture. */
    static class Spec {
        long productSpecsId;
        List<String> index = new ArrayList<>();
        String text;
        int yellowDiamond;
        String rmb;
        int returnYellow;
        String img;
    }

    /** A merchant ("dispUser"): a local business that sells packages. */
    static class Merchant {
        long dispUserId;
        String title;
        /** Level-three category (orderType DISP_USER). */
        long classId;
        String content;
        String consume;
        String latitude;
        String longitude;
        String address;
        String businessTime;
        String listImg;
        List<String> photos = new ArrayList<>();
        List<String> tels = new ArrayList<>();
        List<String> supports = new ArrayList<>();
        int sales;
        String cpsCode;
        List<MerchantProduct> products = new ArrayList<>();
    }

    static class MerchantProduct {
        long productId;
        String title;
        String rmb;
        int yellowPrice;
        String img;
        String content;
    }

    static class Banner {
        String clickType;
        String clickContent;
        String img;
    }

    static class ForumClass {
        long talkClassId;
        String title;
        int sort;
        String img;
        boolean top;
    }

    /** A missing-person notice of the public-welfare pages. */
    static class Welfare {
        long id;
        String name, sex, age, laizi, add, hei, tizhong, diuTime, juliTime, tezheng, shang, xia, tel, sname;
        String createTime, createUser, text, image;
        List<String> images = new ArrayList<>();
    }

    static class News {
        long id;
        String channel;
        String title;
        String content;
        String pic;
        String time;
    }

    /** A province (holds city), a city (holds region) or a district. */
    static class Region {
        long id;
        String text;
        List<Region> city = new ArrayList<>();
        List<Region> region = new ArrayList<>();
    }

    /** What a merchant's page shows beside its list entry: district, last month's sales, videos, activities. */
    static class MerchantPage {
        long dispUserId;
        long region;
        int lastMonth;
        List<MerchantVideo> videos = new ArrayList<>();
        List<MerchantActivity> activities = new ArrayList<>();
    }

    static class MerchantVideo {
        String thumbnail;
        String video;
    }

    /** A merchant's promotion (DispUserSaleActivity). */
    static class MerchantActivity {
        long id;
        String title;
        String brief;
        String img;
        String content;
    }

    /** The detail page of a merchant's package: banner (VIDEO or PHOTO), price lines, detail images, notice. */
    static class MerchantPackage {
        long productId;
        String bannerType;
        String bannerImg;
        String bannerVideo;
        List<MerchantPackageLine> descs = new ArrayList<>();
        List<String> detailImg = new ArrayList<>();
        String notice;
    }

    static class MerchantPackageLine {
        String title;
        String number;
        String rmb;
    }

    /** A forum topic (talk); seeded ones have an author but no userId. */
    static class Talk {
        long talkId;
        long talkClassId;
        String userId;
        String author;
        String headImg;
        boolean isAnony;
        String title, content, createTime;
        List<String> imgs = new ArrayList<>();
    }

    /** A category of the public-welfare page. */
    static class WelfareClass {
        String title;
        String img;
    }

    // ---- state the app's calls create ----

    static class User {
        String userId;
        /** The phone number the user logs in with. */
        String login;
        String password;
        String name;
        /** MAN or WOMAN. */
        String sex;
        String birthday;
        String region;
        String headImg = "head";
        String imUser;
        String imPassword;
        int yellowDiamond;
        int blueDiamond;
        /** The WeChat authorisation code the user bound for withdrawals; null if none. */
        String wxCode;
        /** Yellow diamonds counted toward the V levels. */
        int nowLevelNum;
        /** Last day of the VIP membership, yyyy-MM-dd; null if the user never had one. */
        String vipEndDate;
        List<PrivateRoom> rooms = new ArrayList<>();
        LinkedHashSet<Long> follows = new LinkedHashSet<>();
        LinkedHashSet<Long> foots = new LinkedHashSet<>();
        List<CartItem> cart = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        /** What the user sent as feedback. */
        List<String> feedback = new ArrayList<>();
        /** Followed merchants (dispUserId). */
        LinkedHashSet<Long> dispFollows = new LinkedHashSet<>();
        List<Address> addresses = new ArrayList<>();
        /** Newest first. */
        List<YellowLogEntry> yellowLog = new ArrayList<>();
        /** Ids of the shop messages the app has fetched. */
        LinkedHashSet<Long> readMessages = new LinkedHashSet<>();
        /** Service account messages pushed to the user and not yet fetched. */
        List<Map<String, Object>> dispPushes = new ArrayList<>();
        /** Blue diamond changes (time, number, title) and contributions (name, time, number, totle, isValid, hardImg), newest first. */
        List<Map<String, Object>> blueLog = new ArrayList<>();
        List<Map<String, Object>> blueContributions = new ArrayList<>();
        /** Blue diamonds withdrawn to WeChat, in order. */
        List<Integer> withdrawals = new ArrayList<>();
        /** The news channels the user chose; null until the user saves some (then the seed's are shown). */
        List<String> newsChannels;
        /** The news the user collected, by their content. */
        LinkedHashSet<String> newsCollected = new LinkedHashSet<>();
    }

    /** An article a user wrote (external/ PublishFragment, EditNewsActivity). */
    static class Article {
        long id;
        String userId;
        String title;
        String keyWord;
        String content;
        String createTime;
    }

    /** A private room (password) of the private chat side; isRun means it is paid and running. */
    static class PrivateRoom {
        String password;
        String endDate;
        boolean isRun;
        String code;
        List<Map<String, Object>> userList = new ArrayList<>();
        List<String> groupList = new ArrayList<>();
    }

    static class CartItem {
        long productShoppingcarId;
        long productId;
        long productSpecsId;
        int num;
    }

    static class Order {
        long shopProductOrderId;
        /** PAID, SHIPPED, RECEIVED, COMPLETED, REFUND ... */
        String orderState;
        /** The order number the user sees. */
        String no;
        /** SHOP_PRODUCT (lines of shop products, all of one shop) or DISP_USER_PRODUCT (a merchant's packages). */
        String orderType = "SHOP_PRODUCT";
        /** The shop (or merchant) that sells every line of the order. */
        long manufacturerId;
        List<OrderLine> lines = new ArrayList<>();
        /** The delivery address chosen, and its name, phone, city and address as they were then. */
        String addressId;
        Map<String, Object> address;
        String remark;
        int sumYellowDiamond;
        String createTime;
        String finishTime;
        /** The private password the order is hidden under; null when it is listed openly. */
        String hidePassword;
        /** Carrier and tracking number once shipped, and the carrier's steps, oldest first. */
        String deliverName;
        String deliverNo;
        List<Map<String, Object>> logistics = new ArrayList<>();
    }

    /** One product variant of an order; refundState APPLY, REFUND or BACK once a refund is asked for. */
    static class OrderLine extends CartItem {
        long detailOrderId;
        String refundState;
        String reason;
        String refundApplyTime;
        String refundTime;
        String backTime;
    }

    /** A delivery address of a user; addressType HOME, CORP, SCHOOL or null. */
    static class Address {
        String addressId;
        String name;
        String phone;
        String address;
        /** Province-city-district, as the area picker writes it. */
        String city;
        boolean isDefault;
        String addressType;
    }

    /** A card code that credits yellow diamonds once; usedBy is the userId that redeemed it. */
    static class Card {
        String number;
        int yellowDiamond;
        String usedBy;
    }

    /** One change of a user's yellow diamonds: CONSUME (money < 0), RECHARGE or GIVE. */
    static class YellowLogEntry {
        long id;
        String type;
        String title;
        int money;
        String createTime;
    }

    /** A message of the shop's message centre (system or productOrder); userId null means every user. */
    static class ShopMessage {
        long id;
        String userId;
        String type;
        String title;
        String content;
        String time;
    }

    /** A payment the app asked for (yellow diamonds or a private room); nothing marks it paid. */
    static class PayOrder {
        String orderId;
        String userId;
        String payMethod;
        int payPrice;
        String what;
        boolean paid;
    }

    final Path seedFile;
    Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    /** The last SMS code sent to each phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Map<String, Object>> statistics = new ArrayList<>();
    /** Phones that logged in with a code but have no account yet, by the uuid the login handed out. */
    final Map<String, String> pendingLogins = new HashMap<>();
    /** The ad clicks reported to the ad server, in order. */
    final List<Map<String, String>> adClicks = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    /** The users who liked each news item, by its content. */
    final Map<String, Set<String>> newsZans = new HashMap<>();
    /** When each device (deviceOnlyCode) last had an SMS code sent. */
    final Map<String, Long> smsDevices = new HashMap<>();
    /** Files the app uploaded, by fileId (also their image key under /files/). */
    final Map<String, byte[]> uploads = new HashMap<>();
    private long nextUserId;
    private long nextCartId;
    private long nextOrderId;
    long nextAddressId;
    private long nextDetailOrderId;
    final List<PayOrder> payOrders = new ArrayList<>();
    private long nextId;
    /** The forum's topics, newest last (seeded ones first). */
    final List<Talk> talks = new ArrayList<>();
    /** The width and height of uploaded pictures, by fileId. */
    final Map<String, int[]> uploadSizes = new HashMap<>();
    long nextTalkId;
    /** How many of the seeded banners and categories the home index gives (tests lower it). */
    int homeBanners = Integer.MAX_VALUE;
    int homeCategories = Integer.MAX_VALUE;
    /** The messages the service accounts have sent (messageId, dispUserId, title, coverUrl, createTime, dispMessageType, content). */
    final List<Map<String, Object>> dispMessages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
    }

    /** Back to the seed: the catalogue as in the data file, and no users. */
    void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        users.clear();
        smsCodes.clear();
        statistics.clear();
        pendingLogins.clear();
        uploads.clear();
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith(IM_ACCOUNT));
        adClicks.clear();
        articles.clear();
        newsZans.clear();
        smsDevices.clear();
        nextUserId = 10001;
        nextCartId = 1;
        nextOrderId = 1;
        nextAddressId = 1;
        nextDetailOrderId = 1;
        payOrders.clear();
        nextId = 1000;
        talks.clear();
        talks.addAll(seed.forumTopics);
        uploadSizes.clear();
        nextTalkId = 1000;
        dispMessages.clear();
        System.setProperty(IM_ACCOUNT + SERVICE_ACCOUNT, Long.toHexString(random.nextLong()));
    }

    // ---- look-ups ----

    User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    User userByLogin(String login) {
        for (User u : users.values()) {
            if (u.login != null && u.login.equals(login)) return u;
        }
        return null;
    }

    Product product(long productId) {
        for (Product p : seed.products) {
            if (p.productId == productId) return p;
        }
        return null;
    }

    Spec spec(Product p, long productSpecsId) {
        for (Spec s : p.specs) {
            if (s.productSpecsId == productSpecsId) return s;
        }
        return null;
    }

    Shop shop(long manufacturerId) {
        for (Shop s : seed.shops) {
            if (s.manufacturerId == manufacturerId) return s;
        }
        return null;
    }

    Merchant merchant(long dispUserId) {
        for (Merchant m : seed.merchants) {
            if (m.dispUserId == dispUserId) return m;
        }
        return null;
    }

    Label label(long labelId) {
        for (Label l : seed.labels) {
            if (l.labelId == labelId) return l;
        }
        return null;
    }

    /** The level-one category that holds the given category id (of any level), or null. */
    Category topCategoryOf(long classId) {
        for (Category one : seed.categories) {
            if (one.id == classId) return one;
            for (Category two : one.children) {
                if (two.id == classId) return one;
                for (Category three : two.children) {
                    if (three.id == classId) return one;
                }
            }
        }
        return null;
    }

    // ---- state changes ----

    User createUser(String login, String name, String sex) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.login = login;
        u.name = name;
        u.sex = sex;
        u.imUser = "im" + u.userId;
        u.imPassword = Long.toHexString(random.nextLong());
        users.put(u.userId, u);
        System.setProperty(IM_ACCOUNT + u.imUser, u.imPassword);
        return u;
    }

    CartItem addToCart(User u, long productId, long productSpecsId, int num) {
        for (CartItem item : u.cart) {
            if (item.productId == productId && item.productSpecsId == productSpecsId) {
                item.num += num;
                return item;
            }
        }
        CartItem item = new CartItem();
        item.productShoppingcarId = nextCartId++;
        item.productId = productId;
        item.productSpecsId = productSpecsId;
        item.num = num;
        u.cart.add(item);
        return item;
    }

    /**
     * A new order for the user, waiting for payment (PAID): of one shop (orderType SHOP_PRODUCT, lines of
     * {productId, productSpecsId, num}) or one merchant (DISP_USER_PRODUCT, its packages: {productId, 0, num}),
     * with the delivery address (name, phone, city, address) and a remark.
     */
    Order createOrder(User u, String orderType, long manufacturerId, List<long[]> lines, Map<String, Object> address,
                      String remark) {
        Order order = new Order();
        order.shopProductOrderId = nextOrderId++;
        order.orderState = "PAID";
        order.createTime = now();
        order.no = order.createTime.replaceAll("\\D", "").substring(0, 8) + String.format("%06d", order.shopProductOrderId);
        order.orderType = orderType;
        order.manufacturerId = manufacturerId;
        order.address = address;
        order.remark = remark;
        for (long[] l : lines) {
            addLine(order, l[0], l[1], (int) l[2]);
        }
        u.orders.add(0, order);
        return order;
    }

    OrderLine addLine(Order order, long productId, long productSpecsId, int num) {
        OrderLine line = new OrderLine();
        line.detailOrderId = nextDetailOrderId++;
        line.productId = productId;
        line.productSpecsId = productSpecsId;
        line.num = num;
        order.lines.add(line);
        return line;
    }

    /** The user's order with this id, or null. */
    static Order order(User u, String shopProductOrderId) {
        for (Order order : u.orders) {
            if (String.valueOf(order.shopProductOrderId).equals(shopProductOrderId)) return order;
        }
        return null;
    }

    /** The order (of any user) that holds the line with this detailOrderId, or null. */
    Order orderOfLine(String detailOrderId) {
        for (User u : users.values()) {
            for (Order order : u.orders) {
                if (line(order, detailOrderId) != null) return order;
            }
        }
        return null;
    }

    /** The order's line with this detailOrderId, or null. */
    static OrderLine line(Order order, String detailOrderId) {
        for (OrderLine line : order.lines) {
            if (String.valueOf(line.detailOrderId).equals(detailOrderId)) return line;
        }
        return null;
    }

    /** The carrier takes the parcel: the order waits for receipt (RECEIVED) and its first step is logged. */
    void ship(Order order, String deliverName, String deliverNo) {
        order.orderState = "RECEIVED";
        order.deliverName = deliverName;
        order.deliverNo = deliverNo;
        logistics(order, "卖家已发货，" + deliverName + "已揽收");
    }

    /** One step the carrier reports for a shipped order. */
    void logistics(Order order, String text) {
        order.logistics.add(Json.obj("Date", now(), "StatusDescription", text, "Details", text,
                "checkpoint_status", "transit", "ItemNode", order.logistics.size()));
    }

    /** The shape of every time the server makes, to the second. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Remembers the code the SMS service sent to a phone; from then on only that code is accepted. */
    void smsSent(String phone, String code) {
        smsCodes.put(phone, code);
    }

    /** Whether a code-login or registration may go on: the code is the last one sent to that phone. */
    boolean smsCodeAccepted(String phone, String code) {
        String sent = smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    /** Changes the user's yellow diamonds by money and logs it, newest first. */
    YellowLogEntry credit(User u, String type, String title, int money) {
        YellowLogEntry entry = new YellowLogEntry();
        entry.id = nextId();
        entry.type = type;
        entry.title = title;
        entry.money = money;
        entry.createTime = now();
        u.yellowDiamond += money;
        u.yellowLog.add(0, entry);
        return entry;
    }

    long nextId() {
        return nextId++;
    }

    // ---- derived values ----

    static boolean isVip(User u) {
        return u.vipEndDate != null && !LocalDate.parse(u.vipEndDate).isBefore(LocalDate.now());
    }

    /** V level of a count of yellow diamonds (the same steps as the app's VipLevel). */
    static int level(int count) {
        if (count < 10000) return 0;
        if (count < 30000) return 1;
        if (count < 50000) return 2;
        return 3;
    }

    /** The count at which the next level starts (the top level's own start for V3). */
    static int maxLevelNum(int count) {
        switch (level(count)) {
            case 0: return 10000;
            case 1: return 30000;
            default: return 50000;
        }
    }

    /** Width, height and colour of an image key. */
    int[] imageSize(String key) {
        if (uploadSizes.containsKey(key)) return uploadSizes.get(key);
        List<Object> spec = seed.images.get(key);
        if (spec != null) {
            return new int[]{((Number) spec.get(0)).intValue(), ((Number) spec.get(1)).intValue()};
        }
        return new int[]{400, 400};
    }

    String imageColor(String key) {
        List<Object> spec = seed.images.get(key);
        if (spec != null && spec.size() > 2) return (String) spec.get(2);
        float hue = (key.hashCode() & 0xffff) / 65536f;
        return String.format("#%06X", java.awt.Color.HSBtoRGB(hue, 0.45f, 0.85f) & 0xffffff);
    }

    /** {"src","width","height"} of an image key, as the app's image beans read it. */
    Map<String, Object> img(String key) {
        int[] size = imageSize(key);
        return Json.obj("src", FILES_URL + key + ".png", "width", size[0], "height", size[1]);
    }
}
