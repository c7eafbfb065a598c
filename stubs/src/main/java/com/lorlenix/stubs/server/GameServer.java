/*
 * Requests under /api/ are inflated by readBody and routed by handle while the server's monitor is
 * held, so one call at a time touches the account, code and order maps; a call that handle does
 * not know gets a 404, and a RuntimeException gets a 500 carrying its text. Test methods set
 * one-shot switches (failNextInit, askOnNextLogin, popupOnNextOrderExtra) that the next matching
 * reply uses up, and read back state such as SMS codes and order ids. A client logs in first, then
 * sends the user id and token that user() checks on each later call, and subscribe hands that same
 * pair to the broker as its credentials.
 */
package com.lorlenix.stubs.server;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.GsonBuilder;
import com.lorlenix.google.gson.JsonArray;
import com.lorlenix.google.gson.JsonElement;
import com.lorlenix.google.gson.JsonObject;
import com.lorlenix.google.gson.JsonParser;
import com.lorlenix.stubs.CarrierGateway;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's game server: a plain HTTP server on 127.0.0.1 that answers every call the
 * SDK makes, keeps accounts, SMS codes, tokens and orders in memory, and speaks the SDK's wire
 * format (a gzip body whose header bytes 0-2 and 4-7 the SDK scrambles; replies are plain gzip of
 * flat JSON, with no Content-Encoding header). Its billing is a stand-in too: an order stays unpaid
 * until a test calls {@link #markPaid}. Pushes go through an MQTT broker it starts on first use.
 */
public final class GameServer {

    /** The topic every logged-in client subscribes to. */
    public static final String ALL_TOPIC = "game/all";

    private static final String NAME_REGEX = "[A-Za-z0-9_]{6,20}";
    private static final String PHONE_REGEX = "1\\d{10}";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "game-server");
        thread.setDaemon(true);
        return thread;
    });
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Account> accountsById = new HashMap<>();
    private final Map<String, Account> accountsByName = new HashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    /** Third-party logins ("box:id", "weixin:openid", ...) to accounts. */
    private final Map<String, Account> accountsByOauth = new HashMap<>();
    /** phone to {code, purpose} of the last code sent. */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    /** One-use WeChat authorisation codes to the WeChat user's open id. */
    private final Map<String, String> weChatCodes = new HashMap<>();
    /** Image-code (captcha) id to the code its image shows. */
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<JsonObject> nextLoginActions = new ArrayList<>();
    private int nextUid = 100001;
    private int nextOrder = 1;
    private String lastOrderId;
    private boolean failNextInit;
    private String runEnv = "test";
    private boolean imageCodeRequired;
    private String nextOrderPopup;
    private boolean shanYanOffered = true;
    private boolean aliyunOffered = true;
    private JsonObject lastAdView;
    private MqttBroker broker;

    /**
     * passwordHash is what the SDK sends (it hashes passwords itself); password is kept in clear
     * only for accounts this server made up, whose password it hands out once.
     */
    private static final class Account {
        String id, name, passwordHash, password, token, phone, realId, roleId;
    }

    private static final class Order {
        String id, uid, amount;
        boolean coin, paid;
    }

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 at a port the OS chooses. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.http.start();
        return server;
    }

    public synchronized void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (broker != null) {
            broker.stop();
            broker = null;
        }
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The address to set as the SDK's "wyRedirectUrl": init is sent there. */
    public String initUrl() {
        return baseUrl() + "api/init";
    }

    /** The last SMS code sent to this phone, or null once it is used. */
    public synchronized String lastSmsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** The id of the role this user last reported, or null. */
    public synchronized String lastRoleId(String uid) {
        Account account = accountsById.get(uid);
        return account == null ? null : account.roleId;
    }

    /** The id of the last order created, or null. */
    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** Marks an order paid, as the payment provider's notice would; the only way an order is paid. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.paid = true;
    }

    /**
     * From the next init on, a login SMS code is sent only with the image code (captcha) shown
     * under the id the SDK sends; {@link #imageCode} tells a test what that image shows.
     */
    public synchronized void requireImageCode() {
        imageCodeRequired = true;
    }

    /** From the next init on, one-click login is offered through these providers only. */
    public synchronized void offerOneClick(boolean shanYan, boolean aliyun) {
        shanYanOffered = shanYan;
        aliyunOffered = aliyun;
    }

    /** The code the last image fetched under this captcha id shows, or null. */
    public synchronized String imageCode(String captchaId) {
        return imageCodes.get(captchaId);
    }

    /** The next order-extra reply carries a popup showing this page before the pay page. */
    public synchronized void popupOnNextOrderExtra(String url) {
        nextOrderPopup = url;
    }

    /** The "adview" part and user id of the last ad-view report, or null. */
    public synchronized JsonObject lastAdView() {
        return lastAdView;
    }

    /** The next init request is refused. */
    public synchronized void failNextInit() {
        failNextInit = true;
    }

    /** From the next init on, init reports this run_env ("test" makes the SDK show its test badge). */
    public synchronized void runEnv(String env) {
        runEnv = env;
    }

    /**
     * The next login reply asks the SDK for an action: "mobile" (bind phone), "real_name" or
     * "subscribe" (connect to the push broker); force makes bind phone or real name compulsory.
     */
    public synchronized void askOnNextLogin(String type, boolean force) {
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("force", force ? "1" : "0");
        nextLoginActions.add(action);
    }

    /** Plays WeChat's authorisation: a one-use code for this WeChat user, for the WeChat login. */
    public synchronized String weChatCode(String openId) {
        String code = Long.toHexString(random.nextLong());
        weChatCodes.put(code, openId);
        return code;
    }

    /** The topic of one user's own pushes. */
    public static String userTopic(String uid) {
        return "game/u/" + uid;
    }

    /** Publishes a push message (the SDK's message JSON) on a topic of the broker. */
    public void publish(String topic, String json) {
        broker().publish(topic, json);
    }

    private synchronized MqttBroker broker() {
        if (broker == null) {
            broker = new MqttBroker(this::tokenValid);
        }
        return broker;
    }

    synchronized boolean tokenValid(String uid, String token) {
        Account account = accountsById.get(uid);
        return account != null && account.token.equals(token);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                JsonObject request = readBody(exchange.getRequestBody());
                JsonObject reply;
                synchronized (this) {
                    reply = handle(path.substring("/api/".length()), request);
                }
                if (reply == null) {
                    send(exchange, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", gzip(gson.toJson(reply)));
                }
            } else if (path.equals("/page/captcha")) {
                send(exchange, 200, "image/png", captcha(param(exchange.getRequestURI().getQuery(), "id")));
            } else if (path.startsWith("/page/")) {
                String html = page(path.substring("/page/".length()), exchange.getRequestURI().getQuery());
                send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The SDK's body: gzip with header bytes 0-2 and 4-7 scrambled; restored, then inflated. */
    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        byte[] bytes = buffer.toByteArray();
        if (bytes.length < 10) {
            return new JsonObject();
        }
        bytes[0] = 0x1f;
        bytes[1] = (byte) 0x8b;
        bytes[2] = 0x08;
        for (int i = 4; i < 8; i++) {
            bytes[i] = 0;
        }
        buffer.reset();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            for (int n; (n = gzip.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        JsonElement json = JsonParser.parseString(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static byte[] gzip(String json) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---- calls ----

    private JsonObject handle(String call, JsonObject req) {
        switch (call) {
            case "init":
                return init(req);
            case "register":
                return register(req);
            case "login":
                return loginByPassword(req);
            case "login_guest":
                return req.has("oauth") ? loginByOauth(req) : loginAsVisitor();
            case "login_box":
                return loginByOauth(req);
            case "login_token":
                return loginByToken(req);
            case "login_mobile":
                return loginByPhone(req);
            case "login_weixin":
                return loginByWeChat(req);
            case "login_one_click":
                return loginOneClick(req);
            case "sms_code":
                return sendSmsCode(req);
            case "mobile":
                return bindPhone(req);
            case "password_reset":
                return resetPassword(req);
            case "password_change":
                return changePassword(req);
            case "real_name":
                return realName(req);
            case "role":
                return role(req);
            case "order":
            case "coin_order":
                return createOrder(req, call.startsWith("coin"));
            case "order_extra":
            case "coin_order_extra":
                return orderExtra(req, call.startsWith("coin"));
            case "order_check":
            case "coin_order_check":
                return checkOrder(req, call.startsWith("coin"));
            case "subscribe":
                return subscribe(req);
            case "account_remove":
                return removeAccount(req);
            case "weixin_auth":
                return bindWeChat(req);
            case "lebian_kefu_qrcode":
                return ok("url", baseUrl() + "page/service");
            case "lebian_vip_qrcode":
                return ok("url", baseUrl() + "page/service_vip");
            case "adview":
                lastAdView = req.has("adview") ? req.getAsJsonObject("adview").deepCopy() : new JsonObject();
                lastAdView.addProperty("uid", str(req, "user", "id"));
                return ok();
            case "id_report":
            case "hw_report":
            case "vivo_report":
            case "test_report":
            case "boost":
            case "open_close_app":
                return ok();
            default:
                return null;
        }
    }

    private JsonObject init(JsonObject req) {
        if (failNextInit) {
            failNextInit = false;
            return error("server busy, init refused");
        }
        String base = baseUrl();
        JsonObject api = new JsonObject();
        for (String key : new String[] {"register", "login", "login_box", "login_guest", "login_token",
                "login_mobile", "login_weixin", "login_one_click", "sms_code", "mobile", "password_reset",
                "password_change", "real_name", "account_remove", "order", "order_extra", "order_check",
                "coin_order", "coin_order_extra", "coin_order_check", "role", "subscribe", "id_report",
                "hw_report", "vivo_report", "test_report", "adview", "weixin_auth", "lebian_kefu_qrcode",
                "lebian_vip_qrcode"}) {
            api.addProperty(key, base + "api/" + key);
        }
        JsonObject service = object("url", base + "page/service", "tel", "4000000000", "qq", "800000000",
                "privacy", base + "page/privacy", "agreement", base + "page/agreement");
        JsonObject config = object("log_status", "0", "show_test_popup", "1", "realname_bg", "");
        config.add("service", service);
        config.add("user_center", object("url", base + "page/ucenter", "type", "0", "add_token", "1"));
        config.add("captcha", object("status", imageCodeRequired ? "1" : "0", "url", base + "page/captcha"));
        // The OAID service's certificate, which its stand-in accepts whatever the text.
        JsonObject extend = object("oaid_secret", "stand-in");
        // One-click login is offered through the providers' stand-ins, which take any key.
        if (shanYanOffered) {
            extend.add("shanyan", object("app_id", "stand-in"));
        }
        if (aliyunOffered) {
            extend.add("aliyun", object("key", "stand-in"));
        }
        extend.add("minigame", object("url", base + "page/minigame"));
        // A development reward placement, which the SDK shows instead of the game's own.
        extend.addProperty("ads_dev_reward_id", "dev-reward");
        JsonObject reply = ok("server_version", "1", "run_env", runEnv,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "product_id", str(req, "app", "id"));
        reply.add("api_list", api);
        reply.add("config", config);
        reply.add("extend", extend);
        // The H5 game the SDK's game container (SplUtil) opens.
        JsonArray actions = new JsonArray();
        actions.add(object("type", "h5_game", "target", base + "page/h5game"));
        reply.add("actions", actions);
        return reply;
    }

    private JsonObject register(JsonObject req) {
        String name = str(req, "username");
        String password = str(req, "password");
        if (!name.matches(NAME_REGEX)) {
            return error("account name must be 6-20 letters, digits or _");
        }
        if (password.isEmpty()) {
            return error("password is empty");
        }
        if (accountsByName.containsKey(name)) {
            return error("account name is taken");
        }
        Account account = newAccount(name, null);
        account.passwordHash = password;
        return loginReply(account, true);
    }

    private JsonObject loginByPassword(JsonObject req) {
        Account account = accountsByName.get(str(req, "username"));
        if (account == null || !account.passwordHash.equals(str(req, "password"))) {
            return error("wrong account or password");
        }
        return loginReply(account, false);
    }

    /** Auto-login with a saved token; a stale token asks the SDK to log in again with the password. */
    private JsonObject loginByToken(JsonObject req) {
        Account account = user(req);
        if (account == null) {
            JsonObject reply = error("login expired, please log in again");
            reply.addProperty("status", "relogin");
            return reply;
        }
        return loginReply(account, false);
    }

    private JsonObject loginAsVisitor() {
        String name;
        do {
            name = "guest" + (100000 + random.nextInt(900000));
        } while (accountsByName.containsKey(name));
        return loginReply(newAccount(name, newPassword()), true);
    }

    /** Channel and box logins: the channel's user id and token, which no channel service checks here. */
    private JsonObject loginByOauth(JsonObject req) {
        String src = str(req, "oauth", "src");
        String id = str(req, "oauth", "user", "id");
        if (id.isEmpty() || str(req, "oauth", "user", "token").isEmpty()) {
            return error("channel user or token missing");
        }
        return oauthAccount((src.isEmpty() ? "box" : src) + ":" + id);
    }

    private JsonObject loginByWeChat(JsonObject req) {
        String openId = weChatCodes.remove(str(req, "weixin", "code"));
        if (openId == null) {
            return error("invalid WeChat code");
        }
        return oauthAccount("weixin:" + openId);
    }

    private JsonObject oauthAccount(String key) {
        Account account = accountsByOauth.get(key);
        boolean created = account == null;
        if (created) {
            account = newAccount(newName("u"), newPassword());
            accountsByOauth.put(key, account);
        }
        return loginReply(account, created);
    }

    private JsonObject loginByPhone(JsonObject req) {
        String phone = str(req, "mobile");
        if (!takeSmsCode(phone, "login", str(req, "sms_code"))) {
            return error("wrong or expired SMS code");
        }
        return phoneAccount(phone);
    }

    /** One-click login: the provider's token is redeemed at the carrier gateway for the phone number. */
    private JsonObject loginOneClick(JsonObject req) {
        String token = str(req, "token");
        String phone = token.startsWith(str(req, "type") + "-") ? CarrierGateway.redeem(token) : null;
        if (phone == null) {
            return error("invalid one-click token");
        }
        return phoneAccount(phone);
    }

    private JsonObject phoneAccount(String phone) {
        Account account = accountsByPhone.get(phone);
        boolean created = account == null;
        if (created) {
            account = newAccount(newName("m"), newPassword());
            account.phone = phone;
            accountsByPhone.put(phone, account);
        }
        return loginReply(account, created);
    }

    private JsonObject sendSmsCode(JsonObject req) {
        String phone = str(req, "mobile");
        String purpose = str(req, "purpose");
        if (!phone.matches(PHONE_REGEX)) {
            return error("invalid phone number");
        }
        if (!purpose.equals("login") && !purpose.equals("reset_pwd") && !purpose.equals("bind_phone")) {
            return error("unknown SMS purpose");
        }
        if (imageCodeRequired && purpose.equals("login")) {
            String shown = imageCodes.remove(str(req, "captcha_id"));
            if (shown == null || !shown.equalsIgnoreCase(str(req, "captcha"))) {
                JsonObject reply = error("wrong image code");
                reply.addProperty("errcode", "10001");
                return reply;
            }
        }
        smsCodes.put(phone, new String[] {String.valueOf(100000 + random.nextInt(900000)), purpose});
        return ok();
    }

    /** A code is good once, for the phone and purpose it was sent for. */
    private boolean takeSmsCode(String phone, String purpose, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || !sent[1].equals(purpose)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JsonObject bindPhone(JsonObject req) {
        Account account = user(req);
        String phone = str(req, "mobile");
        if (account == null) {
            return notLoggedIn();
        }
        Account owner = accountsByPhone.get(phone);
        if (owner != null && owner != account) {
            return error("this phone is bound to another account");
        }
        if (!takeSmsCode(phone, "bind_phone", str(req, "sms_code"))) {
            return error("wrong or expired SMS code");
        }
        if (account.phone != null) {
            accountsByPhone.remove(account.phone);
        }
        account.phone = phone;
        accountsByPhone.put(phone, account);
        return ok();
    }

    private JsonObject resetPassword(JsonObject req) {
        String phone = str(req, "mobile");
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            return error("no account is bound to this phone");
        }
        if (str(req, "new_password").isEmpty()) {
            return error("password is empty");
        }
        if (!takeSmsCode(phone, "reset_pwd", str(req, "sms_code"))) {
            return error("wrong or expired SMS code");
        }
        account.passwordHash = str(req, "new_password");
        account.password = null;
        JsonObject reply = ok();
        reply.add("user", object("id", account.id, "name", account.name));
        return reply;
    }

    private JsonObject changePassword(JsonObject req) {
        Account account = user(req);
        if (account == null) {
            return notLoggedIn();
        }
        if (!account.passwordHash.equals(str(req, "old_password"))) {
            return error("wrong old password");
        }
        if (str(req, "new_password").isEmpty()) {
            return error("password is empty");
        }
        account.passwordHash = str(req, "new_password");
        account.password = null;
        return ok();
    }

    private JsonObject realName(JsonObject req) {
        Account account = user(req);
        if (account == null) {
            return notLoggedIn();
        }
        if (str(req, "real_name").isEmpty()) {
            return error("name is empty");
        }
        if (!idNumberValid(str(req, "real_id"))) {
            return error("invalid ID number");
        }
        account.realId = str(req, "real_id");
        return ok();
    }

    /** 18 characters: 17 digits with a plausible birth date, then the ISO 7064 MOD 11-2 check character. */
    private static boolean idNumberValid(String id) {
        if (!id.matches("\\d{17}[\\dXx]") || !id.substring(6, 14).matches("(19|20)\\d\\d(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    private JsonObject role(JsonObject req) {
        Account account = user(req);
        if (account == null) {
            return notLoggedIn();
        }
        if (str(req, "role", "id").isEmpty()) {
            return error("role id is empty");
        }
        account.roleId = str(req, "role", "id");
        return ok();
    }

    private JsonObject createOrder(JsonObject req, boolean coin) {
        Account account = user(req);
        if (account == null) {
            return notLoggedIn();
        }
        String amount = str(req, "order", "amount");
        try {
            if (new BigDecimal(amount).signum() <= 0) {
                return error("invalid amount");
            }
        } catch (NumberFormatException e) {
            return error("invalid amount");
        }
        Order order = new Order();
        order.id = String.format("WY%d%06d", System.currentTimeMillis() / 1000, nextOrder++);
        order.uid = account.id;
        order.amount = amount;
        order.coin = coin;
        orders.put(order.id, order);
        lastOrderId = order.id;

        JsonArray methods = new JsonArray();
        methods.add(object("name", "Web cashier", "logo", "", "type", "h5",
                "order_url", baseUrl() + "page/cashier?order=" + order.id, "popup", "", "note", ""));
        JsonObject body = object("id", order.id, "sign", md5(order.id + amount + account.id + account.token),
                "amount", amount, "amount_text", amount);
        body.add("pay_method", methods);
        JsonObject reply = ok();
        reply.add("order", body);
        return reply;
    }

    private JsonObject orderExtra(JsonObject req, boolean coin) {
        Account account = user(req);
        Order order = orders.get(str(req, "order", "id"));
        if (account == null) {
            return notLoggedIn();
        }
        if (order == null || order.coin != coin || !order.uid.equals(account.id)) {
            return error("no such order");
        }
        JsonObject reply = ok();
        if (nextOrderPopup != null) {
            reply.add("popup", object("is_alpha", "0", "close_button", "1", "url", nextOrderPopup));
            nextOrderPopup = null;
        }
        return reply;
    }

    private JsonObject checkOrder(JsonObject req, boolean coin) {
        Order order = orders.get(str(req, "order", "id"));
        if (order == null || order.coin != coin) {
            return error("no such order");
        }
        JsonObject reply = ok();
        reply.add("order", object("id", order.id, "amount", order.amount, "pay_status", order.paid ? "1" : "0",
                "report", "0"));
        return reply;
    }

    private JsonObject subscribe(JsonObject req) {
        Account account = user(req);
        if (account == null) {
            return notLoggedIn();
        }
        JsonArray topics = new JsonArray();
        topics.add(object("topic", ALL_TOPIC, "qos", "1"));
        topics.add(object("topic", userTopic(account.id), "qos", "1", "unsubscribe", "exit"));
        JsonObject payload = object("type", "mqtt", "ip", "127.0.0.1", "port", String.valueOf(broker().port()),
                "username", account.id, "password", account.token, "keep_alive", "60",
                "client_id", "sdk-" + account.id);
        payload.add("topics", topics);
        JsonObject reply = ok();
        reply.add("payload", payload);
        return reply;
    }

    private JsonObject removeAccount(JsonObject req) {
        Account account = user(req);
        if (account == null) {
            return notLoggedIn();
        }
        accountsById.remove(account.id);
        accountsByName.remove(account.name);
        accountsByPhone.values().remove(account);
        accountsByOauth.values().remove(account);
        return ok("uid", account.id);
    }

    private JsonObject bindWeChat(JsonObject req) {
        Account account = user(req);
        if (account == null) {
            return notLoggedIn();
        }
        String openId = weChatCodes.remove(str(req, "weixin", "code"));
        if (openId == null) {
            return error("invalid WeChat code");
        }
        Account owner = accountsByOauth.get("weixin:" + openId);
        if (owner != null && owner != account) {
            return error("this WeChat user is bound to another account");
        }
        accountsByOauth.put("weixin:" + openId, account);
        return ok();
    }

    // ---- pages ----

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    /** A new four-digit code for this id, drawn as seven-segment digits on a PNG. */
    private byte[] captcha(String id) throws IOException {
        String code;
        synchronized (this) {
            code = String.valueOf(1000 + random.nextInt(9000));
            imageCodes.put(id, code);
        }
        // Segments a-g of each digit, as bits 6..0.
        int[] segments = {0x7e, 0x30, 0x6d, 0x79, 0x33, 0x5b, 0x5f, 0x70, 0x7f, 0x7b};
        int[][] rects = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(new Color(0x1a3c8c));
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            for (int seg = 0; seg < 7; seg++) {
                if ((bits >> (6 - seg) & 1) != 0) {
                    int[] r = rects[seg];
                    g.fillRect(8 + i * 18 + r[0], 4 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String page(String name, String query) {
        String order = param(query, "order");
        switch (name) {
            case "cashier":
                Order o;
                synchronized (this) {
                    o = orders.get(order);
                }
                if (o == null) {
                    return null;
                }
                // The stand-in cashier takes no payment; its link hands control back to the SDK,
                // which then polls the order's state.
                return html("Cashier", "<p>Order " + o.id + ", amount " + o.amount + "</p>"
                        + "<p>This stand-in cashier takes no payment.</p>"
                        + "<p><a href=\"wygame://return_game\">Return to the game</a></p>");
            case "ucenter":
                return html("User centre", "<p>Account pages of the stand-in server.</p>");
            case "service":
            case "service_vip":
                return html("Customer service", "<p>Customer service of the stand-in server.</p>");
            case "privacy":
                return html("Privacy policy", "<p>Privacy policy of the stand-in server.</p>");
            case "agreement":
                return html("User agreement", "<p>User agreement of the stand-in server.</p>");
            case "minigame":
                return html("Mini game", "<p>Mini game of the stand-in server.</p>");
            case "h5game":
                return html("H5 game", "<p>H5 game of the stand-in server.</p>");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    // ---- helpers ----

    private Account newAccount(String name, String password) {
        Account account = new Account();
        account.id = String.valueOf(nextUid++);
        account.name = name;
        account.password = password;
        account.passwordHash = password == null ? null : md5(password);
        account.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        accountsById.put(account.id, account);
        accountsByName.put(name, account);
        return account;
    }

    private String newName(String prefix) {
        String name;
        do {
            name = prefix + (10000000 + random.nextInt(90000000));
        } while (accountsByName.containsKey(name));
        return name;
    }

    private String newPassword() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** The account whose id and token the request's "user" carries, or null. */
    private Account user(JsonObject req) {
        String id = str(req, "user", "id");
        return tokenValid(id, str(req, "user", "token")) ? accountsById.get(id) : null;
    }

    /** The password goes back in clear only for accounts this server made up (visitor, phone, ...). */
    private JsonObject loginReply(Account account, boolean created) {
        JsonObject user = object("id", account.id, "token", account.token, "name", account.name,
                "created", created ? "1" : "0", "report", "0");
        if (account.password != null) {
            user.addProperty("password", account.password);
        }
        JsonObject reply = ok();
        reply.add("user", user);
        if (!nextLoginActions.isEmpty()) {
            JsonArray actions = new JsonArray();
            nextLoginActions.forEach(actions::add);
            nextLoginActions.clear();
            reply.add("actions", actions);
        }
        return reply;
    }

    private JsonObject notLoggedIn() {
        return error("not logged in or login expired");
    }

    private static JsonObject ok(String... pairs) {
        JsonObject reply = object(pairs);
        reply.addProperty("status", "ok");
        return reply;
    }

    private static JsonObject error(String message) {
        return object("status", "error", "errcode", "1", "errmsg", message);
    }

    private static JsonObject object(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** The string at a path of keys, or "" when any part is missing. */
    private static String str(JsonObject object, String... path) {
        JsonElement element = object;
        for (String key : path) {
            if (element == null || !element.isJsonObject()) {
                return "";
            }
            element = element.getAsJsonObject().get(key);
        }
        return element == null || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    private static String md5(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
