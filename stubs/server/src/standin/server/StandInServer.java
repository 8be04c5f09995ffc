// Stands in for the app's hcn/pcn back end (hcn-web): answers the RPC calls of HttpApi/HttpApi2, the feedback
// dictionary, upload/ pictures and logon/logout from a JSON data file and in-memory state. It also stands in for
// the SMS gateway (prints "[sms] <phone> <code>"), face recognition and UnionPay. getFamilyMemberList answers
// for the person whose "token" in the data is the request header X-Access-Token, else "not signed in" (403).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Serves loopback HTTP under /hcn-web/ from one JDK HttpServer; start() keeps field order when
 * parsing the data, and a synchronized handle() runs requests one at a time against the shared
 * data, the pending SMS codes and the log list. A POST to *.jsonRequest is dispatched on the
 * X-Service-Id and X-Service-Method headers joined by a dot, and call() reads its arguments by
 * position from the JSON array body. rpc() wraps each outcome in a code/msg/body envelope: a Fail
 * gives its own code, any other runtime exception gives 500, and a JSONObject result's "message"
 * becomes msg. Real-name checks, card loss and card issue write into the parsed data objects, so
 * later calls see those changes while the process runs. A code is removed from sms once it is
 * validated or used, but lastSmsCode reads the separate printed map, which keeps it. Pictures are
 * served only for names found in people avatar, news listpic or activities img fields, each as a
 * 64x64 PNG of one colour.
 */
public class StandInServer {
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, String> sms = new HashMap<>(), printed = new HashMap<>();
    private final List<String> logs = new ArrayList<>();
    private final Random rnd = new Random();

    /** A failure answer: envelope code and message. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StandInServer(HttpServer http, JSONObject data) {
        this.http = http;
        this.data = data;
    }

    public static StandInServer start(int port, String dataJsonOrNull) {
        try {
            String text = dataJsonOrNull;
            if (text == null) {
                try (InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json")) {
                    text = new String(readAll(in), StandardCharsets.UTF_8);
                }
            }
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            final StandInServer s = new StandInServer(h, JSON.parseObject(text, Feature.OrderedField));
            h.createContext("/hcn-web/", s::handle);
            h.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9081, null);
        System.out.println(s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/hcn-web/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return printed.get(phone);
    }

    public synchronized List<String> postedLogs() {
        return new ArrayList<>(logs);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/hcn-web/".length());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post && path.equals("*.jsonRequest")) {
                send(ex, 200, JSON_TYPE, rpc(ex.getRequestHeaders(), new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            } else if (post && path.equals("logon/logout")) {
                send(ex, 200, JSON_TYPE, envelope(200, "success", null));
            } else if (path.equals("hcn.base.dictionary.HCN_feedbackClassify.dic")) {
                send(ex, 200, JSON_TYPE, map("dictionary").toJSONString());
            } else if (path.startsWith("upload/") && pictures().contains(path.substring(7))) {
                send(ex, 200, "image/png", picture(path.substring(7)));
            } else if (path.equals("guide.html")) {
                Map<String, String> q = query(ex);
                html(ex, "导诊", "性别：" + ("2".equals(q.get("gender")) ? "女" : "男") + "，月龄：" + q.get("ageMonth"));
            } else if (path.equals("cardApply.html")) {
                JSONObject p = person(query(ex).get("mpiId"));
                String why = p == null ? "未找到该居民" : !"1".equals(p.getString("verifyState")) ? "请先完成实名认证" : null;
                html(ex, "申请居民健康卡", why != null ? why : "申领成功，卡号：" + issueCard(p));
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private String rpc(Headers h, String body) {
        JSONArray a;
        try {
            a = JSON.parseArray(body);
        } catch (RuntimeException e) {
            return envelope(400, "参数格式错误", null);
        }
        try {
            Object out = call(h.getFirst("X-Service-Id") + "." + h.getFirst("X-Service-Method"), a == null ? new JSONArray() : a, h);
            String msg = out instanceof JSONObject ? ((JSONObject) out).getString("message") : null;
            return envelope(200, msg == null ? "success" : msg, out);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            return envelope(500, "服务异常：" + e, null);
        }
    }

    private Object call(String service, JSONArray a, Headers h) {
        JSONObject p, q;
        switch (service) {
            case "hcn.smsService.getIdentifyingCode": {
                String phone = str(a, 2);
                if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号码格式不正确");
                String code = String.format("%06d", rnd.nextInt(1000000));
                sms.put(phone, code);
                printed.put(phone, code);
                System.out.println("[sms] " + phone + " " + code);
                return null;
            }
            case "hcn.smsService.validateCode":
                if (!codeMatches(str(a, 0), str(a, 1))) throw new Fail(401, "验证码错误或已失效");
                sms.remove(str(a, 0));
                return null;
            case "hcn.healthpaycardService.healthCardLoss":
                return cardLoss(str(a, 0), str(a, 1), obj(a, 2));
            case "hcn.realNameVerifyService.verifyInfoQuery":
                return object("verifyState", need(str(a, 0)).getString("verifyState"));
            case "hcn.person.getFamilyMemberList": {
                String token = h.getFirst("X-Access-Token");
                p = token == null ? null : find("people", "token", token);
                if (p == null) throw new Fail(403, "未登录");
                JSONArray out = new JSONArray();
                for (Object o : p.getJSONArray("family")) {
                    JSONObject m = person(((JSONObject) o).getString("mpiId"));
                    if (m == null) continue;
                    JSONObject v = new JSONObject(true);
                    for (String k : new String[]{"mpiId", "personName", "sex", "dob", "certificate", "avatar"}) v.put(k, m.get(k));
                    v.put("relation", ((JSONObject) o).getString("relation"));
                    out.add(v);
                }
                return out;
            }
            case "hcn.person.getHealthCardNo": {
                String no = need(str(a, 0)).getString("healthCardNo");
                if (empty(no)) throw new Fail(500, "暂无健康卡");
                return no;
            }
            case "hcn.userService.getCountByRequestPCode": {
                String code = str(a, 0);
                int n = 0;
                for (Object o : list("people")) if (code.equals(((JSONObject) o).getString("requestPCode"))) n++;
                return String.valueOf(n);
            }
            case "hcn.labReport.getLabreportByidCard":
                return reports(obj(a, 0));
            case "hcn.labReport.getLabreportDeail":
                q = obj(a, 0);
                return found(find("reportDetails", "reportNo", text(q, "reportNo"), "organCode", text(q, "organCode")), "未找到报告详情");
            case "hcn.diagnosisPayTrade.getFeeDetail":
                return found(find("fees", "hospitalId", str(a, 0), "patientId", str(a, 1), "feeTypeCode", str(a, 2), "feeNo", str(a, 3)), "未找到费用明细");
            case "hcn.serviceOpen.getRegRule":
                str(a, 1);
                return found(map("regRules").getString(str(a, 0)), "该机构暂无预约规则");
            case "hcn.tenantProductsService.getProductTenantByTenantPCode":
                return found(map("products").getString(str(a, 0)), "暂无功能介绍");
            case "hcn.version.findVersions": {
                JSONArray v = map("versions").getJSONArray(str(a, 0));
                return v == null ? new JSONArray() : v;
            }
            case "hcn.guideService.desUrl":
                q = obj(a, 0);
                return baseUrl() + "guide.html?gender=" + text(q, "gender") + "&ageMonth=" + text(q, "ageMonth");
            case "hcn.apicalllog.PostLog":
                logs.add(JSON.toJSONString(obj(a, 0)));
                return null;
            case "pcn.faceAuthService.faceAuthentication": {
                String name = str(a, 1);
                p = byCertificate(str(a, 2), null);
                return certify(p, p == null || !name.equals(p.getString("personName")) ? "姓名与身份证号不匹配"
                        : empty(a.getString(0)) ? "未收到人脸照片" : null);
            }
            case "pcn.unionPayService.realNameAuthentication": {
                q = obj(a, 0);
                text(q, "accNo");
                String name = text(q, "customerNm"), phone = text(q, "phoneNo");
                p = byCertificate(text(q, "certifId"), null);
                return certify(p, p == null || !name.equals(p.getString("personName")) ? "姓名与身份证号不匹配"
                        : !phone.equals(p.getString("phoneNo")) ? "预留手机号与登记信息不符" : null);
            }
            case "pcn.healthCardService.registerCard": {
                p = need(str(a, 0));
                if (!"1".equals(p.getString("verifyState"))) throw new Fail(500, "请先完成实名认证");
                String num = issueCard(p);
                JSONObject c = object("virtualCardNum", num);
                c.put("imageCode", qrPng(num));
                return c;
            }
            case "pcn.healthCardService.cardInfo":
                return found(need(str(a, 0)).getString("virtualCardNum"), "暂无卡信息");
            case "pcn.healthCardService.apply":
                return baseUrl() + "cardApply.html?mpiId=" + need(str(a, 0)).getString("mpiId");
            case "pcn.healthCardService.checkUserInfo": {
                p = need(str(a, 0));
                boolean certified = "1".equals(p.getString("verifyState")), hasCard = !empty(p.getString("virtualCardNum"));
                JSONObject c = object("code", certified && !hasCard ? 0 : 1);
                c.put("message", !certified ? "未实名认证" : hasCard ? "已申领健康卡" : "已实名认证，未申领健康卡");
                return c;
            }
            case "pcn.pcnHealthNewsService.getPcnHealthNewsListForApp":
                return page(obj(a, 0), "news", "category");
            case "pcn.pcnHealthActivitiesService.getPcnHealthActivitiesList":
                return page(obj(a, 0), "activities", "atype");
            case "pcn.pcnTagsService.findList": {
                String type = str(a, 0);
                JSONArray out = new JSONArray();
                for (Object o : list("tags")) if (type.equals(((JSONObject) o).getString("type"))) out.add(o);
                return out;
            }
            case "pcn.pcnGetCloudPhoneNumService.getCloudPhone":
                return object("telephone", found(map("hotline").getString(str(a, 0)), "暂无客服电话"));
            case "pcn.appPcnHpiService.residentHpiList": {
                JSONArray v = map("hpi").getJSONArray(need(str(a, 0)).getString("mpiId"));
                return v == null ? new JSONArray() : v;
            }
            default:
                throw new Fail(404, "未知的服务或方法：" + service);
        }
    }

    private JSONObject cardLoss(String phone, String code, JSONObject op) {
        String opt = text(op, "optType"), icCard = text(op, "icCardId");
        if (!opt.equals("1") && !opt.equals("2")) throw new Fail(400, "参数错误：optType");
        JSONObject card = find("cards", "icCardId", icCard);
        JSONObject owner = card == null ? null : person(card.getString("mpiId"));
        boolean lost = card != null && "loss".equals(card.getString("state"));
        String why = !codeMatches(phone, code) ? "验证码错误或已失效" : card == null ? "卡号不存在"
                : owner == null || !phone.equals(owner.getString("phoneNo")) ? "手机号与持卡人不符"
                : opt.equals("1") && lost ? "该卡已挂失" : opt.equals("2") && !lost ? "该卡未挂失" : null;
        if (why == null) {
            sms.remove(phone);
            card.put("state", opt.equals("1") ? "loss" : "normal");
        }
        JSONObject r = object("retCode", why == null ? "0000" : "9999");
        r.put("errmsg", why == null ? "操作成功" : why);
        return r;
    }

    private JSONObject reports(JSONObject q) {
        String no = text(q, "certificateNo"), org = q.getString("orgid"), from = q.getString("startdate"), to = q.getString("enddate");
        JSONObject p = byCertificate(no, q.getString("certificateType"));
        if (p != null && !p.getBooleanValue("reportAccess")) throw new Fail(-6, "您暂无权限查看报告信息");
        JSONObject r = object("birthday", p == null ? "" : p.getString("dob"));
        r.put("name", p == null ? "" : p.getString("personName"));
        r.put("sexCode", p == null ? "" : p.getString("sex"));
        JSONArray records = new JSONArray(), all = map("reports").getJSONArray(no);
        for (Object o : all == null ? new JSONArray() : all) {
            JSONObject x = (JSONObject) o;
            String day = day(x.getString("checkTime"));
            if (!empty(org) && !org.equals(x.getString("orgId"))) continue;
            if (!empty(from) && day.compareTo(day(from)) < 0 || !empty(to) && day.compareTo(day(to)) > 0) continue;
            records.add(x);
        }
        r.put("records", slice(q, records));
        return r;
    }

    private JSONArray page(JSONObject q, String list, String key) {
        String kind = q.getString(key);
        JSONArray hits = new JSONArray();
        for (Object o : list(list)) {
            if (empty(kind) || "0".equals(kind) || kind.equals(((JSONObject) o).getString(key))) hits.add(o);
        }
        return slice(q, hits);
    }

    /** The page pageNo (from 1) of pageSize rows. */
    private static JSONArray slice(JSONObject q, JSONArray hits) {
        Integer no = q.getInteger("pageNo"), size = q.getInteger("pageSize");
        if (no == null || size == null || no < 1 || size < 1) throw new Fail(400, "参数错误：pageNo/pageSize");
        int from = Math.min((no - 1) * size, hits.size());
        return new JSONArray(hits.subList(from, Math.min(from + size, hits.size())));
    }

    private JSONObject certify(JSONObject p, String why) {
        if (why == null) p.put("verifyState", "1");
        JSONObject r = object("code", why == null ? "1" : "0");
        r.put("message", why == null ? "认证成功" : why);
        return r;
    }

    /** The person's virtual card number, issued on first call. */
    private String issueCard(JSONObject p) {
        String num = p.getString("virtualCardNum");
        if (empty(num)) {
            num = String.format("3209%012d", (rnd.nextLong() & Long.MAX_VALUE) % 1000000000000L);
            p.put("virtualCardNum", num);
        }
        return num;
    }

    private boolean codeMatches(String phone, String code) {
        String sent = sms.get(phone);
        return sent != null && sent.equals(code);
    }

    private JSONObject person(String mpiId) {
        return mpiId == null ? null : find("people", "mpiId", mpiId);
    }

    private JSONObject need(String mpiId) {
        return found(person(mpiId), "未找到该居民");
    }

    private JSONObject byCertificate(String no, String type) {
        for (Object o : list("people")) {
            JSONObject c = ((JSONObject) o).getJSONObject("certificate");
            if (c != null && no.equals(c.getString("certificateNo")) && (empty(type) || type.equals(c.getString("certificateType")))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The first element of a data list whose fields equal the given key/value pairs. */
    private JSONObject find(String list, String... kv) {
        JSONArray all = list(list);
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject o = all.getJSONObject(i);
            boolean ok = true;
            for (int k = 0; k < kv.length; k += 2) ok &= kv[k + 1].equals(o.getString(kv[k]));
            if (ok) return o;
        }
        return null;
    }

    private JSONObject map(String name) {
        JSONObject o = data.getJSONObject(name);
        return o == null ? new JSONObject() : o;
    }

    private JSONArray list(String name) {
        JSONArray o = data.getJSONArray(name);
        return o == null ? new JSONArray() : o;
    }

    private static <T> T found(T value, String msg) {
        if (value == null || value instanceof String && ((String) value).isEmpty()) throw new Fail(500, msg);
        return value;
    }

    private static String str(JSONArray a, int i) {
        if (a.size() <= i || a.get(i) == null || a.get(i) instanceof JSON || a.getString(i).isEmpty()) {
            throw new Fail(400, "参数错误：第" + (i + 1) + "个参数");
        }
        return a.getString(i);
    }

    private static JSONObject obj(JSONArray a, int i) {
        if (a.size() <= i || !(a.get(i) instanceof JSONObject)) throw new Fail(400, "参数错误：第" + (i + 1) + "个参数");
        return a.getJSONObject(i);
    }

    private static String text(JSONObject q, String key) {
        String v = q.getString(key);
        if (empty(v)) throw new Fail(400, "参数错误：" + key);
        return v;
    }

    private static JSONObject object(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String day(String date) {
        return date == null ? "" : date.length() > 10 ? date.substring(0, 10) : date;
    }

    private static String envelope(int code, String msg, Object body) {
        JSONObject e = object("code", code);
        e.put("msg", msg);
        e.put("body", body);
        return JSON.toJSONString(e, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    private Set<String> pictures() {
        Set<String> names = new HashSet<>();
        for (String[] f : new String[][]{{"people", "avatar"}, {"news", "listpic"}, {"activities", "img"}}) {
            for (Object o : list(f[0])) names.add(((JSONObject) o).getString(f[1]));
        }
        return names;
    }

    /** A 64x64 PNG of one solid colour chosen by the name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        java.util.Arrays.fill(px, java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.45f, 0.85f));
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        return png(img);
    }

    private static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            return Base64.getEncoder().encodeToString(png(img));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static void html(HttpExchange ex, String title, String text) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
