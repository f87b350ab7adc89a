/*
 * Runs an HTTP server on a loopback port the system picks, publishes its base URL in the system
 * property almeza.baseUrl, and answers each known path with JSON built from in-memory state.
 * Goods, banners, categories and per-user orders are read from /backend-data.json when the server
 * is built. Users, points, sign-in days, withdrawals and invitations build up from the requests
 * themselves. Each request merges the query and body form parameters, with the body winning on
 * duplicate keys, then is routed under the instance lock, so state changes happen one at a time.
 * Unknown paths get 404; setRefusing(true) makes each request get 503; setVersion changes what the
 * version path reports.
 */
package com.almeza.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A working replacement of the app's backend (the real one can't be had here), used by the tests and
 * the start command. It serves every path of com.almeza.Interface.Interface on 127.0.0.1 with replies
 * computed from in-memory state: goods and orders loaded from /backend-data.json, users, points,
 * sign-ins, withdrawals and invitations built up by the requests.
 */
public class Backend {

    private static final int PAGE_SIZE = 6;
    private static final int SIGN_IN_POINTS = 5;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** One registered user; lists are kept oldest first. */
    private static class User {
        String userId, nick, avatarUrl, alipay = "", yqId, inviter; // inviter = userId of the inviter
        int jifen, signPoints;
        final Set<LocalDate> signDays = new LinkedHashSet<>();
        final List<JsonObject> tixian = new ArrayList<>(), jifenbao = new ArrayList<>();
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private int nextInviteNumber = 1001;
    private volatile int version = 1;
    private volatile boolean refusing;

    private Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) throw new IOException("backend-data.json not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            String userId = order.remove("userId").getAsString();
            orders.computeIfAbsent(userId, k -> new ArrayList<>()).add(order);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static Backend start() {
        try {
            Backend backend = new Backend();
            backend.server.start();
            System.setProperty("almeza.baseUrl", backend.baseUrl);
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start", e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (refusing) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JsonObject reply;
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath(), p);
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String path, Map<String, String> p) {
        String userId = p.getOrDefault("userId", "");
        switch (path) {
            case "/Home/Zhuce": return login(p.getOrDefault("nick", ""), userId, p.getOrDefault("avatarUrl", ""));
            case "/Home/Ad/android": return banner();
            case "/Home/Shouye/qianduan": return leimu();
            case "/Home/Shouye": return pageOf("respMsg", "data_index", list("shouye", p.get("title")), p.get("page"));
            case "/Home/Sfgoods": return search(p.getOrDefault("keyword", ""), p.getOrDefault("type", ""), p.get("page"));
            case "/Home/Qianggou": return pageOf("respMsg", "data_qianggou", list("qianggou", p.get("type")), p.get("page"));
            case "/Home/Nineprice": return pageOf("respCode", "nine_data", list("nine", p.get("type")), p.get("page"));
            case "/Home/Dingdan": return lingjifen(userId);
            case "/Home/Dingdan/ljf": return claim(userId, p.getOrDefault("orderId", ""));
            case "/Home/Mingxi": return mingxi(userId);
            case "/Home/Alipay": return alipay(userId, p.getOrDefault("alipay", ""));
            case "/Home/Qiandao/xinxi": return signIn(userId, false);
            case "/Home/Qiandao": return signIn(userId, true);
            case "/Home/Tixian": return tixian(userId, p.getOrDefault("alipay", ""), p.getOrDefault("jifen", ""));
            case "/Home/Yq/fenxiang": return share(userId);
            case "/Home/Yq/yq_tianxie": return tianxie(userId, p.getOrDefault("yq_id", ""));
            case "/Home/Version": return upgrade();
            default: return null;
        }
    }

    // ---- helpers ----

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The list under data[section][key], empty when there is none. */
    private List<JsonObject> list(String section, String key) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement e = key == null ? null : data.getAsJsonObject(section).get(key);
        if (e != null) e.getAsJsonArray().forEach(i -> items.add(i.getAsJsonObject()));
        return items;
    }

    /** Page n (1-based, "" or unparsable = 1) of items; codeKey is "0", or "1" when the page is past the end. */
    private static JsonObject pageOf(String codeKey, String listKey, List<JsonObject> items, String page) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(page == null ? "" : page.trim()));
        } catch (NumberFormatException e) {
            n = 1;
        }
        int from = Math.min(items.size(), (n - 1) * PAGE_SIZE), to = Math.min(items.size(), n * PAGE_SIZE);
        List<JsonObject> slice = items.subList(from, to);
        JsonObject o = obj(codeKey, slice.isEmpty() ? "1" : "0");
        o.add(listKey, array(slice));
        return o;
    }

    private JsonObject information(User u) {
        long fans = users.values().stream().filter(x -> u.userId.equals(x.inviter)).count();
        return obj("jifen", String.valueOf(u.jifen), "alipay", u.alipay, "fx_url", inviteLink(u),
                "tichengbili", "10", "tianxieyq", u.inviter == null ? "0" : "1",
                "yqfensi", String.valueOf(fans), "yq_id", u.yqId);
    }

    private String inviteLink(User u) {
        return baseUrl + "/fx?yq=" + u.yqId;
    }

    private User byInviteCode(String code) {
        return users.values().stream().filter(u -> u.yqId.equals(code)).findFirst().orElse(null);
    }

    // ---- endpoints ----

    private JsonObject login(String nick, String userId, String avatarUrl) {
        if (userId.isBlank() || nick.isBlank()) return obj("respCode", "1", "respMsg", "账号信息不全");
        User u = users.get(userId);
        if (u == null) {
            u = new User();
            u.userId = userId;
            u.yqId = "YQ" + nextInviteNumber++;
            users.put(userId, u);
        }
        u.nick = nick;
        u.avatarUrl = avatarUrl;
        JsonObject o = new JsonObject();
        o.add("information", information(u));
        return o;
    }

    private JsonObject banner() {
        JsonObject o = obj("respCode", "0");
        o.add("ad_data", obj("pic", data.get("ad").getAsString()));
        return o;
    }

    private JsonObject leimu() {
        JsonObject o = obj("respCode", "0");
        o.add("four_data", data.get("four_data").deepCopy());
        o.add("pic", data.get("banner").deepCopy());
        return o;
    }

    private JsonObject search(String keyword, String type, String page) {
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, JsonElement> cat : data.getAsJsonObject("shouye").entrySet()) {
            for (JsonElement e : cat.getValue().getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                if (cat.getKey().equals(keyword) || (!keyword.isEmpty() && g.get("title").getAsString().contains(keyword))) {
                    found.add(g);
                }
            }
        }
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(g -> Double.parseDouble(g.get("promotionPrice").getAsString()));
        if (type.equals("价格从低到高")) found.sort(byPrice);
        else if (type.equals("价格从高到低")) found.sort(byPrice.reversed());
        return pageOf("respMsg", "data_index", found, page);
    }

    private JsonObject lingjifen(String userId) {
        if (!users.containsKey(userId)) return obj("respCode", "1");
        JsonObject o = obj("respCode", "0");
        o.add("dingdan", array(orders.getOrDefault(userId, List.of())));
        return o;
    }

    private JsonObject claim(String userId, String orderId) {
        User u = users.get(userId);
        JsonObject order = u == null ? null : orders.getOrDefault(userId, List.of()).stream()
                .filter(d -> d.get("orderId").getAsString().equals(orderId)).findFirst().orElse(null);
        if (order == null || !order.get("orderStatus").getAsString().equals("6")) {
            JsonObject o = obj("respCode", "1");
            o.add("dingdan", new JsonArray());
            return o;
        }
        int jifen = Integer.parseInt(order.get("auctionJifen").getAsString());
        order.addProperty("orderStatus", "0");
        u.jifen += jifen;
        u.jifenbao.add(obj("info", "订单返利：" + order.get("auctionTitle").getAsString(), "time", now(),
                "jifen", String.valueOf(jifen)));
        JsonObject o = obj("respCode", "0");
        o.add("dingdan", array(List.of(order)));
        o.add("information", information(u));
        return o;
    }

    private JsonObject mingxi(String userId) {
        User u = users.get(userId);
        List<JsonObject> tixian = new ArrayList<>(u == null ? List.of() : u.tixian);
        List<JsonObject> jifenbao = new ArrayList<>(u == null ? List.of() : u.jifenbao);
        Collections.reverse(tixian);
        Collections.reverse(jifenbao);
        String code = !tixian.isEmpty() && !jifenbao.isEmpty() ? "0" : !jifenbao.isEmpty() ? "1" : !tixian.isEmpty() ? "2" : "3";
        JsonObject o = obj("respCode", code);
        o.add("tixian", array(tixian));
        o.add("jifenbao", array(jifenbao));
        return o;
    }

    private JsonObject alipay(String userId, String alipay) {
        User u = users.get(userId);
        if (u == null) return obj("respCode", "1", "respMsg", "用户不存在");
        if (alipay.isBlank()) return obj("respCode", "2", "respMsg", "支付宝账号不能为空");
        String msg = u.alipay.isEmpty() ? "添加支付宝成功" : "修改支付宝成功";
        u.alipay = alipay.trim();
        return obj("respCode", "0", "respMsg", msg);
    }

    /** XINXI (signNow false) reports the sign-in state; SIGN_IN (signNow true) signs in once per day. */
    private JsonObject signIn(String userId, boolean signNow) {
        User u = users.get(userId);
        if (u == null) return obj("respCode", "2");
        LocalDate today = LocalDate.now();
        String code = "0";
        if (signNow) {
            if (u.signDays.add(today)) {
                u.jifen += SIGN_IN_POINTS;
                u.signPoints += SIGN_IN_POINTS;
                u.jifenbao.add(obj("info", "签到奖励", "time", now(), "jifen", String.valueOf(SIGN_IN_POINTS)));
            } else {
                code = "1";
            }
        }
        return obj("respCode", code, "qiandao", u.signDays.contains(today) ? "1" : "0",
                "qd_leiji", String.valueOf(u.signDays.size()), "leiji_jiangli", String.valueOf(u.signPoints),
                "today_jiangli", String.valueOf(SIGN_IN_POINTS), "jifen", String.valueOf(u.jifen));
    }

    private JsonObject tixian(String userId, String alipay, String jifen) {
        User u = users.get(userId);
        if (u == null) return obj("respCode", "1", "respMsg", "用户不存在");
        int amount;
        try {
            amount = Integer.parseInt(jifen.trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return obj("respCode", "2", "respMsg", "提现金额有误");
        if (alipay.isBlank() || !alipay.trim().equals(u.alipay)) return obj("respCode", "3", "respMsg", "请先绑定支付宝");
        if (amount > u.jifen) return obj("respCode", "4", "respMsg", "集分宝不足");
        u.jifen -= amount;
        u.tixian.add(obj("info", "提现到支付宝：" + u.alipay, "time", now(), "fee", String.valueOf(amount), "status", "2"));
        return obj("respCode", "0", "respMsg", "提现申请已提交");
    }

    private JsonObject share(String userId) {
        User u = users.get(userId);
        if (u == null) return obj("respCode", "1");
        User parent = u.inviter == null ? null : users.get(u.inviter);
        JsonObject o = obj("respCode", "0");
        o.add("yq_data", obj("fensi", information(u).get("yqfensi").getAsString(), "fx_url", inviteLink(u),
                "parent_id", parent == null ? "" : parent.yqId, "yq_id", u.yqId));
        return o;
    }

    private JsonObject tianxie(String userId, String code) {
        User u = users.get(userId);
        if (u == null) return obj("respCode", "1", "respMsg", "用户不存在");
        User parent = byInviteCode(code.trim());
        if (parent == null) return obj("respCode", "2", "respMsg", "邀请码不存在");
        if (parent == u) return obj("respCode", "3", "respMsg", "不能填写自己的邀请码");
        if (u.inviter != null) return obj("respCode", "4", "respMsg", "已经填写过邀请码");
        u.inviter = parent.userId;
        JsonObject o = obj("respCode", "0");
        o.add("yqtj_data", obj("parent_id", parent.yqId, "nick", parent.nick));
        return o;
    }

    private JsonObject upgrade() {
        JsonObject o = new JsonObject();
        o.addProperty("version", version);
        o.addProperty("apkurl", baseUrl + "/apk/almeza-" + version + ".apk");
        o.addProperty("filelen", 1048576);
        o.addProperty("feature", "版本 " + version + "：修复已知问题，提升稳定性");
        return o;
    }
}
