/**
 * Stand-in for the game's account server: a plain HTTPS server on port 443 of the address that the hosts setting gives api.production.example (127.0.0.1), serving
 * /sdk/login, /sdk/switch, /sdk/bind, /sdk/user/info, /sdk/pay-create and /sdk/pay-check for
 * every host name mapped to it. Accounts, tokens, passwords and orders are kept in memory.
 * Every reply is HTTP 200 with {"code":int,"message":string,"data":string}; code 200 is success.
 */
package com.calrevia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AccountServer {
    /** Channel names by channel id (2 google, 3 guest, 4 facebook, 5 calrevia email, 6 apple). */
    private static final String[] CHANNEL_NAMES = {"", "", "google", "guest", "facebook", "calrevia", "apple"};
    private static final int GUEST = 3, EMAIL = 5;
    /** JVM-wide marker, so a second class loader (another Robolectric sandbox) does not bind again. */
    private static final String RUNNING = "com.calrevia.stubs.AccountServer.running";
    private static final Pattern PAYLOAD = Pattern.compile("\"developerPayload\"\\s*:\\s*\"([^\"\\\\]*)\"");

    private static HttpsServer server;
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, Account> byIdentity = new HashMap<>(); // "channel:identity"
    private static final Map<String, Account> byToken = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>(); // "5:email" -> password
    private static final Map<String, Integer> orders = new HashMap<>();   // order id -> account id
    private static int orderSeq;

    private static final class Account {
        final int id;
        final int channel;
        String name;
        String email;
        /** Bound channels: channel id -> {identity, user name}. */
        final Map<Integer, String[]> channels = new TreeMap<>();

        Account(int id, int channel) {
            this.id = id;
            this.channel = channel;
        }
    }

    /** A refusal: answered as HTTP 200 with this code and message. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server once per JVM; its threads are daemons. Needs system property stub.keystore. */
    public static synchronized void start() {
        if (server != null || System.getProperties().containsKey(RUNNING)) return;
        try {
            String path = System.getProperty("stub.keystore");
            if (path == null) throw new IllegalStateException("system property stub.keystore is not set");
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.production.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", AccountServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "account-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts the server.
            Thread starter = new Thread(s::start, "account-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            System.getProperties().put(RUNNING, Boolean.TRUE);
        } catch (Exception e) {
            throw new IllegalStateException("account server failed to start", e);
        }
    }

    /** Stops the server started by this class, if any. */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        System.getProperties().remove(RUNNING);
    }

    private static void handle(HttpExchange ex) {
        String reply;
        try {
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) p.putAll(form(query));
            String token = ex.getRequestHeaders().getFirst("Token");
            String data;
            synchronized (AccountServer.class) {
                data = switch (ex.getRequestURI().getPath()) {
                    case "/sdk/login", "/sdk/switch" -> login(p);
                    case "/sdk/bind" -> bind(p, token);
                    case "/sdk/user/info" -> accountJson(account(p.get("token")));
                    case "/sdk/pay-create" -> createOrder(p, token);
                    case "/sdk/pay-check" -> checkOrder(p);
                    default -> throw new Refused(404, "unknown path " + ex.getRequestURI().getPath());
                };
            }
            reply = reply(200, "success", data);
        } catch (Refused r) {
            reply = reply(r.code, r.getMessage(), "");
        } catch (Exception e) {
            reply = reply(500, "server error: " + e, "");
        }
        try (OutputStream os = ex.getResponseBody()) {
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            os.write(b);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Finds or makes the account for (channel_id, identity) and answers a new token. */
    private static String login(Map<String, String> p) {
        int ch = channel(p);
        String identity = identity(p);
        checkPassword(ch, identity, p.get("credential"));
        Account a = byIdentity.get(ch + ":" + identity);
        if (a == null) {
            a = new Account(accounts.size() + 1, ch);
            String email = get(p, "email");
            a.email = !email.isEmpty() ? email : ch == EMAIL ? identity : "";
            a.name = first(get(p, "account_name"), a.email, (ch == GUEST ? "guest" : CHANNEL_NAMES[ch]) + "_" + a.id);
            accounts.add(a);
            link(a, ch, identity, p);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, a);
        return "{\"token\":" + q(token) + ",\"account_name\":" + q(first(get(p, "account_name"), a.name)) + "}";
    }

    /** Binds (channel_id, identity) to the account named by the Token header. */
    private static String bind(Map<String, String> p, String token) {
        Account a = account(token);
        int ch = channel(p);
        String identity = identity(p);
        Account owner = byIdentity.get(ch + ":" + identity);
        if (owner != null && owner != a) throw new Refused(409, "this account is already bound to another user");
        if (owner == null && a.channels.containsKey(ch)) throw new Refused(409, "this channel is already bound");
        checkPassword(ch, identity, p.get("credential"));
        if (owner == null) {
            link(a, ch, identity, p);
            if (a.email.isEmpty()) a.email = first(get(p, "email"), ch == EMAIL ? identity : "");
        }
        return "{\"token\":" + q(token) + "}";
    }

    /** Makes an order for the Token header's account and answers its id. */
    private static String createOrder(Map<String, String> p, String token) {
        Account a = account(token);
        if (get(p, "product_id").isEmpty()) throw new Refused(400, "product_id is required");
        String id = "CR" + System.currentTimeMillis() + String.format("%04d", ++orderSeq);
        orders.put(id, a.id);
        return id;
    }

    /** Accepts purchase data (JSON text) whose developerPayload is an order made here. */
    private static String checkOrder(Map<String, String> p) {
        String data = get(p, "purchase_data").trim();
        Matcher m = PAYLOAD.matcher(data);
        if (!data.startsWith("{") || !m.find() || !orders.containsKey(m.group(1))) {
            throw new Refused(402, "purchase could not be verified");
        }
        return m.group(1);
    }

    /** Email accounts: the first non-empty credential sets the password; later ones must match. */
    private static void checkPassword(int ch, String identity, String credential) {
        if (ch != EMAIL) return;
        String key = ch + ":" + identity, stored = passwords.get(key);
        if (stored != null && !stored.equals(credential)) throw new Refused(403, "wrong password");
        if (stored == null && credential != null && !credential.isEmpty()) passwords.put(key, credential);
    }

    private static void link(Account a, int ch, String identity, Map<String, String> p) {
        byIdentity.put(ch + ":" + identity, a);
        a.channels.put(ch, new String[]{identity, first(get(p, "account_name"), get(p, "email"), ch == GUEST ? a.name : identity)});
    }

    private static String accountJson(Account a) {
        StringBuilder sb = new StringBuilder("{\"account_id\":").append(a.id)
                .append(",\"account_name\":").append(q(a.name))
                .append(",\"email\":").append(q(a.email))
                .append(",\"channel_id\":").append(a.channel)
                .append(",\"is_guest\":").append(a.channel == GUEST)
                .append(",\"channels\":[");
        for (int ch = 2; ch < CHANNEL_NAMES.length; ch++) {
            String[] c = a.channels.get(ch);
            sb.append(ch > 2 ? "," : "").append("{\"channel_id\":").append(ch)
                    .append(",\"channel_name\":").append(q(CHANNEL_NAMES[ch]))
                    .append(",\"user_name\":").append(q(c == null ? "" : c[1]))
                    .append(",\"is_bind\":").append(c != null).append('}');
        }
        return sb.append("]}").toString();
    }

    private static Account account(String token) {
        Account a = token == null ? null : byToken.get(token);
        if (a == null) throw new Refused(401, "invalid token, please log in again");
        return a;
    }

    private static int channel(Map<String, String> p) {
        try {
            int ch = Integer.parseInt(get(p, "channel_id").trim());
            if (ch >= 2 && ch < CHANNEL_NAMES.length) return ch;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Refused(400, "unknown channel_id " + get(p, "channel_id"));
    }

    private static String identity(Map<String, String> p) {
        String identity = get(p, "identity");
        if (identity.isEmpty() || identity.equals("null")) throw new Refused(400, "identity is required");
        return identity;
    }

    /** Parses k=v&k=v& (not url-encoded): split on '&', then on the first '='. */
    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) map.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
        }
        return map;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    private static String reply(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":" + q(message) + ",\"data\":" + q(data) + "}";
    }

    /** JSON string literal. */
    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
