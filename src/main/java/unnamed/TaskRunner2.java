/*
 * Coroutine body shared by three background jobs, chosen by kind. Kind 0 fetches and validates
 * release metadata over HTTP and updates the cached-release preference. Kind 1 opens a text
 * classification session for an edit or text view and stores it on the request. Any other kind
 * builds a proxy configuration JSON for a VPN node and resolves the node's host to an IPv4 address
 * when it is not already one. invoke always goes through create, which builds a fresh instance
 * with the same target and kind, and then runs invokeSuspend. Every failure, checked or not,
 * propagates unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskRunner2 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects which body invokeSuspend runs; every value other than 0 and 1 selects the VPN
     * configuration body.
     */
    public final int kind;
    /**
     * Input for the selected body: an AppUpdateStore, a TextClassificationRequest or a VpnConfig.
     * create casts it to the type matching kind, so a mismatched pair fails with
     * ClassCastException.
     */
    public final Object target;

    public TaskRunner2(Object target, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The three cases are identical: each call creates a new instance and runs the body on it,
        // so the receiver itself is never resumed.
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                TaskRunner2 taskRunner2 = (TaskRunner2) create((Continuation) continuation, (CoroutineScope) scope);
                return taskRunner2.invokeSuspend(unit);
            case 1:
                TaskRunner2 taskRunner22 = (TaskRunner2) create((Continuation) continuation, (CoroutineScope) scope);
                return taskRunner22.invokeSuspend(unit);
            default:
                TaskRunner2 taskRunner23 = (TaskRunner2) create((Continuation) continuation, (CoroutineScope) scope);
                return taskRunner23.invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        Object target = this.target;
        int i = this.kind;
        switch (i) {
            case 0:
                return new TaskRunner2((AppUpdateStore) target, continuation, 0);
            case 1:
                return new TaskRunner2((TextClassificationRequest) target, continuation, 1);
            default:
                return new TaskRunner2((VpnConfig) target, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.kind) {
                case 0:
                    AppUpdateStore appUpdateStore = (AppUpdateStore) this.target;
                    SharedPreferences sharedPreferences = appUpdateStore.prefs;
                    KotlinHelpers.throwOnFailure(result);
                    // The endpoint can be overridden through a JVM system property; without one,
                    // the built-in default URL is used.
                    URLConnection openConnection = new URL(System.getProperty("norvonix.updates", "https://updates.example/android/latest.json")).openConnection();
                    openConnection.getClass();
                    HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                    httpURLConnection.setRequestMethod("GET");
                    // Connecting and reading each time out after 8000 ms, so a stalled server ends
                    // the job with an exception rather than hanging it.
                    httpURLConnection.setConnectTimeout(8000);
                    httpURLConnection.setReadTimeout(8000);
                    httpURLConnection.setRequestProperty("Accept", "application/json");
                    httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
                    try {
                        int responseCode = httpURLConnection.getResponseCode();
                        // Only 2xx codes are read. Any other code throws with the code in the
                        // message; for example, a 404 gives "Update check failed (404).".
                        if (200 <= responseCode && responseCode < 300) {
                            InputStream inputStream = httpURLConnection.getInputStream();
                            inputStream.getClass();
                            Charset charset = TextCharsets.DEFAULT;
                            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                            String readText;
                            // If reading fails, the reader is closed with the original throwable
                            // passed along and the failure is rethrown. On success the reader is
                            // closed explicitly below.
                            try {
                                readText = ReaderUtils.readText(bufferedReader);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } catch (Throwable th2) {
                                    ContextFactory.closeFinally(bufferedReader, th);
                                    throw th2;
                                }
                            }
                            bufferedReader.close();
                            // The limit is checked in chars on the full text after reading. A
                            // 20000-char body is read completely and then rejected.
                            if (readText.length() > 16384) {
                                throw new IllegalStateException("Update response is too large.");
                            }
                            JSONObject jSONObject = new JSONObject(readText);
                            // versionCode, versionName, apkUrl and sha256 are required, and
                            // getLong and getString throw JSONException when a key is absent.
                            // minimumVersionCode defaults to 1.
                            AppRelease appRelease = new AppRelease(jSONObject.getLong("versionCode"), Objects.requireNonNull(jSONObject.getString("versionName")), jSONObject.optLong("minimumVersionCode", 1L), Objects.requireNonNull(jSONObject.getString("apkUrl")), Objects.requireNonNull(jSONObject.getString("sha256")));
                            if (!AppUpdateStore.isDownloadUrlValid(appRelease)) {
                                throw new IllegalStateException("Invalid update URL.");
                            }
                            // The success timestamp is written only after the response has parsed
                            // and passed the URL check, so malformed or rejected responses leave
                            // the previous timestamp in place.
                            sharedPreferences.edit().putLong("last_successful_check", System.currentTimeMillis()).apply();
                            // The fetched release is returned in both cases; only its caching
                            // differs. A newer release is stored, and otherwise any previously
                            // cached release is removed.
                            if (AppUpdatesKt.isNewerRelease(appUpdateStore.getInstalledVersionName(), appRelease)) {
                                AppUpdateStore.saveCachedRelease(appUpdateStore, appRelease);
                                return appRelease;
                            }
                            sharedPreferences.edit().remove("cached_release").apply();
                            return appRelease;
                        }
                        throw new IllegalStateException(("Update check failed (" + responseCode + ").").toString());
                    } finally {
                        // Runs on every exit, including the throws above, so the connection is
                        // released even when parsing or validation fails.
                        httpURLConnection.disconnect();
                    }
                case 1:
                    KotlinHelpers.throwOnFailure(result);
                    TextClassificationRequest textClassificationRequest = (TextClassificationRequest) this.target;
                    Context context = textClassificationRequest.context;
                    ViewKind viewKind = textClassificationRequest.kind;
                    TextClassificationManager textClassificationManager = context.getSystemService(TextClassificationManager.class);
                    // Ordinal 0 opens a session labelled as an edit-text widget and ordinal 1 one
                    // labelled as a text view. The session is stored on the request before it is
                    // returned; any other ordinal goes to the unreachable branch.
                    int ordinal = viewKind.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            TextClassificationContexts.prepare();
                            TextClassifier createTextClassificationSession = textClassificationManager.createTextClassificationSession(TextClassificationContexts.builder(context.getPackageName(), "textview").build());
                            textClassificationRequest.classifier = createTextClassificationSession;
                            return createTextClassificationSession;
                        }
                        CoroutineErrors.unreachable();
                        return null;
                    }
                    TextClassificationContexts.prepare();
                    TextClassifier createTextClassificationSession2 = textClassificationManager.createTextClassificationSession(TextClassificationContexts.builder(context.getPackageName(), "edittext").build());
                    textClassificationRequest.classifier = createTextClassificationSession2;
                    return createTextClassificationSession2;
                default:
                    KotlinHelpers.throwOnFailure(result);
                    VpnNode vpnNode = ((VpnConfig) this.target).node;
                    JSONObject options = vpnNode.config;
                    // An explicit type in the node's options wins. A blank or missing one falls
                    // back to the node's protocol, lower-cased with Locale.ROOT so the result does
                    // not depend on the device locale.
                    String type = options.optString("type");
                    if (StringUtils.isBlank(type)) {
                        type = vpnNode.protocol.toLowerCase(Locale.ROOT);
                        type.getClass();
                    }
                    // The DNS detour, the final route and the later server rewrite all find this
                    // outbound by its remote-node tag.
                    JSONObject outbound = new JSONObject().put("tag", "remote-node").put("type", type).put("server", vpnNode.host).put("server_port", vpnNode.port);
                    Iterator<String> keys = options.keys();
                    keys.getClass();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every other option key is copied verbatim. name, type, server and
                        // server_port are skipped so they cannot overwrite the node's own values
                        // set above.
                        if (!CollectionsKt.listOf(new String[]{"name", "type", "server", "server_port"}).contains(key)) {
                            outbound.put(key, options.get(key));
                        }
                    }
                    // For vmess, a string transport is renamed to network when network is absent,
                    // and network defaults to tcp. For example, options {transport: "ws"} end up
                    // as network "ws" with no transport key.
                    if (type.equals("vmess")) {
                        Object transport = outbound.opt("transport");
                        if (transport instanceof String) {
                            if (!outbound.has("network")) {
                                outbound.remove("transport");
                                outbound.put("network", transport);
                            }
                        }
                        if (!outbound.has("network")) {
                            outbound.put("network", "tcp");
                        }
                    }
                    if (type.equals("vless")) {
                        // For vless, a transport given as a JSON object is put on the outbound as
                        // is.
                        Object vlessTransport = options.opt("transport");
                        if (vlessTransport instanceof JSONObject) {
                            outbound.put("transport", vlessTransport);
                        }
                    }
                    outbound.getClass();
                    // The configuration logs at warn level, disables the cache file, sends DNS
                    // queries through remote-node with an IPv4-only strategy and opens a tun
                    // inbound with automatic routing. Routing first sniffs traffic, then hijacks
                    // DNS, sends private addresses direct and sends everything else to
                    // remote-node. The JSON is indented by 2 spaces.
                    String configJson = new JSONObject().put("log", new JSONObject().put("level", "warn").put("timestamp", true)).put("experimental", new JSONObject().put("cache_file", new JSONObject().put("enabled", false))).put("dns", new JSONObject().put("servers", new JSONArray().put(new JSONObject().put("tag", "cloudflare").put("type", "tcp").put("server", "1.1.1.1").put("server_port", 53).put("detour", "remote-node"))).put("final", "cloudflare").put("strategy", "ipv4_only")).put("inbounds", new JSONArray().put(new JSONObject().put("type", "tun").put("tag", "tun-in").put("address", new JSONArray().put("10.88.77.2/29").put("fd7a:756c:766e::2/64")).put("stack", "gvisor").put("mtu", 1500).put("auto_route", true).put("strict_route", false))).put("outbounds", new JSONArray().put(outbound).put(new JSONObject().put("type", "direct").put("tag", "direct"))).put("route", new JSONObject().put("rules", new JSONArray().put(new JSONObject().put("action", "sniff")).put(new JSONObject().put("protocol", "dns").put("action", "hijack-dns")).put(new JSONObject().put("ip_is_private", true).put("outbound", "direct"))).put("default_domain_resolver", "cloudflare").put("auto_detect_interface", true).put("final", "remote-node")).toString(2);
                    configJson.getClass();
                    SingBoxConfig singBoxConfig = new SingBoxConfig(configJson, "remote-node", vpnNode.protocol, vpnNode.name);
                    String server = vpnNode.host;
                    // A host counts as an IPv4 literal only if it has exactly three dots and every
                    // part parses to an integer from 0 to 255. A part of 300 fails the range check
                    // and a non-numeric part fails to parse, so either sends the host to a DNS
                    // lookup.
                    int dotCount = 0;
                    for (int index = 0; index < server.length(); index++) {
                        if (server.charAt(index) == '.') {
                            dotCount++;
                        }
                    }
                    ipv4Check:
                    if (dotCount == 3) {
                        List split = StringUtils.split(server, new char[]{'.'});
                        if (split.isEmpty()) {
                            return singBoxConfig;
                        }
                        Iterator it = split.iterator();
                        while (it.hasNext()) {
                            IntRange intRange = new IntRange(0, 255, 1);
                            Integer intOrNull = NumberParsing.toIntOrNull((String) it.next());
                            if (intOrNull == null) {
                                break ipv4Check;
                            }
                            int intValue = intOrNull.intValue();
                            if (intValue < 0 || intValue > intRange.last) {
                                break ipv4Check;
                            }
                        }
                        // The server is already an IPv4 literal, so no lookup is needed.
                        return singBoxConfig;
                    }
                    // getAllByName performs a blocking lookup and throws UnknownHostException for
                    // an unknown host, which reaches the caller unchanged.
                    InetAddress[] allByName = InetAddress.getAllByName(server);
                    allByName.getClass();
                    int length = allByName.length;
                    int addressIndex = 0;
                    InetAddress inetAddress;
                    // Takes the first IPv4 address in the order the resolver returned. IPv6
                    // results are skipped, and having no IPv4 result at all is an error.
                    while (true) {
                        if (addressIndex >= length) {
                            inetAddress = null;
                            break;
                        }
                        inetAddress = allByName[addressIndex];
                        if (inetAddress instanceof Inet4Address) {
                            break;
                        }
                        addressIndex++;
                    }
                    String hostAddress;
                    if (inetAddress == null || (hostAddress = inetAddress.getHostAddress()) == null) {
                        throw new IllegalStateException("No IPv4 address for ".concat(server).toString());
                    }
                    // The configuration is parsed again, and only the first outbound tagged
                    // remote-node gets the resolved address. Tag, protocol and name carry over
                    // from the first build.
                    JSONObject config = new JSONObject(singBoxConfig.json);
                    JSONArray outbounds = config.getJSONArray("outbounds");
                    int outboundCount = outbounds.length();
                    for (int i = 0; i < outboundCount; i++) {
                        JSONObject entry = outbounds.getJSONObject(i);
                        if (Intrinsics.areEqual(entry.optString("tag"), "remote-node")) {
                            entry.put("server", hostAddress);
                            break;
                        }
                    }
                    String resolvedJson = config.toString(2);
                    resolvedJson.getClass();
                    return new SingBoxConfig(resolvedJson, "remote-node", singBoxConfig.protocolName, singBoxConfig.name);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked exceptions, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
