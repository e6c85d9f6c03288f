/* Stand-in for the app's backend server, which the app reaches at placeholder hosts (api.example,
 * shop.example, api.shop.example, mall.example, server.example, app.example, ...) over http and https.
 * A small com.sun.net.httpserver server on 127.0.0.1:80 and 127.0.0.1:443 (TLS from the self-signed
 * certificate that build/resources.sh makes under target/tls) that answers the app's endpoints from its
 * in-memory Store, serves the images it hands out under /files/, and takes the codes the SMS stand-in
 * reports at /smssdk/sent. One per JVM: get() starts it; tests and the start command reach it through
 * BackendServer. */
package com.brinerio.privater.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    /** An endpoint: its answer (a JSON object, or a String of HTML) computed from the request and the store. */
    interface Endpoint {
        Object answer(Req request, Store store) throws Exception;
    }

    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    static final String KEY_STORE = "target/tls/server.p12";
    static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();

    private static Backend instance;

    final Path root;
    final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private Backend(Path root) throws IOException {
        this.root = root;
        Path seed = root.resolve("stubs/server/data/seed.json");
        if (!Files.isRegularFile(seed)) {
            throw new IllegalStateException("backend stand-in: no seed data at " + seed
                    + " (run from the project root, or set -Dprivater.root=<project root>)");
        }
        store = new Store(seed);
        on("/smssdk/sent", null, (r, s) -> {
            s.smsSent(r.get("phone"), r.get("code"));
            return Json.ok();
        });
        StartEndpoints.register(this);
        CartEndpoints.register(this);
        AddressEndpoints.register(this);
        AccountEndpoints.register(this);
        AdEndpoints.register(this);
        ExternalEndpoints.register(this);
        BrowseEndpoints.register(this);
        MerchantEndpoints.register(this);
        OrderEndpoints.register(this);
        MyTabEndpoints.register(this);
        FileEndpoints.register(this);
        ForumEndpoints.register(this);
        WelfareEndpoints.register(this);
        PrivateEndpoints.register(this);
        DispEndpoints.register(this);
        BlueEndpoints.register(this);
    }

    /** The server of this JVM, started on first use. */
    public static synchronized Backend get() throws Exception {
        if (instance == null) {
            Backend backend = new Backend(Paths.get(System.getProperty("privater.root", System.getProperty("user.dir"))));
            backend.listen();
            instance = backend;
        }
        return instance;
    }

    /** Adds an endpoint: a path such as "/user.do" and the value of its "method" field (null for none). */
    void on(String path, String method, Endpoint endpoint) {
        if (endpoints.put(key(path, method), endpoint) != null) {
            throw new IllegalStateException("backend stand-in: two endpoints for " + key(path, method));
        }
    }

    private static String key(String path, String method) {
        return method == null ? path : path + "?method=" + method;
    }

    private void listen() throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);

        Path keyStoreFile = root.resolve(KEY_STORE);
        if (!Files.isRegularFile(keyStoreFile)) {
            throw new IllegalStateException("backend stand-in: no TLS key store at " + keyStoreFile
                    + " (build/resources.sh makes it at build time)");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStoreFile)) {
            keyStore.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.setExecutor(executor);

        http.start();
        https.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Req request = new Req(exchange);
            if (request.path.startsWith("/files/")) {
                byte[] png = image(request.path.substring("/files/".length()));
                if (png == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", png);
                }
                return;
            }
            String key = key(request.path, request.method);
            Endpoint endpoint = endpoints.get(key);
            if (endpoint == null) {
                System.err.println("backend stand-in: no endpoint " + exchange.getRequestMethod() + " "
                        + exchange.getRequestURI());
                send(exchange, 404, "application/json;charset=UTF-8",
                        Json.write(Json.fail("no such endpoint: " + key)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (store) {
                answer = endpoint.answer(request, store);
            }
            if (answer instanceof String) {
                send(exchange, 200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json;charset=UTF-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("backend stand-in: " + exchange.getRequestURI() + " failed");
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=UTF-8",
                    Json.write(Json.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The PNG of an image key ("p1.png"): a solid-colour picture of the key's size, drawn once. */
    private byte[] image(String file) throws IOException {
        if (!file.endsWith(".png")) return null;
        String key = file.substring(0, file.length() - 4);
        synchronized (store) {
            if (store.uploads.containsKey(key)) return store.uploads.get(key);
        }
        synchronized (images) {
            byte[] png = images.get(key);
            if (png == null) {
                int[] size;
                String color;
                synchronized (store) {
                    size = store.imageSize(key);
                    color = store.imageColor(key);
                }
                BufferedImage picture = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
                Graphics2D g = picture.createGraphics();
                g.setColor(Color.decode(color));
                g.fillRect(0, 0, size[0], size[1]);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(picture, "png", out);
                png = out.toByteArray();
                images.put(key, png);
            }
            return png;
        }
    }

    // ---- control for tests (through BackendServer); JDK types only ----

    /** Starts the server if it is not running yet (get() has done so). */
    public void start() {
    }

    /** Creates a user as registration would (unpaid: no diamonds, no VIP, no private room); gives its userId. */
    public String createUser(String phone, String name, String sex) {
        synchronized (store) {
            return store.createUser(phone, name, sex).userId;
        }
    }

    /** The user with this userId or login phone, as a map of its fields, or null. */
    public Map<String, Object> findUser(String userIdOrPhone) {
        synchronized (store) {
            Store.User u = store.user(userIdOrPhone);
            if (u == null) u = store.userByLogin(userIdOrPhone);
            if (u == null) return null;
            List<Object> rooms = new ArrayList<>();
            for (Store.PrivateRoom room : u.rooms) {
                rooms.add(Json.obj("password", room.password, "endDate", room.endDate, "isRun", room.isRun,
                        "code", room.code));
            }
            List<Object> cart = new ArrayList<>();
            for (Store.CartItem item : u.cart) {
                cart.add(Json.obj("productShoppingcarId", item.productShoppingcarId, "productId", item.productId,
                        "productSpecsId", item.productSpecsId, "num", item.num));
            }
            List<Object> orders = new ArrayList<>();
            for (Store.Order order : u.orders) {
                orders.add(Json.obj("shopProductOrderId", order.shopProductOrderId, "orderState", order.orderState,
                        "sumYellowDiamond", order.sumYellowDiamond, "addressId", order.addressId,
                        "hidePassword", order.hidePassword, "refundState", order.lines.get(0).refundState));
            }
            List<Object> addresses = new ArrayList<>();
            for (Store.Address address : u.addresses) {
                addresses.add(AddressEndpoints.json(address));
            }
            List<Object> articles = new ArrayList<>();
            for (Store.Article article : store.articles) {
                if (article.userId.equals(u.userId)) articles.add(article.content);
            }
            return Json.obj("userId", u.userId, "login", u.login, "password", u.password, "name", u.name,
                    "sex", u.sex, "birthday", u.birthday, "headImg", u.headImg, "region", u.region, "imUser", u.imUser,
                    "imPassword", u.imPassword, "yellowDiamond", u.yellowDiamond, "blueDiamond", u.blueDiamond,
                    "nowLevelNum", u.nowLevelNum, "vipEndDate", u.vipEndDate, "isVip", Store.isVip(u),
                    "rooms", rooms, "follows", new ArrayList<>(u.follows), "foots", new ArrayList<>(u.foots),
                    "cart", cart, "orders", orders, "feedback", new ArrayList<>(u.feedback), "addresses", addresses,
                    "withdrawals", new ArrayList<>(u.withdrawals), "dispPushes", u.dispPushes.size(),
                    "articles", articles);
        }
    }

    public void setYellowDiamond(String userId, int yellowDiamond) {
        synchronized (store) {
            existing(userId).yellowDiamond = yellowDiamond;
        }
    }

    /** A card code that credits this many yellow diamonds once. */
    public void issueCard(String number, int yellowDiamond) {
        synchronized (store) {
            Store.Card card = new Store.Card();
            card.number = number;
            card.yellowDiamond = yellowDiamond;
            store.seed.cards.add(card);
        }
    }

    public void setBlueDiamond(String userId, int blueDiamond) {
        synchronized (store) {
            existing(userId).blueDiamond = blueDiamond;
        }
    }

    /** Makes the user a VIP until endDate (yyyy-MM-dd); null takes the membership away. */
    public void setVip(String userId, String endDate) {
        synchronized (store) {
            existing(userId).vipEndDate = endDate;
        }
    }

    /** Gives the user a private room with this password (and a recommendation code); isRun true means paid and running. */
    public void addPrivateRoom(String userId, String password, String endDate, boolean isRun) {
        synchronized (store) {
            Store.PrivateRoom room = new Store.PrivateRoom();
            room.password = password;
            room.endDate = endDate;
            room.isRun = isRun;
            room.code = "R" + userId + "-" + (existing(userId).rooms.size() + 1);
            existing(userId).rooms.add(room);
        }
    }

    /** Makes the IM user imUser a member of the user's room with this password. */
    public void addRoomMember(String userId, String password, String imUser) {
        synchronized (store) {
            for (Store.PrivateRoom room : existing(userId).rooms) {
                if (room.password.equals(password)) room.userList.add(Json.obj("imUser", imUser));
            }
        }
    }

    /** Puts a product variant in the user's cart; gives the cart line's productShoppingcarId. */
    public long addToCart(String userId, long productId, long productSpecsId, int num) {
        synchronized (store) {
            Store.Product product = store.product(productId);
            if (product == null || store.spec(product, productSpecsId) == null) {
                throw new IllegalArgumentException("backend stand-in: no product " + productId + " with specs " + productSpecsId);
            }
            return store.addToCart(existing(userId), productId, productSpecsId, num).productShoppingcarId;
        }
    }

    /** Publishes this app version: the one checkVersion answers with. */
    public void setAppVersion(String version, int code) {
        synchronized (store) {
            store.seed.app.version = version;
            store.seed.app.code = code;
        }
    }

    /** The home index gives only the first banners and categories of the seed (Integer.MAX_VALUE: all of them). */
    public void showOnHome(int banners, int categories) {
        synchronized (store) {
            store.homeBanners = banners;
            store.homeCategories = categories;
        }
    }

    /** Gives the user a delivery address (the only default one if isDefault); gives its addressId. */
    public String addAddress(String userId, String name, String phone, String city, String address, boolean isDefault) {
        synchronized (store) {
            Store.User u = existing(userId);
            Store.Address a = new Store.Address();
            a.addressId = String.valueOf(store.nextAddressId++);
            a.name = name;
            a.phone = phone;
            a.city = city;
            a.address = address;
            for (Store.Address other : u.addresses) {
                other.isDefault = other.isDefault && !isDefault;
            }
            a.isDefault = isDefault;
            u.addresses.add(a);
            return a.addressId;
        }
    }

    /**
     * Makes an order for the user as the order submit does and puts it in a state (PAID: waiting for payment,
     * SHIPPED: paid, ...): the lines are {productId, productSpecsId, num} triples of products of one shop, or
     * of one merchant's packages (productSpecsId 0) for DISP_USER_PRODUCT; address is name, phone, city and
     * address. Gives its shopProductOrderId.
     */
    public long createOrder(String userId, String orderType, String state, String[] address, long[] lines) {
        synchronized (store) {
            List<Store.CartItem> items = new ArrayList<>();
            for (int i = 0; i < lines.length; i += 3) {
                Store.CartItem item = new Store.CartItem();
                item.productId = lines[i];
                item.productSpecsId = lines[i + 1];
                item.num = (int) lines[i + 2];
                items.add(item);
            }
            Store.Address a = new Store.Address();
            a.name = address[0];
            a.phone = address[1];
            a.city = address[2];
            a.address = address[3];
            Store.Order order = CartEndpoints.createOrders(store, existing(userId), orderType, items, a, new HashMap<>()).get(0);
            order.orderState = state;
            return order.shopProductOrderId;
        }
    }

    /** The carrier takes the user's order (it waits for receipt) and reports the given steps after its first. */
    public void shipOrder(String userId, long shopProductOrderId, String deliverName, String deliverNo, String[] steps) {
        synchronized (store) {
            Store.Order order = Store.order(existing(userId), String.valueOf(shopProductOrderId));
            store.ship(order, deliverName, deliverNo);
            for (String step : steps) {
                store.logistics(order, step);
            }
        }
    }

    /** The shop moves a line's refund on: REFUND (agreed) or BACK (paid back: the user gets the diamonds). */
    public void setRefundState(String detailOrderId, String state) {
        synchronized (store) {
            Store.Order order = store.orderOfLine(detailOrderId);
            Store.OrderLine line = Store.line(order, detailOrderId);
            line.refundState = state;
            if (state.equals("REFUND")) line.refundTime = Store.now();
            if (state.equals("BACK")) {
                line.backTime = Store.now();
                Map<String, Object> refund = OrderEndpoints.refundOf(store, order, line);
                store.credit(OrderEndpoints.ownerOf(store, order), "RECHARGE", "退款",
                        (Integer) refund.get("yellowDiamond") - (Integer) refund.get("returnYellow"));
            }
        }
    }

    /** The last code the SMS stand-in reported for this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The device statistics the app has posted, each as its fields. */
    public List<Map<String, Object>> statistics() {
        synchronized (store) {
            return new ArrayList<>(store.statistics);
        }
    }

    /** The ad clicks the ad server has recorded, each as its request fields. */
    public List<Map<String, String>> adClicks() {
        synchronized (store) {
            return new ArrayList<>(store.adClicks);
        }
    }

    /** Favourite (orderType SHOP_PRODUCT or DISP_USER) and footprint of a product or merchant. */
    public void follow(String userId, String orderType, long id) {
        synchronized (store) {
            ("DISP_USER".equals(orderType) ? existing(userId).dispFollows : existing(userId).follows).add(id);
        }
    }

    public void addFoot(String userId, long productId) {
        synchronized (store) {
            existing(userId).foots.add(productId);
        }
    }

    /** Changes the user's yellow diamonds by money with a log record of type CONSUME, RECHARGE or GIVE. */
    public void credit(String userId, String type, String title, int money) {
        synchronized (store) {
            store.credit(existing(userId), type, title, money);
        }
    }

    /** A message (type system or productOrder) for the user's message centre, sent now. */
    public void sendShopMessage(String userId, String type, String title, String content) {
        synchronized (store) {
            Store.ShopMessage m = new Store.ShopMessage();
            m.id = store.nextId();
            m.userId = existing(userId).userId;
            m.type = type;
            m.title = title;
            m.content = content;
            m.time = Store.now();
            store.seed.shopMessages.add(m);
        }
    }

    /** The user's merchant favourites, yellow-diamond log, fetched messages and payment orders. */
    public Map<String, Object> myTab(String userId) {
        synchronized (store) {
            Store.User u = existing(userId);
            List<Object> log = new ArrayList<>();
            for (Store.YellowLogEntry e : u.yellowLog) log.add(Json.obj("id", e.id, "type", e.type, "money", e.money));
            List<Object> orders = new ArrayList<>();
            for (Store.PayOrder o : store.payOrders) {
                if (o.userId.equals(userId)) orders.add(Json.obj("orderId", o.orderId, "payPrice", o.payPrice, "paid", o.paid));
            }
            return Json.obj("dispFollows", new ArrayList<>(u.dispFollows), "yellowLog", log,
                    "readMessages", new ArrayList<>(u.readMessages), "payOrders", orders);
        }
    }

    /**
     * The service account sends a message of this type (GUANZHU or another) with a text block and a picture
     * block (image key); it is pushed to the account's followers. Gives its messageId.
     */
    public String sendDispMessage(long dispUserId, String type, String title, String text, String img) {
        synchronized (store) {
            Map<String, Object> message = Json.obj("messageId", "dm" + store.dispMessages.size(),
                    "dispUserId", String.valueOf(dispUserId), "title", title, "coverUrl", Store.FILES_URL + img + ".png",
                    "createTime", String.valueOf(System.currentTimeMillis() / 1000 + store.dispMessages.size()),
                    "dispMessageType", type, "content", List.of(Json.obj("text", text), Json.obj("img", Store.FILES_URL + img + ".png")));
            store.dispMessages.add(message);
            for (Store.User u : store.users.values()) {
                if (u.dispFollows.contains(dispUserId)) u.dispPushes.add(message);
            }
            return (String) message.get("messageId");
        }
    }

    /** The user's room member name brought the user number blue diamonds. */
    public void contributeBlue(String userId, String name, int number) {
        synchronized (store) {
            Store.User u = existing(userId);
            BlueEndpoints.blue(u, number, name + "贡献");
            u.blueContributions.add(0, Json.obj("name", name, "time", Store.now(), "number", String.valueOf(number),
                    "totle", String.valueOf(u.blueDiamond), "isValid", "true", "hardImg", store.img("head")));
        }
    }

    private Store.User existing(String userId) {
        Store.User u = store.user(userId);
        if (u == null) throw new IllegalArgumentException("backend stand-in: no user " + userId);
        return u;
    }
}
