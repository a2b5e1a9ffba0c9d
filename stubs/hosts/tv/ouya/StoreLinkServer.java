/*
 * Stand-in for the store's web API, on 127.0.0.1, with the system property tv.ouya.api.baseurl
 * pointed at it: GET /api/v1/store_link answers how to install the framework version the test
 * offers ("bundled", "uri" with the archive's address, or "intent" viewing that address), and GET
 * /tv.ouya.apk serves that version's archive (see StoreFramework). Answers 500 to everything while
 * failing; while truncating, a store_link answer breaks off halfway, as a transfer cut short.
 */
package tv.ouya;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StoreLinkServer {
    private final HttpServer server;
    private volatile String type;
    private volatile int versionCode = -1;
    private volatile boolean failing;
    private volatile boolean truncating;

    public StoreLinkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        ShadowSystemProperties.override("tv.ouya.api.baseurl", baseUrl());
    }

    public void offer(String type, int versionCode) {
        this.type = type;
        this.versionCode = versionCode;
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public void setTruncating(boolean truncating) {
        this.truncating = truncating;
    }

    public void stop() {
        server.stop(0);
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private String archiveUrl() {
        return baseUrl() + "/tv.ouya.apk";
    }

    private String storeLink() throws JSONException {
        JSONObject info = new JSONObject().put("type", type).put("versionCode", versionCode);
        if ("uri".equals(type)) {
            info.put("uri", archiveUrl());
        } else if ("intent".equals(type)) {
            info.put("intent", new JSONObject().put("action", "android.intent.action.VIEW")
                    .put("data", new JSONObject().put("uri", archiveUrl())));
        }
        return info.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        int code = failing ? 500 : 404;
        String body = "";
        try {
            if (!failing && path.equals("/api/v1/store_link") && type != null) {
                code = 200;
                body = storeLink();
                if (truncating) {
                    body = body.substring(0, body.length() / 2);
                }
            } else if (!failing && path.equals("/tv.ouya.apk") && versionCode != -1) {
                code = 200;
                body = "package=" + StoreFramework.PACKAGE + "\nversionCode=" + versionCode + "\n";
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
