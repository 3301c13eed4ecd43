// Stand-in for the vendor's backend (its api, sync and update hosts), which this machine cannot
// reach: an HTTP and websocket server on 127.0.0.1 that keeps its data in memory, loaded from
// seed.json, and changes it with the calls.
package stubs.backend;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

/**
 * The backend the app calls, on 127.0.0.1, built on MockWebServer with one dispatcher and a table
 * of handlers, one per path. Every answer is {"code": 200, "message": ..., "data": ...}, or the
 * code and message of a refusal: 101 unknown token, 1507 the cashier logged in again elsewhere
 * (the older token), 1508 cashier disabled or removed, 1509 company account disabled or expired
 * (these four send the app back to its login), 104 no such member, 7002 outlet setting not set,
 * 1000 bad parameters or sign, 1001 refused by the data (wrong password, duplicate, ...).
 *
 * <p>Run: {@code java stubs.backend.BackendServer [port]} (default 8080), then start the app with
 * the system property {@code calsato.server=http://127.0.0.1:PORT/}. Tests use start, url, push,
 * data and stop. admin/push?outlet_id=&data_key= and admin/data do the same over HTTP.
 *
 * <p>Sync (GET client/syncData, token, last_sync_date, [tables]) answers data =
 * {"sync_date": ms, "USERS": [rows], "EMPLOYEES": [...], "CUSTOMERS": [...], "PRODUCTS": [...],
 * "STOCKS": [...]}: the rows changed after last_sync_date (all for 0), keyed by the app's entity
 * field names. Upload (POST client/uploadData, token, data) takes data = {"SALEORDERS": [rows],
 * "SALEORDERITEMS": [...], "PAYRECORDS": [...], "CUSTOMERCHANGES": [...], "SHIFTRECORDS": [...],
 * "CUSTOMERS": [...]} in the same form; new order items take their qty off the stock and new
 * customer changes move the member's points and balance, once each (a change without
 * customer_id, those of the outlet's member with its customer_code). A member sent replaces the
 * details of the one with its customer_id, or without one, of the outlet's one with its
 * customer_code, or is added with the next customer_id and its points and balance (a change sent
 * with the new member is in those already); the answer's data
 * {"CUSTOMERS": [{"id": the app's id, "customer_id": ...}]} gives each its number. An order sent
 * without customer_id gets the one of the outlet's member with its customer_code.
 */
public class BackendServer {

    /**
     * Answers one path: the data of a code 200 answer (null for none), or a Refusal.
     */
    interface Handler {
        JsonElement handle(Req req) throws Refusal;
    }

    /**
     * A refusal, answered as {"code": code, "message": message}, with data when it has some.
     */
    static class Refusal extends Exception {
        final int code;
        JsonElement data;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * A request's parameters (query, form fields or multipart text parts) and uploaded files.
     */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String param(String name) {
            return params.get(name);
        }

        String need(String name) throws Refusal {
            String value = params.get(name);
            if (value == null) {
                throw new Refusal(1000, "缺少参数" + name);
            }
            return value;
        }
    }

    private static final String SIGN_KEY = "calsato";
    private static final String[] TABLES = {"USERS", "EMPLOYEES", "CUSTOMERS", "PRODUCTS", "STOCKS"};
    private static final String[] PRODUCT_FIELDS = {"company_id", "product_id", "product_name", "barcode", "item_no",
            "pinyin_code", "category_id", "brand_id", "supplier_id", "size", "cust_props", "unit", "supply_price", "price",
            "wholesale_price", "vip_price", "discount_enabled", "vip_discount_type", "commission_type", "commission_rate",
            "commission_amount", "point_enabled", "point_rate", "gift_enabled", "scale_flag", "is_inventory",
            "point_exchange_enabled", "exchange_point", "img_url", "active", "del_flag"};
    private static final Pattern PART_NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> handlers = new HashMap<>();
    /**
     * Open websockets with the outlet each listens for (-1 for the app's network probe).
     */
    private final Map<WebSocket, Long> sockets = new ConcurrentHashMap<>();
    /**
     * Uploaded pictures by name, e.g. "1011.jpg" for a product.
     */
    private final Map<String, byte[]> images = new HashMap<>();
    private JsonObject db;
    private long lastTime;

    public BackendServer() {
        reset();
        handlers.put("client/checkNetwork", r -> null);
        handlers.put("client/getPassport", this::getPassport);
        handlers.put("client/login", this::login);
        handlers.put("client/changePassword", this::changePassword);
        handlers.put("client/getSetting", this::getSetting);
        handlers.put("client/getOutletSetting", this::getOutletSetting);
        handlers.put("client/saveOutletSetting", this::saveOutletSetting);
        handlers.put("client/saveFacePaySetting", this::saveFacePaySetting);
        handlers.put("client/getCustomer", this::getCustomer);
        handlers.put("client/depositAtSell", this::depositAtSell);
        handlers.put("client/getTimecardProductSetting", this::getTimecardProductSetting);
        handlers.put("client/getTimecardProducts", this::getTimecardProducts);
        handlers.put("client/depositTimecardProducts", this::depositTimecardProducts);
        handlers.put("client/saveTimecardProducts", this::saveTimecardProducts);
        handlers.put("client/removeTimecardProducts", this::removeTimecardProducts);
        handlers.put("client/checkMemberPassword", this::checkMemberPassword);
        handlers.put("client/uploadCustomerPicture", this::uploadCustomerPicture);
        handlers.put("client/getStockChanges", this::getStockChanges);
        handlers.put("client/checkStockChanges", this::checkStockChanges);
        handlers.put("client/sendStockChange", this::sendStockChange);
        handlers.put("client/saveStockReset", this::saveStockReset);
        handlers.put("client/getStockByBarcode", this::getStockByBarcode);
        handlers.put("client/getMicroSaleOrders", this::getMicroSaleOrders);
        handlers.put("client/getNoticeNum", this::getNoticeNum);
        handlers.put("client/syncData", this::syncData);
        handlers.put("client/uploadData", this::uploadData);
        handlers.put("client/getSaleOrders", this::getSaleOrders);
        handlers.put("client/micropay", this::micropay);
        handlers.put("client/initAliSmilePay", this::initAliSmilePay);
        handlers.put("client/getWxpayfaceAuthinfo", this::getWxpayfaceAuthinfo);
        handlers.put("client/getProductOptions", this::getProductOptions);
        handlers.put("client/getCustProp", this::getCustProp);
        handlers.put("client/getCategoryList", this::getCategoryList);
        handlers.put("client/addProductCategory", this::addProductCategory);
        handlers.put("client/getBrandList", r -> names(r, "brands", "brand_name"));
        handlers.put("client/addProductBrand", r -> addName(r, "brands", "brand_name"));
        handlers.put("client/getSupplierList", r -> names(r, "suppliers", "supplier_name"));
        handlers.put("client/addProductSupplier", r -> addName(r, "suppliers", "supplier_name"));
        handlers.put("client/getColorAndSizes", this::getColorAndSizes);
        handlers.put("client/addColorOrSize", this::addColorOrSize);
        handlers.put("client/checkItemNo", r -> exists(r, "item_no"));
        handlers.put("client/checkBarcode", r -> exists(r, "barcode"));
        handlers.put("client/saveProductOptionTags", this::saveProductOptionTags);
        handlers.put("client/saveProduct", this::saveProduct);
        handlers.put("admin/push", r -> {
            JsonObject sent = new JsonObject();
            sent.addProperty("sent", push(Long.parseLong(r.need("outlet_id")), r.need("data_key")));
            return sent;
        });
        handlers.put("admin/data", r -> db.deepCopy());
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("后台替身已启动：" + backend.url() + "（应用加 -Dcalsato.server=" + backend.url() + "）");
    }

    /**
     * Forgets every change and every open socket: the data is the seed's again.
     */
    public synchronized void reset() {
        for (WebSocket socket : sockets.keySet()) {
            socket.close(1001, "server reset");
        }
        sockets.clear();
        images.clear();
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("/stubs/backend/seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String name : new String[]{"users", "employees", "customers", "products", "stocks"}) {
            for (JsonObject row : all(name)) {
                touch(row);
            }
        }
    }

    /**
     * Listens on 127.0.0.1:port (0 takes a free port).
     */
    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void stop() throws IOException {
        for (WebSocket socket : sockets.keySet()) {
            socket.close(1001, "server stopped");
        }
        server.shutdown();
    }

    /**
     * The address to give the app as calsato.server, e.g. "http://127.0.0.1:8080/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /**
     * Sends {"data_key": dataKey} (SYNC, SETTING, NOTICE or CLEAR_DATA) to the outlet's open
     * message sockets and returns how many got it.
     */
    public int push(long outletId, String dataKey) {
        JsonObject message = new JsonObject();
        message.addProperty("data_key", dataKey);
        int sent = 0;
        for (Map.Entry<WebSocket, Long> entry : sockets.entrySet()) {
            if (entry.getValue() == outletId && entry.getKey().send(message.toString())) {
                sent++;
            }
        }
        return sent;
    }

    /**
     * How many sockets are open for the outlet (-1: the app's network probe).
     */
    public int openSockets(long outletId) {
        int count = 0;
        for (long value : sockets.values()) {
            if (value == outletId) {
                count++;
            }
        }
        return count;
    }

    /**
     * A copy of everything the server keeps, by collection (companies, users, products, stocks,
     * customers, sale_orders, sessions, ...).
     */
    public synchronized JsonObject data() {
        return db.deepCopy();
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        if (path.startsWith("client/messageWebSocket/")) {
            return socket(path.substring("client/messageWebSocket/".length()));
        }
        if (path.equals("updateinfo_android_pad.txt")) {
            synchronized (this) {
                return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(db.get("update_info").toString());
            }
        }
        // Pictures are served where the app's image addresses point: the server address and the
        // name, e.g. "100-100-201.jpg" (the older "images/" prefix is kept).
        if (path.startsWith("images/") || path.endsWith(".jpg")) {
            byte[] image;
            synchronized (this) {
                image = images.get(path.startsWith("images/") ? path.substring("images/".length()) : path);
            }
            return image == null ? new MockResponse().setResponseCode(404) : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(image));
        }
        Handler handler = handlers.get(path);
        if (handler == null) {
            return new MockResponse().setResponseCode(404);
        }
        JsonObject answer = new JsonObject();
        try {
            Req req = parse(request);
            JsonElement data;
            synchronized (this) {
                data = handler.handle(req);
            }
            answer.addProperty("code", 200);
            answer.addProperty("message", "成功");
            if (data != null) {
                answer.add("data", data);
            }
        } catch (Refusal e) {
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
            if (e.data != null) {
                answer.add("data", e.data);
            }
        } catch (RuntimeException e) {
            answer.addProperty("code", 1000);
            answer.addProperty("message", "请求参数错误：" + e);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(answer.toString());
    }

    /**
     * The message socket of an outlet ("{company_code}/{outlet_id}") or the network probe ("-1").
     */
    private MockResponse socket(String channel) {
        long outletId = -1;
        if (!channel.equals("-1")) {
            String[] parts = channel.split("/");
            synchronized (this) {
                JsonObject company = parts.length == 2 ? find("companies", "company_code", parts[0]) : null;
                JsonObject outlet = parts.length == 2 ? find("outlets", "outlet_id", parts[1]) : null;
                if (company == null || outlet == null || l(outlet, "company_id") != l(company, "company_id")) {
                    return new MockResponse().setResponseCode(404);
                }
                outletId = l(outlet, "outlet_id");
            }
        }
        final long listened = outletId;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.put(webSocket, listened);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        });
    }

    // ---- accounts and settings

    private JsonElement getPassport(Req r) throws Refusal {
        JsonObject account = find("accounts", "userid", r.need("userid"));
        if (account == null || !s(account, "password").equals(sha1(r.need("password")))) {
            throw new Refusal(1001, "账号或密码错误");
        }
        if (!active(company(l(account, "company_id")))) {
            throw new Refusal(1001, "账号已停用或已过期");
        }
        JsonArray outlets = new JsonArray();
        for (JsonObject outlet : all("outlets")) {
            if (l(outlet, "company_id") == l(account, "company_id")) {
                JsonObject o = new JsonObject();
                o.addProperty("outlet_id", s(outlet, "outlet_id"));
                o.addProperty("outlet_name", s(outlet, "outlet_name"));
                o.addProperty("is_main_shop", s(outlet, "is_main_shop"));
                outlets.add(o);
            }
        }
        JsonObject logined = new JsonObject();
        logined.addProperty("company_id", l(account, "company_id"));
        logined.addProperty("outlet_id", l(account, "outlet_id"));
        logined.add("outlets", outlets);
        JsonObject data = new JsonObject();
        data.add("logined_outlet", logined);
        return data;
    }

    private JsonElement login(Req r) throws Refusal {
        JsonObject outlet = find("outlets", "outlet_id", r.need("outlet_id"));
        if (outlet == null || !s(outlet, "company_id").equals(r.need("company_id"))) {
            throw new Refusal(1001, "门店不存在");
        }
        JsonObject company = company(l(outlet, "company_id"));
        if (!active(company)) {
            throw new Refusal(1001, "账号已停用或已过期");
        }
        String password = r.need("password");
        JsonObject user = null;
        for (JsonObject u : all("users")) {
            if (l(u, "company_id") == l(company, "company_id") && s(u, "username").equalsIgnoreCase(r.need("username")) && i(u, "del_flag") == 0
                    && (l(u, "outlet_id") == l(outlet, "outlet_id") || "ROLE_ADMIN".equals(s(u, "role_name")))) {
                user = u;
            }
        }
        if (user == null || !(s(user, "password").equals(password) || s(user, "password").equals(sha1(password)))) {
            throw new Refusal(1001, "用户名或密码错误");
        }
        if (i(user, "enabled") != 1) {
            throw new Refusal(1001, "该用户已停用");
        }
        for (JsonObject session : all("sessions")) {
            if (l(session, "user_id") == l(user, "user_id") && l(session, "outlet_id") == l(outlet, "outlet_id") && !session.has("revoked")) {
                session.addProperty("revoked", 1507);
            }
        }
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("company_id", l(company, "company_id"));
        session.addProperty("outlet_id", l(outlet, "outlet_id"));
        session.addProperty("user_id", l(user, "user_id"));
        session.addProperty("login_time", time(System.currentTimeMillis()));
        coll("sessions").add(session);

        JsonObject logined_outlet = new JsonObject();
        logined_outlet.addProperty("company_id", l(company, "company_id"));
        logined_outlet.addProperty("outlet_id", l(outlet, "outlet_id"));
        logined_outlet.addProperty("outlet_name", s(outlet, "outlet_name"));
        JsonObject logined_user = new JsonObject();
        logined_user.addProperty("user_id", l(user, "user_id"));
        logined_user.addProperty("username", s(user, "username"));
        logined_user.addProperty("role_name", s(user, "role_name"));
        JsonObject data = new JsonObject();
        data.addProperty("token", s(session, "token"));
        data.addProperty("company_code", s(company, "company_code"));
        data.add("logined_outlet", logined_outlet);
        data.add("logined_user", logined_user);
        return data;
    }

    /**
     * Changes the session cashier's password once the old one is right; the synced user row
     * carries the new one.
     */
    private JsonElement changePassword(Req r) throws Refusal {
        JsonObject user = find("users", "user_id", s(session(r), "user_id"));
        String old = r.need("old_password");
        if (!(s(user, "password").equals(old) || s(user, "password").equals(sha1(old)))) {
            throw new Refusal(1001, "原密码错误");
        }
        if (r.need("new_password").isEmpty()) {
            throw new Refusal(1000, "新密码不能为空");
        }
        user.addProperty("password", sha1(r.need("new_password")));
        touch(user);
        return null;
    }

    /**
     * The session of the request's token, refused while it may no longer be used.
     */
    private JsonObject session(Req r) throws Refusal {
        JsonObject session = r.param("token") == null ? null : find("sessions", "token", r.param("token"));
        if (session == null) {
            throw new Refusal(101, "登录已失效，请重新登录");
        }
        if (session.has("revoked")) {
            throw new Refusal(i(session, "revoked"), "该账号已在其他设备登录，请重新登录");
        }
        if (!active(company(l(session, "company_id")))) {
            throw new Refusal(1509, "账号已停用或已过期，请重新登录");
        }
        JsonObject user = find("users", "user_id", s(session, "user_id"));
        if (user == null || i(user, "enabled") != 1) {
            throw new Refusal(1508, "该用户已停用，请重新登录");
        }
        return session;
    }

    private JsonElement getSetting(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonObject data = find("settings", "outlet_id", s(session, "outlet_id")).deepCopy();
        data.remove("outlet_id");
        data.addProperty("industry", s(company(l(session, "company_id")), "industry"));
        data.addProperty("is_mainshop", "1".equals(s(outlet(l(session, "outlet_id")), "is_main_shop")) ? 1 : 0);
        String role = s(find("users", "user_id", s(session, "user_id")), "role_name");
        JsonObject roleAuths = new JsonObject();
        roleAuths.addProperty("isNetShopEnabled", "ROLE_ADMIN".equals(role) || "ROLE_MANAGER".equals(role) ? 1 : 0);
        data.add("role_auths", roleAuths);
        return data;
    }

    private JsonObject outletSetting(JsonObject session, String name, String registerId) {
        for (JsonObject setting : all("outlet_settings")) {
            if (l(setting, "outlet_id") == l(session, "outlet_id") && s(setting, "name").equals(name) && s(setting, "register_id").equals(registerId)) {
                return setting;
            }
        }
        return null;
    }

    private JsonElement getOutletSetting(Req r) throws Refusal {
        JsonObject setting = outletSetting(session(r), r.need("name"), r.params.getOrDefault("register_id", "1"));
        JsonObject data = new JsonObject();
        data.addProperty("setting", setting == null ? "" : s(setting, "setting"));
        if (setting == null) {
            // not set yet: the app reads an empty setting
            Refusal refusal = new Refusal(7002, "没有该设置");
            refusal.data = data;
            throw refusal;
        }
        return data;
    }

    private JsonElement saveOutletSetting(Req r) throws Refusal {
        JsonObject session = session(r);
        String registerId = r.params.getOrDefault("register_id", "1");
        JsonObject setting = outletSetting(session, r.need("name"), registerId);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("outlet_id", l(session, "outlet_id"));
            setting.addProperty("register_id", registerId);
            setting.addProperty("name", r.need("name"));
            coll("outlet_settings").add(setting);
        }
        setting.addProperty("setting", urldecode(r.need("setting")));
        return null;
    }

    private JsonElement saveFacePaySetting(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonObject setting = null;
        for (JsonObject s : all("face_pay_settings")) {
            if (l(s, "outlet_id") == l(session, "outlet_id") && s(s, "device_type").equals(r.need("device_type")) && s(s, "register_no").equals(r.need("register_no"))) {
                setting = s;
            }
        }
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("outlet_id", l(session, "outlet_id"));
            setting.addProperty("device_type", r.need("device_type"));
            setting.addProperty("register_no", r.need("register_no"));
            coll("face_pay_settings").add(setting);
        }
        setting.addProperty("device_num", r.params.getOrDefault("device_num", ""));
        if (r.param("is_imac") != null) {
            setting.addProperty("is_imac", Integer.parseInt(r.param("is_imac")));
        }
        return null;
    }

    // ---- members and time cards

    /**
     * The member the session's outlet may serve: its own or a shared one of the company.
     */
    private JsonObject customer(JsonObject session, String id) throws Refusal {
        for (JsonObject c : all("customers")) {
            if (s(c, "customer_id").equals(id) && l(c, "company_id") == l(session, "company_id") && i(c, "del_flag") == 0 && i(c, "enabled") == 1
                    && (l(c, "outlet_id") == l(session, "outlet_id") || i(c, "shared") == 1)) {
                return c;
            }
        }
        throw new Refusal(104, "会员不存在");
    }

    private int timecards(JsonObject c) {
        int count = 0;
        for (JsonObject card : all("time_cards")) {
            if (l(card, "customer_id") == l(c, "customer_id") && i(card, "del_flag") == 0) {
                count++;
            }
        }
        return count;
    }

    private JsonElement getCustomer(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonObject c = customer(session, r.need("id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", l(c, "customer_id"));
        o.addProperty("company_id", l(c, "company_id"));
        o.addProperty("outlet_id", l(c, "outlet_id"));
        o.addProperty("outlet_name", s(outlet(l(c, "outlet_id")), "outlet_name"));
        for (String key : new String[]{"customer_code", "customer_name", "phone_number"}) {
            put(o, key, s(c, key));
        }
        put(o, "birthday", datetime(s(c, "birthday")));
        o.addProperty("birthday_type", i(c, "birthday_type"));
        put(o, "discount", s(c, "discount"));
        put(o, "point", s(c, "point"));
        o.addProperty("balance", money(dec(s(c, "recharge_balance")).add(dec(s(c, "gift_balance")))));
        put(o, "recharge_balance", s(c, "recharge_balance"));
        put(o, "gift_balance", s(c, "gift_balance"));
        put(o, "expired_date", s(c, "expired_date"));
        put(o, "remark", s(c, "remark"));
        o.addProperty("share", i(c, "shared"));
        o.addProperty("customer_group_id", l(c, "customer_group_id"));
        put(o, "img_url", s(c, "img_url"));
        o.addProperty("timecard_enabled", i(find("settings", "outlet_id", s(session, "outlet_id")), "time_card_enabled"));
        o.addProperty("timecard_num", timecards(c));
        o.addProperty("collect_product_num", 0);
        o.addProperty("password_enabled", i(c, "password_enabled"));
        o.addProperty("on_account_enabled", i(c, "on_account_enabled"));
        Map<String, String> texts = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            texts.put(entry.getKey(), entry.getValue().getAsString());
        }
        o.addProperty("sign", sign(texts));
        JsonObject data = new JsonObject();
        data.add("customer", o);
        return data;
    }

    /**
     * Keeps a deposit (recharge, time card purchase or time card refund) of the session's outlet.
     */
    private void deposit(JsonObject session, Req r, JsonObject c, String type, String amount) {
        JsonObject deposit = new JsonObject();
        deposit.addProperty("type", type);
        deposit.addProperty("customer_id", l(c, "customer_id"));
        deposit.addProperty("outlet_id", l(session, "outlet_id"));
        deposit.addProperty("user_id", l(session, "user_id"));
        deposit.addProperty("amount", amount);
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            if (!param.getKey().equals("token") && !param.getKey().equals("sign")) {
                deposit.addProperty(param.getKey(), param.getValue());
            }
        }
        deposit.addProperty("create_date", time(System.currentTimeMillis()));
        coll("deposits").add(deposit);
    }

    private JsonElement depositAtSell(Req r) throws Refusal {
        JsonObject session = session(r);
        verify(r, "remark");
        JsonObject c = customer(session, r.need("customer_id"));
        BigDecimal pay = dec(r.need("pay"));
        BigDecimal gift = dec(r.param("gift"));
        if (pay.signum() < 0 || gift.signum() < 0) {
            throw new Refusal(1000, "充值金额错误");
        }
        c.addProperty("recharge_balance", money(dec(s(c, "recharge_balance")).add(pay)));
        c.addProperty("gift_balance", money(dec(s(c, "gift_balance")).add(gift)));
        c.addProperty("point", plain(dec(s(c, "point")).add(dec(r.param("ex_point")))));
        touch(c);
        deposit(session, r, c, "recharge", money(pay));
        return null;
    }

    /**
     * The company's time cards on sale; expiry_date "yyyy-MM-dd", or none for a card that never
     * expires.
     */
    private JsonElement getTimecardProductSetting(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonArray list = new JsonArray();
        for (JsonObject setting : all("time_card_settings")) {
            if (l(setting, "company_id") == l(session, "company_id")) {
                list.add(row(setting, "id", "time_card_name", "product_name", "unit", "times", "price", "expiry_date"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("time_card_products", list);
        return data;
    }

    /**
     * The member's time cards that are not refunded.
     */
    private JsonElement getTimecardProducts(Req r) throws Refusal {
        JsonObject c = customer(session(r), r.need("customer_id"));
        JsonArray list = new JsonArray();
        for (JsonObject card : all("time_cards")) {
            if (l(card, "customer_id") == l(c, "customer_id") && i(card, "del_flag") == 0) {
                list.add(row(card, "id", "name", "product_id", "product_name", "times", "used_times", "price", "unit_price", "expiry_date"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("time_card_products", list);
        return data;
    }

    private JsonElement depositTimecardProducts(Req r) throws Refusal {
        JsonObject session = session(r);
        verify(r);
        JsonObject c = customer(session, r.need("customer_id"));
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(urldecode(r.need("ids"))).getAsJsonArray()) {
            JsonObject setting = find("time_card_settings", "id", id.getAsJsonObject().get("time_card_id").getAsString());
            if (setting == null || l(setting, "company_id") != l(session, "company_id")) {
                throw new Refusal(1000, "计次卡不存在");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId("time_cards", "id") + cards.size());
            card.addProperty("customer_id", l(c, "customer_id"));
            card.addProperty("time_card_id", l(setting, "id"));
            card.addProperty("name", s(setting, "time_card_name"));
            card.addProperty("product_id", l(setting, "product_id"));
            card.addProperty("product_name", s(setting, "product_name"));
            card.addProperty("times", i(setting, "times"));
            card.addProperty("used_times", 0);
            card.addProperty("price", s(setting, "price"));
            card.addProperty("unit_price", money(dec(s(setting, "price")).divide(BigDecimal.valueOf(i(setting, "times")), 2, RoundingMode.HALF_UP)));
            put(card, "expiry_date", s(setting, "expiry_date"));
            card.addProperty("del_flag", 0);
            cards.add(card);
        }
        for (JsonObject card : cards) {
            coll("time_cards").add(card);
        }
        c.addProperty("tc_balance", money(dec(s(c, "tc_balance")).add(dec(r.need("pay")))));
        touch(c);
        deposit(session, r, c, "time_card", money(dec(r.need("pay"))));
        return null;
    }

    private JsonElement saveTimecardProducts(Req r) throws Refusal {
        JsonObject session = session(r);
        verify(r);
        JsonObject card = find("time_cards", "id", r.need("time_card_id"));
        if (card == null || i(card, "del_flag") != 0) {
            throw new Refusal(1000, "计次卡不存在");
        }
        JsonObject c = customer(session, s(card, "customer_id"));
        int times = new BigDecimal(r.need("times")).intValueExact();
        if (times <= 0 || times > i(card, "times")) {
            throw new Refusal(1001, "计次卡剩余次数不足");
        }
        card.addProperty("times", i(card, "times") - times);
        card.addProperty("used_times", i(card, "used_times") + times);
        BigDecimal left = dec(s(c, "tc_balance")).subtract(dec(s(card, "unit_price")).multiply(BigDecimal.valueOf(times)));
        c.addProperty("tc_balance", money(left.max(BigDecimal.ZERO)));
        touch(c);
        JsonObject used = new JsonObject();
        used.addProperty("id", s(card, "id"));
        used.addProperty("times", i(card, "times"));
        used.addProperty("used_times", i(card, "used_times"));
        JsonArray list = new JsonArray();
        list.add(used);
        JsonObject data = new JsonObject();
        data.add("time_card_products", list);
        return data;
    }

    private JsonElement removeTimecardProducts(Req r) throws Refusal {
        JsonObject session = session(r);
        verify(r);
        JsonObject c = customer(session, r.need("customer_id"));
        if ("1".equals(r.param("password_enabled")) && !passwordRight(c, r.param("password"))) {
            throw new Refusal(1001, "会员密码错误");
        }
        List<JsonObject> cards = new ArrayList<>();
        for (String id : r.need("time_card_ids").split(",")) {
            JsonObject card = find("time_cards", "id", id.trim());
            if (card == null || i(card, "del_flag") != 0 || l(card, "customer_id") != l(c, "customer_id")) {
                throw new Refusal(1000, "计次卡不存在");
            }
            cards.add(card);
        }
        for (JsonObject card : cards) {
            card.addProperty("del_flag", 1);
        }
        c.addProperty("tc_balance", money(dec(s(c, "tc_balance")).subtract(dec(r.need("amount"))).max(BigDecimal.ZERO)));
        touch(c);
        deposit(session, r, c, "time_card_refund", money(dec(r.need("amount"))));
        return null;
    }

    private boolean passwordRight(JsonObject c, String password) {
        return i(c, "password_enabled") != 1 || (password != null && sha1(password).equals(s(c, "password")));
    }

    private JsonElement checkMemberPassword(Req r) throws Refusal {
        JsonObject c = customer(session(r), r.need("customer_id"));
        JsonObject data = new JsonObject();
        data.addProperty("is_right", passwordRight(c, r.param("password")));
        return data;
    }

    private JsonElement uploadCustomerPicture(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonObject c = customer(session, r.need("id"));
        if (r.files.get("file") == null) {
            throw new Refusal(1000, "缺少图片");
        }
        String name = l(session, "company_id") + "-" + l(session, "outlet_id") + "-" + l(c, "customer_id") + ".jpg";
        images.put(name, r.files.get("file"));
        c.addProperty("img_url", name);
        touch(c);
        return null;
    }

    // ---- stock

    private JsonObject stock(long outletId, long productId) {
        for (JsonObject stock : all("stocks")) {
            if (l(stock, "outlet_id") == outletId && l(stock, "product_id") == productId) {
                return stock;
            }
        }
        JsonObject product = find("products", "product_id", String.valueOf(productId));
        JsonObject stock = new JsonObject();
        stock.addProperty("stock_id", nextId("stocks", "stock_id"));
        stock.addProperty("company_id", l(product, "company_id"));
        stock.addProperty("outlet_id", outletId);
        stock.addProperty("product_id", productId);
        stock.addProperty("qty", "0");
        coll("stocks").add(stock);
        return stock;
    }

    private void setStock(long outletId, long productId, BigDecimal qty) {
        JsonObject stock = stock(outletId, productId);
        stock.addProperty("qty", plain(qty));
        stock.addProperty("trans_date", time(System.currentTimeMillis()));
        touch(stock);
    }

    private void addStock(long outletId, long productId, BigDecimal delta) {
        setStock(outletId, productId, dec(s(stock(outletId, productId), "qty")).add(delta));
    }

    /**
     * The products and quantities of a stock form (product_ids and qtys, comma separated), checked
     * to be products of the company.
     */
    private Map<Long, BigDecimal> items(JsonObject session, Req r) throws Refusal {
        String[] ids = r.need("product_ids").split(",");
        String[] qtys = r.need("qtys").split(",");
        if (ids.length != qtys.length) {
            throw new Refusal(1000, "商品与数量不符");
        }
        Map<Long, BigDecimal> items = new HashMap<>();
        for (int n = 0; n < ids.length; n++) {
            JsonObject product = find("products", "product_id", ids[n].trim());
            if (product == null || l(product, "company_id") != l(session, "company_id")) {
                throw new Refusal(1000, "商品不存在：" + ids[n]);
            }
            items.put(l(product, "product_id"), dec(qtys[n]));
        }
        return items;
    }

    /**
     * The rows of a stock form; each book quantity is the one the form sends (book_qtys, in the
     * order of product_ids), else the outlet's stock before the form changes it.
     */
    private JsonArray itemRows(long outletId, Req r, Map<Long, BigDecimal> items) {
        String[] ids = r.params.getOrDefault("product_ids", "").split(",");
        String[] books = r.params.getOrDefault("book_qtys", "").split(",");
        Map<String, String> sent = new HashMap<>();
        for (int n = 0; n < ids.length && n < books.length; n++) {
            if (!books[n].trim().isEmpty()) {
                sent.put(ids[n].trim(), books[n].trim());
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Long, BigDecimal> item : items.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("product_id", item.getKey());
            row.addProperty("qty", plain(item.getValue()));
            String book = sent.get(String.valueOf(item.getKey()));
            row.addProperty("book_qty", book != null ? book : s(stock(outletId, item.getKey()), "qty"));
            row.addProperty("supply_price", s(find("products", "product_id", String.valueOf(item.getKey())), "supply_price"));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject warehouse(long outletId) {
        JsonObject warehouse = new JsonObject();
        warehouse.addProperty("outlet_id", outletId);
        warehouse.addProperty("outlet_name", s(outlet(outletId), "outlet_name"));
        return warehouse;
    }

    private JsonElement getStockChanges(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonArray list = new JsonArray();
        for (JsonObject change : all("stock_changes")) {
            if (l(change, "company_id") != l(session, "company_id")
                    || l(change, "in_outlet_id") != l(session, "outlet_id")) {
                continue;
            }
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"stock_change_id", "stock_change_no", "stock_change_type", "status", "supplier_name", "trans_date"}) {
                bean.add(key, change.get(key));
            }
            BigDecimal total = BigDecimal.ZERO;
            JsonArray items = new JsonArray();
            for (JsonElement element : change.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject product = find("products", "product_id", s(item, "product_id"));
                JsonObject row = new JsonObject();
                row.addProperty("product_id", l(item, "product_id"));
                row.addProperty("product_name", s(product, "product_name"));
                row.addProperty("barcode", s(product, "barcode"));
                row.addProperty("unit", s(product, "unit"));
                row.addProperty("category_name", s(find("categories", "id", s(product, "category_id")), "category_name"));
                row.addProperty("cpvs", s(product, "cust_props"));
                row.addProperty("supply_price", s(item, "supply_price"));
                row.addProperty("book_qty", s(item, "book_qty"));
                row.addProperty("qty", s(item, "qty"));
                total = total.add(dec(s(item, "qty")));
                items.add(row);
            }
            bean.addProperty("total_qty", total.doubleValue());
            bean.add("stock_change_items", items);
            bean.add("in_warehouse", warehouse(l(change, "in_outlet_id")));
            if (outlet(l(change, "out_outlet_id")) != null) {
                bean.add("out_warehouse", warehouse(l(change, "out_outlet_id")));
            }
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("stock_changes", list);
        return data;
    }

    /**
     * Audit of a form coming into the session's outlet: its goods, as checked, join the stock.
     */
    private JsonElement checkStockChanges(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonObject change = find("stock_changes", "stock_change_id", r.need("stock_change_id"));
        if (change == null || l(change, "company_id") != l(session, "company_id")) {
            throw new Refusal(1000, "单据不存在");
        }
        if (l(change, "in_outlet_id") != l(session, "outlet_id")) {
            throw new Refusal(1001, "只能审核本门店收货的单据");
        }
        if (i(change, "status") != 0) {
            throw new Refusal(1001, "单据已审核");
        }
        Map<Long, BigDecimal> items = items(session, r);
        JsonArray rows = itemRows(l(session, "outlet_id"), r, items);
        for (Map.Entry<Long, BigDecimal> item : items.entrySet()) {
            addStock(l(session, "outlet_id"), item.getKey(), item.getValue());
        }
        change.add("items", rows);
        change.addProperty("status", 1);
        change.addProperty("trans_date", time(System.currentTimeMillis()));
        return null;
    }

    /**
     * A form sent from the session's outlet: goods sent out (the session's outlet is the out
     * outlet) leave its stock and wait for the other outlet's audit; a request for goods is kept
     * as sent.
     */
    private JsonElement sendStockChange(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonObject out = outlet(Long.parseLong(r.need("out_outlet_id")));
        JsonObject in = outlet(Long.parseLong(r.need("in_outlet_id")));
        if (out == null || in == null || l(out, "company_id") != l(session, "company_id") || l(in, "company_id") != l(session, "company_id") || out == in) {
            throw new Refusal(1000, "门店错误");
        }
        if (find("stock_changes", "stock_change_no", r.need("stock_change_no")) != null) {
            throw new Refusal(1001, "单据已发送");
        }
        boolean sendsout = l(out, "outlet_id") == l(session, "outlet_id");
        Map<Long, BigDecimal> items = items(session, r);
        JsonArray rows = itemRows(l(in, "outlet_id"), r, items);
        if (sendsout) {
            for (Map.Entry<Long, BigDecimal> item : items.entrySet()) {
                addStock(l(out, "outlet_id"), item.getKey(), item.getValue().negate());
            }
        }
        JsonObject change = new JsonObject();
        change.addProperty("stock_change_id", nextId("stock_changes", "stock_change_id"));
        change.addProperty("stock_change_no", r.need("stock_change_no"));
        String type = r.param("stock_change_type");
        change.addProperty("stock_change_type", type == null || type.isEmpty() ? (sendsout ? "8006" : "8011") : type);
        change.addProperty("status", sendsout ? 0 : 4);
        change.addProperty("company_id", l(session, "company_id"));
        change.addProperty("out_outlet_id", l(out, "outlet_id"));
        change.addProperty("in_outlet_id", l(in, "outlet_id"));
        change.addProperty("supplier_name", "");
        change.addProperty("trans_date", time(System.currentTimeMillis()));
        change.add("items", rows);
        coll("stock_changes").add(change);
        return null;
    }

    /**
     * Stocktaking of the session's outlet: the counted quantities become its stock.
     */
    private JsonElement saveStockReset(Req r) throws Refusal {
        JsonObject session = session(r);
        Map<Long, BigDecimal> items = items(session, r);
        JsonArray rows = itemRows(l(session, "outlet_id"), r, items);
        for (Map.Entry<Long, BigDecimal> item : items.entrySet()) {
            setStock(l(session, "outlet_id"), item.getKey(), item.getValue());
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("outlet_id", l(session, "outlet_id"));
        reset.addProperty("stock_change_no", r.param("stock_change_no"));
        reset.addProperty("trans_date", r.param("trans_date"));
        reset.add("items", rows);
        coll("stock_resets").add(reset);
        return null;
    }

    /**
     * The stock of the company's products with the barcode (and the properties, when given) in
     * each of its outlets.
     */
    private JsonElement getStockByBarcode(Req r) throws Refusal {
        JsonObject session = session(r);
        String barcode = r.need("barcode");
        String custProp = r.params.getOrDefault("cust_prop", "");
        JsonArray list = new JsonArray();
        for (JsonObject p : all("products")) {
            if (l(p, "company_id") != l(session, "company_id") || i(p, "del_flag") != 0 || !barcode.equals(s(p, "barcode"))
                    || (!custProp.isEmpty() && !custProp.equals(s(p, "cust_props")))) {
                continue;
            }
            for (JsonObject outlet : all("outlets")) {
                if (l(outlet, "company_id") != l(session, "company_id")) {
                    continue;
                }
                BigDecimal qty = BigDecimal.ZERO;
                for (JsonObject stock : all("stocks")) {
                    if (l(stock, "outlet_id") == l(outlet, "outlet_id") && l(stock, "product_id") == l(p, "product_id")) {
                        qty = dec(s(stock, "qty"));
                    }
                }
                JsonObject row = row(p, "product_name", "barcode", "unit");
                row.addProperty("outlet_name", s(outlet, "outlet_name"));
                row.addProperty("stock_qty", qty);
                row.addProperty("cust_prop", s(p, "cust_props"));
                list.add(row);
            }
        }
        return list;
    }

    private JsonElement getMicroSaleOrders(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonArray orders = new JsonArray();
        for (JsonObject order : all("micro_sale_orders")) {
            if (l(order, "outlet_id") == l(session, "outlet_id")) {
                orders.add(order);
            }
        }
        JsonObject data = new JsonObject();
        data.add("micro_sale_orders", orders);
        return data;
    }

    private JsonElement getNoticeNum(Req r) throws Refusal {
        JsonObject session = session(r);
        int count = 0;
        for (JsonObject notice : all("notices")) {
            if (l(notice, "outlet_id") == l(session, "outlet_id") && i(notice, "read") == 0) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("notice_num", count);
        return data;
    }

    // ---- sync and upload

    private static boolean changed(JsonObject row, long last) {
        return last == 0 || l(row, "_ts") > last;
    }

    private static JsonObject row(JsonObject from, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                row.add(field, from.get(field));
            }
        }
        return row;
    }

    private JsonElement syncData(Req r) throws Refusal {
        JsonObject session = session(r);
        long company = l(session, "company_id");
        long outlet = l(session, "outlet_id");
        long last = Long.parseLong(r.params.getOrDefault("last_sync_date", "0"));
        Set<String> tables = new HashSet<>(Arrays.asList(TABLES));
        if (r.param("tables") != null && !r.param("tables").isEmpty()) {
            tables.clear();
            for (String table : r.param("tables").split(",")) {
                tables.add(table.trim().toUpperCase());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("sync_date", tick());
        Map<String, JsonArray> rows = new HashMap<>();
        for (String table : TABLES) {
            rows.put(table, new JsonArray());
        }
        for (JsonObject u : all("users")) {
            if (l(u, "company_id") == company && (l(u, "outlet_id") == outlet || "ROLE_ADMIN".equals(s(u, "role_name"))) && changed(u, last)) {
                JsonObject row = row(u, "company_id", "user_id", "username", "password", "first_name", "role_name", "del_flag");
                row.addProperty("outlet_id", outlet);
                rows.get("USERS").add(row);
            }
        }
        for (JsonObject e : all("employees")) {
            if (l(e, "company_id") == company && (l(e, "outlet_id") == outlet || i(e, "shared") == 1) && changed(e, last)) {
                rows.get("EMPLOYEES").add(row(e, "company_id", "outlet_id", "employee_id", "employee_name", "shared", "enabled", "del_flag"));
            }
        }
        int timecardEnabled = i(find("settings", "outlet_id", String.valueOf(outlet)), "time_card_enabled");
        for (JsonObject c : all("customers")) {
            if (l(c, "company_id") == company && (l(c, "outlet_id") == outlet || i(c, "shared") == 1) && changed(c, last)) {
                JsonObject row = row(c, "company_id", "outlet_id", "customer_id", "customer_code", "customer_name", "phone_number",
                        "birthday_type", "tc_balance", "point", "password_enabled", "on_account_enabled",
                        "shared", "enabled", "del_flag");
                put(row, "birthday", datetime(s(c, "birthday")));
                put(row, "expired_date", datetime(s(c, "expired_date")));
                row.add("discount_rate", c.get("discount"));
                row.addProperty("balance", money(dec(s(c, "recharge_balance")).add(dec(s(c, "gift_balance")))));
                row.addProperty("time_enabled", timecardEnabled);
                row.add("memo", c.get("remark"));
                row.addProperty("update_date", time(l(c, "_ts")));
                rows.get("CUSTOMERS").add(row);
            }
        }
        for (JsonObject p : all("products")) {
            if (l(p, "company_id") == company && changed(p, last)) {
                JsonObject row = row(p, PRODUCT_FIELDS);
                row.addProperty("outlet_id", outlet);
                row.addProperty("category_name", s(find("categories", "id", s(p, "category_id")), "category_name"));
                if (p.has("brand_id")) {
                    row.addProperty("brand_name", s(find("brands", "id", s(p, "brand_id")), "brand_name"));
                }
                if (p.has("supplier_id")) {
                    row.addProperty("supplier_name", s(find("suppliers", "id", s(p, "supplier_id")), "supplier_name"));
                }
                row.addProperty("update_time", time(l(p, "_ts")));
                rows.get("PRODUCTS").add(row);
            }
        }
        for (JsonObject st : all("stocks")) {
            if (l(st, "outlet_id") == outlet && changed(st, last)) {
                rows.get("STOCKS").add(row(st, "stock_id", "company_id", "outlet_id", "product_id", "qty", "trans_date"));
            }
        }
        for (String table : TABLES) {
            if (tables.contains(table)) {
                data.add(table, rows.get(table));
            }
        }
        return data;
    }

    private static List<JsonObject> rows(JsonObject data, String table) {
        List<JsonObject> rows = new ArrayList<>();
        if (data.has(table)) {
            for (JsonElement row : data.getAsJsonArray(table)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * The stored row of the outlet whose field key has the row's value, or null.
     */
    private JsonObject kept(String coll, long outlet, JsonObject row, String key) {
        for (JsonObject kept : all(coll)) {
            if (l(kept, "outlet_id") == outlet && s(kept, key).equals(s(row, key))) {
                return kept;
            }
        }
        return null;
    }

    /** The member a row names: by its customer_id, or without one, the outlet's by its customer_code. */
    private JsonObject member(long outlet, JsonObject row) {
        return s(row, "customer_id") == null ? kept("customers", outlet, row, "customer_code") : find("customers", "customer_id", s(row, "customer_id"));
    }

    private JsonElement uploadData(Req r) throws Refusal {
        JsonObject session = session(r);
        long outlet = l(session, "outlet_id");
        JsonObject data = JsonParser.parseString(r.need("data")).getAsJsonObject();
        Set<String> orders = new HashSet<>();
        for (JsonObject order : all("sale_orders")) {
            if (l(order, "outlet_id") == outlet) {
                orders.add(s(order, "sale_order_no"));
            }
        }
        for (String table : new String[]{"SALEORDERS", "SALEORDERITEMS", "PAYRECORDS", "CUSTOMERCHANGES", "SHIFTRECORDS", "CUSTOMERS"}) {
            for (JsonObject row : rows(data, table)) {
                if (l(row, "company_id") != l(session, "company_id") || l(row, "outlet_id") != outlet) {
                    throw new Refusal(1000, "数据不属于本门店：" + table);
                }
                if (table.equals("SALEORDERS")) {
                    orders.add(s(row, "sale_order_no"));
                } else if (table.equals("SALEORDERITEMS") && !orders.contains(s(row, "sale_order_no"))) {
                    throw new Refusal(1000, "订单不存在：" + s(row, "sale_order_no"));
                }
            }
        }
        for (JsonObject row : rows(data, "SALEORDERS")) {
            JsonObject order = kept("sale_orders", outlet, row, "sale_order_no");
            JsonArray items = order == null ? new JsonArray() : order.getAsJsonArray("items");
            if (order != null) {
                coll("sale_orders").remove(order);
            }
            JsonObject stored = row.deepCopy();
            stored.add("items", items);
            stored.addProperty("upload_date", time(System.currentTimeMillis()));
            coll("sale_orders").add(stored);
        }
        for (JsonObject row : rows(data, "SALEORDERITEMS")) {
            JsonArray items = kept("sale_orders", outlet, row, "sale_order_no").getAsJsonArray("items");
            JsonObject item = null;
            for (JsonElement element : items) {
                if (s(element.getAsJsonObject(), "id").equals(s(row, "id"))) {
                    item = element.getAsJsonObject();
                }
            }
            if (item == null) {
                JsonObject product = find("products", "product_id", s(row, "product_id"));
                if (product != null && i(product, "is_inventory") == 1) {
                    addStock(outlet, l(product, "product_id"), dec(s(row, "qty")).negate());
                }
            } else {
                items.remove(item);
            }
            items.add(row);
        }
        for (JsonObject row : rows(data, "PAYRECORDS")) {
            JsonObject kept = kept("pay_records", outlet, row, "id");
            if (kept != null) {
                coll("pay_records").remove(kept);
            }
            coll("pay_records").add(row);
        }
        for (JsonObject row : rows(data, "CUSTOMERCHANGES")) {
            if (kept("customer_changes", outlet, row, "id") != null) {
                continue;
            }
            JsonObject c = member(outlet, row);
            if (c != null && l(c, "company_id") == l(session, "company_id")) {
                c.addProperty("point", plain(dec(s(c, "point")).add(dec(s(row, "increment_point")))));
                BigDecimal spent = dec(s(row, "increment_balance"));
                BigDecimal recharge = dec(s(c, "recharge_balance"));
                BigDecimal fromRecharge = spent.min(recharge);
                c.addProperty("recharge_balance", money(recharge.subtract(fromRecharge)));
                c.addProperty("gift_balance", money(dec(s(c, "gift_balance")).subtract(spent.subtract(fromRecharge))));
                touch(c);
            }
            coll("customer_changes").add(row);
        }
        JsonArray numbers = new JsonArray();
        for (JsonObject row : rows(data, "CUSTOMERS")) {
            JsonObject c = member(outlet, row);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("customer_id", nextId("customers", "customer_id"));
                c.addProperty("company_id", l(session, "company_id"));
                c.addProperty("outlet_id", outlet);
                c.add("point", row.get("point"));
                c.addProperty("recharge_balance", money(dec(s(row, "balance"))));
                c.addProperty("gift_balance", money(BigDecimal.ZERO));
                c.addProperty("tc_balance", money(dec(s(row, "tc_balance"))));
                c.addProperty("password", "");
                c.addProperty("img_url", "");
                coll("customers").add(c);
            }
            for (String key : new String[]{"customer_code", "customer_name", "phone_number", "birthday_type", "password_enabled",
                    "on_account_enabled", "shared", "enabled", "del_flag"}) {
                c.add(key, row.get(key));
            }
            c.addProperty("birthday", date(s(row, "birthday")));
            c.addProperty("expired_date", date(s(row, "expired_date")));
            c.add("discount", row.get("discount_rate"));
            c.add("remark", row.get("memo"));
            touch(c);
            JsonObject number = new JsonObject();
            number.add("id", row.get("id"));
            number.add("customer_id", c.get("customer_id"));
            numbers.add(number);
        }
        for (JsonObject row : rows(data, "SALEORDERS")) {
            JsonObject c = kept("customers", outlet, row, "customer_code");
            if (s(row, "customer_id") == null && c != null) {
                kept("sale_orders", outlet, row, "sale_order_no").add("customer_id", c.get("customer_id"));
            }
        }
        for (JsonObject row : rows(data, "SHIFTRECORDS")) {
            JsonObject kept = kept("shift_records", outlet, row, "shift_no");
            if (kept != null) {
                coll("shift_records").remove(kept);
            }
            coll("shift_records").add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("CUSTOMERS", numbers);
        return answer;
    }

    /**
     * The member's completed orders uploaded by the company's outlets, newest first, 20 a page
     * (page from 1); date_start and date_end (yyyy-MM-dd, both days included) and sale_order_no
     * narrow them when not empty.
     */
    private JsonElement getSaleOrders(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonObject c = customer(session, r.need("customer_id"));
        String start = r.params.getOrDefault("date_start", "");
        String end = r.params.getOrDefault("date_end", "");
        String no = r.params.getOrDefault("sale_order_no", "").trim();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : all("sale_orders")) {
            String date = s(order, "sale_date");
            if (l(order, "company_id") == l(session, "company_id") && l(order, "customer_id") == l(c, "customer_id") && i(order, "status") == 1
                    && (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.compareTo(end + " 23:59:59") <= 0)
                    && (no.isEmpty() || no.equals(s(order, "sale_order_no")))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> s(b, "sale_date").compareTo(s(a, "sale_date")));
        int page = Integer.parseInt(param(r, "page", "1"));
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.subList(Math.min(orders.size(), (page - 1) * 20), Math.min(orders.size(), page * 20))) {
            JsonObject bean = row(order, "sale_order_no", "sale_date", "payment", "total_qty", "total_amount");
            JsonArray items = new JsonArray();
            for (JsonElement item : order.getAsJsonArray("items")) {
                items.add(row(item.getAsJsonObject(), "product_name", "qty", "subtotal_price"));
            }
            bean.add("sale_order_items", items);
            list.add(bean);
        }
        JsonObject pageList = new JsonObject();
        pageList.add("list", list);
        JsonObject data = new JsonObject();
        data.add("sale_order_list", pageList);
        return data;
    }

    // ---- payments

    /**
     * Barcode (and face) payment as the payment networks answer it: an 18-digit auth code pays,
     * any other fails; a repeated out_trade_no gets the first answer again.
     */
    private JsonElement micropay(Req r) throws Refusal {
        JsonObject session = session(r);
        if (!r.need("pay_type").equals("1") && !r.need("pay_type").equals("2")) {
            throw new Refusal(1000, "支付方式错误");
        }
        if (dec(r.need("total_amount")).signum() <= 0) {
            throw new Refusal(1000, "支付金额错误");
        }
        JsonObject payment = null;
        for (JsonObject p : all("payments")) {
            if (l(p, "company_id") == l(session, "company_id") && s(p, "out_trade_no").equals(r.need("out_trade_no"))) {
                payment = p;
            }
        }
        if (payment == null) {
            boolean paid = r.need("auth_code").matches("\\d{18}");
            payment = new JsonObject();
            payment.addProperty("company_id", l(session, "company_id"));
            payment.addProperty("outlet_id", l(session, "outlet_id"));
            for (String key : new String[]{"out_trade_no", "pay_type", "auth_code", "total_amount", "body", "scene"}) {
                put(payment, key, r.param(key));
            }
            payment.addProperty("result_code", paid ? "PAY_SUCCESS" : "PAY_FAIL");
            payment.addProperty("result_msg", paid ? "支付成功" : "付款码无效");
            payment.addProperty("create_date", time(System.currentTimeMillis()));
            coll("payments").add(payment);
        }
        JsonObject data = new JsonObject();
        data.add("result_code", payment.get("result_code"));
        data.add("result_msg", payment.get("result_msg"));
        return data;
    }

    private JsonElement initAliSmilePay(Req r) throws Refusal {
        session(r);
        JsonObject data = new JsonObject();
        String metaInfo = r.param("metaInfo");
        if (metaInfo == null || metaInfo.isEmpty()) {
            data.addProperty("return_code", "40004");
            data.addProperty("return_msg", "metaInfo无效");
            return data;
        }
        JsonObject result = new JsonObject();
        result.addProperty("zimId", UUID.randomUUID().toString().replace("-", ""));
        result.addProperty("zimInitClientData", sha1(metaInfo + result.get("zimId").getAsString()));
        data.addProperty("return_code", "10000");
        data.addProperty("return_msg", "Success");
        data.add("result", result);
        return data;
    }

    private JsonElement getWxpayfaceAuthinfo(Req r) throws Refusal {
        session(r);
        JsonObject data = new JsonObject();
        if (r.param("device_id") == null || r.param("device_id").isEmpty() || r.param("rawdata") == null || r.param("rawdata").isEmpty()) {
            data.addProperty("return_code", "FAIL");
            data.addProperty("return_msg", "缺少设备号或rawdata");
            return data;
        }
        data.addProperty("return_code", "SUCCESS");
        data.addProperty("return_msg", "SUCCESS");
        data.addProperty("authinfo", sha1(r.param("device_id") + r.param("rawdata") + UUID.randomUUID()));
        return data;
    }

    // ---- product management

    private JsonElement getProductOptions(Req r) throws Refusal {
        JsonObject company = company(l(session(r), "company_id"));
        return row(company, "industry", "same_barcode_enabled", "scale_enabled", "is_multiple");
    }

    /**
     * The company's custom property names; an empty token (the app sends one before login) gets
     * none.
     */
    private JsonElement getCustProp(Req r) throws Refusal {
        JsonArray names = new JsonArray();
        if (r.param("token") != null && !r.param("token").isEmpty()) {
            JsonObject session = session(r);
            for (JsonObject prop : all("cust_props")) {
                if (l(prop, "company_id") == l(session, "company_id")) {
                    names.add(s(prop, "name"));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("custProp2", names);
        return data;
    }

    private JsonElement getCategoryList(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonArray list = new JsonArray();
        for (JsonObject category : all("categories")) {
            if (l(category, "company_id") == l(session, "company_id")) {
                list.add(row(category, "id", "category_name", "category_level"));
            }
        }
        return list;
    }

    private JsonElement addProductCategory(Req r) throws Refusal {
        JsonObject session = session(r);
        String name = r.need("category_name").trim();
        long parent = r.param("parent_id") == null || r.param("parent_id").isEmpty() ? 0 : Long.parseLong(r.param("parent_id"));
        JsonObject parentCategory = parent == 0 ? null : find("categories", "id", String.valueOf(parent));
        if (name.isEmpty() || (parent != 0 && (parentCategory == null || l(parentCategory, "company_id") != l(session, "company_id")))) {
            throw new Refusal(1000, "分类错误");
        }
        for (JsonObject category : all("categories")) {
            if (l(category, "company_id") == l(session, "company_id") && l(category, "parent_id") == parent && s(category, "category_name").equals(name)) {
                throw new Refusal(1001, "分类已存在");
            }
        }
        JsonObject category = new JsonObject();
        category.addProperty("id", nextId("categories", "id"));
        category.addProperty("company_id", l(session, "company_id"));
        category.addProperty("category_name", name);
        category.addProperty("category_level", parentCategory == null ? 1 : i(parentCategory, "category_level") + 1);
        category.addProperty("parent_id", parent);
        coll("categories").add(category);
        return null;
    }

    private JsonElement names(Req r, String coll, String nameKey) throws Refusal {
        JsonObject session = session(r);
        JsonArray list = new JsonArray();
        for (JsonObject o : all(coll)) {
            if (l(o, "company_id") == l(session, "company_id")) {
                list.add(row(o, "id", nameKey));
            }
        }
        return list;
    }

    private JsonElement addName(Req r, String coll, String nameKey) throws Refusal {
        JsonObject session = session(r);
        String name = r.need(nameKey).trim();
        if (name.isEmpty()) {
            throw new Refusal(1000, "名称不能为空");
        }
        for (JsonObject o : all(coll)) {
            if (l(o, "company_id") == l(session, "company_id") && s(o, nameKey).equals(name)) {
                throw new Refusal(1001, "名称已存在");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId(coll, "id"));
        o.addProperty("company_id", l(session, "company_id"));
        o.addProperty(nameKey, name);
        coll(coll).add(o);
        return null;
    }

    private JsonElement getColorAndSizes(Req r) throws Refusal {
        JsonObject session = session(r);
        String value = r.params.getOrDefault("value", "");
        JsonArray list = new JsonArray();
        for (int type = 1; type <= 2; type++) {
            JsonArray values = new JsonArray();
            for (JsonObject o : all(type == 1 ? "colors" : "sizes")) {
                if (l(o, "company_id") == l(session, "company_id") && s(o, "val").contains(value)) {
                    values.add(row(o, "id", "val"));
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("type", type);
            group.addProperty("cpk1_id", 1);
            group.addProperty("cpk2_id", 2);
            group.add("values", values);
            list.add(group);
        }
        return list;
    }

    private JsonElement addColorOrSize(Req r) throws Refusal {
        JsonObject session = session(r);
        String coll = r.need("type").equals("1") ? "colors" : r.need("type").equals("2") ? "sizes" : null;
        String value = r.need("value").trim();
        if (coll == null || value.isEmpty()) {
            throw new Refusal(1000, "类型或名称错误");
        }
        for (JsonObject o : all(coll)) {
            if (l(o, "company_id") == l(session, "company_id") && s(o, "val").equals(value)) {
                throw new Refusal(1001, "已存在");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId(coll, "id"));
        o.addProperty("company_id", l(session, "company_id"));
        o.addProperty("val", value);
        coll(coll).add(o);
        return null;
    }

    private JsonObject product(JsonObject session, String field, String value, long except) {
        for (JsonObject p : all("products")) {
            if (l(p, "company_id") == l(session, "company_id") && i(p, "del_flag") == 0 && value.equals(s(p, field)) && l(p, "product_id") != except) {
                return p;
            }
        }
        return null;
    }

    private JsonElement exists(Req r, String field) throws Refusal {
        JsonObject session = session(r);
        JsonObject data = new JsonObject();
        data.addProperty("is_exist", product(session, field, r.need(field), 0) != null);
        return data;
    }

    private JsonElement saveProductOptionTags(Req r) throws Refusal {
        JsonObject session = session(r);
        JsonArray tags = JsonParser.parseString(r.need("tags")).getAsJsonArray();
        JsonArray kept = new JsonArray();
        for (JsonObject tag : all("product_tags")) {
            if (l(tag, "company_id") != l(session, "company_id")) {
                kept.add(tag);
            }
        }
        for (JsonElement tag : tags) {
            JsonObject o = row(tag.getAsJsonObject(), "name", "values");
            o.addProperty("company_id", l(session, "company_id"));
            kept.add(o);
        }
        db.add("product_tags", kept);
        return null;
    }

    /**
     * Adds (no product_id) or changes a product of the company, from the add-product screens'
     * multipart form; a stock figure sets the session outlet's stock.
     */
    private JsonElement saveProduct(Req r) throws Refusal {
        JsonObject session = session(r);
        String productId = r.params.getOrDefault("product_id", "");
        JsonObject p = productId.isEmpty() ? new JsonObject() : find("products", "product_id", productId);
        if (p == null || (!productId.isEmpty() && l(p, "company_id") != l(session, "company_id"))) {
            throw new Refusal(1000, "商品不存在");
        }
        String name = r.need("product_name").trim();
        String categoryId = first(r, "cat_id", "category_id");
        JsonObject category = categoryId.isEmpty() ? null : find("categories", "id", categoryId);
        if (name.isEmpty() || category == null || l(category, "company_id") != l(session, "company_id")) {
            throw new Refusal(1000, "商品名称或分类错误");
        }
        long except = productId.isEmpty() ? 0 : Long.parseLong(productId);
        String barcode = r.params.getOrDefault("barcode", "").trim();
        if (!barcode.isEmpty() && i(company(l(session, "company_id")), "same_barcode_enabled") != 1 && product(session, "barcode", barcode, except) != null) {
            throw new Refusal(1001, "条码已存在");
        }
        if (productId.isEmpty()) {
            p.addProperty("product_id", nextId("products", "product_id"));
            p.addProperty("company_id", l(session, "company_id"));
            p.addProperty("size", "");
            p.addProperty("img_url", "");
            p.addProperty("del_flag", 0);
            coll("products").add(p);
        }
        p.addProperty("product_name", name);
        p.addProperty("pinyin_code", initials(name));
        p.addProperty("barcode", barcode);
        p.addProperty("category_id", l(category, "id"));
        for (String key : new String[]{"brand_id", "supplier_id"}) {
            if (r.param(key) != null && !r.param(key).isEmpty() && find(key.equals("brand_id") ? "brands" : "suppliers", "id", r.param(key)) != null) {
                p.addProperty(key, Long.parseLong(r.param(key)));
            } else {
                p.remove(key);
            }
        }
        p.addProperty("item_no", r.params.getOrDefault("item_no", ""));
        p.addProperty("unit", r.params.getOrDefault("unit", ""));
        for (String key : new String[]{"price", "supply_price", "wholesale_price", "vip_price"}) {
            p.addProperty(key, money(dec(r.param(key))));
        }
        for (String key : new String[]{"commission_rate", "commission_amount", "point_rate", "exchange_point"}) {
            p.addProperty(key, plain(dec(r.param(key))));
        }
        for (String key : new String[]{"discount_enabled", "commission_type", "point_enabled", "gift_enabled", "scale_flag", "point_exchange_enabled"}) {
            p.addProperty(key, Integer.parseInt(param(r, key, "0")));
        }
        p.addProperty("vip_discount_type", Integer.parseInt(param(r, "discount_type", "0")));
        p.addProperty("is_inventory", Integer.parseInt(param(r, "is_inventory", "1")));
        String active = r.param("active") != null ? r.param("active") : "0".equals(r.param("enabled")) ? "OFF" : "ON";
        p.addProperty("active", active.equals("OFF") || active.equals("0") ? "OFF" : "ON");
        List<String> props = new ArrayList<>();
        for (String key : new String[]{"cpv1_id", "cpv2_id"}) {
            JsonObject value = r.param(key) == null || r.param(key).isEmpty() ? null : find(key.equals("cpv1_id") ? "colors" : "sizes", "id", r.param(key));
            if (value != null) {
                props.add(s(value, "val"));
            }
        }
        p.addProperty("cust_props", String.join(",", props));
        p.addProperty("tags", r.params.getOrDefault("tags", ""));
        if (r.files.get("file") != null) {
            images.put(s(p, "product_id") + ".jpg", r.files.get("file"));
            p.addProperty("img_url", s(p, "product_id") + ".jpg");
        }
        touch(p);
        String stock = first(r, "stock", "stock_qty");
        if (!stock.isEmpty()) {
            setStock(l(session, "outlet_id"), l(p, "product_id"), dec(stock));
        }
        return null;
    }

    /**
     * The pinyin code of a product name: the first letter of each character's pinyin, e.g. 可乐
     * gives "KL" (letters and digits stay as they are).
     */
    private static String initials(String name) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            code.append(Pinyin.toPinyin(name.charAt(i)).charAt(0));
        }
        return code.toString().toUpperCase();
    }

    /**
     * The first non-empty of the parameters (the two add-product screens name some fields
     * differently), or "".
     */
    private static String first(Req r, String... names) {
        for (String name : names) {
            if (r.param(name) != null && !r.param(name).trim().isEmpty()) {
                return r.param(name).trim();
            }
        }
        return "";
    }

    /**
     * The parameter, or otherwise when it is missing or empty.
     */
    private static String param(Req r, String name, String otherwise) {
        String value = first(r, name);
        return value.isEmpty() ? otherwise : value;
    }

    // ---- data helpers

    private JsonArray coll(String name) {
        JsonArray coll = db.getAsJsonArray(name);
        if (coll == null) {
            coll = new JsonArray();
            db.add(name, coll);
        }
        return coll;
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : coll(name)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject find(String coll, String key, String value) {
        for (JsonObject row : all(coll)) {
            if (value != null && value.equals(s(row, key))) {
                return row;
            }
        }
        return null;
    }

    private JsonObject company(long id) {
        return find("companies", "company_id", String.valueOf(id));
    }

    private JsonObject outlet(long id) {
        return find("outlets", "outlet_id", String.valueOf(id));
    }

    private static boolean active(JsonObject company) {
        return company != null && i(company, "enabled") == 1
                && s(company, "expired_date").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
    }

    private long nextId(String coll, String key) {
        long max = 0;
        for (JsonObject row : all(coll)) {
            max = Math.max(max, l(row, key));
        }
        return max + 1;
    }

    /**
     * Marks a synced row changed now; the times only grow, so a sync's sync_date is below every
     * later change.
     */
    private void touch(JsonObject row) {
        row.addProperty("_ts", tick());
    }

    private long tick() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long l(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static void put(JsonObject o, String key, String value) {
        if (value != null) {
            o.addProperty(key, value);
        }
    }

    private static BigDecimal dec(String text) {
        return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /**
     * A date of a member ("yyyy-MM-dd") as the server's date-time text, "yyyy-MM-ddT00:00:00".
     */
    private static String datetime(String date) {
        return date == null || date.isEmpty() ? date : date + "T00:00:00";
    }

    /**
     * The app's date-time text of a member's date ("yyyy-MM-ddT00:00:00") as the server's date.
     */
    private static String date(String datetime) {
        return datetime == null ? null : datetime.split("T")[0];
    }

    private static String urldecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- requests, signs and digests

    private static Req parse(RecordedRequest request) {
        Req req = new Req();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            req.params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().clone().readUtf8().split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    req.params.put(urldecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urldecode(pair.substring(eq + 1)));
                }
            }
        } else if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            byte[] body = request.getBody().clone().readByteArray();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headersEnd < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                Matcher name = PART_NAME.matcher(headers);
                if (name.find()) {
                    if (PART_FILENAME.matcher(headers).find()) {
                        req.files.put(name.group(1), content);
                    } else {
                        req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }
        return req;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int n = from; n <= data.length - part.length; n++) {
            int m = 0;
            while (m < part.length && data[n + m] == part[m]) {
                m++;
            }
            if (m == part.length) {
                return n;
            }
        }
        return -1;
    }

    /**
     * The app's sign of these values: the non-null entries sorted by name, joined as
     * name=value&...&key=calsato, MD5 in 32 lower-case hex digits.
     */
    static String sign(Map<String, String> values) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(values).entrySet()) {
            if (entry.getValue() != null) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(SIGN_KEY);
        return digest("MD5", text.toString());
    }

    /**
     * Refuses a request whose sign is not the sign of its other parameters, the unsigned ones
     * left out.
     */
    private static void verify(Req r, String... unsigned) throws Refusal {
        Map<String, String> signed = new HashMap<>(r.params);
        String sign = signed.remove("sign");
        for (String name : unsigned) {
            signed.remove(name);
        }
        if (sign == null || !sign.equals(sign(signed))) {
            throw new Refusal(1000, "签名错误");
        }
    }

    /**
     * SHA-1 in 40 lower-case hex digits, as the app's SHA1Utils.encodepassword makes passwords.
     */
    static String sha1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
