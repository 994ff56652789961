// Stand-in for the servers this app talks to, which can't be had here (sign-in, billing and game
// services): the naf SDK server (init, downtime notice, login verify, orders, order status, role data,
// heartbeat, questionnaire, H5 pay page) and the account server (init, register, login, visitor,
// SMS code, real name, logs, account centre). One small HTTP server on 127.0.0.1:80; stubs/hosts
// points the .example hosts the code names at it. Requests are decrypted and replies encrypted with
// the project's own Encryption classes. Its state lives in memory; see Settings for what a test or
// the person running it can switch on.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import cn.ks.sdk.util.Utils;
import ks.sdk.common.utils.encode.Encryption;
import ks.sdk.common.utils.encode.MD5Provider;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

    /** What a test (or -Dstandin.* on the start command) switches on; all off by default. */
    public static class Settings {
        /** make_order sends orders to the H5 pay page (true) or to the channel's charge view (false) */
        public boolean h5Pay = Boolean.getBoolean("standin.h5Pay");
        /** visitor login offered on the login screen */
        public boolean visitorMode = Boolean.getBoolean("standin.visitorMode");
        /** a downtime window of this many minutes around now; 0 = none */
        public int downtimeMinutes = Integer.getInteger("standin.downtimeMinutes", 0);
        public String downtimeContent = System.getProperty("standin.downtimeContent", "");
        /** an app update offered at init (apk URL); null = none */
        public String updateUrl = System.getProperty("standin.updateUrl");
        public String updateVersion = System.getProperty("standin.updateVersion", "1.1");
        public String updateContent = System.getProperty("standin.updateContent", "新版本");
        /** the naf login notice shown after login; null = none */
        public String loginNoticeTitle = System.getProperty("standin.loginNotice");
        /** seconds a minor may still play today; -1 = no limit, 0 = no time left */
        public long minorPlaySeconds = Long.getLong("standin.minorPlaySeconds", -1);
        public boolean questionnaire = Boolean.getBoolean("standin.questionnaire");
        /** seconds a visitor may play before being asked to bind */
        public int visitorStaySeconds = Integer.getInteger("standin.visitorStaySeconds", 3600);
        /** account init: 1 = register buttons open the real-name register screens, 2 = real name asked after registering */
        public int regUiCfg = Integer.getInteger("standin.regUiCfg", 0);
        /** account init: 1 = the register screens fill in a generated password */
        public int regAutoPasswdCfg = Integer.getInteger("standin.regAutoPasswdCfg", 0);
        /** account init: 0 = phone register hidden */
        public int phoneLoginCfg = Integer.getInteger("standin.phoneLoginCfg", 1);
        /** account login/register of an account not yet real-named: 1 = real name required, 2 = can be put off */
        public int loginRealNameCfg = Integer.getInteger("standin.loginRealNameCfg", 0);
        /** the account SDK's notice at init (title and content) with an optional link; null = none */
        public String accountInitNotice = System.getProperty("standin.accountInitNotice");
        public String accountInitNoticeUrl = System.getProperty("standin.accountInitNoticeUrl");
        public String accountInitNoticeUrlType = System.getProperty("standin.accountInitNoticeUrlType", "0");
        /** the account SDK's notice after login; null = none */
        public String accountLoginNotice = System.getProperty("standin.accountLoginNotice");
        /** a notice on the account centre's notice page; null = none */
        public String accountCentreNotice = System.getProperty("standin.accountCentreNotice");
        /** the guide sent with the naf login: WeChat official account, QQ group and its key, QQ customer service */
        public String guideWechat = System.getProperty("standin.guideWechat");
        public String guideQqGroup = System.getProperty("standin.guideQqGroup");
        public String guideQqGroupKey = System.getProperty("standin.guideQqGroupKey");
        public String guideQqCustomer = System.getProperty("standin.guideQqCustomer");
        /** the naf init's language ("en", "zh-Hans", "zh-Hant"); null = none */
        public String language = System.getProperty("standin.language");
    }

    public static class Account {
        public int uid;
        public String name;
        public String password;
        public String phone = "";
        public String email = "";
        public String realName;
        public int age;
        public boolean visitor;
        public String utma;
        public String qq = "";
        public String address = "";
        public int chargeLimit = -1;
        public final List<String[]> devices = new ArrayList<>();
    }

    public static class Order {
        public String orderId;
        public String sign;
        public int uid;
        public String amount;
        public String cpOrderId;
        public boolean paid;
    }

    private static final String SECRET = Long.toHexString(new SecureRandom().nextLong());
    private static final String[] PAY_PREFIXES = {"weixin://", "alipays://", "alipay://"};

    public final Settings settings = new Settings();
    public final Map<Integer, Account> accounts = new HashMap<>();
    public final Map<String, Order> orders = new HashMap<>();
    /** role data (ct=role) and heartbeats as received */
    public final List<JSONObject> roles = new ArrayList<>();
    public final List<JSONObject> heartbeats = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private HttpServer http;

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private static void log(String msg) {
        System.out.println("[stand-in] " + msg);
    }

    // ---------------------------------------------------------------- for tests' own calls

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized String lastCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    public synchronized Account accountNamed(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.name)) {
                return a;
            }
        }
        return null;
    }

    /** An account as if registered earlier; idNumber may be null (not real-named). */
    public synchronized Account addAccount(String name, String password, String idNumber) {
        Account a = newAccount(name, password);
        if (idNumber != null) {
            a.realName = "测试";
            a.age = ageOf(idNumber);
        }
        return a;
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            q.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            log(ex.getRequestMethod() + " " + host + ex.getRequestURI().getPath() + " ct=" + q.get("ct") + " ac=" + q.get("ac"));
            String reply;
            synchronized (this) {
                reply = route(host, ex.getRequestURI().getPath(), q);
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            log("error: " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty() || query.startsWith("{")) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private String route(String host, String path, Map<String, String> q) throws Exception {
        if (host.startsWith("sdk-api")) {
            return path.contains("notice.json") ? downtime() : naf(q);
        } else if (host.startsWith("main-host") || host.startsWith("staging-host")) {
            return naf(q);
        } else if (host.startsWith("msg-api")) {
            heartbeats.add(nafParams(q));
            return nafReply(0, "", new JSONObject());
        } else if (host.startsWith("account-api") || host.startsWith("account-log")) {
            return account(q);
        } else if (host.startsWith("question") || host.startsWith("survey.game-sdk")) {
            return new JSONObject().put("code", 10000).put("show", settings.questionnaire ? 1 : 0)
                    .put("msg", settings.questionnaire ? "" : "该等级暂无问卷").toString();
        } else if (host.startsWith("billing")) {
            return "<html><body><p>" + h5Order(q) + "</p><button onclick=\"webView.PayConfirm()\">已完成支付</button></body></html>";
        }
        return "<html><body><h1>" + host + "</h1></body></html>";
    }

    // ---------------------------------------------------------------- naf SDK server

    /** Key of the naf protocol: every third char of md5(ts) twice, 16 chars. */
    private static String nafKey(String ts) {
        String md5 = MD5Provider.md5string(ts);
        String s = md5 + md5;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < s.length() && key.length() < 16; i += 3) {
            key.append(s.charAt(i));
        }
        return key.toString();
    }

    private static JSONObject nafParams(Map<String, String> q) throws Exception {
        return new JSONObject(Encryption.decrypt(q.get("p"), nafKey(q.get("ts"))));
    }

    private String nafReply(int code, String msg, JSONObject data) throws Exception {
        String ts = MD5Provider.md5string(Long.toString(random.nextLong()));
        JSONObject envelope = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            envelope.put("data", new JSONObject().put("d", Encryption.encrypt(data.toString(), nafKey(ts))).put("ts", ts));
        }
        return envelope.toString();
    }

    private String downtime() throws Exception {
        JSONObject reply = new JSONObject().put("content", settings.downtimeContent);
        if (settings.downtimeMinutes > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long now = System.currentTimeMillis();
            reply.put("start_time", format.format(new Date(now - 60000)))
                    .put("end_time", format.format(new Date(now + settings.downtimeMinutes * 60000L)));
        }
        return reply.toString();
    }

    private String naf(Map<String, String> q) throws Exception {
        JSONObject p = nafParams(q);
        String action = q.get("ct") + "/" + q.get("ac");
        switch (action) {
            case "init/null":
                JSONObject init = new JSONObject().put("h5_url", "http://game.example/index.html?game_id=" + p.optString("game_id"))
                        .put("ks_app_id", p.optString("game_id")).put("isBan", false).putOpt("language", settings.language);
                if (settings.updateUrl != null) {
                    init.put("init_game_update", settings.updateUrl).put("init_game_update_version", settings.updateVersion)
                            .put("init_game_update_content", settings.updateContent);
                }
                return nafReply(0, "", init);
            case "user/login":
                return nafLogin(new JSONObject(p.getString("data")));
            case "pay/make_order":
                return makeOrder(p);
            case "order/check_h5":
                Order order = orders.get(p.has("order_id") ? p.getString("order_id") : p.optString("callback_info"));
                if (order == null) {
                    return nafReply(1, "订单不存在", null);
                }
                return nafReply(0, "", new JSONObject().put("stauts", order.paid));
            case "role/add":
            case "role/login":
            case "role/level":
                roles.add(p.put("op", q.get("ac")));
                return nafReply(0, "", new JSONObject());
            default:
                return nafReply(1, "unknown " + action, null);
        }
    }

    private String nafLogin(JSONObject data) throws Exception {
        Account a = accounts.get(data.optInt("uid"));
        if (a == null || !accountSign(a.uid, data.optString("timestamp")).equals(data.optString("sign"))) {
            return nafReply(1, "登录校验失败", null);
        }
        String timestamp = Long.toString(System.currentTimeMillis() / 1000);
        JSONObject reply = new JSONObject().put("user_id", Integer.toString(a.uid)).put("guid", MD5Provider.md5string(a.uid + SECRET))
                .put("timestamp", timestamp).put("new_sign", MD5Provider.md5string(a.uid + timestamp + SECRET)).put("cp_ext", "")
                .put("age", a.age).put("visitor", a.visitor ? 1 : 0).put("login_nonage", 0).put("login_lave", -1);
        if (a.age > 0 && a.age < 18 && settings.minorPlaySeconds >= 0) {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            reply.put("login_next_allow", new SimpleDateFormat("yyyy-MM-dd 08:00", Locale.US).format(tomorrow.getTime()));
            if (settings.minorPlaySeconds == 0) {
                reply.put("login_nonage", 1);
            } else {
                reply.put("login_lave", settings.minorPlaySeconds);
            }
        }
        if (settings.loginNoticeTitle != null) {
            reply.put("init_notice", notice(settings.loginNoticeTitle));
        }
        if (settings.guideWechat != null || settings.guideQqGroup != null || settings.guideQqCustomer != null) {
            reply.put("init_act_guide", new JSONObject().putOpt("wechat_official_account", settings.guideWechat)
                    .putOpt("qq_group_account", settings.guideQqGroup).putOpt("qq_group_key", settings.guideQqGroupKey)
                    .putOpt("qq_customer_account", settings.guideQqCustomer));
        }
        return nafReply(0, "", reply);
    }

    private String makeOrder(JSONObject p) throws Exception {
        Account a = accounts.get(p.optInt("user_id"));
        if (a == null) {
            return nafReply(1, "用户不存在", null);
        } else if (a.realName == null) {
            return nafReply(1179, "未实名认证", null);
        } else if (a.age < 18) {
            return nafReply(1180, "未成年人不能充值", null);
        }
        Order order = new Order();
        order.orderId = "N" + System.currentTimeMillis() / 1000 + (nextOrder++);
        order.uid = a.uid;
        order.amount = p.optString("amount");
        order.cpOrderId = p.optString("callback_info");
        order.sign = MD5Provider.md5string(order.orderId + order.amount + SECRET);
        orders.put(order.orderId, order);
        log("order " + order.orderId + " amount " + order.amount + (settings.h5Pay ? " (H5 pay page)" : " (charge view)"));
        return nafReply(0, "", new JSONObject().put("order_id", order.orderId).put("order_sign", order.sign)
                .put("chapy", settings.h5Pay).put("p1", PAY_PREFIXES[0]).put("p2", PAY_PREFIXES[1]).put("p3", PAY_PREFIXES[2]));
    }

    /** What the H5 pay page shows: the order its p parameter names (key: every 7th char of md5(ts) x 8). */
    private String h5Order(Map<String, String> q) throws Exception {
        String md5 = MD5Provider.md5string(q.get("ts"));
        StringBuilder ps = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            ps.append(md5);
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < ps.length() && key.length() < 16; i += 7) {
            key.append(ps.charAt(i));
        }
        JSONObject p = new JSONObject(Encryption.decrypt(q.get("p"), key.toString()));
        return "订单 " + p.optString("callback_info") + " 金额 " + p.optString("fee");
    }

    // ---------------------------------------------------------------- account server

    /** Key of the account protocol: the even-index chars of md5(ts) twice. */
    private static String accountKey(String ts) {
        String md5 = MD5Provider.md5string(ts);
        String s = md5 + md5;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < s.length(); i += 2) {
            key.append(s.charAt(i));
        }
        return key.toString();
    }

    private static String accountSign(int uid, String timestamp) {
        return MD5Provider.md5string(uid + "|" + timestamp + "|" + SECRET);
    }

    private static String ok(JSONObject data) throws Exception {
        String ts = Long.toString(System.currentTimeMillis() / 1000);
        return new JSONObject().put("code", 0).put("msg", "")
                .put("data", new JSONObject().put("d", Encryption.encrypt(data.toString(), accountKey(ts))).put("ts", ts)).toString();
    }

    private static String fail(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg).toString();
    }

    private static String plain(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    private String account(Map<String, String> q) throws Exception {
        JSONObject p = new JSONObject(Encryption.decrypt(q.get("p"), accountKey(q.get("ts"))));
        String action = q.get("ct") + "/" + q.get("ac");
        switch (action) {
            case "init/null":
                JSONObject init = new JSONObject().put("login_real_name_cfg", settings.visitorMode ? "1" : "0")
                        .put("phone_login_cfg", settings.phoneLoginCfg).put("reg_auto_passwd_cfg", settings.regAutoPasswdCfg)
                        .put("reg_ui_cfg", settings.regUiCfg).put("help_url", "400-800-1234_" + p.optString("game_id"));
                if (settings.accountInitNotice != null) {
                    init.put("init_notice", notice(settings.accountInitNotice).put("id", "1").putOpt("url", settings.accountInitNoticeUrl)
                            .put("url_type", settings.accountInitNoticeUrlType));
                }
                if (settings.accountLoginNotice != null) {
                    init.put("login_notice", notice(settings.accountLoginNotice).put("id", "2"));
                }
                return ok(init);
            case "user/get_visitor_user":
                for (Account a : accounts.values()) {
                    if (a.visitor && p.optString("utma").equals(a.utma)) {
                        return ok(new JSONObject().put("visitor", 1).put("user_name", a.name).put("passwd", a.password));
                    }
                }
                return ok(new JSONObject().put("visitor", 0));
            case "user/register":
                return register(p);
            case "user/login":
                return login(p);
            case "send_code/null":
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                String timeout = Long.toString(System.currentTimeMillis() / 1000 + 300);
                String sign = MD5Provider.md5string(p.optString("phone") + code + timeout + SECRET);
                codes.put(sign, new String[]{p.optString("phone"), code});
                lastCodeByPhone.put(p.optString("phone"), code);
                log("SMS code for " + p.optString("phone") + ": " + code);
                return ok(new JSONObject().put("code_sign", sign).put("timeout", timeout));
            case "user/real_name":
                return realName(p);
            case "user/visitor_up":
                Account visitor = accounts.get(p.optInt("user_id"));
                if (visitor == null || !visitor.visitor) {
                    return plain(1, "游客账号不存在", null);
                } else if (accountNamed(p.optString("user_name")) != null) {
                    return plain(1, "用户名已存在", null);
                }
                visitor.name = p.optString("user_name");
                visitor.password = p.optString("passwd");
                visitor.visitor = false;
                return plain(0, "", null);
            case "log/notice_log":
            case "log/menu_log":
            case "log/buoy_log":
            case "log/reg_step_log":
                logs.add(q.get("ac") + " " + p);
                return plain(0, "", null);
            default:
                if ("account".equals(q.get("ct"))) {
                    return accountCentre(q.get("ac"), p);
                }
                return fail("unknown " + action);
        }
    }

    /** A notice whose title is also its content. */
    private static JSONObject notice(String title) throws Exception {
        return new JSONObject().put("title", title).put("content", title);
    }

    private Account newAccount(String name, String password) {
        Account a = new Account();
        a.uid = nextUid++;
        a.name = name;
        a.password = password;
        accounts.put(a.uid, a);
        return a;
    }

    private String checkCode(JSONObject p) {
        String[] sent = codes.get(p.optString("code_sign"));
        if (sent == null || !sent[0].equals(p.optString("account")) || !sent[1].equals(p.optString("code"))
                || Long.parseLong(p.optString("code_timeout", "0")) < System.currentTimeMillis() / 1000) {
            return "验证码错误";
        }
        return null;
    }

    private String register(JSONObject p) throws Exception {
        String name = p.optString("account");
        String password = p.optString("password");
        if (p.optInt("mode") == 1) {
            String error = checkCode(p);
            if (error != null) {
                return fail(error);
            }
            password = Long.toString(Math.abs(random.nextLong()) % 100000000L + 100000000L);
        }
        if (accountNamed(name) != null) {
            return fail("用户名已存在");
        }
        int age = 0;
        if (p.has("id_number")) {
            age = ageOf(p.getString("id_number"));
            if (age < 0) {
                return fail("身份证号无效");
            }
        }
        Account a = newAccount(name, password);
        if (p.optInt("mode") == 1) {
            a.phone = name;
        }
        if (p.has("id_number")) {
            a.realName = p.optString("real_name");
            a.age = age;
        }
        if (p.optInt("visitor") == 1) {
            a.visitor = true;
            a.utma = p.optString("utma");
        }
        return loggedIn(a, p);
    }

    private String login(JSONObject p) throws Exception {
        if (p.optInt("mode") == 1) {
            String error = checkCode(p);
            if (error != null) {
                return fail(error);
            }
            for (Account a : accounts.values()) {
                if (p.optString("account").equals(a.phone)) {
                    return loggedIn(a, p);
                }
            }
            return fail("该手机号未注册");
        }
        Account a = accountNamed(p.optString("account"));
        if (a == null || !a.password.equals(p.optString("password"))) {
            return fail("用户名或密码错误");
        }
        return loggedIn(a, p);
    }

    private String loggedIn(Account a, JSONObject p) throws Exception {
        String timestamp = Long.toString(System.currentTimeMillis() / 1000);
        a.devices.add(0, new String[]{p.optString("model"), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date())});
        JSONObject user = new JSONObject().put("uid", a.uid).put("user_id", Integer.toString(a.uid)).put("old_uid", Integer.toString(a.uid))
                .put("name", a.name).put("password", a.password).put("phone", a.phone).put("sign", accountSign(a.uid, timestamp))
                .put("timestamp", timestamp).put("real_name_status", a.realName == null ? 0 : 1)
                .put("login_real_name_cfg", a.realName == null ? settings.loginRealNameCfg : 0)
                .put("age", a.age).put("visitor", a.visitor ? 1 : 0).put("charge_limit", a.chargeLimit).put("charge_limit_view_cfg", 1);
        if (a.visitor) {
            user.put("utma_stay_time", settings.visitorStaySeconds);
        }
        return ok(user);
    }

    private String realName(JSONObject p) throws Exception {
        Account a = accounts.get(p.optInt("user_id"));
        int age = ageOf(p.optString("id_number"));
        if (a == null) {
            return fail("用户不存在");
        } else if (age < 0 || p.optString("real_name").isEmpty()) {
            return fail("身份信息无效");
        }
        a.realName = p.optString("real_name");
        a.age = age;
        return ok(new JSONObject().put("real_name_status", "1").put("age", age));
    }

    /** Age from a valid ID number (the app's own check); -1 when it is not one. */
    static int ageOf(String id) {
        if (!Utils.idNumberValidation(id)) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(id.substring(6, 10));
        int monthDay = Integer.parseInt(id.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    private String accountCentre(String action, JSONObject p) throws Exception {
        Account a = accounts.get(p.optInt("user_id"));
        if (a == null) {
            return plain(1, "请先登录", null);
        }
        switch (action) {
            case "info":
                return plain(0, "", new JSONObject().put("uid", a.uid).put("user_id", Integer.toString(a.uid)).put("name", a.name)
                        .put("phone", a.phone).put("email", a.email).put("charge_limit_view_cfg", 1)
                        .put("real_name_status", a.realName == null ? 0 : 1).put("age", a.age));
            case "bind_mail":
                a.email = p.optString("email");
                return plain(0, "", null);
            case "unbind_mail":
                a.email = "";
                return plain(0, "", null);
            case "bind_phone":
            case "unbind_phone":
                p.put("account", p.optString("phone"));
                String error = checkCode(p);
                if (error != null) {
                    return plain(1, error, null);
                }
                a.phone = "bind_phone".equals(action) ? p.optString("phone") : "";
                return plain(0, "", null);
            case "change_password":
                if (!a.password.equals(p.optString("password"))) {
                    return plain(1, "原密码错误", null);
                }
                a.password = p.optString("new_password");
                return plain(0, "", null);
            case "get_charge_limit":
            case "set_charge_limit":
                if (action.startsWith("set")) {
                    a.chargeLimit = p.optInt("limit");
                }
                return plain(0, "", new JSONObject().put("type", a.chargeLimit < 0 ? 0 : 1).put("limit", Math.max(a.chargeLimit, 0)));
            case "notices":
                JSONArray notices = new JSONArray();
                if (settings.accountCentreNotice != null) {
                    notices.put(notice(settings.accountCentreNotice).put("id", "3"));
                }
                return plain(0, "", notices);
            case "devices":
                JSONArray devices = new JSONArray();
                for (String[] d : a.devices) {
                    devices.put(new JSONObject().put("model", d[0]).put("time", d[1]));
                }
                return plain(0, "", devices);
            case "update_info":
                a.qq = p.optString("qq");
                a.address = p.optString("address");
                return plain(0, "", null);
            default:
                return plain(1, "unknown account/" + action, null);
        }
    }
}
