/*
 * Stand-in for every server the SDK calls: the union ad server (ad feeds by adtype, SDK config,
 * silent-download info, images, apk files, click redirects), the mediation config server and the
 * log servers. One small JDK HTTP server on 127.0.0.1 port 80, and the same on port 443 over TLS
 * for the log servers the SDK reaches by https, answers from the data files in stubs/server/data
 * and records every request; stubs/hosts points the .example hosts here. The TLS certificate is
 * made once with the JDK's keytool (target/stub-tls.p12), and this JVM, the device under test,
 * trusts it as a device trusts a real server's certificate.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubAdServer implements HttpHandler {
    /**
     * Each request as "METHOD host path?query" followed by " body" when it has one; the host is
     * written "https://host" when the request came over TLS.
     */
    public static final List requests = Collections.synchronizedList(new ArrayList());
    /** The request headers (com.sun.net.httpserver.Headers) of each recorded request line. */
    public static final Map headers = Collections.synchronizedMap(new HashMap());
    static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
    private static HttpServer server;
    private static final File KEYSTORE = new File(System.getProperty("stub.keystore", "target/stub-tls.p12"));
    private static final char[] PASSWORD = "stub-tls".toCharArray();
    /** How many ads each banner or popup feed has answered with. */
    private static final Map turns = new HashMap();

    /** Starts the server once; a server already listening on the port is used as it is. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        SSLContext tls = tls();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpServer plain;
        HttpsServer secure;
        try {
            plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        } catch (BindException e) {
            System.out.println("stub server: port 80 or 443 is taken, using the server there");
            return;
        }
        server = plain;
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] { server, secure }) {
            s.createContext("/", new StubAdServer());
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
    }

    /** The stub's key and certificate for the log hosts, made by keytool on first use. */
    private static SSLContext tls() throws IOException {
        try {
            if (!KEYSTORE.isFile()) {
                KEYSTORE.getParentFile().mkdirs();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                        "-genkeypair", "-alias", "stub", "-keyalg", "EC", "-validity", "3650",
                        "-dname", "CN=click.ads.example", "-ext", "SAN=dns:click.ads.example,dns:wall.ads.example",
                        "-storetype", "PKCS12", "-keystore", KEYSTORE.getPath(),
                        "-storepass", new String(PASSWORD)).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
            FileInputStream in = new FileInputStream(KEYSTORE);
            try {
                keys.load(in, PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASSWORD);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(keys);
            // the first TLS provider: Robolectric puts Conscrypt there, as on a device
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The recorded requests that contain every one of the given parts. */
    public static List requestsWith(String... parts) {
        List found = new ArrayList();
        synchronized (requests) {
            for (Object r : requests) {
                boolean all = true;
                for (String part : parts) {
                    all &= ((String) r).contains(part);
                }
                if (all) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            String line = ex.getRequestMethod() + " " + (ex instanceof HttpsExchange ? "https://" : "") + host + path + (query == null ? "" : "?" + query)
                    + (body.length > 0 ? " " + new String(body, "UTF-8") : "");
            headers.put(line, ex.getRequestHeaders());
            requests.add(line);
            route(ex, host, path, params(query));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString().getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String host, String path, Map params) throws IOException {
        if (host.equals("clicks.example") || path.startsWith("/log/")) {
            sendJson(ex, "{\"code\":200,\"data\":\"ok\"}");
        } else if (host.equals("mediation.example")) {
            sendFile(ex, new File(DATA, "mediation/" + params.get("pub") + ".json"), "application/json");
        } else if (path.equals("/index.php")) {
            sendFeed(ex, (String) params.get("adtype"));
        } else if (path.equals("/sdk.config")) {
            sendFile(ex, new File(DATA, "sdk_config.json"), "application/json");
        } else if (path.equals("/sdk.apkDownload")) {
            sendFile(ex, new File(DATA, "silent_download.json"), "application/json");
        } else if (path.startsWith("/click/")) {
            ex.getResponseHeaders().set("Location", "http://ads.example/apk/" + path.substring(7) + ".apk");
            send(ex, 302, "text/plain", new byte[0]);
        } else if (path.startsWith("/img/") || path.startsWith("/apk/")) {
            sendFile(ex, new File(DATA, path.substring(1)), path.startsWith("/img/")
                    ? "image/png" : "application/vnd.android.package-archive");
        } else {
            send(ex, 404, "text/plain", "no such endpoint".getBytes("UTF-8"));
        }
    }

    /**
     * The app wall's feed whole; a banner or popup feed answers each request with its next ad in
     * turn, as a one-element array, as the banner's loaders (one per configured ad) expect; an
     * empty feed (no fill) answers [].
     */
    private void sendFeed(HttpExchange ex, String adtype) throws IOException {
        File file = new File(DATA, "ads/" + adtype + ".json");
        if ("appwall".equals(adtype) || !file.isFile()) {
            sendFile(ex, file, "application/json");
            return;
        }
        try {
            JSONArray ads = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            int turn;
            synchronized (turns) {
                turn = turns.containsKey(adtype) ? (Integer) turns.get(adtype) : 0;
                turns.put(adtype, turn + 1);
            }
            sendJson(ex, ads.length() == 0 ? "[]" : new JSONArray().put(ads.get(turn % ads.length())).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Sends a data file; a Range request gets the rest of the file from its offset (206). */
    private void sendFile(HttpExchange ex, File file, String type) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(DATA.getCanonicalPath())) {
            send(ex, 404, "text/plain", "no data".getBytes("UTF-8"));
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), data.length);
            byte[] rest = new byte[data.length - from];
            System.arraycopy(data, from, rest, 0, rest.length);
            ex.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, type, rest);
        } else {
            send(ex, 200, type, data);
        }
    }

    private void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json", json.getBytes("UTF-8"));
    }

    private void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    private static Map params(String query) throws IOException {
        Map params = new HashMap();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
