// Stand-in for the app's API server: a JDK HttpServer on localhost:18765 answering the ApiService calls in JSON
// (Gson) under /api/ and serving its own small media files under /media/. State lives in memory; every answer is
// computed from what it was sent.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    public static final String URL = "http://localhost:18765/";
    public static final String DEMO_TOKEN = "demo-token-1";
    private static final String KEY = "server.ApiServer.http";
    private static final File MEDIA = new File("stubs/server/media");
    private static final Pattern FOLLOW = Pattern.compile("users/(\\d+)/follow");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static ApiServer running;

    public static class Account {
        public int id;
        public String name, photo, email, password, googleToken;
        public String coins = "0", dimond = "0", reddem = "0";
        public int unread;
        public final Set<Integer> followedBy = new HashSet<>();
    }

    public static class Redemption {
        public int id, amount;
        public String status, created_at;
        public transient int user;
    }

    public static class Report {
        public String reason, message;
        public Integer user;
    }

    public static class Follow {
        public int follower, user;
    }

    static class Fail extends RuntimeException {
        final int code;
        final Object body;

        Fail(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    public final Map<Integer, Account> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final List<Redemption> redemptions = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    private final HttpServer http;

    private ApiServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("localhost", 18765), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once; Robolectric may load this class in several class loaders, so the live one is kept in the system properties. */
    public static synchronized ApiServer start() {
        Object live = System.getProperties().get(KEY);
        if (running != null && live == running.http) {
            return running;
        }
        if (live instanceof HttpServer) {
            ((HttpServer) live).stop(0);
        }
        try {
            running = new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.getProperties().put(KEY, running.http);
        return running;
    }

    public static synchronized void stop() {
        Object live = System.getProperties().remove(KEY);
        if (live instanceof HttpServer) {
            ((HttpServer) live).stop(0);
        }
        running = null;
    }

    public synchronized void reset() {
        users.clear();
        tokens.clear();
        redemptions.clear();
        reports.clear();
        follows.clear();
        Account demo = add("Demo User", "avatar.png");
        demo.email = "demo@muly.app";
        demo.password = "secret123";
        demo.coins = "60000";
        demo.dimond = "3000";
        demo.unread = 3;
        tokens.put(DEMO_TOKEN, demo.id);
        add("Asha Rao", "avatar2.png");
        add("Ben Okafor", "avatar3.png");
        add("Chen Wei", "avatar4.png");
    }

    private Account add(String name, String photo) {
        Account a = new Account();
        a.id = users.size() + 1;
        a.name = name;
        a.photo = URL + "media/" + photo;
        users.put(a.id, a);
        return a;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/media/")) {
            File file = new File(MEDIA, path.substring(7));
            if (!file.isFile()) {
                send(ex, 404, Collections.singletonMap("message", "Not found."));
                return;
            }
            String name = file.getName();
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                    : name.endsWith(".mp4") ? "video/mp4" : "audio/mp4");
            byte[] bytes = Files.readAllBytes(file.toPath());
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
        form.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Object answer;
        try {
            synchronized (this) {
                Integer id = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
                answer = route(ex.getRequestMethod() + " " + path.replaceFirst("^/api/", ""), form, users.get(id));
            }
        } catch (Fail f) {
            send(ex, f.code, f.body);
            return;
        }
        send(ex, 200, answer);
    }

    private Object route(String call, Map<String, String> f, Account me) {
        Matcher follow = FOLLOW.matcher(call.substring(call.indexOf(' ') + 1));
        if (call.startsWith("POST ") && follow.matches()) {
            Account user = users.get(Integer.parseInt(follow.group(1)));
            need(me);
            if (user == null) {
                throw new Fail(404, Collections.singletonMap("message", "Not found."));
            }
            if (user.followedBy.add(me.id)) {
                Follow record = new Follow();
                record.follower = me.id;
                record.user = user.id;
                follows.add(record);
                user.unread++;
            }
            return data(user(user, me));
        }
        switch (call) {
            case "GET profile":
                return data(user(need(me), me));
            case "POST redeem": {
                need(me);
                required(f, "payment_method");
                required(f, "account_id");
                int value = number(f, "package");
                long amount = number(f, "amount");
                boolean diamond = "Diamond".equals(f.get("type"));
                long balance = Long.parseLong(diamond ? me.dimond : me.coins);
                if (amount > balance) {
                    throw invalid("amount", "Not enough balance");
                }
                if (diamond) {
                    me.dimond = String.valueOf(balance - amount);
                } else {
                    me.coins = String.valueOf(balance - amount);
                }
                me.reddem = String.valueOf(Long.parseLong(me.reddem) + value);
                Redemption r = new Redemption();
                r.id = redemptions.size() + 1;
                r.amount = value;
                r.status = "pending";
                r.created_at = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
                r.user = me.id;
                redemptions.add(r);
                return data(r);
            }
            case "GET redemptions": {
                need(me);
                List<Redemption> mine = new ArrayList<>();
                for (Redemption r : redemptions) {
                    if (r.user == me.id) {
                        mine.add(0, r);
                    }
                }
                return page(mine, f, 15);
            }
            case "POST login/email/check":
                return Collections.singletonMap("exists", byEmail(required(f, "email")) != null);
            case "POST login/email": {
                Account a = byEmail(required(f, "email"));
                if (a == null) {
                    String name = required(f, "name");
                    a = add(name, "avatar.png");
                    a.email = f.get("email");
                    a.password = required(f, "password");
                } else if (!a.password.equals(f.get("password"))) {
                    throw invalid("password", "The password is incorrect.");
                }
                return token(a);
            }
            case "POST login/google": {
                String key = required(f, "token");
                for (Account a : users.values()) {
                    if (key.equals(a.googleToken)) {
                        return token(a);
                    }
                }
                Account a = add("Google User", "avatar.png");
                a.googleToken = key;
                return token(a);
            }
            case "GET users/suggestions": {
                List<Object> others = new ArrayList<>();
                for (Account a : users.values()) {
                    if (a != me) {
                        others.add(user(a, me));
                    }
                }
                return map("data", others, "next", null);
            }
            case "POST reports": {
                Report r = new Report();
                r.reason = f.get("reason");
                r.message = required(f, "message");
                r.user = me == null ? null : me.id;
                reports.add(r);
                return data(r);
            }
            case "GET stickers":
                return map("data", List.of(
                        map("name", "Shapes", "stickers", List.of(media("sticker1.png"), media("sticker2.png"))),
                        map("name", "Colours", "stickers", List.of(media("sticker2.png"), media("sticker1.png")))),
                        "next", null);
            case "GET songs": {
                List<Object> songs = new ArrayList<>();
                for (int i = 1; i <= 12; i++) {
                    songs.add(map("id", i, "title", "Song " + i, "audio", media("song.m4a")));
                }
                return page(songs, f, 5);
            }
            case "GET clips":
                return map("data", List.of(
                        map("id", 1, "video", media("clip.mp4"), "description", "A morning walk by the river with"
                                + " friends, then breakfast at the corner cafe. We tried the new pancakes, talked"
                                + " about the summer trip, and watched the boats go by until the rain started and"
                                + " everyone ran home laughing. #morning #river #friends"),
                        map("id", 2, "video", media("clip.mp4"), "description", "Quick dance #fun")),
                        "next", null);
            default:
                throw new Fail(404, Collections.singletonMap("message", "Not found."));
        }
    }

    private static Account need(Account me) {
        if (me == null) {
            throw new Fail(401, Collections.singletonMap("message", "Unauthenticated."));
        }
        return me;
    }

    private static Fail invalid(String field, String message) {
        return new Fail(422, map("errors", map(field, List.of(message))));
    }

    private static String required(Map<String, String> f, String field) {
        String value = f.get(field);
        if (value == null || value.isEmpty()) {
            throw invalid(field, "The " + field.replace('_', ' ') + " field is required.");
        }
        return value;
    }

    private static int number(Map<String, String> f, String field) {
        try {
            return Integer.parseInt(required(f, field));
        } catch (NumberFormatException e) {
            throw invalid(field, "The " + field + " must be a number.");
        }
    }

    private Account byEmail(String email) {
        for (Account a : users.values()) {
            if (email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    private Object token(Account a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.id);
        return map("token", token, "user", user(a, a));
    }

    private static Object user(Account a, Account viewer) {
        return map("id", a.id, "name", a.name, "photo", a.photo, "coins", a.coins, "dimond", a.dimond,
                "reddem", a.reddem, "followed", viewer != null && a.followedBy.contains(viewer.id), "unread", a.unread);
    }

    private static Object page(List<?> all, Map<String, String> f, int size) {
        int page = f.containsKey("page") ? Integer.parseInt(f.get("page")) : 1;
        int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return map("data", all.subList(from, to), "next", to < all.size() ? page + 1 : null);
    }

    private static String media(String name) {
        return URL + "media/" + name;
    }

    private static Object data(Object value) {
        return Collections.singletonMap("data", value);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> m = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
