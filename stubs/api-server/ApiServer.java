package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend API and its update feed, which can't be had here: a small HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver) serving every path the app posts to, with
 * its state in memory and its plans, nodes, locations and release read from seed.json beside it.
 * Start: java stubs/api-server/ApiServer.java PORT [SEED]
 */
@SuppressWarnings("unchecked")
public final class ApiServer {
    static final SecureRandom RANDOM = new SecureRandom();
    static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    final HttpServer http;
    final Map<String, Object> seed;
    /** Seconds an access token lives; the seed's token_expires_in. */
    public long tokenExpiresIn;
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    final Map<String, Long> sessionBytes = new HashMap<>();
    public final List<Map<String, Object>> tickets = new ArrayList<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();

    static final class Device {
        String id, idfvHash, platform, appVersion, osVersion, userId, boundAt;
        long usedBytes, lastSeenMs;
    }

    static final class Account {
        String userId, username, email, salt, passwordHash, planCode = "free", referralCode;
        Map<String, Object> subscription, boundReferral;
        int invitedCount;
        final List<Map<String, Object>> rewards = new ArrayList<>();
    }

    static final class Token {
        final String userId, deviceId;
        final long expiresAtMs;

        Token(String userId, String deviceId, long expiresAtMs) {
            this.userId = userId;
            this.deviceId = deviceId;
            this.expiresAtMs = expiresAtMs;
        }
    }

    /** A refused request: its HTTP status and the error code the app reads. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    public ApiServer(int port, Path seedFile) throws IOException {
        seed = (Map<String, Object>) new Json(Files.readString(seedFile)).value();
        tokenExpiresIn = num(seed.get("token_expires_in"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        Path seedFile = Path.of(args.length > 1 ? args[1] : "stubs/api-server/seed.json");
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), seedFile);
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + server.port());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Gives an account a paid plan until the given time: billing is not part of this server. */
    public synchronized void subscribe(String username, String planCode, Instant endsAt) {
        Account account = accounts.get(username);
        account.planCode = planCode;
        account.subscription = map("id", "sub-" + UUID.randomUUID(), "status", "active", "starts_at",
                Instant.now().toString(), "ends_at", endsAt.toString(), "traffic_used_mb", 0, "traffic_quota_mb", null);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/android/latest.json") && exchange.getRequestMethod().equals("GET")) {
                reply = (Map<String, Object>) seed.get("release");
            } else if (!exchange.getRequestMethod().equals("POST")) {
                throw new Refusal(405, "method_not_allowed");
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, Object> body = (Map<String, Object>) new Json(text).value();
                reply = map("ok", true);
                reply.putAll(route(path, body, bearer(exchange)));
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = map("ok", false, "error", refusal.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = map("ok", false, "error", "bad_request");
        }
        byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    Map<String, Object> route(String path, Map<String, Object> body, String token) {
        switch (path) {
            case "/v1/device/bootstrap": return bootstrap(body, token);
            case "/v1/auth/register": return register(body);
            case "/v1/auth/login": return login(body);
            case "/v1/auth/refresh": return refresh(body);
            case "/v1/auth/signout": return signOut(body, token);
            case "/v1/auth/change-password": return changePassword(body, token);
            case "/v1/auth/delete-account": return deleteAccount(body, token);
            case "/v1/devices/list": return listDevices(body, token);
            case "/v1/devices/unbind": return unbindDevice(body, token);
            case "/v1/referral/bind": return bindReferral(body, token);
            case "/v1/referral/me": return referralDetails(body, token);
            case "/v1/referral/history": return referralHistory(body, token);
            case "/v1/vpn/nodes": return nodes(body);
            case "/v1/vpn/config": return vpnConfig(body, token);
            case "/v1/vpn/session/report": return sessionReport(body, token);
            case "/v1/support/tickets": return supportTicket(body);
            default: throw new Refusal(404, "not_found");
        }
    }

    // Devices, accounts and tokens

    Device device(Map<String, Object> body, boolean create) {
        String id = str(body, "device_id");
        if (id == null) {
            throw new Refusal(400, "invalid_device");
        }
        Device device = devices.get(id);
        if (device == null) {
            if (!create) {
                throw new Refusal(404, "device_not_found");
            }
            device = new Device();
            device.id = id;
            devices.put(id, device);
        }
        device.lastSeenMs = System.currentTimeMillis();
        return device;
    }

    /** The account behind a valid access token used from the device it was issued to. */
    Account authorize(String token, Device device) {
        Token issued = token == null ? null : accessTokens.get(token);
        if (issued == null || issued.expiresAtMs <= System.currentTimeMillis() || !issued.deviceId.equals(device.id)
                || !issued.userId.equals(device.userId)) {
            throw new Refusal(401, "unauthorized");
        }
        return accountById(issued.userId);
    }

    Account accountById(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        throw new Refusal(401, "unauthorized");
    }

    Map<String, Object> issueTokens(Account account, Device device) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(account.userId, device.id, System.currentTimeMillis() + tokenExpiresIn * 1000));
        refreshTokens.put(refresh, new Token(account.userId, device.id, Long.MAX_VALUE));
        return map("access_token", access, "refresh_token", refresh, "expires_in", tokenExpiresIn);
    }

    void revokeTokens(String deviceId) {
        accessTokens.values().removeIf(t -> t.deviceId.equals(deviceId));
        refreshTokens.values().removeIf(t -> t.deviceId.equals(deviceId));
    }

    Map<String, Object> plan(Account account) {
        for (Object plan : (List<?>) seed.get("plans")) {
            if (((Map<?, ?>) plan).get("code").equals(account.planCode)) {
                return new LinkedHashMap<>((Map<String, Object>) plan);
            }
        }
        throw new IllegalStateException("No plan " + account.planCode);
    }

    boolean isPro(Account account) {
        return account != null && "pro".equals(plan(account).get("tier"));
    }

    long freeLimitBytes() {
        return num(seed.get("free_limit_mb")) * 1024 * 1024;
    }

    Map<String, Object> state(Device device, Account account, Map<String, Object> auth) {
        long limitMb = num(seed.get("free_limit_mb"));
        long usedMb = device.usedBytes / (1024 * 1024);
        Map<String, Object> reply = map("device", map("device_id", device.id, "status", "active", "free_limit_mb", limitMb,
                "free_used_mb", usedMb, "free_remaining_mb", Math.max(0, limitMb - usedMb), "suspicious", false, "risk_reason", null));
        if (account != null) {
            reply.put("account", map("user_id", account.userId, "username", account.username, "email", account.email, "status", "active"));
            reply.put("plan", plan(account));
            reply.put("subscription", account.subscription);
        }
        if (auth != null) {
            reply.put("auth", auth);
        }
        return reply;
    }

    void describe(Device device, Map<String, Object> body) {
        device.idfvHash = str(body, "idfv_hash");
        device.platform = str(body, "platform");
        device.appVersion = str(body, "app_version");
        device.osVersion = str(body, "os_version");
    }

    Map<String, Object> bootstrap(Map<String, Object> body, String token) {
        Device device = device(body, true);
        describe(device, body);
        return state(device, token == null ? null : authorize(token, device), null);
    }

    Map<String, Object> register(Map<String, Object> body) {
        String username = lower(str(body, "username"));
        String password = str(body, "password");
        if (username == null || !username.matches("[a-z0-9]{6,20}")) {
            throw new Refusal(400, "invalid_username");
        }
        checkPassword(password);
        if (accounts.containsKey(username)) {
            throw new Refusal(409, "username_taken");
        }
        Device device = device(body, true);
        Account account = new Account();
        account.userId = "u-" + UUID.randomUUID();
        account.username = username;
        setPassword(account, password);
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            }
            account.referralCode = code.toString();
        } while (byCode(account.referralCode) != null);
        accounts.put(username, account);
        return signIn(account, device);
    }

    Map<String, Object> login(Map<String, Object> body) {
        Account account = accounts.get(lower(str(body, "username")));
        String password = str(body, "password");
        if (account == null || password == null || !hash(account.salt, password).equals(account.passwordHash)) {
            throw new Refusal(401, "invalid_credentials");
        }
        return signIn(account, device(body, true));
    }

    Map<String, Object> signIn(Account account, Device device) {
        if (!account.userId.equals(device.userId)) {
            long bound = devices.values().stream().filter(d -> account.userId.equals(d.userId)).count();
            if (bound >= num(plan(account).get("device_limit"))) {
                throw new Refusal(403, "device_limit_reached");
            }
            revokeTokens(device.id);
            device.userId = account.userId;
            device.boundAt = Instant.now().toString();
        }
        return state(device, account, issueTokens(account, device));
    }

    Map<String, Object> refresh(Map<String, Object> body) {
        Token issued = refreshTokens.remove(String.valueOf(body.get("refresh_token")));
        Device device = issued == null ? null : devices.get(issued.deviceId);
        if (device == null || !issued.userId.equals(device.userId)) {
            throw new Refusal(401, "invalid_refresh_token");
        }
        return map("auth", issueTokens(accountById(issued.userId), device));
    }

    Map<String, Object> signOut(Map<String, Object> body, String token) {
        Token issued = token == null ? null : accessTokens.get(token);
        if (issued != null) {
            revokeTokens(issued.deviceId);
        }
        return map();
    }

    void checkPassword(String password) {
        if (password == null || !password.matches("\\S{6,20}")) {
            throw new Refusal(400, "invalid_password");
        }
    }

    void setPassword(Account account, String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        account.salt = hex(salt);
        account.passwordHash = hash(account.salt, password);
    }

    Map<String, Object> changePassword(Map<String, Object> body, String token) {
        Device device = device(body, false);
        Account account = authorize(token, device);
        String password = str(body, "new_password");
        checkPassword(password);
        setPassword(account, password);
        if (Boolean.TRUE.equals(body.get("sign_out_current_device"))) {
            revokeTokens(device.id);
        }
        return map();
    }

    Map<String, Object> deleteAccount(Map<String, Object> body, String token) {
        Device device = device(body, false);
        Account account = authorize(token, device);
        String password = str(body, "password");
        if (password == null || !hash(account.salt, password).equals(account.passwordHash)) {
            throw new Refusal(403, "invalid_password");
        }
        for (Device bound : devices.values()) {
            if (account.userId.equals(bound.userId)) {
                bound.userId = null;
                revokeTokens(bound.id);
            }
        }
        accounts.remove(account.username);
        return map();
    }

    Map<String, Object> listDevices(Map<String, Object> body, String token) {
        Device current = device(body, false);
        Account account = authorize(token, current);
        List<Object> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (account.userId.equals(device.userId)) {
                boolean online = System.currentTimeMillis() - device.lastSeenMs < 300_000L;
                list.add(map("device_id", device.id, "current", device == current, "online", online, "status", "active",
                        "bound_at", device.boundAt, "last_seen_at", Instant.ofEpochMilli(device.lastSeenMs).toString(),
                        "platform", device.platform, "app_version", device.appVersion, "os_version", device.osVersion,
                        "device_status", online ? "online" : "offline"));
            }
        }
        return map("devices", list);
    }

    Map<String, Object> unbindDevice(Map<String, Object> body, String token) {
        Device current = device(body, false);
        Account account = authorize(token, current);
        String target = str(body, "target_device_id");
        if (current.id.equals(target)) {
            throw new Refusal(400, "cannot_unbind_current_device");
        }
        Device device = target == null ? null : devices.get(target);
        if (device == null || !account.userId.equals(device.userId)) {
            throw new Refusal(404, "device_not_found");
        }
        device.userId = null;
        revokeTokens(device.id);
        return map();
    }

    // Referral

    Account byCode(String code) {
        for (Account account : accounts.values()) {
            if (account.referralCode.equalsIgnoreCase(code)) {
                return account;
            }
        }
        return null;
    }

    Map<String, Object> bindReferral(Map<String, Object> body, String token) {
        Account account = authorize(token, device(body, false));
        String code = str(body, "code");
        if (code == null || !code.matches("[A-Za-z0-9]{8}")) {
            throw new Refusal(400, "invalid_code");
        }
        Account inviter = byCode(code);
        if (inviter == null) {
            throw new Refusal(404, "code_not_found");
        }
        if (inviter == account) {
            throw new Refusal(400, "own_code");
        }
        if (account.boundReferral != null) {
            throw new Refusal(409, "already_bound");
        }
        if (inviter.invitedCount >= num(seed.get("max_invitees"))) {
            throw new Refusal(409, "invite_limit_reached");
        }
        account.boundReferral = map("type", "member", "code", inviter.referralCode, "display_name", inviter.username,
                "status", "bound", "first_payment_bonus_eligible", !isPro(account), "first_payment_bonus_days", null);
        inviter.invitedCount++;
        inviter.rewards.add(0, map("reward_id", "r-" + UUID.randomUUID(), "reward_type", "inviter_reward",
                "reward_days", num(seed.get("referral_reward_days")), "status", "granted",
                "granted_at", Instant.now().toString(), "reversed_at", null));
        return map();
    }

    Map<String, Object> referralDetails(Map<String, Object> body, String token) {
        Account account = authorize(token, device(body, false));
        long inviterDays = 0;
        long allDays = 0;
        for (Map<String, Object> reward : account.rewards) {
            if ("granted".equals(reward.get("status"))) {
                long days = num(reward.get("reward_days"));
                allDays += days;
                inviterDays += "inviter_reward".equals(reward.get("reward_type")) ? days : 0;
            }
        }
        return map("referral_code", account.referralCode, "bound_referral", account.boundReferral,
                "inviter_summary", map("invited_count", account.invitedCount, "max_invitees", num(seed.get("max_invitees")),
                        "reward_days_total", inviterDays),
                "reward_days_total", allDays);
    }

    Map<String, Object> referralHistory(Map<String, Object> body, String token) {
        Account account = authorize(token, device(body, false));
        int start = body.get("cursor") == null ? 0 : Integer.parseInt(String.valueOf(body.get("cursor")));
        int limit = (int) Math.max(1, Math.min(20, body.get("limit") == null ? 20 : num(body.get("limit"))));
        int end = Math.min(account.rewards.size(), start + limit);
        return map("items", new ArrayList<>(account.rewards.subList(Math.min(start, end), end)),
                "next_cursor", end < account.rewards.size() ? String.valueOf(end) : null);
    }

    // VPN

    Map<String, Object> location(String key) {
        for (Object location : (List<?>) seed.get("locations")) {
            if (((Map<?, ?>) location).get("location_key").equals(key)) {
                return (Map<String, Object>) location;
            }
        }
        throw new IllegalStateException("No location " + key);
    }

    /** A seed node as the node list shows it. */
    Map<String, Object> nodeEntry(Map<String, Object> node) {
        Map<String, Object> location = location((String) node.get("location_key"));
        return map("id", node.get("id"), "name", node.get("name"), "protocol", node.get("protocol"), "host", node.get("host"),
                "port", node.get("port"), "tier", node.get("tier"), "remaining_gb", null, "health_status", "online",
                "latency_ms", node.get("latency_ms"), "country_code", location.get("country_code"),
                "country_name", location.get("country_name"), "city", node.get("city"), "location_key", node.get("location_key"),
                "location_name", location.get("location_name"), "route_group_key", node.get("tier") + ":" + node.get("location_key"),
                "display_region", location.get("country_name") + " - " + node.get("city"), "display_name", node.get("name"),
                "checked_at", Instant.now().toString());
    }

    List<Map<String, Object>> seedNodes() {
        return (List<Map<String, Object>>) seed.get("nodes");
    }

    Map<String, Object> nodes(Map<String, Object> body) {
        String tier = String.valueOf(body.get("tier"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> node : seedNodes()) {
            if (tier.equals("all") || tier.equals(node.get("tier"))) {
                list.add(nodeEntry(node));
            }
        }
        return map("nodes", list, "locations", seed.get("locations"));
    }

    Map<String, Object> vpnConfig(Map<String, Object> body, String token) {
        Device device = device(body, false);
        Account account = token == null ? null : authorize(token, device);
        boolean pro = isPro(account);
        if (!pro && device.usedBytes >= freeLimitBytes()) {
            throw new Refusal(403, "free_quota_exhausted");
        }
        List<Map<String, Object>> allowed = new ArrayList<>();
        for (Map<String, Object> node : seedNodes()) {
            if (pro || "free".equals(node.get("tier"))) {
                allowed.add(node);
            }
        }
        Map<String, Object> chosen = null;
        Object preferredIds = body.get("preferred_node_ids");
        for (Object id : preferredIds instanceof List ? (List<?>) preferredIds : List.of()) {
            for (Map<String, Object> node : allowed) {
                chosen = chosen == null && node.get("id").equals(id) ? node : chosen;
            }
        }
        // Otherwise the fastest allowed node in the preferred location and tier, when given.
        String key = str(body, "preferred_location_key");
        String tier = str(body, "preferred_tier");
        if (chosen == null) {
            for (Map<String, Object> node : allowed) {
                boolean fits = (key == null || key.equals(node.get("location_key"))) && (tier == null || tier.equals(node.get("tier")));
                if (fits && (chosen == null || num(node.get("latency_ms")) < num(chosen.get("latency_ms")))) {
                    chosen = node;
                }
            }
        }
        if (chosen == null) {
            throw new Refusal(404, "no_node_available");
        }
        Map<String, Object> entry = nodeEntry(chosen);
        Map<String, Object> node = map("id", chosen.get("id"), "name", chosen.get("name"), "protocol", chosen.get("protocol"),
                "host", chosen.get("host"), "port", chosen.get("port"), "tier", chosen.get("tier"), "config", chosen.get("config"),
                "health", map("status", "online", "latency_ms", chosen.get("latency_ms"), "exit_ip", chosen.get("host"),
                        "country_code", entry.get("country_code"), "city", entry.get("city"),
                        "display_region", entry.get("display_region"), "location_key", entry.get("location_key"),
                        "location_name", entry.get("location_name"), "checked_at", entry.get("checked_at")));
        long remainingMb = Math.max(0, (freeLimitBytes() - device.usedBytes) / (1024 * 1024));
        return map("plan", pro ? "pro" : "free", "node", node, "limits", pro ? null : map("free_remaining_mb", remainingMb));
    }

    /** Counts the session's traffic and says whether this device may stay connected. */
    Map<String, Object> sessionReport(Map<String, Object> body, String token) {
        reports.add(body);
        Device device = devices.get(str(body, "device_id"));
        String reason = null;
        Account account = null;
        if (device == null) {
            reason = "device_not_found";
        } else if (token != null) {
            try {
                account = authorize(token, device);
            } catch (Refusal refusal) {
                reason = "device_signed_out";
            }
        }
        if (device != null) {
            long total = Math.max(0, num(body.get("bytes_in"))) + Math.max(0, num(body.get("bytes_out")));
            Long before = sessionBytes.put(String.valueOf(body.get("session_id")), total);
            device.usedBytes += Math.max(0, total - (before == null ? 0 : before));
            if (reason == null && !isPro(account) && device.usedBytes >= freeLimitBytes()) {
                reason = "free_quota_exhausted";
            }
        }
        return map("should_disconnect", reason != null, "disconnect_reason", reason);
    }

    Map<String, Object> supportTicket(Map<String, Object> body) {
        String email = lower(str(body, "email"));
        String message = str(body, "message");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal(400, "invalid_email");
        }
        if (message == null) {
            throw new Refusal(400, "message_required");
        }
        Map<String, Object> ticket = new LinkedHashMap<>(body);
        ticket.put("ticket_id", "t-" + (tickets.size() + 1));
        tickets.add(ticket);
        return map("ticket_id", ticket.get("ticket_id"));
    }

    // Helpers

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A non-blank string value, trimmed, or null. */
    static String str(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value instanceof String && !((String) value).isBlank() ? ((String) value).trim() : null;
    }

    static String lower(String value) {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }

    static long num(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xFF));
        }
        return text.toString();
    }

    /** JSON as the requests and replies carry it: objects, arrays, strings, numbers, booleans, null. */
    static final class Json {
        final String text;
        int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                while (skip() != '}') {
                    String key = (String) value();
                    skip();
                    at++;
                    map.put(key, value());
                    if (skip() == ',') {
                        at++;
                    }
                }
                at++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                while (skip() != ']') {
                    list.add(value());
                    if (skip() == ',') {
                        at++;
                    }
                }
                at++;
                return list;
            }
            if (c == '"') {
                StringBuilder out = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        char e = text.charAt(++at);
                        if (e == 'u') {
                            out.append((char) Integer.parseInt(text.substring(at + 1, at + 5), 16));
                            at += 4;
                        } else {
                            out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                        }
                    } else {
                        out.append(ch);
                    }
                }
                at++;
                return out.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        char skip() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return text.charAt(at);
        }

        static String write(Object value) {
            if (value == null) {
                return "null";
            }
            if (value instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(out.length() > 1 ? "," : "").append(write(entry.getKey())).append(':').append(write(entry.getValue()));
                }
                return out.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder out = new StringBuilder("[");
                for (Object item : (List<?>) value) {
                    out.append(out.length() > 1 ? "," : "").append(write(item));
                }
                return out.append(']').toString();
            }
            if (value instanceof String) {
                StringBuilder out = new StringBuilder("\"");
                for (char ch : ((String) value).toCharArray()) {
                    if (ch == '"' || ch == '\\') {
                        out.append('\\').append(ch);
                    } else if (ch < 0x20) {
                        out.append(String.format("\\u%04x", (int) ch));
                    } else {
                        out.append(ch);
                    }
                }
                return out.append('"').toString();
            }
            return String.valueOf(value);
        }
    }
}
