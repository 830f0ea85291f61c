// Stand-in for the app's backend server (users, sign-in, translation records, free times, packs,
// orders, refunds, offers, speech): an okhttp3 MockWebServer on 127.0.0.1:18090 that answers every
// path of api.ApiService from the state the requests build, per user (header user-id, else the
// user that registered from the device the header device-id names). Its billing
// answers unpaid unless a test's own call sets it paid; the catalogue and offer are in data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInBackend {
    public static final int PORT = 18090;
    public static final String URL = "http://127.0.0.1:" + PORT + "/";
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    private static final JsonObject DATA = GSON.fromJson(new InputStreamReader(
            StandInBackend.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
    // a 1x1 PNG for every image URL of the catalogue and the offer
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final StandInBackend INSTANCE = new StandInBackend();
    private static MockWebServer server;
    // kept, so that its level (no line for every request) stays
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Map<Long, User> users = new HashMap<>();
    // the user that last registered from each device (header device-id)
    private final Map<String, User> devices = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    // ids of users, records and orders; not reset, so an id a client kept never names a new user
    private long nextId = 1000;
    private boolean paid;
    private String lastSmsCode;

    /** What the user data calls answer; the rest of a user's state is transient (not sent). */
    private static final class User {
        long userId;
        int isNewUser = 1;
        int binding;
        int vip;
        String phone;
        transient final List<Record> records = new ArrayList<>();
        transient final List<Order> orders = new ArrayList<>();
        // free times by type: 1 text, 2 voice, 3 photo, 4 simultaneous (seconds)
        transient final int[] free = new int[5];
    }

    /** A translation record, as RecordBean reads it. */
    private static final class Record {
        long id;
        String sourceText;
        String translatedText;
        String contentUrl;
        transient boolean collected;
    }

    /** An order, as RefundBean reads it; status 1 once a refund is asked. */
    private static final class Order {
        String outTradeNo;
        String cashFee;
        String name;
        int status;
        transient boolean done;
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        SERVER_LOG.setLevel(Level.WARNING);
        MockWebServer s = new MockWebServer();
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return INSTANCE.dispatch(request);
            }
        });
        try {
            s.start(InetAddress.getByName("127.0.0.1"), PORT);
        } catch (IOException e) {
            throw new IllegalStateException("cannot serve on 127.0.0.1:" + PORT, e);
        }
        server = s;
    }

    public static synchronized void shutdown() {
        if (server != null) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
                // the port is released either way
            }
            server = null;
        }
    }

    /** Fresh state: no users, records, orders or SMS codes; billing unpaid. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.users.clear();
            INSTANCE.devices.clear();
            INSTANCE.smsCodes.clear();
            INSTANCE.paid = false;
            INSTANCE.lastSmsCode = null;
        }
    }

    /** true: packs and orders are paid (a test's own call); false: billing refuses them. */
    public static void setPaid(boolean paid) {
        synchronized (INSTANCE) {
            INSTANCE.paid = paid;
        }
    }

    public static String lastSmsCode() {
        synchronized (INSTANCE) {
            return INSTANCE.lastSmsCode;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in backend on " + URL);
        Thread.currentThread().join();
    }

    private synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        switch (path) {
            case "speech":
                String text = url.queryParameter("text");
                return text == null ? new MockResponse().setResponseCode(400)
                        : new MockResponse().setHeader("Content-Type", "audio/wav").setBody(new Buffer().write(wav(text)));
            case "register":
                User created = new User();
                created.userId = nextId++;
                for (int type = 1; type <= 4; type++) {
                    created.free[type] = DATA.getAsJsonObject("freeTimes").get(String.valueOf(type)).getAsInt();
                }
                users.put(created.userId, created);
                if (request.getHeader("device-id") != null) {
                    devices.put(request.getHeader("device-id"), created);
                }
                return ok(created);
            case "request":
                return ok(new JsonObject());
            case "asr":
                return new MockResponse().withWebSocketUpgrade(new AsrSocketListener());
            default:
                if (path.startsWith("img/")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
                }
        }
        String id = request.getHeader("user-id");
        User user = id == null || !id.matches("[0-9]+") ? null : users.get(Long.parseLong(id));
        if (user == null) {
            user = devices.get(request.getHeader("device-id"));
        }
        if (user == null) {
            return fail(1001, "用户不存在");
        }
        return dispatch(path, url, request.getBody().readUtf8(), user);
    }

    private MockResponse dispatch(String path, HttpUrl url, String body, User user) {
        switch (path) {
            case "fetchUserData":
            case "getPrivilege":
                return ok(user);
            case "fetchUserConfig":
                JsonObject config = new JsonObject();
                config.addProperty("autoPlay", 0);
                return ok(config);
            case "uploadOaid":
                return ok(new JsonObject());
            case "sendSmsCode":
                return sendSmsCode(url.queryParameter("phone"));
            case "loginWithSms":
                String phone = url.queryParameter("phone");
                String code = url.queryParameter("code");
                if (code == null || !code.equals(smsCodes.get(phone))) {
                    return fail(1003, "验证码错误");
                }
                smsCodes.remove(phone);
                user.phone = phone;
                return bind(user, true);
            case "loginByType":
                // 1 WeChat: token and openid; 2 Alipay: the auth code as token
                return bind(user, !empty(url.queryParameter("token"))
                        && ("2".equals(url.queryParameter("type")) || !empty(url.queryParameter("openid"))));
            case "loginWithToken":
                return bind(user, !empty(url.queryParameter("token")));
            case "fetchAliAuthInfo":
                JsonObject auth = new JsonObject();
                auth.addProperty("authInfo", "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&target_id=" + user.userId);
                return ok(auth);
            default:
                return path.endsWith("Record") || path.equals("submitTranslation") || path.equals("getRecordList")
                        || path.equals("requestCollect") ? records(path, url, body, user) : billing(path, url, body, user);
        }
    }

    private MockResponse sendSmsCode(String phone) {
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            return fail(1002, "手机号格式错误");
        }
        lastSmsCode = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, lastSmsCode);
        // No SMS is ever sent in this stub; the code is only printed and kept for lastSmsCode, so
        // a test or a person reads it from there.
        System.out.println("stand-in backend: SMS code for " + phone + ": " + lastSmsCode);
        return ok(new JsonObject());
    }

    private MockResponse bind(User user, boolean accepted) {
        if (!accepted) {
            return fail(1003, "登录失败");
        }
        user.binding = 1;
        return ok(user);
    }

    private MockResponse records(String path, HttpUrl url, String body, User user) {
        if (path.equals("submitTranslation")) {
            JsonObject translate = GSON.fromJson(body, JsonObject.class);
            if (translate == null || !translate.has("translations") || translate.getAsJsonArray("translations").size() == 0) {
                return fail(1005, "翻译内容为空");
            }
            Record record = new Record();
            record.id = nextId++;
            record.sourceText = string(translate, "query");
            record.translatedText = translate.getAsJsonArray("translations").get(0).getAsString();
            record.contentUrl = string(translate, "resultSpeakUrl");
            user.records.add(0, record);
            JsonObject answer = new JsonObject();
            answer.addProperty("content", record.id);
            return ok(answer);
        }
        if (path.equals("getRecordList")) {
            int page = Math.max(0, number(url.queryParameter("pageNumber")));
            int size = user.records.size();
            JsonObject answer = new JsonObject();
            answer.add("content", GSON.toJsonTree(user.records.subList(Math.min(size, page * PAGE_SIZE),
                    Math.min(size, (page + 1) * PAGE_SIZE))));
            answer.addProperty("pageNumber", page);
            answer.addProperty("totalPages", (size + PAGE_SIZE - 1) / PAGE_SIZE);
            return ok(answer);
        }
        int action = number(url.queryParameter(path.equals("requestCollect") ? "action" : "type"));
        if (path.equals("requestCollect") && action == 1) {
            user.records.clear();
            return ok(new JsonObject());
        }
        String ids = url.queryParameter(path.equals("requestCollect") ? "recordIds" : "id");
        for (Record record : user.records) {
            if (String.valueOf(record.id).equals(ids)) {
                if (path.equals("collectRecord")) {
                    record.collected = action == 2;
                } else {
                    user.records.remove(record);
                }
                return ok(new JsonObject());
            }
        }
        return fail(1004, "记录不存在");
    }

    private MockResponse billing(String path, HttpUrl url, String body, User user) {
        int type = number(url.queryParameter("type"));
        switch (path) {
            case "fetchRemainTimes":
                if (type < 1 || type > 4) {
                    return fail(1005, "类型错误");
                }
                JsonObject times = new JsonObject();
                times.addProperty("hasFreeTimes", 1);
                times.addProperty("freeTimes", user.free[type]);
                return ok(times);
            case "setConcurrency":
                user.free[4] = Math.max(0, user.free[4] - Math.max(0, number(url.queryParameter("seconds"))));
                return ok(new JsonObject());
            case "getRechargeInfo":
                JsonObject recharge = DATA.getAsJsonObject("recharge").deepCopy();
                // "1" asks for the new-user page
                recharge.addProperty("showPage", "1".equals(url.queryParameter("from")) ? 1 : 0);
                return ok(recharge);
            case "getNewlywedsOnly":
                JsonObject offer = DATA.getAsJsonObject("newlyweds").deepCopy();
                offer.addProperty("showDialog", user.isNewUser == 1 && user.vip == 0 ? 1 : 0);
                offer.addProperty("endTime", System.currentTimeMillis() + offer.remove("validMinutes").getAsLong() * 60000);
                return ok(offer);
            case "getRefundList":
                List<Order> done = new ArrayList<>();
                for (Order order : user.orders) {
                    if (order.done) {
                        done.add(order);
                    }
                }
                JsonObject list = new JsonObject();
                list.add("content", GSON.toJsonTree(done));
                return ok(list);
            case "submitRefund":
                String tradeNo = string(GSON.fromJson(body, JsonObject.class), "outTradeNo");
                for (Order order : user.orders) {
                    if (order.done && order.outTradeNo.equals(tradeNo)) {
                        order.status = 1;
                        return ok(new JsonObject());
                    }
                }
                return fail(3001, "订单不存在");
            case "buyPack":
                return paid ? payment(path, url, user, type) : fail(2001, "未支付");
            case "createAliOrder":
            case "createWxOrder":
            case "postPayResult":
                // an order is made unpaid; paying it is the payment stand-ins' and the report's part
                return payment(path, url, user, type);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** Orders and their reports; a reported success needs billing paid. */
    private MockResponse payment(String path, HttpUrl url, User user, int type) {
        switch (path) {
            case "buyPack":
                JsonObject pack = DATA.getAsJsonObject("packs").getAsJsonObject(String.valueOf(type));
                if (pack == null) {
                    return fail(1005, "类型错误");
                }
                user.free[type] += pack.get("times").getAsInt();
                order(user, pack.get("name").getAsString(), pack.get("price").getAsString()).done = true;
                return ok(new JsonObject());
            case "createAliOrder":
            case "createWxOrder":
                JsonObject product = product(number(url.queryParameter("id")));
                if (product == null) {
                    return fail(2002, "商品不存在");
                }
                Order order = order(user, product.get("name").getAsString(), product.get("discountPrice").getAsString());
                JsonObject answer = new JsonObject();
                if (path.equals("createAliOrder")) {
                    // Unlike a real Alipay order string, this one carries no sign or sign_type, so
                    // only this stub's own payment path can accept it.
                    answer.addProperty("orderInfo", "out_trade_no=" + order.outTradeNo + "&subject=" + order.name
                            + "&total_amount=" + order.cashFee);
                } else {
                    // The app id and partner id are fixed, and the sign is just a hash of the
                    // trade number rather than a WeChat Pay signature, so these fields would not
                    // pass WeChat's own checks.
                    answer.addProperty("appid", "wx_standin");
                    answer.addProperty("partnerid", "standin");
                    answer.addProperty("prepayid", order.outTradeNo);
                    answer.addProperty("noncestr", Long.toHexString(random.nextLong()));
                    answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    answer.addProperty("sign", Integer.toHexString(order.outTradeNo.hashCode()));
                }
                return ok(answer);
            default: // postPayResult
                String status = url.queryParameter("status");
                if (!"9000".equals(status) && !"8000".equals(status)) {
                    return ok(new JsonObject()); // a payment that did not go through is reported as it is
                }
                if (!paid) {
                    return fail(2001, "未支付");
                }
                for (int i = user.orders.size() - 1; i >= 0; i--) {
                    if (!user.orders.get(i).done) {
                        user.orders.get(i).done = true;
                        user.vip = 1;
                        JsonObject payments = new JsonObject();
                        payments.addProperty("contract_status", 1);
                        payments.addProperty("discount", 0);
                        return ok(payments);
                    }
                }
                return fail(2003, "没有待支付的订单");
        }
    }

    private Order order(User user, String name, String cashFee) {
        Order order = new Order();
        order.outTradeNo = "SI" + nextId++;
        order.name = name;
        order.cashFee = cashFee;
        user.orders.add(order);
        return order;
    }

    private static JsonObject product(int id) {
        List<JsonObject> products = new ArrayList<>();
        DATA.getAsJsonObject("recharge").getAsJsonArray("products").forEach(p -> products.add(p.getAsJsonObject()));
        products.add(DATA.getAsJsonObject("newlyweds").getAsJsonObject("product"));
        for (JsonObject product : products) {
            if (product.get("id").getAsInt() == id) {
                return product;
            }
        }
        return null;
    }

    /** A 440 Hz tone, 8 kHz 16-bit mono, 0.3 s and 0.1 s more a character up to 2 s. */
    private static byte[] wav(String text) {
        int rate = 8000;
        // The audio never speaks the text; only its length follows it. For example, "hello" gives
        // min(20, 3 + 5) = 8 tenths of a second, which is 6400 samples, 12800 data bytes and 12844
        // bytes with the header.
        int samples = rate * Math.min(20, 3 + text.length()) / 10;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    private static MockResponse ok(Object answer) {
        JsonObject json = answer instanceof JsonObject ? (JsonObject) answer : GSON.toJsonTree(answer).getAsJsonObject();
        json.addProperty("errorCode", 0);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString());
    }

    private static MockResponse fail(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", code);
        json.addProperty("errorMsg", message);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s) {
        return s != null && s.matches("-?[0-9]{1,9}") ? Integer.parseInt(s) : -1;
    }

    private static String string(JsonObject json, String key) {
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
