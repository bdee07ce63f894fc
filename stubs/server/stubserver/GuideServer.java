/*
 * Stand-in for the guide app's backend (https://api.travelguide.example/app/guide/...), which can't
 * be had: a small working server with real state in memory, seeded from stubs/server/seed.json.
 * HTTPS on port 443 of the address the hosts file (-Djdk.net.hosts.file) gives the name, key pair
 * from stubs/server/server.p12 (password "mintour"), JSON in and out as util/GuideApi sends and
 * parses it: code 1 with the data at top level, else code and msg. Images it hands out (seed
 * pictures, uploads) are served under /img/. Push messages are not sent; the customer side's
 * actions (book, answer a start, pay, cancel, move) are methods that return the push payload.
 * The validate code it would mail is printed.
 * Tests call start(); it can also run alone: java -Djdk.net.hosts.file=... stubserver.GuideServer
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GuideServer implements HttpHandler {

    public static final String HOST = "api.travelguide.example";
    public static final String BASE = "https://" + HOST + "/";
    static final String DIR = System.getProperty("stubserver.dir", "stubs/server") + "/";
    static final String PASSWORD = "mintour";
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The socket is one per JVM; each Robolectric sandbox loads this class anew, so it is kept here. */
    static final String SHARED = "stubserver.https";

    /**
     * The instance that serves requests in this class loader; later start() calls return it
     * unchanged.
     */
    private static GuideServer running;

    // State. Times come from java.time: Robolectric turns System.currentTimeMillis() in a sandbox into
    // its own clock.
    private final SecureRandom random = new SecureRandom();
    private JSONObject seed;
    private JSONObject guide;
    private String passwdMd5;
    private final Set<String> sessions = new HashSet<>();
    private String validateCode;
    private double[] guidePosition;
    private final Map<Integer, JSONObject> customers = new LinkedHashMap<>();
    private final TreeMap<Integer, JSONObject> schedules = new TreeMap<>();
    private final List<JSONObject> talks = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int uploads;

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized GuideServer start() {
        if (running != null) return running;
        try {
            GuideServer s = new GuideServer();
            s.reset();
            Object shared = System.getProperties().get(SHARED);
            // A server left in the system properties by another class loader is reused: its root
            // context is swapped to this instance, so requests reach the new state while port 443
            // stays bound.
            if (shared instanceof HttpsServer) {
                // started from another class loader: this one's state takes over the socket
                ((HttpsServer) shared).removeContext("/");
                ((HttpsServer) shared).createContext("/", s);
            } else {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", s);
                https.start();
                System.getProperties().put(SHARED, https);
            }
            running = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("GuideServer did not start: " + e, e);
        }
    }

    public static void main(String[] args) throws Exception {
        GuideServer s = start();
        System.out.println("GuideServer: " + BASE + "app/guide/ on " + InetAddress.getByName(HOST).getHostAddress()
                + ":443, account " + s.guide.getString("email"));
    }

    static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "server.p12")) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Puts the state back to the seed: sessions, codes, positions and uploads are dropped. */
    public synchronized void reset() {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "seed.json")), UTF8));
            LocalDate today = LocalDate.now();
            sessions.clear();
            validateCode = null;
            guidePosition = null;
            images.clear();
            uploads = 0;

            JSONObject g = seed.getJSONObject("guide");
            guide = copy(g);
            passwdMd5 = (String) guide.remove("passwd_md5");
            guide.put("user_portrait", imageUrl((String) guide.remove("portrait")));

            customers.clear();
            JSONArray cs = seed.getJSONArray("customers");
            for (int i = 0; i < cs.length(); i++) {
                JSONObject c = copy(cs.getJSONObject(i));
                c.put("user_portrait", imageUrl((String) c.remove("portrait")));
                customers.put(c.getInt("customer_id"), c);
            }

            schedules.clear();
            JSONArray ss = seed.getJSONArray("schedules");
            for (int i = 0; i < ss.length(); i++) {
                JSONObject e = ss.getJSONObject(i);
                // A seed schedule gives either days from today, or month as an offset from this
                // month plus day: month 1, day 5 gives the 5th of next month.
                LocalDate date = e.has("days") ? today.plusDays(e.getInt("days"))
                        : today.withDayOfMonth(1).plusMonths(e.getInt("month")).withDayOfMonth(e.getInt("day"));
                JSONObject s = newSchedule(e.getInt("schedule_id"), date.toString(), e.getJSONArray("areas"));
                s.put("order_status", e.getInt("order_status"));
                if (e.has("customer_id")) {
                    s.put("customer_id", e.getInt("customer_id"));
                    s.put("service_area", e.getString("service_area"));
                    s.put("payment_status", e.getInt("payment_status"));
                    s.put("reservation", 1);
                    s.put("service_charge", e.getInt("service_charge"));
                    s.put("place_order_time", today.plusDays(e.getInt("ordered")) + " 10:15:00");
                }
                if (e.has("start")) s.put("service_start_time", date + " " + e.getString("start"));
                if (e.has("end")) s.put("service_end_time", date + " " + e.getString("end"));
                if (e.has("evaluation")) s.put("evaluation", copy(e.getJSONObject("evaluation")));
                schedules.put(s.getInt("schedule_id"), s);
            }

            talks.clear();
            JSONArray ts = seed.getJSONArray("talks");
            for (int i = 0; i < ts.length(); i++) {
                JSONObject e = ts.getJSONObject(i);
                JSONArray pics = new JSONArray();
                JSONArray names = e.getJSONArray("images");
                for (int j = 0; j < names.length(); j++) {
                    pics.put(new JSONObject().put("image", imageUrl(names.getString(j)))
                            .put("small_image", imageUrl(names.getString(j) + "_s")));
                }
                talks.add(new JSONObject().put("talk_id", e.getInt("talk_id")).put("words", e.getString("words"))
                        .put("publish_date", today.plusDays(e.getInt("days")).toString()).put("talk_image_list", pics));
            }
            // Talks stay newest first by talk_id; talk/add relies on this, taking the head's id
            // plus one and inserting at index 0.
            talks.sort((a, b) -> b.optInt("talk_id") - a.optInt("talk_id"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json: " + e, e);
        }
    }

    // ---- accessors for tests ----

    /** The schedule as get_schedule_info answers it, plus schedule_areas and evaluation; null if none. */
    public synchronized JSONObject getSchedule(int scheduleId) {
        JSONObject s = schedules.get(scheduleId);
        if (s == null) return null;
        try {
            return detail(s).put("schedule_areas", copy(s.getJSONArray("schedule_areas"))).put("evaluation", s.opt("evaluation"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean isEvaluated(int scheduleId) {
        return schedules.containsKey(scheduleId) && schedules.get(scheduleId).has("evaluation");
    }

    /** The guide's profile as login answers it (without session). */
    public synchronized JSONObject getGuide() {
        try {
            return profile();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String getPasswordMd5() {
        return passwdMd5;
    }

    /** The guide's talks, newest first, as talk/list_with_page lists them. */
    public synchronized JSONArray getTalks() {
        try {
            return copy(new JSONArray(talks));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String getLastValidateCode() {
        return validateCode;
    }

    /** {latitude, longitude} last reported by the guide, or null. */
    public synchronized double[] getGuidePosition() {
        return guidePosition;
    }

    /** The bytes served under an image URL this server handed out, or null. */
    public synchronized byte[] getImage(String url) {
        // BASE.length() + 4 skips BASE and the four characters of img/, leaving the image key.
        return url.startsWith(BASE + "img/") ? image(url.substring(BASE.length() + 4)) : null;
    }

    // ---- the customer's side (their app talks to the same backend); each returns the push payload ----

    public synchronized JSONObject customerBooks(int scheduleId, int customerId, String area) {
        JSONObject s = schedules.get(scheduleId);
        // order_status moves 0 free, 1 booked, 2 start asked, 3 start refused, 4 in service, 5
        // finished. Each customer method answers null and each schedule call error 13 when the
        // order is not in its starting state.
        if (s == null || s.optInt("order_status") != 0 || !customers.containsKey(customerId)) return null;
        try {
            s.put("order_status", 1).put("customer_id", customerId).put("service_area", area).put("payment_status", 0)
                    .put("reservation", 1).put("service_charge", 30000).put("place_order_time", LocalDateTime.now().format(TIME));
            return push(s, "ORDER_RESERVATION", "您有新的预约");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JSONObject customerAnswersStart(int scheduleId, boolean accept) {
        JSONObject s = schedules.get(scheduleId);
        if (s == null || s.optInt("order_status") != 2) return null;
        try {
            if (!accept) return push(s.put("order_status", 3), "ORDER_REFUSE_START", "对方拒绝开始服务");
            s.put("order_status", 4).put("service_start_time", LocalDateTime.now().format(TIME));
            return push(s, "ORDER_STARTED", "对方已同意开始服务");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JSONObject customerPays(int scheduleId) {
        JSONObject s = schedules.get(scheduleId);
        if (s == null || s.optInt("order_status") != 5) return null;
        try {
            return push(s.put("payment_status", 2), "ORDER_PAID", "客户已付款");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JSONObject customerCancels(int scheduleId) {
        JSONObject s = schedules.get(scheduleId);
        if (s == null || s.optInt("order_status") != 1) return null;
        try {
            // The payload is built before the booking fields are removed, since push() reads
            // service_area and payment_status; service_area then goes back to the joined areas.
            JSONObject payload = push(s.put("order_status", 0), "ORDER_CANCELED", "客户取消了预约");
            for (String k : new String[]{"customer_id", "payment_status", "reservation", "service_charge", "place_order_time"}) {
                s.remove(k);
            }
            s.put("service_area", join(s.getJSONArray("schedule_areas")));
            return payload;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The customer's action by name (book: the first customer, in the schedule's first area), as the start command gives it. */
    public synchronized JSONObject customer(String action, int scheduleId) throws JSONException {
        switch (action) {
            case "book":
                JSONObject s = schedules.get(scheduleId);
                // customers keeps seed order, so book takes the first seeded customer and the
                // schedule's first area.
                return s == null ? null : customerBooks(scheduleId, customers.keySet().iterator().next(),
                        s.getJSONArray("schedule_areas").getString(0));
            case "accept":
            case "refuse":
                return customerAnswersStart(scheduleId, action.equals("accept"));
            case "pay":
                return customerPays(scheduleId);
            case "cancel":
                return customerCancels(scheduleId);
            default:
                throw new IllegalArgumentException("customer:" + action + " (book, accept, refuse, pay or cancel)");
        }
    }

    public synchronized void setCustomerPosition(int customerId, double latitude, double longitude) {
        try {
            customers.get(customerId).put("latitude", latitude).put("longitude", longitude);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the backend sends through the push service about a schedule (BaiduPushReceiver reads it). */
    JSONObject push(JSONObject s, String msgType, String alert) throws JSONException {
        return new JSONObject().put("msg_type", msgType).put("schedule_id", s.getInt("schedule_id"))
                .put("schedule_date", s.getString("schedule_date")).put("service_area", s.getString("service_area"))
                .put("order_status", s.getInt("order_status")).put("payment_status", s.optInt("payment_status"))
                .put("aps", new JSONObject().put("alert", alert).put("sound", "default").put("badge", 1));
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // Runs of slashes collapse, so a base URL ending in / joined with a path starting with
            // / still matches.
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                byte[] img = image(path.substring(5));
                if (img == null) {
                    send(ex, 404, "text/plain", "no such image".getBytes(UTF8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
                }
                return;
            }
            JSONObject reply = null;
            if (path.startsWith("/app/guide/")) {
                JSONObject req;
                try {
                    // An empty body counts as an empty request. A body that is not a JSON object
                    // gets code 11, an exception inside a call code 12, and an unknown call 404.
                    req = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, UTF8));
                } catch (JSONException e) {
                    req = null;
                }
                try {
                    reply = req == null ? error(11, "body is not a JSON object") : api(path.substring(11), req);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = error(12, "server error: " + e);
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(UTF8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    /** One API call; the path is what follows /app/guide/. Null for an unknown call. */
    JSONObject api(String call, JSONObject req) throws JSONException {
        switch (call) {
            case "base/get_item":
                JSONObject agreement = seed.getJSONObject("agreement");
                return ok().put("current_version", agreement.getInt("version")).put("item", agreement.getString("text"));
            case "base/get_server_time":
                return ok().put("server_time_string", LocalDateTime.now().format(TIME)).put("server_time", Instant.now().toEpochMilli());
            case "base/get_validate_code":
                if (!isAccount(req.optString("phone_num", null), req.optString("email", null))) {
                    return error(11, "no such account");
                }
                // Six digits with leading zeros; a new request replaces the earlier code, and
                // reset_passwd clears it after one use.
                validateCode = String.format("%06d", random.nextInt(1000000));
                // the mail it would send
                System.out.println("GuideServer: 发往 " + req.optString("email", req.optString("phone_num")) + " 的验证码 " + validateCode);
                return ok();
            case "user/reset_passwd":
                if (!isAccount(req.optString("phone_num", null), req.optString("email", null)) || req.isNull("passwd")) {
                    return error(11, "no such account or no password");
                }
                if (validateCode == null || !validateCode.equals(req.optString("validate_code"))) {
                    return error(103, "wrong validate code");
                }
                validateCode = null;
                passwdMd5 = req.getString("passwd");
                return ok();
            case "user/login":
                String account = req.optString("account", null);
                // The one account string is tried both as phone number and as email; the MD5
                // compares without case.
                if (!isAccount(account, account) || !passwdMd5.equalsIgnoreCase(req.optString("passwd"))) {
                    return error(102, "wrong account or password");
                }
                String session = new java.math.BigInteger(128, random).toString(16);
                sessions.add(session);
                return profile().put("code", 1).put("sessionid", session);
            case "base/upload_image":
                // image_data carries one byte per character; a character above 255 fails the round
                // trip through ISO-8859-1, and the first two bytes must be FF D8, the JPEG start
                // marker.
                byte[] data = req.optString("image_data").getBytes(LATIN1);
                if (!req.optString("image_data").equals(new String(data, LATIN1)) || data.length < 4
                        || (data[0] & 0xff) != 0xff || (data[1] & 0xff) != 0xd8) {
                    return error(101, "image_data is not a JPEG");
                }
                String name = "up" + (++uploads);
                images.put(name + ".jpg", data);
                // one size only: the small image is the same picture
                images.put(name + "_s.jpg", data);
                return ok().put("image_host", "").put("image_uri", BASE + "img/" + name + ".jpg")
                        .put("small_image_uri", BASE + "img/" + name + "_s.jpg");
            case "base/check_version":
                JSONObject newest = seed.getJSONObject("app_version");
                if (newest.getInt("version_code") <= req.optInt("version_code")) return ok().put("has_new", 0);
                return ok().put("has_new", 1).put("version_code", newest.getInt("version_code"))
                        .put("version_name", newest.getString("version_name")).put("apk_url", newest.getString("apk_url"));
            case "base/get_supported_service_area":
                return ok().put("service_area_list", copy(seed.getJSONArray("service_areas")));
            case "base/get_dictionary_goods_type":
                return ok().put("goods_type_list", copy(seed.getJSONArray("goods_types")));
            case "base/get_dictionary_consumption_amount":
                return ok().put("consumption_amount_list", copy(seed.getJSONArray("consumption_amounts")));
        }
        if (!call.startsWith("user/") && !call.startsWith("talk/") && !call.startsWith("schedule/")) return null;
        // Calls under user/, talk/ and schedule/ need the guide's user_id and a session from
        // login; other unlisted calls give null, hence 404.
        if (req.optInt("user_id", -1) != guide.getInt("user_id") || !sessions.contains(req.optString("sessionid"))) {
            return error(10, "session invalid");
        }
        JSONObject s = schedules.get(req.optInt("schedule_id", -1));
        switch (call) {
            case "user/logout":
                sessions.remove(req.optString("sessionid"));
                return ok();
            case "user/get_userinfo":
                return profile().put("code", 1);
            case "user/save_userinfo":
                for (String k : new String[]{"real_name", "passport_no", "user_name", "user_portrait", "introduction"}) {
                    if (!req.isNull(k)) guide.put(k, req.getString(k));
                }
                if (!req.isNull("sex")) guide.put("sex", req.getInt("sex"));
                return ok();
            case "user/report_latitude_and_longitude":
                if (req.isNull("latitude") || req.isNull("longitude")) return error(11, "no position");
                guidePosition = new double[]{req.getDouble("latitude"), req.getDouble("longitude")};
                return ok();
            case "talk/list_with_page": {
                // start_index and count_limit are clamped: start 2, count 5 with 4 talks gives
                // items 2 and 3, count 2.
                int from = Math.max(0, req.optInt("start_index")), to = Math.min(talks.size(), from + Math.max(0, req.optInt("count_limit")));
                JSONArray page = new JSONArray();
                for (int i = from; i < to; i++) page.put(talks.get(i));
                return ok().put("count", page.length()).put("guide_talk_list", page);
            }
            case "talk/add": {
                JSONArray pics = new JSONArray();
                JSONArray sent = req.optJSONArray("talk_image_list");
                for (int i = 0; sent != null && i < sent.length(); i++) {
                    JSONObject p = sent.getJSONObject(i);
                    pics.put(new JSONObject().put("image", p.getString("image")).put("small_image", p.getString("small_image")));
                }
                String words = req.isNull("words") ? "" : req.getString("words");
                if (words.isEmpty() && pics.length() == 0) return error(11, "empty talk");
                int id = talks.isEmpty() ? 1 : talks.get(0).getInt("talk_id") + 1;
                talks.add(0, new JSONObject().put("talk_id", id).put("words", words)
                        .put("publish_date", LocalDate.now().toString()).put("talk_image_list", pics));
                return ok().put("talk_id", id);
            }
            case "talk/delete":
                for (Iterator<JSONObject> it = talks.iterator(); it.hasNext(); ) {
                    if (it.next().getInt("talk_id") == req.optInt("talk_id", -1)) {
                        it.remove();
                        return ok();
                    }
                }
                return error(11, "no such talk");
            case "schedule/query_by_year_month": {
                JSONArray months = req.optJSONArray("year_month_list");
                if (months == null) return error(11, "no year_month_list");
                JSONArray list = new JSONArray();
                for (JSONObject x : schedules.values()) {
                    for (int i = 0; i < months.length(); i++) {
                        // Each year_month is matched as a prefix followed by '-' against the ISO
                        // schedule_date.
                        if (x.getString("schedule_date").startsWith(months.getString(i) + "-")) list.put(entry(x));
                    }
                }
                return ok().put("schedule_list", list);
            }
            case "schedule/add": {
                JSONArray areas = req.optJSONArray("schedule_areas");
                int days = req.optInt("days_num", 1);
                LocalDate first;
                try {
                    first = LocalDate.parse(req.optString("schedule_date"));
                } catch (RuntimeException e) {
                    return error(11, "bad schedule_date");
                }
                // days_num defaults to 1 and must be 1 to 30, and the first day may not be before
                // today; every day is checked for a clash before any is added, so a conflict adds
                // none.
                if (areas == null || areas.length() == 0 || days < 1 || days > 30 || first.isBefore(LocalDate.now())) {
                    return error(11, "bad areas, days_num or date");
                }
                for (int i = 0; i < areas.length(); i++) {
                    if (!contains(seed.getJSONArray("service_areas"), areas.getString(i))) return error(11, "unknown area");
                }
                for (int d = 0; d < days; d++) {
                    if (onDay(first.plusDays(d).toString()) != null) return error(11, "schedule conflict on " + first.plusDays(d));
                }
                // New ids follow the highest key, and the run takes id to id + days - 1; lastKey()
                // needs at least one schedule to exist.
                int id = schedules.lastKey() + 1;
                for (int d = 0; d < days; d++) {
                    JSONObject x = newSchedule(id + d, first.plusDays(d).toString(), copy(areas));
                    schedules.put(id + d, x.put("order_status", 0));
                }
                return ok().put("schedule_id", id);
            }
            case "schedule/delete":
                if (s == null) return error(11, "no such schedule");
                if (s.getInt("order_status") != 0) return error(13, "schedule is booked");
                schedules.remove(s.getInt("schedule_id"));
                return ok();
            case "schedule/get_schedule_info":
                if (s == null) return error(11, "no such schedule");
                return detail(s).put("code", 1);
            case "schedule/list_order_with_page": {
                List<JSONObject> orders = new ArrayList<>();
                for (JSONObject x : schedules.values()) {
                    if (x.has("customer_id")) orders.add(x);
                }
                // newest service day first
                orders.sort((a, b) -> b.optString("schedule_date").compareTo(a.optString("schedule_date")));
                int from = Math.max(0, req.optInt("start_index")), to = Math.min(orders.size(), from + Math.max(0, req.optInt("count_limit")));
                JSONArray page = new JSONArray();
                for (int i = from; i < to; i++) page.put(entry(orders.get(i)));
                return ok().put("count", page.length()).put("schedule_list", page);
            }
            case "schedule/apply_for_start_service":
                if (s == null) return error(11, "no such schedule");
                if (s.getInt("order_status") != 1 && s.getInt("order_status") != 3) return error(13, "order is not booked");
                s.put("order_status", 2);
                return ok();
            case "schedule/finish_service":
                if (s == null) return error(11, "no such schedule");
                if (s.getInt("order_status") != 4) return error(13, "order is not in service");
                s.put("order_status", 5).put("service_end_time", LocalDateTime.now().format(TIME));
                return ok();
            case "schedule/evaluate_customer": {
                int score = req.optInt("score");
                JSONArray goods = req.optJSONArray("goods_type_list");
                // The defaults differ (-1 and -2), so a schedule without a customer never matches
                // a request without customer_id.
                if (s == null || s.optInt("customer_id", -1) != req.optInt("customer_id", -2) || score < 1 || score > 5) {
                    return error(11, "no such order of that customer, or bad score");
                }
                if (s.getInt("order_status") != 5) return error(13, "service not finished");
                s.put("evaluation", new JSONObject().put("score", score)
                        .put("consumption_amount", req.isNull("consumption_amount") ? "" : req.getString("consumption_amount"))
                        .put("goods_type_list", goods == null ? new JSONArray() : copy(goods)));
                return ok();
            }
            case "schedule/list_customer_im_user_info": {
                List<JSONObject> orders = new ArrayList<>(schedules.values());
                orders.sort((a, b) -> b.optString("schedule_date").compareTo(a.optString("schedule_date")));
                Set<Integer> seen = new HashSet<>();
                JSONArray list = new JSONArray();
                for (JSONObject x : orders) {
                    JSONObject c = customers.get(x.optInt("customer_id", -1));
                    // Schedules are walked newest date first and seen keeps each customer once, at
                    // their latest order.
                    if (c != null && seen.add(c.getInt("customer_id"))) {
                        list.put(new JSONObject().put("im_user_id", c.getString("im_user_id"))
                                .put("user_portrait", c.getString("user_portrait")).put("user_name", c.getString("user_name"))
                                .put("user_id", c.getInt("customer_id")).put("sex", c.getInt("sex")));
                    }
                }
                return ok().put("im_user_info_list", list);
            }
            case "schedule/get_customer_latitude_and_longitude": {
                JSONObject c = customers.get(req.optInt("customer_id", -1));
                if (c == null || c.isNull("latitude") || c.isNull("longitude")) return error(12, "customer position unknown");
                return ok().put("latitude", c.getDouble("latitude")).put("longitude", c.getDouble("longitude"));
            }
        }
        return null;
    }

    // ---- state helpers ----

    JSONObject profile() throws JSONException {
        // this month's orders, and the income of this month's finished services
        String month = LocalDate.now().toString().substring(0, 8);
        int orders = 0;
        long revenue = 0;
        for (JSONObject x : schedules.values()) {
            if (x.has("customer_id") && x.getString("schedule_date").startsWith(month)) {
                orders++;
                if (x.getInt("order_status") == 5) revenue += x.getInt("service_charge");
            }
        }
        return copy(guide).put("revenue_month", revenue).put("order_num_month", orders);
    }

    boolean isAccount(String phone, String email) throws JSONException {
        return (phone != null && phone.equals(guide.optString("phone_num")))
                || (email != null && email.equalsIgnoreCase(guide.getString("email")));
    }

    JSONObject newSchedule(int id, String date, JSONArray areas) throws JSONException {
        return new JSONObject().put("schedule_id", id).put("schedule_date", date).put("schedule_areas", areas)
                .put("service_area", join(areas));
    }

    JSONObject onDay(String date) throws JSONException {
        for (JSONObject x : schedules.values()) {
            if (x.getString("schedule_date").equals(date)) return x;
        }
        return null;
    }

    /** A schedule as the month query and the order list give it. */
    JSONObject entry(JSONObject s) throws JSONException {
        JSONObject c = customers.get(s.optInt("customer_id", -1));
        return new JSONObject().put("schedule_id", s.getInt("schedule_id")).put("schedule_date", s.getString("schedule_date"))
                .put("order_status", s.getInt("order_status")).put("service_area", s.getString("service_area"))
                .put("schedule_areas", copy(s.getJSONArray("schedule_areas")))
                .put("customer_id", c == null ? JSONObject.NULL : c.get("customer_id"))
                .put("customer_name", c == null ? "" : c.getString("user_name"))
                .put("customer_im_user_id", c == null ? "" : c.getString("im_user_id"))
                .put("customer_portrait", c == null ? "" : c.getString("user_portrait"))
                .put("payment_status", s.has("payment_status") ? s.get("payment_status") : JSONObject.NULL);
    }

    /** A schedule as get_schedule_info gives it. */
    JSONObject detail(JSONObject s) throws JSONException {
        JSONObject d = entry(s);
        d.remove("schedule_areas");
        JSONObject c = customers.get(s.optInt("customer_id", -1));
        d.put("customer_sex", c == null ? JSONObject.NULL : c.get("sex"));
        for (String k : new String[]{"reservation", "service_charge", "place_order_time", "service_start_time", "service_end_time", "order_cancel_time"}) {
            d.put(k, s.has(k) ? s.get(k) : JSONObject.NULL);
        }
        return d;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 1).put("msg", "ok");
    }

    static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static JSONArray copy(JSONArray a) throws JSONException {
        return new JSONArray(a.toString());
    }

    static String join(JSONArray a) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length(); i++) sb.append(i == 0 ? "" : "、").append(a.getString(i));
        return sb.toString();
    }

    static boolean contains(JSONArray a, String v) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equals(v)) return true;
        }
        return false;
    }

    // ---- images ----

    static String imageUrl(String name) {
        return BASE + "img/" + name + ".png";
    }

    /** An uploaded picture, or a seed picture drawn as a plain PNG of its colour; null if neither. */
    byte[] image(String file) {
        if (images.containsKey(file)) return images.get(file);
        if (!file.endsWith(".png")) return null;
        String name = file.substring(0, file.length() - 4);
        boolean small = name.endsWith("_s");
        JSONObject spec = seed.optJSONObject("images").optJSONObject(small ? name.substring(0, name.length() - 2) : name);
        if (spec == null) return null;
        int scale = small ? 4 : 1;
        // A small picture has a quarter of each side; color is '#' plus hex RGB, parsed without
        // the first character. Each result is cached in images.
        byte[] png = png(spec.optInt("w") / scale, spec.optInt("h") / scale, Integer.parseInt(spec.optString("color").substring(1), 16));
        images.put(file, png);
        return png;
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                // Each scanline is filter byte 0 then one RGB triple per pixel, matching IHDR's
                // bit depth 8 and colour type 2.
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(LATIN1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(LATIN1));
        out.write(data);
        // The CRC covers the type and data but not the length, as PNG requires.
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- I/O ----

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
