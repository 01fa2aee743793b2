// Stand-in for the app's own backend (Constant.BASE_URL), which cannot be had: a small WORKING
// replacement written from the app's callers and ../shared/SERVER.md. JDK HttpServer + Gson,
// all state in memory; every answer is computed from what earlier requests stored.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class EzgoServer {

    static final String KEEPER = "ezgo-server", SMS = "ezgo.sms.", RUNNING = "ezgo.server.running";
    static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] INVOICE = {"invoiceHead", "invoiceContext", "invoiceCompany", "invoiceNumber",
            "invoiceRegisterAddress", "invoiceRegisterTel", "invoiceBank", "invoiceBankNumber"};
    static final String[] PRODUCT = {"productodel", "producttandard", "measurementUnit", "unit", "productBrand",
            "remark", "qualityGuarantee", "invoiceType"};

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom rnd = new SecureRandom();
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>(), purchases = new LinkedHashMap<>(),
            bids = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final List<Map<String, Object>> returns = new ArrayList<>(), msgs = new ArrayList<>(), addrs = new ArrayList<>(),
            alipays = new ArrayList<>(), cards = new ArrayList<>(), accounts = new ArrayList<>();
    final Path dir;
    final String pub, pri, partner;
    long seq = 100000;
    int userSeq = 10000;

    static class Fail extends RuntimeException {
        Fail(String m) {
            super(m);
        }
    }

    record Part(String name, String file, byte[] data) {
    }

    EzgoServer() throws Exception {
        dir = Files.createTempDirectory("ezgo-upload");
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        pri = Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded());
        pub = Base64.getEncoder().encodeToString(kp.getPublic().getEncoded());
        partner = "2088" + String.format("%012d", (long) (rnd.nextDouble() * 1e12));
    }

    // ---- life cycle (JVM-wide: Robolectric loads this class once per sandbox) ----

    public static synchronized void start(int port) {
        synchronized (System.getProperties()) {
            if (keeper() != null) return;
            try {
                EzgoServer s = new EzgoServer();
                System.setProperty("sun.net.httpserver.nodelay", "true"); // else ~40 ms (Nagle) per answer
                HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                ExecutorService ex = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "ezgo-http");
                    t.setDaemon(true);
                    return t;
                });
                h.setExecutor(ex);
                h.createContext("/ezgo/", s::handle);
                h.start();
                Thread k = new Thread(() -> {
                    try {
                        while (true) Thread.sleep(3600_000L);
                    } catch (InterruptedException e) {
                        h.stop(0);
                        ex.shutdownNow();
                    }
                }, KEEPER);
                k.setDaemon(true);
                k.start();
                System.setProperty(RUNNING, String.valueOf(port));
            } catch (BindException e) {
                System.err.println("ezgo server: port " + port + " already in use");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static synchronized void stop() {
        Thread k;
        synchronized (System.getProperties()) {
            k = keeper();
            System.clearProperty(RUNNING);
            for (String n : System.getProperties().stringPropertyNames()) if (n.startsWith(SMS)) System.clearProperty(n);
        }
        if (k == null) return;
        k.interrupt();
        try {
            k.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last unused SMS code sent to phone for type, or null. */
    public static String code(String phone, int type) {
        return System.getProperty(SMS + phone + "." + type);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ezgo.port", 18088));
        System.out.println("ezgo server on port " + System.getProperty(RUNNING));
        Thread k = keeper();
        if (k != null) k.join();
    }

    static Thread keeper() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (KEEPER.equals(t.getName()) && t.isAlive()) return t;
        return null;
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        String out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/ezgo/upload/")) {
                serve(ex, path.substring(13));
                return;
            }
            Map<String, String> q = new HashMap<>();
            List<Part> files = new ArrayList<>();
            form(ex.getRequestURI().getRawQuery(), q);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) multipart(body, ct, q, files);
            else form(new String(body, StandardCharsets.UTF_8), q);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/ezgo/";
            need(path.endsWith(".action"), "接口不存在");
            String act = path.substring(6, path.length() - 7);
            synchronized (this) {
                out = res("100", "成功", route(act, q, files, base));
            }
        } catch (Fail f) {
            out = res("0", f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = res("0", "服务器异常：" + e, null);
        }
        send(ex, 200, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
    }

    String res(String status, String msg, Object data) {
        Map<String, Object> r = m("status", status, "msg", msg);
        if (data != null) r.put("data", data);
        return gson.toJson(r);
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    void serve(HttpExchange ex, String name) throws IOException {
        Path f = dir.resolve(name.replaceAll("[^A-Za-z0-9._-]", "_"));
        if (name.contains("..") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String t = Files.probeContentType(f);
        send(ex, 200, t == null ? "application/octet-stream" : t, Files.readAllBytes(f));
    }

    static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static void multipart(byte[] body, String ct, Map<String, String> q, List<Part> files) {
        String b = attr(ct, "boundary");
        need(b != null, "请求格式错误");
        byte[] d = new byte[body.length + 2];
        d[0] = '\r';
        d[1] = '\n';
        System.arraycopy(body, 0, d, 2, body.length);
        byte[] sep = ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = find(d, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 >= d.length || (d[start] == '-' && d[start + 1] == '-')) break;
            int he = find(d, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (he < 0) break;
            int next = find(d, sep, he + 4);
            if (next < 0) break;
            String head = new String(d, start, he - start, StandardCharsets.UTF_8);
            byte[] val = Arrays.copyOfRange(d, he + 4, next);
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (name != null) {
                if (fn == null) q.put(name, new String(val, StandardCharsets.UTF_8));
                else files.add(new Part(name, fn, val));
            }
            pos = next;
        }
    }

    static String attr(String h, String key) {
        Matcher mt = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(h);
        return mt.find() ? (mt.group(2) != null ? mt.group(2) : mt.group(1)) : null;
    }

    static int find(byte[] a, byte[] n, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    String save(Part p, String base) throws IOException {
        Matcher mt = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(p.file());
        String name = id() + (mt.find() ? "." + mt.group(1).toLowerCase() : ".jpg");
        Files.write(dir.resolve(name), p.data());
        return base + "upload/" + name;
    }

    // ---- small helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String s(Map<String, ?> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }

    static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v.trim();
    }

    static String req(Map<String, String> q, String k, String msg) {
        String v = p(q, k);
        need(!v.isEmpty(), msg);
        return v;
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    static String now() {
        return LocalDateTime.now().format(TF);
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal num(String v, String msg) {
        try {
            return new BigDecimal(v.trim());
        } catch (Exception e) {
            throw new Fail(msg);
        }
    }

    String id() {
        return String.valueOf(++seq);
    }

    static <T> List<T> rev(Collection<T> c, Predicate<T> f) {
        List<T> r = c.stream().filter(f).collect(Collectors.toList());
        Collections.reverse(r);
        return r;
    }

    static List<?> page(List<?> all, Map<String, String> q) {
        if (p(q, "pageNo").isEmpty()) return all;
        int no = Math.max(1, num(p(q, "pageNo"), "页码错误").intValue());
        int size = p(q, "pageSize").isEmpty() ? 20 : Math.max(1, num(p(q, "pageSize"), "页码错误").intValue());
        int from = (no - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    Map<String, Object> user(Map<String, String> q) {
        Map<String, Object> u = users.get(tokens.get(p(q, "token")));
        need(u != null, "请重新登录");
        return u;
    }

    Map<String, Object> find(Collection<Map<String, Object>> c, String k, String v) {
        for (Map<String, Object> x : c) if (v.equals(x.get(k))) return x;
        return null;
    }

    Map<String, Object> own(List<Map<String, Object>> list, String idKey, Map<String, String> q, Map<String, Object> u, String msg) {
        Map<String, Object> x = find(list, idKey, p(q, idKey));
        need(x != null && s(u, "userId").equals(x.get("userId")), msg);
        return x;
    }

    static void useCode(String phone, String type, String given) {
        String k = SMS + phone + "." + type, c = System.getProperty(k);
        need(!given.isEmpty(), "请输入验证码");
        need(c != null && c.equals(given), "验证码错误");
        System.clearProperty(k);
    }

    Map<String, Object> session(Map<String, Object> u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "userId"));
        return m("token", t, "alias", u.get("alias"), "userId", u.get("userId"));
    }

    Map<String, Object> purchase(Map<String, String> q) {
        Map<String, Object> x = purchases.get(p(q, "purchaseId"));
        need(x != null, "采购单不存在");
        return x;
    }

    Map<String, Object> chosen(Map<String, Object> pu) {
        return bids.get(s(pu, "chosenBid"));
    }

    static int st(Map<String, Object> pu) {
        return Integer.parseInt(s(pu, "status"));
    }

    /** The seller of a paid purchase, else null. */
    Map<String, Object> seller(Map<String, Object> pu) {
        return st(pu) >= 6 ? users.get(s(chosen(pu), "userId")) : null;
    }

    boolean isBuyer(Map<String, Object> pu, Map<String, Object> u) {
        return s(pu, "buyerId").equals(u.get("userId"));
    }

    boolean isSeller(Map<String, Object> pu, Map<String, Object> u) {
        Map<String, Object> sl = seller(pu);
        return sl != null && sl.get("userId").equals(u.get("userId"));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> products(Map<String, Object> pu, Map<String, Object> bid) {
        List<Map<String, Object>> r = new ArrayList<>();
        Map<String, String> quotes = bid == null ? Map.of() : (Map<String, String>) bid.get("quotes");
        for (Map<String, Object> pr : (List<Map<String, Object>>) pu.get("products")) {
            Map<String, Object> x = new LinkedHashMap<>(pr);
            x.put("quote", quotes.get(s(pr, "productId")));
            r.add(x);
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> pics(Map<String, Object> pu) {
        return ((List<String>) pu.get("pics")).stream().map(x -> m("picPath", x)).collect(Collectors.toList());
    }

    static void copy(Map<String, Object> from, Map<String, Object> to, String... keys) {
        for (String k : keys) to.put(k, s(from, k));
    }

    void tell(String to, Map<String, Object> pu, Map<String, Object> bid, String type, String title, String text) {
        Map<String, Object> b = users.get(s(pu, "buyerId")), sl = bid == null ? null : users.get(s(bid, "userId"));
        msgs.add(m("id", id(), "to", to, "noticeType", type, "noticeTitle", title, "noticeContent", text,
                "isRead", "0", "intime", now(), "purchaseId", pu.get("purchaseId"),
                "buyerOrSeller", to.equals(pu.get("buyerId")) ? "1" : "2", "buyerId", s(b, "userId"),
                "buyerPhone", s(b, "phone"), "buyerHeadUrl", s(b, "headPic"),
                "sellerPhone", sl == null ? "" : s(bid, "biderPhone"), "sellerHeadUrl", s(sl, "headPic")));
    }

    Map<String, Object> returnRow(Map<String, Object> pu) {
        Map<String, Object> r = find(returns, "purchaseId", s(pu, "purchaseId"));
        if (r == null) {
            r = m("purchaseId", pu.get("purchaseId"), "type", st(pu) == 6 ? "1" : "2", "status", "1",
                    "createTime", now(), "reason", "", "buyerId", pu.get("buyerId"), "sellerId", s(chosen(pu), "userId"));
            returns.add(r);
        }
        return r;
    }

    void account(Map<String, Object> u, String pid, BigDecimal fee, int type) {
        BigDecimal old = (BigDecimal) u.get("balance"), now = type == 1 ? old.add(fee) : old.subtract(fee);
        u.put("balance", now);
        accounts.add(m("id", id(), "purchaseId", pid, "fee", money(fee), "changeType", type, "oldAccount", money(old),
                "userAccount", money(now), "formatTime", now(), "headPic", s(u, "headPic"), "userId", u.get("userId")));
    }

    static JsonElement asset(String name) {
        try {
            Path f = Paths.get(System.getProperty("ezgo.assets", "src/main/assets"), name);
            return JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    /** The objects of a JSON array, or of the first array found in a JSON object. */
    static List<JsonObject> items(JsonElement e) {
        List<JsonObject> r = new ArrayList<>();
        if (e != null && e.isJsonObject())
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                if (en.getValue().isJsonArray()) return items(en.getValue());
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) r.add(x.getAsJsonObject());
        return r;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static String lookup(String file, String idKey, String id, String nameKey) {
        for (JsonObject o : items(asset(file))) if (!id.isEmpty() && id.equals(str(o, idKey))) return str(o, nameKey);
        return null;
    }

    static JsonObject json(String v, String msg) {
        try {
            return JsonParser.parseString(v).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail(msg);
        }
    }

    // ---- the actions ----

    @SuppressWarnings("unchecked")
    Object route(String act, Map<String, String> q, List<Part> files, String base) throws IOException {
        switch (act) {
            case "serverLoginAction!login": {
                String n = req(q, "loginName", "登录账号不能为空");
                Map<String, Object> u = find(users.values(), "loginName", n);
                need(u != null && p(q, "loginPwd").equalsIgnoreCase(s(u, "pwd")), "用户名或密码错误");
                return session(u);
            }
            case "serverLoginAction!smsCode": {
                String type = p(q, "type"), phone;
                if ("1".equals(type) || "2".equals(type)) {
                    phone = req(q, "phoneNumber", "手机号码不能为空");
                    boolean known = find(users.values(), "phone", phone) != null;
                    need("1".equals(type) ? !known : known, known ? "该手机号已注册" : "该手机号未注册");
                } else {
                    need(type.matches("[3-6]"), "验证码类型错误");
                    phone = s(user(q), "phone");
                }
                String c = String.format("%06d", rnd.nextInt(1000000));
                System.setProperty(SMS + phone + "." + type, c);
                System.out.println("SMS " + phone + " " + type + " " + c);
                return null;
            }
            case "serverLoginAction!userRegister": {
                String n = req(q, "loginName", "注册账号不能为空"), pw = req(q, "loginPwd", "密码不能为空"),
                        ph = req(q, "phoneNumber", "手机号码不能为空");
                need(find(users.values(), "loginName", n) == null, "该账号已存在");
                need(find(users.values(), "phone", ph) == null, "该手机号已注册");
                useCode(ph, "1", p(q, "verCode"));
                String id = String.valueOf(++userSeq);
                Map<String, Object> u = m("userId", id, "loginName", n, "pwd", pw, "phone", ph, "nickName", n,
                        "alias", "ezgo" + id, "headPic", "", "company", "", "balance", BigDecimal.ZERO);
                users.put(id, u);
                return session(u);
            }
            case "serverLoginAction!forgetPwd": {
                String ph = req(q, "phoneNumber", "手机号码不能为空"), pw = req(q, "newPwd", "新密码不能为空");
                Map<String, Object> u = find(users.values(), "phone", ph);
                need(u != null, "该手机号未注册");
                useCode(ph, "2", p(q, "verCode"));
                u.put("pwd", pw);
                return null;
            }
            case "serverLoginAction!updatePwd": {
                Map<String, Object> u = user(q);
                String pw = req(q, "newPwd", "新密码不能为空");
                need(p(q, "oldPwd").equalsIgnoreCase(s(u, "pwd")), "原密码错误");
                useCode(s(u, "phone"), "3", p(q, "verCode"));
                u.put("pwd", pw);
                return null;
            }

            case "serverPurchaseAction!addPurchase": {
                Map<String, Object> u = user(q);
                JsonObject j = json(req(q, "purchase", "采购单内容不能为空"), "采购单内容格式错误");
                JsonElement pl = j.get("productList");
                need(pl != null && pl.isJsonArray() && pl.getAsJsonArray().size() > 0, "请添加商品");
                List<Map<String, Object>> prods = new ArrayList<>();
                for (JsonObject o : items(pl)) {
                    Map<String, Object> x = m("productId", id());
                    for (String k : PRODUCT) x.put(k, str(o, k));
                    prods.add(x);
                }
                List<String> pics = new ArrayList<>();
                for (Part f : files) pics.add(save(f, base));
                String cityId = str(j, "cityId"), city = lookup("city.json", "cityId", cityId, "cityName");
                String pid = id();
                Map<String, Object> pu = m("purchaseId", pid, "buyerId", u.get("userId"), "status", "3", "flowStatus", "1",
                        "purchaseName", s(prods.get(0), "productodel") + "等" + prods.size() + "件商品",
                        "cityId", cityId, "buyCity", city == null ? "" : city, "publishTime", now(),
                        "products", prods, "pics", pics, "chosenBid", "");
                for (String k : INVOICE) pu.put(k, str(j, k));
                purchases.put(pid, pu);
                return m("purchaseId", pid);
            }
            case "serverPurchaseAction!purchaseList": {
                user(q);
                String city = p(q, "cityId");
                return page(rev(purchases.values(), x -> st(x) == 3 && (city.isEmpty() || city.equals(x.get("cityId"))))
                        .stream().map(x -> {
                            Map<String, Object> b = users.get(s(x, "buyerId"));
                            return m("purchaseId", x.get("purchaseId"), "purchaseName", x.get("purchaseName"),
                                    "publicerName", s(b, "nickName"), "publickerPic", s(b, "headPic"),
                                    "buyCity", x.get("buyCity"), "publishTime", x.get("publishTime"));
                        }).collect(Collectors.toList()), q);
            }
            case "serverPurchaseAction!purchaseDetail": {
                Map<String, Object> u = user(q), pu = purchase(q);
                Map<String, Object> mine = null;
                for (Map<String, Object> b : bids.values())
                    if (b.get("purchaseId").equals(pu.get("purchaseId")) && b.get("userId").equals(u.get("userId"))) mine = b;
                return m("purchaseId", pu.get("purchaseId"), "buyerId", pu.get("buyerId"),
                        "productList", products(pu, mine), "picPathList", pics(pu));
            }
            case "serverPurchaseAction!myPurchaseList": {
                Map<String, Object> u = user(q);
                String f = p(q, "purchaseStatus");
                return page(rev(purchases.values(), x -> isBuyer(x, u) && (f.isEmpty() || f.equals(x.get("status"))))
                        .stream().map(x -> {
                            List<Map<String, Object>> bs = rev(bids.values(), b -> b.get("purchaseId").equals(x.get("purchaseId")));
                            return m("purchaseId", x.get("purchaseId"), "purchaseName", x.get("purchaseName"),
                                    "status", x.get("status"), "bidCount", String.valueOf(bs.size()),
                                    "unConfigCount", String.valueOf(bs.stream().filter(b -> "0".equals(b.get("bidStatus"))).count()),
                                    "publickerId", u.get("userId"), "publicerName", u.get("nickName"),
                                    "publickerPic", u.get("headPic"), "publishTime", x.get("publishTime"),
                                    "buyCity", x.get("buyCity"), "sumMoney", st(x) >= 6 ? s(chosen(x), "sumMoney") : "");
                        }).collect(Collectors.toList()), q);
            }
            case "serverPurchaseAction!myPurchaseDetail": {
                Map<String, Object> u = user(q), pu = purchase(q);
                need(isBuyer(pu, u) || isSeller(pu, u), "无权查看该订单");
                Map<String, Object> b = users.get(s(pu, "buyerId")), sl = seller(pu), bid = sl == null ? null : chosen(pu);
                Map<String, Object> r = m("purchaseId", pu.get("purchaseId"), "status", pu.get("status"),
                        "flowStatus", pu.get("flowStatus"), "buyerId", pu.get("buyerId"), "sellerId", s(sl, "userId"),
                        "biderId", s(sl, "userId"), "biderPhone", s(bid, "biderPhone"), "publicerId", pu.get("buyerId"),
                        "publicerPhone", s(b, "phone"), "sumMoney", s(bid, "sumMoney"), "revenueMoney", s(bid, "revenueMoney"),
                        "createTime", pu.get("publishTime"), "buyerHeadUrl", s(b, "headPic"), "sellerHeadUrl", s(sl, "headPic"),
                        "expressNumber", s(pu, "expressNumber"), "expressCompany", s(pu, "expressCompany"),
                        "expressPhone", s(pu, "expressPhone"), "productList", products(pu, bid));
                copy(pu, r, INVOICE);
                return r;
            }
            case "serverPurchaseAction!delPurchase": {
                Map<String, Object> u = user(q), pu = purchase(q);
                need(isBuyer(pu, u), "只能删除自己的采购单");
                need(st(pu) == 3, "该采购单已成交，不能删除");
                bids.values().removeIf(b -> b.get("purchaseId").equals(pu.get("purchaseId")));
                purchases.remove(s(pu, "purchaseId"));
                return null;
            }

            case "serverBidAction!bidOrder": {
                Map<String, Object> u = user(q), pu = purchase(q);
                need(st(pu) == 3, "该采购单已不在竞标中");
                need(!isBuyer(pu, u), "不能对自己的采购单投标");
                for (Map<String, Object> b : bids.values())
                    need(!(b.get("purchaseId").equals(pu.get("purchaseId")) && b.get("userId").equals(u.get("userId"))), "您已对该采购单投过标");
                String phone = req(q, "biderPhone", "联系电话不能为空");
                Map<String, String> quotes = new LinkedHashMap<>();
                for (JsonObject o : items(json(req(q, "goodsQuotes", "报价不能为空"), "报价格式错误").get("productList")))
                    quotes.put(str(o, "productId"), money(num(str(o, "quote"), "报价格式错误")));
                for (Map<String, Object> pr : products(pu, null))
                    need(quotes.containsKey(s(pr, "productId")), "请为每件商品报价");
                BigDecimal sum = num(p(q, "sumMoney"), "总金额格式错误"), tax = num(p(q, "revenueMoney"), "税额格式错误");
                String bidId = id();
                Map<String, Object> bid = m("bidId", bidId, "purchaseId", pu.get("purchaseId"), "userId", u.get("userId"),
                        "bidStatus", "0", "createTime", now(), "sumMoney", money(sum), "revenueMoney", money(tax),
                        "biderPhone", phone, "quotes", quotes);
                bids.put(bidId, bid);
                tell(s(pu, "buyerId"), pu, bid, "1", "新的报价", "您的采购单" + pu.get("purchaseName") + "收到新的报价，报价" + money(sum) + "元");
                return m("bidId", bidId);
            }
            case "serverBidAction!mybidList": {
                Map<String, Object> u = user(q);
                String f = p(q, "bidStatus");
                return page(rev(bids.values(), b -> b.get("userId").equals(u.get("userId")) && (f.isEmpty() || "-1".equals(f) || f.equals(b.get("bidStatus"))))
                        .stream().map(b -> bidRow(b, users.get(s(purchases.get(s(b, "purchaseId")), "buyerId"))))
                        .collect(Collectors.toList()), q);
            }
            case "serverBidAction!purchaseBidList": {
                Map<String, Object> u = user(q), pu = purchase(q);
                need(isBuyer(pu, u), "只能查看自己采购单的报价");
                return page(rev(bids.values(), b -> b.get("purchaseId").equals(pu.get("purchaseId")))
                        .stream().map(b -> bidRow(b, users.get(s(b, "userId")))).collect(Collectors.toList()), q);
            }
            case "serverBidAction!mybidDetail": {
                Map<String, Object> u = user(q), pu = purchase(q), bid = bids.get(p(q, "bidId"));
                need(bid != null && bid.get("purchaseId").equals(pu.get("purchaseId")), "报价不存在");
                need(isBuyer(pu, u) || bid.get("userId").equals(u.get("userId")), "无权查看该报价");
                Map<String, Object> b = users.get(s(pu, "buyerId")), sl = users.get(s(bid, "userId"));
                Map<String, Object> r = m("purchaseId", pu.get("purchaseId"), "status", pu.get("status"),
                        "flowStatus", pu.get("flowStatus"), "biderId", bid.get("userId"), "biderPhone", bid.get("biderPhone"),
                        "publicerId", pu.get("buyerId"), "publicerPhone", s(b, "phone"), "bidCreateTime", bid.get("createTime"),
                        "createTime", pu.get("publishTime"), "sumMoney", bid.get("sumMoney"), "revenueMoney", bid.get("revenueMoney"),
                        "buyerHeadUrl", s(b, "headPic"), "sellerHeadUrl", s(sl, "headPic"),
                        "productList", products(pu, bid), "picPathList", pics(pu));
                copy(pu, r, INVOICE);
                if (bid.get("bidId").equals(pu.get("chosenBid")))
                    copy(pu, r, "addressee", "detailAddressContext", "detailAddressTel", "expressNumber", "expressCompany", "expressPhone");
                return r;
            }
            case "serverBidAction!deletePurchaseOfBid": {
                Map<String, Object> u = user(q), bid = bids.get(p(q, "bidId"));
                need(bid != null, "报价不存在");
                Map<String, Object> pu = purchases.get(s(bid, "purchaseId"));
                need(isBuyer(pu, u), "只能删除自己采购单的报价");
                need(st(pu) == 3, "该采购单已成交，不能删除报价");
                bids.remove(s(bid, "bidId"));
                if (bid.get("bidId").equals(pu.get("chosenBid"))) pu.put("chosenBid", "");
                return null;
            }

            case "serverConfigAction!configBuy": {
                Map<String, Object> u = user(q), pu = purchase(q), bid = bids.get(p(q, "bidId"));
                need(isBuyer(pu, u), "只能购买自己采购单的报价");
                need(st(pu) == 3, "该采购单已成交");
                need(bid != null && bid.get("purchaseId").equals(pu.get("purchaseId")), "报价不存在");
                String a = req(q, "addressee", "请选择收货地址"), c = req(q, "detailAddressContext", "请选择收货地址"),
                        t = req(q, "detailAddressTel", "请选择收货地址");
                pu.putAll(m("chosenBid", bid.get("bidId"), "addressee", a, "detailAddressContext", c, "detailAddressTel", t));
                return null;
            }
            case "serverPayAction!getAliapayInfomation":
                user(q);
                return m("partnerId", partner, "sellerAccount", "pay" + partner.substring(4) + "@ezgo",
                        "notifyUrl", base + "serverPayAction!notify.action", "rsaPrivate", pri, "rsaPuclic", pub);
            case "serverPayAction!notify": {
                need("TRADE_SUCCESS".equals(p(q, "trade_status")), "交易未成功");
                Map<String, Object> pu = purchases.get(p(q, "out_trade_no")), bid = chosen(pu == null ? Map.of() : pu);
                need(pu != null, "采购单不存在");
                need(st(pu) == 3 && bid != null, "该订单未确认购买或已付款");
                pu.put("status", "6");
                pu.put("flowStatus", "1");
                for (Map<String, Object> b : bids.values())
                    if (b.get("purchaseId").equals(pu.get("purchaseId"))) b.put("bidStatus", b == bid ? "1" : "2");
                tell(s(bid, "userId"), pu, bid, "2", "订单已付款", "采购单" + pu.get("purchaseName") + "已付款，请尽快发货");
                return null;
            }
            case "serverConfigAction!configSend": {
                Map<String, Object> u = user(q), pu = purchase(q);
                need(isSeller(pu, u) && p(q, "bidId").equals(pu.get("chosenBid")), "只有中标的卖家可以发货");
                need(st(pu) == 6 && "1".equals(pu.get("flowStatus")), "当前订单状态不能发货");
                pu.put("expressNumber", req(q, "expressNumber", "快递单号不能为空"));
                pu.put("expressCompany", req(q, "expressCompany", "快递公司不能为空"));
                pu.put("expressPhone", req(q, "phoneNumber", "联系电话不能为空"));
                pu.put("status", "9");
                tell(s(pu, "buyerId"), pu, chosen(pu), "3", "订单已发货", "采购单" + pu.get("purchaseName") + "已发货，快递单号" + pu.get("expressNumber"));
                return null;
            }
            case "serverConfigAction!finishOrder": {
                Map<String, Object> u = user(q), pu = purchase(q), bid = chosen(pu);
                String fs = s(pu, "flowStatus");
                if (isBuyer(pu, u)) {
                    need(st(pu) == 9 && ("1".equals(fs) || "5".equals(fs)), "当前订单状态不能确认收货");
                    pu.put("status", "12");
                    account(seller(pu), s(pu, "purchaseId"), num(s(bid, "sumMoney"), "金额错误"), 1);
                    tell(s(bid, "userId"), pu, bid, "4", "订单已完成", "买家已确认收货，货款" + bid.get("sumMoney") + "元已转入您的余额");
                } else {
                    need(isSeller(pu, u), "无权操作该订单");
                    need("3".equals(fs), "当前订单状态不能确认收货");
                    pu.put("flowStatus", "4");
                    returnRow(pu).put("status", "3");
                    tell(s(pu, "buyerId"), pu, bid, "6", "退货已完成", "卖家已收到退货，采购单" + pu.get("purchaseName") + "退货完成");
                }
                return null;
            }
            case "serverConfigAction!overTimeOrder": {
                Map<String, Object> u = user(q), pu = purchase(q);
                need(isBuyer(pu, u), "无权操作该订单");
                need(st(pu) == 9, "当前订单状态不能延长收货");
                need(pu.get("overTime") == null, "已延长过收货时间");
                pu.put("overTime", now());
                return null;
            }
            case "serverFlowAction!refundOrRetrun": {
                Map<String, Object> u = user(q), pu = purchase(q);
                need(isBuyer(pu, u), "无权操作该订单");
                need((st(pu) == 6 || st(pu) == 9) && "1".equals(pu.get("flowStatus")), "当前订单状态不能申请退款");
                pu.put("flowStatus", "2");
                returnRow(pu).put("reason", p(q, "reason"));
                String what = st(pu) == 6 ? "退款" : "退货";
                tell(s(chosen(pu), "userId"), pu, chosen(pu), "5", "买家申请" + what, "采购单" + pu.get("purchaseName") + "的买家申请" + what);
                return null;
            }
            case "serverConfigAction!configReturn": {
                Map<String, Object> u = user(q), pu = purchase(q);
                String type = p(q, "type"), fs = s(pu, "flowStatus");
                need(isSeller(pu, u), "无权操作该订单");
                need("1".equals(fs) || "2".equals(fs), "当前订单状态不能处理退货");
                need("1".equals(type) || "2".equals(type), "处理类型错误");
                Map<String, Object> r = returnRow(pu);
                if ("2".equals(type)) {
                    pu.put("flowStatus", "7");
                    r.put("status", "3");
                } else {
                    pu.put("flowStatus", st(pu) == 6 ? "4" : "3");
                    r.put("status", st(pu) == 6 ? "3" : "2");
                }
                tell(s(pu, "buyerId"), pu, chosen(pu), "6", "2".equals(type) ? "卖家拒绝退货" : "卖家同意退货",
                        "采购单" + pu.get("purchaseName") + ("2".equals(type) ? "的退货申请被卖家拒绝" : "的退货申请卖家已同意"));
                return null;
            }
            case "serverConfigAction!toService": {
                Map<String, Object> u = user(q), pu = purchase(q);
                need(isBuyer(pu, u), "无权操作该订单");
                need("7".equals(pu.get("flowStatus")), "当前订单状态不能申请客服介入");
                pu.put("flowStatus", "8");
                returnRow(pu).put("status", "2");
                tell(s(chosen(pu), "userId"), pu, chosen(pu), "7", "客服已介入", "采购单" + pu.get("purchaseName") + "的退货纠纷客服已介入");
                return null;
            }
            case "serverFlowAction!returnList": {
                Map<String, Object> u = user(q);
                String f = p(q, "returnStatus"), uid = s(u, "userId");
                return page(rev(returns, r -> (uid.equals(r.get("buyerId")) || uid.equals(r.get("sellerId"))) && (f.isEmpty() || f.equals(r.get("status"))))
                        .stream().map(r -> {
                            Map<String, Object> sl = users.get(s(r, "sellerId"));
                            return m("purchaseId", r.get("purchaseId"), "titleName", s(purchases.get(s(r, "purchaseId")), "purchaseName"),
                                    "type", r.get("type"), "status", r.get("status"), "createTime", r.get("createTime"),
                                    "publickerPic", s(sl, "headPic"), "publicerPhone", s(sl, "phone"));
                        }).collect(Collectors.toList()), q);
            }

            case "serverMessageAction!getMesaageList": {
                Map<String, Object> u = user(q);
                return page(rev(msgs, x -> x.get("to").equals(u.get("userId"))).stream().map(x -> {
                    Map<String, Object> r = new LinkedHashMap<>(x);
                    r.remove("to");
                    return r;
                }).collect(Collectors.toList()), q);
            }
            case "serverMessageAction!readMessage": {
                Map<String, Object> u = user(q), x = find(msgs, "id", p(q, "messageId"));
                need(x != null && x.get("to").equals(u.get("userId")), "消息不存在");
                x.put("isRead", "1");
                return null;
            }
            case "serverMessageAction!getMessageCount": {
                Map<String, Object> u = user(q);
                return String.valueOf(msgs.stream().filter(x -> x.get("to").equals(u.get("userId")) && "0".equals(x.get("isRead"))).count());
            }

            case "serverUserAction!personalInfo": {
                Map<String, Object> u = user(q);
                return m("nickName", u.get("nickName"), "ezgoId", u.get("userId"), "company", u.get("company"),
                        "phoneNumber", u.get("phone"), "headPic", u.get("headPic"));
            }
            case "serverUserAction!updatePersonalInfo":
                user(q).put("nickName", req(q, "nickName", "昵称不能为空"));
                return null;
            case "serverUserAction!updateHeadPic": {
                Map<String, Object> u = user(q);
                Part f = files.stream().filter(x -> "content".equals(x.name())).findFirst().orElse(null);
                need(f != null && f.data().length > 0, "请选择头像图片");
                u.put("headPic", save(f, base));
                return m("headPic", u.get("headPic"));
            }
            case "serverUserAction!showAddress": {
                Map<String, Object> u = user(q);
                return rows(addrs, u, "detailAddressId", "addressee", "detailAddressTel", "detailAddressContext");
            }
            case "serverUserAction!addAddress":
            case "serverUserAction!updAddress": {
                Map<String, Object> u = user(q);
                Map<String, Object> a = act.endsWith("addAddress") ? null : own(addrs, "detailAddressId", q, u, "地址不存在");
                Map<String, Object> v = m("addressee", req(q, "addressee", "收件人不能为空"),
                        "detailAddressTel", req(q, "detailAddressTel", "联系电话不能为空"),
                        "detailAddressContext", req(q, "detailAddressContext", "详细地址不能为空"));
                if (a == null) addrs.add(a = m("detailAddressId", id(), "userId", u.get("userId")));
                a.putAll(v);
                return m("detailAddressId", a.get("detailAddressId"));
            }
            case "serverUserAction!delAddress":
                addrs.remove(own(addrs, "detailAddressId", q, user(q), "地址不存在"));
                return null;
            case "serverUserAction!showAlipay":
                return rows(alipays, user(q), "userAlipaysId", "userAlipaysNumber", "userAlipaysName", "createTime");
            case "serverUserAction!addAlipay":
            case "serverUserAction!updAlipay": {
                Map<String, Object> u = user(q);
                boolean add = act.endsWith("addAlipay");
                Map<String, Object> a = add ? null : own(alipays, "userAlipaysId", q, u, "支付宝账号不存在");
                Map<String, Object> v = m("userAlipaysNumber", req(q, "userAlipaysNumber", "支付宝账号不能为空"),
                        "userAlipaysName", req(q, "userAlipaysName", "真实姓名不能为空"));
                if (add) {
                    useCode(s(u, "phone"), "5", p(q, "verCode"));
                    alipays.add(a = m("userAlipaysId", id(), "userId", u.get("userId"), "createTime", now()));
                }
                a.putAll(v);
                return m("userAlipaysId", a.get("userAlipaysId"));
            }
            case "serverUserAction!delAlipay":
                alipays.remove(own(alipays, "userAlipaysId", q, user(q), "支付宝账号不存在"));
                return null;
            case "serverUserAction!showBankCards":
                return rows(cards, user(q), "bankCardsId", "bankId", "bankCardsName", "bankCardsNumber", "cardHolder", "userId", "createTime");
            case "serverUserAction!addBankCards": {
                Map<String, Object> u = user(q);
                String no = req(q, "bankCardsNumber", "银行卡号不能为空"), holder = req(q, "cardHolder", "持卡人不能为空"),
                        bankId = req(q, "bankId", "请选择银行"), name = lookup("banks.json", "bankId", bankId, "bankCardsName");
                need(name != null, "不支持该银行");
                useCode(s(u, "phone"), "4", p(q, "verCode"));
                String id = id();
                cards.add(m("bankCardsId", id, "bankId", bankId, "bankCardsName", name, "bankCardsNumber", no,
                        "cardHolder", holder, "userId", u.get("userId"), "createTime", now()));
                return m("bankCardsId", id);
            }
            case "serverUserAction!delBankCards":
                cards.remove(own(cards, "bankCardsId", q, user(q), "银行卡不存在"));
                return null;
            case "serverUserAction!myBalance":
                return m("account", money((BigDecimal) user(q).get("balance")));
            case "serverUserAction!myAccount": {
                Map<String, Object> u = user(q);
                List<Map<String, Object>> all = rev(accounts, a -> a.get("userId").equals(u.get("userId")));
                Map<String, Map<String, Object>> months = new LinkedHashMap<>();
                for (Map<String, Object> a : all) {
                    Map<String, Object> mo = months.computeIfAbsent(s(a, "formatTime").substring(0, 7),
                            k -> m("monthStr", k, "sumincome", BigDecimal.ZERO, "expense", BigDecimal.ZERO, "accountList", new ArrayList<>()));
                    String k = (Integer) a.get("changeType") == 1 ? "sumincome" : "expense";
                    mo.put(k, ((BigDecimal) mo.get(k)).add(new BigDecimal(s(a, "fee"))));
                    ((List<Object>) mo.get("accountList")).add(a);
                }
                for (Map<String, Object> mo : months.values()) {
                    mo.put("sumincome", money((BigDecimal) mo.get("sumincome")));
                    mo.put("expense", money((BigDecimal) mo.get("expense")));
                }
                return m("accountList", page(all, q), "monthList", new ArrayList<>(months.values()));
            }
            case "serverConfigAction!withdrawCash": {
                Map<String, Object> u = user(q);
                need(find(rev(cards, c -> c.get("userId").equals(u.get("userId"))), "bankCardsNumber", p(q, "bankCardsNumber")) != null, "请选择您的银行卡");
                BigDecimal money = num(p(q, "money"), "提现金额格式错误");
                need(money.signum() > 0, "提现金额必须大于0");
                need(money.compareTo((BigDecimal) u.get("balance")) <= 0, "提现金额不能大于当前余额");
                useCode(s(u, "phone"), "6", p(q, "verCode"));
                account(u, "", money, 2);
                return m("account", money((BigDecimal) u.get("balance")));
            }
            default:
                throw new Fail("接口不存在：" + act);
        }
    }

    Map<String, Object> bidRow(Map<String, Object> b, Map<String, Object> who) {
        return m("bidId", b.get("bidId"), "purchaseId", b.get("purchaseId"),
                "purchaseName", s(purchases.get(s(b, "purchaseId")), "purchaseName"), "bidStatus", b.get("bidStatus"),
                "createTime", b.get("createTime"), "sumMoney", b.get("sumMoney"), "revenueMoney", b.get("revenueMoney"),
                "publickerName", s(who, "nickName"), "publickerPic", s(who, "headPic"));
    }

    List<Map<String, Object>> rows(List<Map<String, Object>> list, Map<String, Object> u, String... keys) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> x : rev(list, x -> x.get("userId").equals(u.get("userId")))) {
            Map<String, Object> y = new LinkedHashMap<>();
            copy(x, y, keys);
            r.add(y);
        }
        return r;
    }
}
