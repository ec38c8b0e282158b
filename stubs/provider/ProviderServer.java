// Stands in for the provider's API (vpn.provider.example/api_new_app.php) and its Hiddify panel
// servers (hs-ch01/hs-de01/hs-ru02.provider.example), which can't be had here. Every answer is
// computed from a data file (sample: stubs/provider/accounts.properties).
// Key store (made by the build; clients use the same file as trust store, password changeit):
//   keytool -genkeypair -alias provider -keyalg RSA -keysize 2048 -validity 3650 -dname CN=vpn.provider.example -ext SAN=dns:vpn.provider.example,dns:hs-ch01.provider.example,dns:hs-de01.provider.example,dns:hs-ru01.provider.example,dns:hs-ru02.provider.example,dns:fi02.provider.example,dns:ru02.provider.example,dns:ru03.provider.example,dns:localhost,ip:127.0.0.1 -keystore target/provider.p12 -storetype PKCS12 -storepass changeit -keypass changeit
// Run: java -Dprovider.keystore=target/provider.p12 stubs/provider/ProviderServer.java stubs/provider/accounts.properties
// Clients: -Djdk.net.hosts.file=stubs/provider/hosts -Djavax.net.ssl.trustStore=target/provider.p12 -Djavax.net.ssl.trustStorePassword=changeit
package provider;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ProviderServer {
    private static final char[] PASS = "changeit".toCharArray();
    private static final Pattern SS = Pattern.compile("ss://([^@]+)@([^:/]+):(\\d+)");
    private static final Pattern PANEL = Pattern.compile("/PROXY_PATH_(CH|DE|RU)/([^/]+)/(all\\.txt)?");
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path data;
    private final HttpsServer server;

    private ProviderServer(String dataFile, String keystore, int port) throws Exception {
        data = Path.of(dataFile);
        load(); // fail early on a bad data file
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(keystore))) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** HTTPS on 127.0.0.1:port (0: a free port, see port()). */
    public static ProviderServer start(String dataFile, String keystore, int port) {
        try {
            return new ProviderServer(dataFile, keystore, port);
        } catch (Exception e) {
            throw new IllegalStateException("provider stand-in failed to start: " + e, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        String file = args.length > 0 ? args[0] : System.getProperty("provider.data", "stubs/provider/accounts.properties");
        ProviderServer s = start(file, System.getProperty("provider.keystore", "target/provider.p12"), Integer.getInteger("provider.port", 443));
        System.out.println("provider stand-in on https://127.0.0.1:" + s.port() + " serving " + file);
    }

    // Read on every request, so a test may rewrite the file between calls.
    private Properties load() throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(data, UTF_8)) {
            p.load(r);
        }
        return p;
    }

    private void handle(HttpExchange ex) {
        try {
            Properties p = load();
            String path = ex.getRequestURI().getRawPath(), q = ex.getRequestURI().getRawQuery();
            Matcher m = PANEL.matcher(path);
            if (path.equals("/api_new_app.php")) api(ex, p, q == null ? "" : q);
            else if (m.matches()) panel(ex, p, m.group(1).toLowerCase(), m.group(2));
            else send(ex, 404, "text/plain", "not found");
        } catch (Exception e) {
            try { send(ex, 500, "text/plain", e.toString()); } catch (Exception sent) { }
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, Properties p, String q) throws IOException {
        String action = param(q, "action"), email = param(q, "email");
        Map<String, Object> out = new LinkedHashMap<>();
        if (action.equals("hiddi")) {
            for (String k : new String[] {"ch", "de", "ru"}) put(out, k, email.isEmpty() ? null : p.getProperty(email + "." + k));
            if (out.isEmpty()) out.put("error", "User hiddi not found");
        } else if (action.equals("outline")) {
            Map<String, Object> servers = new LinkedHashMap<>();
            String prefix = email + ".outline.";
            p.stringPropertyNames().stream().sorted().filter(k -> !email.isEmpty() && k.startsWith(prefix) && k.indexOf('.', prefix.length()) < 0)
                    .forEach(k -> servers.put(k.substring(prefix.length()), Map.of("link", p.getProperty(k))));
            if (servers.isEmpty()) out.put("error", "User not found");
            else out.put("server", servers);
        } else if (action.equals("get_email")) {
            int i = q.indexOf("outline_key="); // raw: the key arrives unencoded, "?" and all
            String owner = i < 0 ? null : owner(p, q.substring(i + 12));
            if (owner == null) out.put("error", "User not found");
            else out.put("email", owner);
        } else {
            out.put("error", "Unknown action");
        }
        if (!out.containsKey("error") && !action.equals("get_email")) {
            put(out, "promo", p.getProperty(email + ".promo"));
            put(out, "ref", p.getProperty(email + ".ref"));
        }
        send(ex, 200, "application/json", json(out));
    }

    /** Owner of the Outline key with this method:password, host and port. */
    private static String owner(Properties p, String key) {
        String[] want = ss(key), have;
        if (want == null) return null;
        String near = null;
        for (String k : p.stringPropertyNames()) {
            int i = k.lastIndexOf(".outline.");
            if (i <= 0 || k.startsWith("panel.") || (have = ss(p.getProperty(k))) == null) continue;
            // remarks follow the port digits once "#" is dropped, so an exact port wins
            if (have[0].equals(want[0]) && have[1].equalsIgnoreCase(want[1]) && want[2].startsWith(have[2])) {
                if (want[2].equals(have[2])) return k.substring(0, i);
                near = k.substring(0, i);
            }
        }
        return near;
    }

    /** {method:password, host, port}; user part in base64 (either alphabet) or plain. */
    private static String[] ss(String link) {
        Matcher m = SS.matcher(link);
        if (!m.find()) return null;
        String user = m.group(1);
        try {
            user = decode(user);
            user = new String(Base64.getDecoder().decode(user.replace('-', '+').replace('_', '/')), UTF_8);
        } catch (IllegalArgumentException plain) { }
        return new String[] {user, m.group(2), m.group(3)};
    }

    private static void panel(HttpExchange ex, Properties p, String region, String id) throws IOException {
        String email = null, links = p.getProperty("panel." + id + ".links");
        for (String k : p.stringPropertyNames())
            if (k.endsWith("." + region) && !k.startsWith("panel.") && !k.contains(".outline.") && id.equals(p.getProperty(k)))
                email = k.substring(0, k.length() - 3);
        if (email == null || links == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
        String u = "panel." + id + ".";
        ex.getResponseHeaders().set("subscription-userinfo", "upload=" + p.getProperty(u + "upload", "0") + "; download=" + p.getProperty(u + "download", "0")
                + "; total=" + p.getProperty(u + "total", "0") + "; expire=" + p.getProperty(u + "expire", "0"));
        ex.getResponseHeaders().set("profile-title", host + " " + email);
        send(ex, 200, "text/plain", Base64.getEncoder().encodeToString(String.join("\n", links.split("\\|")).getBytes(UTF_8)));
    }

    private static String param(String q, String name) {
        for (String kv : q.split("&"))
            if (kv.startsWith(name + "=")) return decode(kv.substring(name.length() + 1));
        return "";
    }

    private static String decode(String s) { // "+" stays "+" (base64, e-mail)
        return URLDecoder.decode(s.replace("+", "%2B"), UTF_8);
    }

    private static void put(Map<String, Object> m, String k, String v) { if (v != null) m.put(k, v); }

    private static String json(Map<?, ?> m) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        m.forEach((k, v) -> j.add(str(k) + ":" + (v instanceof Map ? json((Map<?, ?>) v) : str(v))));
        return j.toString();
    }

    private static String str(Object o) {
        return '"' + o.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }
}
