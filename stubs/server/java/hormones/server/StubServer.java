// Stands in for the app's own server (the one api.ApiService talks to): the 33 calls of the wire
// contract in stubs/README.md, answered from the state in StubData, plus GET /files/<name>.
package hormones.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import hormones.server.StubData.Artist;
import hormones.server.StubData.Banner;
import hormones.server.StubData.Comment;
import hormones.server.StubData.MbOffer;
import hormones.server.StubData.Notice;
import hormones.server.StubData.Order;
import hormones.server.StubData.Photo;
import hormones.server.StubData.Portrait;
import hormones.server.StubData.Tag;
import hormones.server.StubData.Task;
import hormones.server.StubData.User;
import hormones.server.StubData.VipOffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's server on the JDK's HttpServer. Every call answers {"code","msg","data"} with data
 * named as the app's model beans; start with {@link #start(int)} or {@link #main(String[])}.
 */
public final class StubServer {
    private static final String PHONE = "1\\d{10}";
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final DateTimeFormatter PAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter CHECK_DAY = DateTimeFormatter.ofPattern("MM.dd");

    /** One call's answer; a failure is thrown as Fail. */
    private interface Endpoint {
        JsonElement answer(Call call);
    }

    /** A business failure: its code and message go into the envelope. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One decoded request: its keys, the Host it was sent to and, for user/avatar, the file. */
    private final class Call {
        final JsonObject keys;
        final String host;
        final byte[] file;

        Call(JsonObject keys, String host, byte[] file) {
            this.keys = keys;
            this.host = host;
            this.file = file;
        }

        String get(String key) {
            JsonElement value = keys.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        User userOrNull() {
            return data.users.get(get("userId"));
        }

        User user() {
            User u = userOrNull();
            if (u == null) {
                throw new Fail(401, "请先登录");
            }
            return u;
        }

        Portrait portrait() {
            Portrait p = data.portraits.get(get("portraitId"));
            if (p == null) {
                throw new Fail(404, "写真不存在");
            }
            return p;
        }

        Artist artist() {
            Artist a = data.artists.get(get("artistId"));
            if (a == null) {
                throw new Fail(404, "艺人不存在");
            }
            return a;
        }

        /** The URL of a served file on the host the caller used; full URLs pass unchanged. */
        String url(String file) {
            if (file == null || file.isEmpty() || file.startsWith("http")) {
                return file == null ? "" : file;
            }
            return "http://" + host + "/files/" + file;
        }
    }

    private final StubData data;
    private final Path files;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Random random = new Random();

    private StubServer(Path dir, int port) throws IOException {
        data = new StubData(dir.resolve("seed.json"));
        files = dir.resolve("files").toAbsolutePath().normalize();
        routes.put("sms/code", this::smsCode);
        routes.put("user/register", this::register);
        routes.put("user/login", this::login);
        routes.put("user/find_password", this::findPassword);
        routes.put("user/password", this::changePassword);
        routes.put("user/info", this::info);
        routes.put("user/update", this::update);
        routes.put("user/avatar", this::avatar);
        routes.put("user/mine", this::mine);
        routes.put("user/wallet", this::wallet);
        routes.put("vip/mine", this::myVip);
        routes.put("wallet/offers", this::offers);
        routes.put("order/recharge", this::rechargeOrder);
        routes.put("order/vip", this::vipOrder);
        routes.put("order/status", this::orderStatus);
        routes.put("home/main", this::home);
        routes.put("portrait/list", c -> page(c, new ArrayList<>(data.portraits.values()), p -> portraitItem(c, p)));
        routes.put("portrait/collected", this::collected);
        routes.put("portrait/purchased", this::purchased);
        routes.put("portrait/photos", this::photos);
        routes.put("portrait/purchase", this::purchase);
        routes.put("artist/followed", this::followed);
        routes.put("artist/detail", this::artist);
        routes.put("artist/follow", this::follow);
        routes.put("cover/detail", this::cover);
        routes.put("cover/collect", this::collect);
        routes.put("cover/vote", this::vote);
        routes.put("comment/list", c -> page(c, c.portrait().comments, cm -> comment(c, cm)));
        routes.put("comment/post", this::postComment);
        routes.put("comment/like", this::like);
        routes.put("task/daily", this::daily);
        routes.put("task/reward", this::taskReward);
        routes.put("feedback", this::feedback);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on the data in stubs/server/data; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(Paths.get("stubs", "server", "data"), port);
        server.http.start();
        return server;
    }

    /** Port from args[0], else the property hormones.port, else 8360. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("hormones.port", "8360"));
        StubServer server = start(port);
        System.out.println("Hormones server stand-in at http://localhost:" + server.port() + "/");
    }

    private volatile boolean smsBySdk;
    private volatile int pageCap;
    /** "path?page" of the calls that answer with a server error once; guarded by data. */
    private final Set<String> failing = new HashSet<>();

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks (not reachable from the wire) ----

    /** Whether the app's SMS SDK sends and checks the codes (sendSms true) instead of the server. */
    public void setSmsBySdk(boolean bySdk) {
        smsBySdk = bySdk;
    }

    /** The last verification code the server made for a phone, or null. */
    public String lastCode(String phone) {
        synchronized (data) {
            return data.codes.get(phone);
        }
    }

    /** A user's Mb balance. */
    public int mb(String userId) {
        synchronized (data) {
            return known(userId).mb;
        }
    }

    /** Adds Mb to a user's balance. */
    public void giveMb(String userId, int mb) {
        synchronized (data) {
            known(userId).mb += mb;
        }
    }

    /** Sets the upgrade notice that the home page answers; empty text shows none. */
    public void setUpgradeInfo(String upgradeInfo) {
        synchronized (data) {
            data.seed.notice.upgradeInfo = upgradeInfo;
        }
    }

    /** Sets the alert that the home page answers (shown when there is no upgrade notice); empty text shows none. */
    public void setAlertMsg(String alertMsg) {
        synchronized (data) {
            data.seed.notice.alertMsg = alertMsg;
        }
    }

    /** Caps every page at this many items (0: as many as asked), so that the seed's few items take several pages. */
    public void capPages(int items) {
        pageCap = items;
    }

    /** The next call to the path that asks for this page ("" for a call without one) answers with a server error. */
    public void failNext(String path, String page) {
        synchronized (data) {
            failing.add(path + "?" + page);
        }
    }

    /** Whether every call set up by failNext has been answered with its error. */
    public boolean failedAsAsked() {
        synchronized (data) {
            return failing.isEmpty();
        }
    }

    /** Marks an order paid, as the payment provider's notice would, and applies it. */
    public void payOrder(String orderNo) {
        synchronized (data) {
            data.pay(data.orders.get(orderNo));
        }
    }

    /** The feedback kept, oldest first, each with userId, content and contact. */
    public List<Map<String, String>> feedback() {
        synchronized (data) {
            return new ArrayList<>(data.feedback);
        }
    }

    private User known(String userId) {
        User u = data.users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return u;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else {
                byte[] body = answer(ex, path.substring(1)).toString().getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", body);
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(HttpExchange ex, String path) {
        int code = 200;
        String msg = "ok";
        JsonElement body = null;
        try {
            Endpoint endpoint = routes.get(path);
            if (endpoint == null || !"POST".equals(ex.getRequestMethod())) {
                throw new Fail(404, "没有这个接口: " + path);
            }
            Call call = read(ex);
            System.out.println("POST " + path + " userId=" + call.get("userId") + " version=" + call.get("version")
                    + " deviceId=" + call.get("deviceId") + " channelId=" + call.get("channelId"));
            synchronized (data) {
                if (failing.remove(path + "?" + call.get("page"))) {
                    throw new Fail(500, "服务器繁忙，请稍后再试");
                }
                body = endpoint.answer(call);
            }
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            code = 500;
            msg = String.valueOf(e);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", body == null ? JsonNull.INSTANCE : body);
        return envelope;
    }

    /** Reads the form or multipart body and decrypts its "data" field. */
    private Call read(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> fields = type.startsWith("multipart/form-data") ? multipart(body, type) : form(body);
        if (fields.get("data") == null) {
            throw new Fail(400, "缺少 data 字段");
        }
        JsonObject keys;
        try {
            String plain = StubCrypto.decrypt(new String(fields.get("data"), StandardCharsets.UTF_8));
            keys = JsonParser.parseString(plain).getAsJsonObject();
        } catch (GeneralSecurityException | JsonParseException | IllegalStateException e) {
            throw new Fail(400, "data 无法解密");
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        return new Call(keys, host != null ? host : "localhost:" + port(), fields.get("file"));
    }

    private static Map<String, byte[]> form(byte[] body) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** Splits a multipart/form-data body into its parts by name. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        int at = text.indexOf(boundary);
        while (at >= 0 && !text.startsWith("--", at + boundary.length())) {
            int head = at + boundary.length();
            int start = text.indexOf("\r\n\r\n", head);
            int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
            if (end < 0) {
                break;
            }
            Matcher name = PART_NAME.matcher(text.substring(head, start));
            if (name.find()) {
                parts.put(name.group(1), text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            }
            at = end + 2;
        }
        return parts;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (data) {
            bytes = data.uploads.get(name);
        }
        Path path = files.resolve(name).normalize();
        if (bytes == null && path.startsWith(files) && Files.isRegularFile(path)) {
            bytes = Files.readAllBytes(path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- JSON helpers ----

    /** An object from key/value pairs; numbers go out as text, as the beans' String fields take them. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object value = kv[i + 1];
            if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else if (value instanceof Boolean) {
                o.addProperty(key, (Boolean) value);
            } else if (value == null) {
                o.add(key, JsonNull.INSTANCE);
            } else {
                o.addProperty(key, String.valueOf(value));
            }
        }
        return o;
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    /** {count, list} for one page (page is 1-based, psize items, at most pageCap when it is set). */
    private <T> JsonObject page(Call c, List<T> all, Function<T, JsonElement> item) {
        int psize = pageCap > 0 ? pageCap : Math.max(1, c.num("psize", 10));
        int from = (Math.max(1, c.num("page", 1)) - 1) * psize;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + psize); i++) {
            list.add(item.apply(all.get(i)));
        }
        return obj("count", all.size(), "list", list);
    }

    /** The items of a set kept in adding order, newest first. */
    private static <T> List<T> newestFirst(Collection<String> ids, Map<String, T> all) {
        List<T> list = new ArrayList<>();
        for (String id : ids) {
            list.add(0, all.get(id));
        }
        return list;
    }

    /** Adds a reward to the balance; its text, or "" when there is none. */
    private static String reward(User u, int mb) {
        u.mb += mb;
        return mb > 0 ? String.valueOf(mb) : "";
    }

    // ---- accounts ----

    private JsonElement smsCode(Call c) {
        String phone = c.get("phone");
        String type = c.get("sendType");
        if (!phone.matches(PHONE)) {
            throw new Fail(400, "请输入正确的手机号码");
        }
        User u = data.byPhone(phone);
        if ("reg".equals(type) && u != null) {
            throw new Fail(409, "该手机号已注册");
        } else if ("find".equals(type) && u == null) {
            throw new Fail(404, "该手机号未注册");
        } else if (!"reg".equals(type) && !"find".equals(type)) {
            throw new Fail(400, "sendType 不对");
        }
        if (smsBySdk) {
            // sendSms true: the app's SMS SDK sends and checks the code, so the server makes none.
            return obj("existId", u == null ? "" : u.id, "sendSms", true);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        data.codes.put(phone, code);
        System.out.println("SMS (" + type + ") to " + phone + ": code " + code);
        // sendSms false: the server checks the code itself, so the app sends no SMS of its own.
        return obj("existId", u == null ? "" : u.id, "sendSms", false);
    }

    private void checkCode(String phone, String code) {
        if (!smsBySdk && (code.isEmpty() || !code.equals(data.codes.get(phone)))) {
            throw new Fail(400, "验证码错误");
        }
    }

    private static String password(Call c) {
        String password = c.get("passWord");
        if (password.isEmpty()) {
            throw new Fail(400, "请输入密码");
        }
        return password;
    }

    private JsonElement register(Call c) {
        String phone = c.get("bindValue");
        if (!"p".equals(c.get("bindType")) || !phone.matches(PHONE)) {
            throw new Fail(400, "请输入正确的手机号码");
        }
        if (data.byPhone(phone) != null) {
            throw new Fail(409, "该手机号已注册");
        }
        checkCode(phone, c.get("codes"));
        String password = password(c);
        User u = data.newUser();
        u.phone = phone;
        u.password = password;
        u.nickName = "用户" + phone.substring(7);
        return obj("userId", u.id);
    }

    /** By phone and password (bindType "p"), or by a social account (w/q/s) made on first use. */
    private JsonElement login(Call c) {
        String type = c.get("bindType");
        String value = c.get("bindValue");
        User u;
        if ("p".equals(type)) {
            u = data.byPhone(value);
            if (u == null) {
                throw new Fail(404, "该手机号未注册");
            }
            if (!u.password.equals(c.get("passWord"))) {
                throw new Fail(400, "密码错误");
            }
        } else if (type.matches("[wqs]") && !value.isEmpty()) {
            u = data.bySocial(type, value);
            if (u == null) {
                u = data.newUser();
                u.bindType = type;
                u.bindValue = value;
                u.nickName = c.get("nickName");
                u.avatar = c.get("avatar");
                u.sex = c.get("sex").isEmpty() ? "1" : c.get("sex");
            }
        } else {
            throw new Fail(400, "登录方式不对");
        }
        return obj("userId", u.id);
    }

    private JsonElement findPassword(Call c) {
        User u = data.byPhone(c.get("phone"));
        if (u == null) {
            throw new Fail(404, "该手机号未注册");
        }
        checkCode(u.phone, c.get("codes"));
        u.password = password(c);
        return null;
    }

    private JsonElement changePassword(Call c) {
        User u = c.user();
        if (u.password == null || !u.password.equals(c.get("oldPwd"))) {
            throw new Fail(400, "原密码错误");
        }
        u.password = password(c);
        return null;
    }

    // ---- profile and wallet ----

    private JsonElement info(Call c) {
        User u = c.user();
        return obj("areaId", u.areaId, "areaName", areaName(u.areaId), "avatar", c.url(u.avatar), "nickName", u.nickName, "sex", u.sex);
    }

    /**
     * The kept area's names from the province down, joined by single spaces as the area picker
     * shows them, read from the sys_area table of the app's own area.db; "" while no area is kept.
     */
    private static String areaName(String areaId) {
        String name = "";
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + Paths.get("src", "main", "assets", "area.db"));
             PreparedStatement query = db.prepareStatement("select name, parent_id from sys_area where area_id = ?")) {
            for (String id = areaId; !id.isEmpty(); ) {
                query.setString(1, id);
                try (ResultSet row = query.executeQuery()) {
                    if (!row.next()) {
                        break;
                    }
                    name = name.isEmpty() ? row.getString(1) : row.getString(1) + " " + name;
                    id = row.getString(2);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return name;
    }

    private JsonElement update(Call c) {
        User u = c.user();
        String nickName = c.get("nickName").trim();
        if (nickName.isEmpty()) {
            throw new Fail(400, "请输入昵称");
        }
        u.nickName = nickName;
        if (!c.get("sex").isEmpty()) {
            u.sex = c.get("sex");
        }
        u.areaId = c.get("areaId");
        return null;
    }

    /** The profile fields plus the part "file", kept and served as /files/avatar-<user>-<n>.png. */
    private JsonElement avatar(Call c) {
        User u = c.user();
        if (c.file == null || c.file.length == 0) {
            throw new Fail(400, "缺少头像文件");
        }
        update(c);
        String name = "avatar-" + u.id + "-" + data.newId() + ".png";
        data.uploads.put(name, c.file);
        u.avatar = name;
        return null;
    }

    private String vipType(User u) {
        return data.vipDays(u) > 0 ? u.vip.vipType : "-1";
    }

    private JsonElement mine(Call c) {
        User u = c.user();
        return obj("avatar", c.url(u.avatar), "mb", u.mb, "nickName", u.nickName, "sex", u.sex,
                "vipInfo", obj("days", data.vipDays(u), "vipType", vipType(u)));
    }

    private JsonElement wallet(Call c) {
        User u = c.user();
        String vip = flag(data.vipDays(u) > 0);
        // A VIP gets paid portraits free (privilege 1).
        return obj("isVip", vip, "vipType", vipType(u), "mb", u.mb, "ratio", data.seed.voteRatio, "privilege", vip);
    }

    private JsonElement myVip(Call c) {
        User u = c.user();
        JsonArray list = new JsonArray();
        for (VipOffer o : data.seed.vipOffers) {
            list.add(obj("introduction", o.introduction, "price", o.price, "title", o.title, "vipType", o.vipType));
        }
        JsonObject mine = data.vipDays(u) < 0 ? null : obj("dealine", u.vipUntil.toString(),
                "introduction", u.vip.introduction, "price", u.vip.price, "vipType", u.vip.vipType);
        return obj("list", list, "mine", mine);
    }

    private JsonElement offers(Call c) {
        User u = c.user();
        JsonArray mbInfo = new JsonArray();
        for (MbOffer o : data.seed.mbOffers) {
            mbInfo.add(obj("remark", o.remark, "rmb", o.rmb, "title", o.title));
        }
        JsonArray vipInfo = new JsonArray();
        for (VipOffer o : data.seed.vipOffers) {
            vipInfo.add(obj("info", o.info, "remark", o.remark, "rmb", o.price, "title", o.title));
        }
        return obj("mb", u.mb, "mbInfo", mbInfo, "vipInfo", vipInfo);
    }

    // ---- orders: created unpaid ("1"); paid ("2") only by the provider's notice (payOrder) ----

    private JsonElement rechargeOrder(Call c) {
        User u = c.user();
        for (MbOffer o : data.seed.mbOffers) {
            if (o.rmb.equals(c.get("rmb"))) {
                return newOrder(c, u, o.mb, null, o.rmb);
            }
        }
        throw new Fail(400, "没有这个充值档位");
    }

    private JsonElement vipOrder(Call c) {
        User u = c.user();
        for (VipOffer o : data.seed.vipOffers) {
            if (o.vipType.equals(c.get("vipType"))) {
                return newOrder(c, u, 0, o, o.price);
            }
        }
        throw new Fail(400, "没有这种会员");
    }

    /** {orderNo, orderStr}: orderStr is WeChat PayReq JSON for payMethod 3, an Alipay order string for 5. */
    private JsonElement newOrder(Call c, User u, int mb, VipOffer vip, String rmb) {
        boolean weChat = "3".equals(c.get("payMethod"));
        if (!weChat && !"5".equals(c.get("payMethod"))) {
            throw new Fail(400, "不支持的支付方式");
        }
        Order order = new Order();
        order.orderNo = "HM" + data.newId();
        order.userId = u.id;
        order.mb = mb;
        order.vip = vip;
        data.orders.put(order.orderNo, order);
        // The WeChat order string carries fixed text for appId, partnerId and sign, and reuses the
        // order number as prepayId and nonceStr. A real WeChat PayReq needs a prepayId issued by
        // WeChat Pay and a sign computed with the merchant key. The Alipay string here has only
        // the trade number and amount, while a real Alipay app-pay order string is signed and
        // names the app. Neither payment client can complete these orders, so an order is paid
        // only through payOrder.
        String orderStr = weChat
                ? obj("appId", "wx-stub", "partnerId", "stub", "prepayId", order.orderNo, "packageValue", "Sign=WXPay",
                        "nonceStr", order.orderNo, "timeStamp", System.currentTimeMillis() / 1000, "sign", "stub").toString()
                : "out_trade_no=" + order.orderNo + "&total_amount=" + rmb;
        return obj("orderNo", order.orderNo, "orderStr", orderStr);
    }

    private JsonElement orderStatus(Call c) {
        User u = c.user();
        Order order = data.orders.get(c.get("orderNo"));
        if (order == null || !order.userId.equals(u.id)) {
            throw new Fail(404, "订单不存在");
        }
        return obj("status", order.status);
    }

    // ---- portraits and artists ----

    private int heat(Portrait p) {
        return p.heat + data.votes(p, null);
    }

    private int artistVotes(Artist a) {
        int n = 0;
        for (Portrait p : data.worksOf(a.id)) {
            n += data.votes(p, null);
        }
        return n;
    }

    /** "1" while a portrait's vote is open. */
    private String voteSwitch(Portrait p) {
        return flag(!p.tags.isEmpty() && data.votes(p, null) < p.needNum);
    }

    private JsonObject portraitItem(Call c, Portrait p) {
        return obj("cover", c.url(p.cover), "heat", heat(p), "nickName", data.artists.get(p.artistId).nickName,
                "portraitId", p.id, "title", p.title, "voteSwitch", voteSwitch(p));
    }

    private JsonObject work(Call c, Portrait p) {
        return obj("cover", c.url(p.cover), "portraitId", p.id, "title", p.title, "voteSwitch", voteSwitch(p));
    }

    /** The top ten voters on some portraits. */
    private JsonArray fans(Call c, List<Portrait> works) {
        Map<User, Integer> counts = new HashMap<>();
        for (User u : data.users.values()) {
            int n = 0;
            for (Portrait p : works) {
                n += data.votes(u, p, null);
            }
            if (n > 0) {
                counts.put(u, n);
            }
        }
        List<Map.Entry<User, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((x, y) -> y.getValue() - x.getValue());
        JsonArray fans = new JsonArray();
        for (Map.Entry<User, Integer> e : ranked.subList(0, Math.min(10, ranked.size()))) {
            fans.add(obj("avatar", c.url(e.getKey().avatar), "nickName", e.getKey().nickName, "voteNum", e.getValue()));
        }
        return fans;
    }

    private JsonElement home(Call c) {
        JsonArray top = new JsonArray();
        for (Banner b : data.seed.banners) {
            top.add(obj("linkUrl", b.linkUrl, "imgPath", c.url(b.img),
                    "remark", obj("linkUrl", b.linkUrl, "portraitId", b.portraitId, "type", b.type)));
        }
        JsonArray list = new JsonArray();
        for (Portrait p : data.portraits.values()) {
            if (p.home) {
                list.add(portraitItem(c, p));
            }
        }
        Notice n = data.seed.notice;
        return obj("alertMsg", n.alertMsg, "canCancel", n.canCancel, "linkUrl", n.linkUrl, "list", list, "top", top,
                "upgradeInfo", n.upgradeInfo);
    }

    private JsonElement collected(Call c) {
        return page(c, newestFirst(c.user().collects, data.portraits), p -> portraitItem(c, p));
    }

    private JsonElement followed(Call c) {
        return page(c, newestFirst(c.user().follows, data.artists), a -> obj("artistId", a.id,
                "avatar", c.url(a.avatar), "heat", a.heat + artistVotes(a),
                "latest", data.worksOf(a.id).isEmpty() ? "" : data.worksOf(a.id).get(0).title, "nickName", a.nickName));
    }

    private JsonElement purchased(Call c) {
        User u = c.user();
        return page(c, newestFirst(u.purchases.keySet(), data.portraits), p -> obj("portraitId", p.id,
                "title", p.title, "cover", c.url(p.cover), "baiduUrl", p.baiduUrl, "baiduPwd", p.baiduPwd,
                "nickName", data.artists.get(p.artistId).nickName, "heat", heat(p), "payTime", u.purchases.get(p.id)));
    }

    /** The photos; mark 1 on paid photos the user does not own. Fetching them counts as browsing. */
    private JsonElement photos(Call c) {
        Portrait p = c.portrait();
        User u = c.userOrNull();
        if (u != null) {
            u.viewed.add(p.id);
        }
        boolean owned = u != null && u.purchases.containsKey(p.id);
        JsonArray list = new JsonArray();
        for (int i = 0; i < p.photos.size(); i++) {
            Photo photo = p.photos.get(i);
            list.add(obj("photoId", p.id + "-" + (i + 1), "title", photo.title, "imgPath", c.url(photo.file),
                    "mark", flag(photo.paid && !owned)));
        }
        return obj("commentCount", p.comments.size(), "photoCount", p.photos.size(), "portraitId", p.id,
                "introduction", p.introduction, "nickName", data.artists.get(p.artistId).nickName, "title", p.title,
                "price", p.price, "list", list);
    }

    /** Buys a paid portrait from the Mb balance; free for a VIP. */
    private JsonElement purchase(Call c) {
        User u = c.user();
        Portrait p = c.portrait();
        if (p.price <= 0) {
            throw new Fail(400, "这套写真免费");
        }
        if (u.purchases.containsKey(p.id)) {
            throw new Fail(409, "您已经购买过该写真集");
        }
        if (data.vipDays(u) < 0) {
            if (u.mb < p.price) {
                throw new Fail(402, "M币余额不足");
            }
            u.mb -= p.price;
        }
        u.purchases.put(p.id, LocalDateTime.now().format(PAY_TIME));
        return null;
    }

    private JsonElement cover(Call c) {
        Portrait p = c.portrait();
        User u = c.userOrNull();
        Artist a = data.artists.get(p.artistId);
        List<Portrait> works = data.worksOf(a.id);
        JsonArray others = new JsonArray();
        for (Portrait w : works) {
            if (w != p) {
                others.add(work(c, w));
            }
        }
        JsonArray tags = new JsonArray();
        for (Tag t : p.tags) {
            tags.add(obj("status", flag(u != null && data.votes(u, p, t.id) > 0), "tagId", t.id, "tagName", t.name,
                    "voteNum", data.votes(p, t.id)));
        }
        List<Portrait> self = new ArrayList<>();
        self.add(p);
        JsonObject artist = obj("artistId", a.id, "avatar", c.url(a.avatar),
                "followStatus", flag(u != null && u.follows.contains(a.id)), "heat", a.heat + artistVotes(a),
                "nickName", a.nickName, "portraitNo", works.size(), "sinaId", a.sinaId);
        return obj("artistInfo", artist, "collectStatus", flag(u != null && u.collects.contains(p.id)),
                "cover", c.url(p.cover), "fans", fans(c, self), "introduction", p.introduction, "list", others,
                "needNum", p.needNum, "portraitId", p.id, "tags", tags, "title", p.title,
                "videoImg", c.url(p.videoImg), "videoPath", c.url(p.video),
                "voteNum", u == null ? 0 : data.votes(u, p, null), "voteStatus", data.voteStatus(u, p));
    }

    private JsonElement artist(Call c) {
        Artist a = c.artist();
        User u = c.userOrNull();
        List<Portrait> works = data.worksOf(a.id);
        JsonArray list = new JsonArray();
        for (Portrait w : works) {
            list.add(work(c, w));
        }
        return obj("artistId", a.id, "avatar", c.url(a.avatar), "experience", a.experience, "fans", fans(c, works),
                "followStatus", flag(u != null && u.follows.contains(a.id)), "heat", a.heat + artistVotes(a),
                "list", list, "nickName", a.nickName, "sinaId", a.sinaId, "voteNum", artistVotes(a));
    }

    /** Follows, or unfollows when already followed. */
    private JsonElement follow(Call c) {
        User u = c.user();
        Artist a = c.artist();
        if (!u.follows.remove(a.id)) {
            u.follows.add(a.id);
        }
        return null;
    }

    /** Collects, or uncollects when already collected. */
    private JsonElement collect(Call c) {
        User u = c.user();
        Portrait p = c.portrait();
        if (!u.collects.remove(p.id)) {
            u.collects.add(p.id);
        }
        return null;
    }

    /** One free vote when the status is 0 (with its reward); at status 1 each vote costs ratio Mb. */
    private JsonElement vote(Call c) {
        User u = c.user();
        Portrait p = c.portrait();
        Tag tag = null;
        for (Tag t : p.tags) {
            if (t.id.equals(c.get("tagId"))) {
                tag = t;
            }
        }
        if (tag == null) {
            throw new Fail(404, "没有这个投票选项");
        }
        int n = c.num("voteNum", 0);
        if (n < 1) {
            throw new Fail(400, "票数不对");
        }
        String reward = "";
        switch (data.voteStatus(u, p)) {
            case -2:
                throw new Fail(409, "投票已结束");
            case -1:
                throw new Fail(400, "完整观赏后才可投票");
            case 0:
                if (n != 1) {
                    throw new Fail(400, "免费投票只有一票");
                }
                reward = reward(u, data.seed.rewards.freeVote);
                break;
            default:
                int cost = n * data.seed.voteRatio;
                if (u.mb < cost) {
                    throw new Fail(402, "M币余额不足");
                }
                u.mb -= cost;
        }
        u.votes.computeIfAbsent(p.id, k -> new HashMap<>()).merge(tag.id, n, Integer::sum);
        return obj("reward", reward, "voteId", data.newId());
    }

    // ---- comments ----

    private JsonObject comment(Call c, Comment cm) {
        User writer = data.users.get(cm.userId);
        return obj("avatar", c.url(writer.avatar), "commentId", cm.id, "content", cm.content,
                "nickName", writer.nickName, "upNum", cm.upNum, "userId", writer.id);
    }

    /** Rewards the user's first comment on a portrait. */
    private JsonElement postComment(Call c) {
        User u = c.user();
        Portrait p = c.portrait();
        String content = c.get("content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "请输入评论内容");
        }
        Comment cm = new Comment();
        cm.id = data.newId();
        cm.userId = u.id;
        cm.content = content;
        p.comments.add(0, cm);
        data.comments.put(cm.id, cm);
        return obj("reward", u.commented.add(p.id) ? reward(u, data.seed.rewards.firstComment) : "");
    }

    /** One like per user and comment, rewarded. */
    private JsonElement like(Call c) {
        User u = c.user();
        Comment cm = data.comments.get(c.get("commentId"));
        if (cm == null) {
            throw new Fail(404, "评论不存在");
        }
        if (!u.liked.add(cm.id)) {
            throw new Fail(409, "已经点过赞了");
        }
        cm.upNum++;
        return obj("reward", reward(u, data.seed.rewards.like));
    }

    // ---- daily tasks ----

    /** This week's check-ins (Monday first) and today's share/praise tasks. */
    private JsonElement daily(Call c) {
        User u = c.user();
        LocalDate today = LocalDate.now();
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        JsonArray checks = new JsonArray();
        int times = 0;
        for (int i = 0; i < 7; i++) {
            LocalDate day = monday.plusDays(i);
            boolean done = u.checkIns.contains(day);
            times += done ? 1 : 0;
            checks.add(obj("date", day.format(CHECK_DAY), "mb", data.seed.rewards.checkIn[i], "status", flag(done)));
        }
        JsonArray tasks = new JsonArray();
        for (Task t : data.seed.tasks) {
            tasks.add(obj("type", t.type, "name", t.name, "info", t.info,
                    "status", flag(today.equals(u.tasksDone.get(t.type)))));
        }
        return obj("checkIn", flag(u.checkIns.contains(today)), "checkList", checks, "mb", u.mb, "taskList", tasks,
                "times", times);
    }

    /** type "check", "share" or "praise": rewarded once a day, 409 after that. */
    private JsonElement taskReward(Call c) {
        User u = c.user();
        LocalDate today = LocalDate.now();
        String type = c.get("type");
        if ("check".equals(type)) {
            if (!u.checkIns.add(today)) {
                throw new Fail(409, "今天已经签到过了");
            }
            return obj("reward", reward(u, data.seed.rewards.checkIn[today.getDayOfWeek().getValue() - 1]));
        }
        for (Task t : data.seed.tasks) {
            if (t.type.equals(type)) {
                if (today.equals(u.tasksDone.put(type, today))) {
                    throw new Fail(409, "今天已经领取过了");
                }
                return obj("reward", reward(u, t.reward));
            }
        }
        throw new Fail(400, "没有这个任务");
    }

    private JsonElement feedback(Call c) {
        String content = c.get("content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "请输入反馈内容");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("userId", c.get("userId"));
        entry.put("content", content);
        entry.put("contact", c.get("contact"));
        data.feedback.add(entry);
        return null;
    }
}
