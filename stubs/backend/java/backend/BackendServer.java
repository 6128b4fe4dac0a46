/*
 * Stand-in for the app's backend, which is not available. It serves, from its own memory, the
 * endpoints of the app's ServerApi, ReviewServerApi and the old lessons' ServerApiData, on
 * 127.0.0.1 only. What the app stores it gives back. It grants nothing: it knows no promo codes and
 * cannot check a store purchase, so every user's subscription is "none" (unpaid).
 * No audiologist is online behind it: replyFromAudiologist() lets a test play that side.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8085;

    /** Server times are UTC, "yyyy-MM-dd HH:mm:ss" (the app's createCalendar reads them so). */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int SLOT_MINUTES = 20;       // one appointment (APPOINTMENT_DURATION in the app)
    private static final int WORK_START_HOUR = 9;     // audiologists work 09:00-17:00 UTC ...
    private static final int WORK_FINISH_HOUR = 17;
    private static final int WORK_DAYS = 7;           // ... today and the next six days
    private static final int LESSON_STEPS = 89;       // highest step number of the lesson days

    /** The store entry's note: countries where the audiologist service is offered. */
    public volatile String countries = "US,GB,DE,FR,ES,IT,RU,UA";

    private final HttpServer http;
    private final Gson gson = new Gson();
    private long nextId = 1;
    private final Map<String, User> users = new LinkedHashMap<>();          // by app uid
    private final List<Appointment> appointments = new ArrayList<>();
    private final List<ChatMessage> messages = new ArrayList<>();
    private final List<ReviewText> reviews = new ArrayList<>();
    private int lastReview = -1;                                            // index of the text last handed out
    private final Map<String, byte[]> lessonZips = new HashMap<>();
    private final long[] audiologistIds = {1, 2};

    private static final class User {
        long id; String uid; String firebaseUid; String phone; String fcmToken; String app; String os; String psw;
    }

    private static final class Appointment {
        long id; long audiologist; String uid; String session; String tokenUser; String tokenAudiologist;
        LocalDateTime start; String status;
    }

    private static final class ChatMessage {
        long id; String uid; String content; String createdAt; int sender;   // sender 0 = user, 1 = audiologist
    }

    private static final class ReviewText {
        int id; String text; String state = "free";                        // free, taken, approved
    }

    private static final class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    private BackendServer(int port) throws IOException {
        for (int i = 1; i <= 3; i++) {
            ReviewText r = new ReviewText();
            r.id = i;
            r.text = "Review text " + i + " (stand-in server): the app helps me hear better on calls.";
            reviews.add(r);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port, see port()). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Plays the audiologist of the new-chat: a message for the user with this app uid. */
    public synchronized void replyFromAudiologist(String uid, String text) {
        addMessage(uid, text, 1);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = start(port);
        System.out.println("stand-in backend on http://127.0.0.1:" + server.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/source/course/")) {
                byte[] zip = lessonZip(path.substring("/source/course/".length()));
                if (zip != null) {
                    send(exchange, 200, "application/zip", zip);
                    return;
                }
            }
            Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String uid = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                answer = route(exchange.getRequestMethod() + " " + path, params, uid);
            }
        } catch (HttpError e) {
            code = e.code;
            answer = Map.of("error", e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = Map.of("error", String.valueOf(e.getMessage()));
        }
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String request, Map<String, String> p, String uid) throws HttpError {
        switch (request) {
            case "GET /v1/store": return List.of(storeEntry(p.get("app"), p.get("version")));
            case "GET /v1/code/check": return false;                     // no promo codes are known here
            case "POST /v1/users/reg": return register(p);
            case "POST /v1/users/google": return activate(p);
            case "GET /v1/me": return serverResponse(user(uid));
            case "POST /v1/freeswitch/phone-check":
                user(uid);
                return checkPhones(p.get("phone_list"));
            case "POST /v1/hearingtest/notification-entry":
                user(uid).fcmToken = p.get("token");
                return "OK";
            case "POST /v1/hearingtest/check-audiologist":
                user(uid);
                List<Object> list = new ArrayList<>();
                for (long id : audiologistIds) list.add(audiologist(id));
                return list;
            case "POST /v1/hearingtest/audiologist-entry":
                user(uid);
                long id = Long.parseLong(p.get("audiologistId"));
                for (long a : audiologistIds) if (a == id) return audiologist(id);
                throw new HttpError(404, "no such audiologist");
            case "POST /v1/hearingtest/schedule-entry": return appointmentEntry(user(uid), p);
            case "POST /v1/hearingtest/schedule-cancel": return appointmentCancel(user(uid), p.get("sessionId"));
            case "POST /v1/hearingtest/message-send":
                user(uid);
                return message(addMessage(uid, require(p, "message"), 0));
            case "POST /v1/hearingtest/message-list": return messageList(user(uid), Long.parseLong(p.get("messageId")));
            case "GET /": return review(p);
            default: throw new HttpError(404, "no such endpoint: " + request);
        }
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String require(Map<String, String> p, String key) throws HttpError {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw new HttpError(400, "missing " + key);
        return value;
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    // ---------------------------------------------------------------- users

    /** The user the Authorization header (the app uid) names; unknown until reg or google. */
    private User user(String uid) throws HttpError {
        User user = uid == null ? null : users.get(uid);
        if (user == null) throw new HttpError(401, "unknown uid");
        return user;
    }

    private User userOrNew(String uid) throws HttpError {
        if (uid == null || uid.isEmpty()) throw new HttpError(400, "missing uid");
        return users.computeIfAbsent(uid, u -> {
            User user = new User();
            user.id = nextId++;
            user.uid = u;
            user.psw = UUID.randomUUID().toString().replace("-", "").substring(0, 12);   // SIP password
            return user;
        });
    }

    private Object register(Map<String, String> p) throws HttpError {
        User user = userOrNew(p.get("uid"));
        user.fcmToken = p.get("token");
        user.firebaseUid = p.get("f_uid");
        user.phone = p.get("phone");
        user.app = p.get("app");
        user.os = p.get("os");
        return serverResponse(user);
    }

    /**
     * Makes the uid known. A promo code is not echoed (none is known) and a purchase token is not
     * confirmed (no store to ask), so the subscription stays none.
     */
    private Object activate(Map<String, String> p) throws HttpError {
        User user = userOrNew(p.get("uid"));
        if (p.get("phone") != null) user.phone = p.get("phone");
        return serverResponse(user);
    }

    /** ServerResponse: id, code, psw, subscription (absent = none). */
    private static Object serverResponse(User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", user.id);
        m.put("psw", user.psw);
        return m;
    }

    /** The numbers of the list that belong to registered users. */
    private List<String> checkPhones(String phoneList) {
        List<String> found = new ArrayList<>();
        if (phoneList == null) return found;
        for (String phone : phoneList.split(",")) {
            for (User u : users.values()) {
                if (phone.equals(u.phone) && !found.contains(phone)) found.add(phone);
            }
        }
        return found;
    }

    private Object storeEntry(String app, String version) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", 1);
        m.put("name", app == null ? "" : app);
        m.put("version", version == null ? "" : version);
        m.put("status", 1);
        m.put("content_status", 1);
        m.put("content_test", 1);            // audiologist service on, for the countries in note
        m.put("update_status", 0);
        m.put("note", countries);
        m.put("created_at", now());
        m.put("updated_at", now());
        m.put("ab-test", abGroup(app, version));
        m.put("premium_show_flag", 0);
        return m;
    }

    /**
     * The A/B group (0 or 1) of the app and version asked for, from a hash of the two: each release
     * keeps its group, and about half of them fall in each.
     */
    private static int abGroup(String app, String version) {
        return Math.floorMod((app + version).hashCode(), 2);
    }

    // ---------------------------------------------------------------- audiologists

    /**
     * AudiologistCheck. Nobody is online to take a call now (status false); currentChat is the
     * appointment whose 20 minutes are running; workSchedule is the free time, chatSchedule the
     * booked starts.
     */
    private Object audiologist(long id) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        List<Object> work = new ArrayList<>();
        for (int d = 0; d < WORK_DAYS; d++) {
            LocalDate day = now.toLocalDate().plusDays(d);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("note", "");
            w.put("start_at", day.atTime(WORK_START_HOUR, 0).format(TIME));
            w.put("finish_at", day.atTime(WORK_FINISH_HOUR, 0).format(TIME));
            work.add(w);
        }
        List<String> busy = new ArrayList<>();
        Object current = null;
        for (Appointment a : appointments) {
            if (a.audiologist != id || !"NEW".equals(a.status)) continue;
            busy.add(a.start.format(TIME));
            if (!now.isBefore(a.start) && now.isBefore(a.start.plusMinutes(SLOT_MINUTES))) current = appointment(a);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("status", false);
        m.put("currentChat", current);
        m.put("workSchedule", work);
        m.put("chatSchedule", busy);
        m.put("currentDate", now.format(TIME));
        return m;
    }

    private static Object appointment(Appointment a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("audiologist", a.audiologist);
        m.put("session", a.session);
        m.put("token_user", a.tokenUser);
        m.put("token_audiologist", a.tokenAudiologist);
        m.put("start", a.start.format(TIME));
        m.put("status", a.status);
        return m;
    }

    /** Books the first audiologist free at that slot (a future start on the 20-minute grid in work hours). */
    private Object appointmentEntry(User user, Map<String, String> p) throws HttpError {
        LocalDateTime start;
        try {
            start = LocalDateTime.parse(require(p, "scheduleEntry"), TIME);
        } catch (DateTimeParseException e) {
            throw new HttpError(400, "scheduleEntry is not yyyy-MM-dd HH:mm:ss");
        }
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        boolean inWork = start.getHour() >= WORK_START_HOUR && start.getHour() < WORK_FINISH_HOUR
                && start.getMinute() % SLOT_MINUTES == 0 && start.getSecond() == 0
                && start.isAfter(now) && start.toLocalDate().isBefore(now.toLocalDate().plusDays(WORK_DAYS));
        if (!inWork) throw new HttpError(409, "not a free time");
        for (long id : audiologistIds) {
            boolean taken = false;
            for (Appointment a : appointments) {
                taken |= a.audiologist == id && "NEW".equals(a.status) && a.start.equals(start);
            }
            if (taken) continue;
            Appointment a = new Appointment();
            a.id = nextId++;
            a.audiologist = id;
            a.uid = user.uid;
            a.session = "session-" + a.id;
            a.tokenUser = "token-user-" + UUID.randomUUID();
            a.tokenAudiologist = "token-audiologist-" + UUID.randomUUID();
            a.start = start;
            a.status = "NEW";
            appointments.add(a);
            if (p.get("token") != null && !p.get("token").isEmpty()) user.fcmToken = p.get("token");
            return appointment(a);
        }
        throw new HttpError(409, "not a free time");
    }

    private Object appointmentCancel(User user, String session) throws HttpError {
        for (Appointment a : appointments) {
            if (a.uid.equals(user.uid) && a.session.equals(session) && "NEW".equals(a.status)) {
                a.status = "REJECT";
                return appointment(a);
            }
        }
        throw new HttpError(404, "no such appointment");
    }

    // ---------------------------------------------------------------- new-chat messages

    private ChatMessage addMessage(String uid, String content, int sender) {
        ChatMessage m = new ChatMessage();
        m.id = nextId++;
        m.uid = uid;
        m.content = content;
        m.createdAt = now();
        m.sender = sender;
        messages.add(m);
        return m;
    }

    private static Object message(ChatMessage c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", c.content);
        m.put("created_at", c.createdAt);
        m.put("id", c.id);
        m.put("sender", c.sender);
        return m;
    }

    /** The user's messages from id messageId on, that one included (the app skips the first). */
    private List<Object> messageList(User user, long messageId) {
        List<Object> list = new ArrayList<>();
        for (ChatMessage c : messages) {
            if (c.uid.equals(user.uid) && c.id >= messageId) list.add(message(c));
        }
        return list;
    }

    // ---------------------------------------------------------------- reviews

    /** action=get hands out the free review texts in turn ({} if none); action=set with type approve/unset. */
    private Object review(Map<String, String> p) throws HttpError {
        String action = require(p, "action");
        if (action.equals("get")) {
            for (int i = 1; i <= reviews.size(); i++) {
                int k = (lastReview + i) % reviews.size();
                ReviewText r = reviews.get(k);
                if (r.state.equals("free")) {
                    r.state = "taken";
                    lastReview = k;
                    return Map.of("id", r.id, "text", r.text);
                }
            }
            return Map.of();
        }
        if (action.equals("set")) {
            int id = Integer.parseInt(require(p, "id"));
            String type = require(p, "type");
            for (ReviewText r : reviews) {
                if (r.id == id && (type.equals("approve") || type.equals("unset"))) {
                    r.state = type.equals("approve") ? "approved" : "free";
                    return Map.of("result", true);
                }
            }
            return Map.of("result", false);
        }
        throw new HttpError(400, "unknown action " + action);
    }

    // ---------------------------------------------------------------- lesson files

    /** lesson1_new.zip, lesson2.zip, lesson3.zip: placeholder step_NN.mp3 (short silence) and step_NN.png. */
    private synchronized byte[] lessonZip(String name) throws IOException {
        if (!name.matches("lesson1_new\\.zip|lesson[23]\\.zip")) return null;
        byte[] zip = lessonZips.get(name);
        if (zip != null) return zip;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            byte[] sound = silence();
            byte[] image = pixel();
            for (int step = 1; step <= LESSON_STEPS; step++) {
                String n = step < 10 ? "0" + step : "" + step;
                out.putNextEntry(new ZipEntry("step_" + n + ".mp3"));
                out.write(sound);
                out.putNextEntry(new ZipEntry("step_" + n + ".png"));
                out.write(image);
            }
        }
        zip = bytes.toByteArray();
        lessonZips.put(name, zip);
        return zip;
    }

    /** 0.1 s of 8 kHz 16-bit mono silence as a WAV file. */
    private static byte[] silence() {
        int data = 1600;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return b.array();
    }

    private static byte[] pixel() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
