/*
 * Stand-in for the payment gateway (a billing service): an HTTP server on 127.0.0.1 in the same JVM.
 * It checks each call's signature, keeps per-player state and answers the methods in its handler
 * map in the shapes the SDK's response classes read. It answers unpaid: a player has no balance and
 * no credit until a test sets them.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import sylanix.billing.SignUtils;

public final class GatewayServer {

    /** One gateway method: its answer, the object under "<method>_response". */
    public interface Method {
        Object handle(Call call) throws GatewayError;
    }

    /** A received call: its parameters and the player its session belongs to (null without one). */
    public static final class Call {
        public final Map<String, String> params;
        public final Player player;

        Call(Map<String, String> params, Player player) {
            this.params = params;
            this.player = player;
        }

        public Player requirePlayer() throws GatewayError {
            if (player == null) {
                throw new GatewayError("27", "Invalid session", "session-expired");
            }
            return player;
        }
    }

    public static final class GatewayError extends Exception {
        final String code;
        final String subCode;

        public GatewayError(String code, String msg, String subCode) {
            super(msg);
            this.code = code;
            this.subCode = subCode;
        }
    }

    /** A player's account at the gateway. */
    public static final class Player {
        public final String id;
        public final String nick;
        public volatile int deposit;
        public volatile int credit;
        public volatile int gamePoint;

        Player(String id, String nick) {
            this.id = id;
            this.nick = nick;
        }
    }

    /** A consume order the gateway gave a token for; unpaid until a test's own call sets paid. */
    public static final class Order {
        public final Map<String, String> params;
        public volatile boolean paid;
        public volatile boolean failed;

        Order(Map<String, String> params) {
            this.params = params;
        }
    }

    public final Map<String, Method> methods = new ConcurrentHashMap<String, Method>();
    public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Orders by consume token. */
    public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    public final String machineId = UUID.randomUUID().toString();
    public volatile boolean configured = true;
    private final Map<String, String> appSecrets = new ConcurrentHashMap<String, String>();
    private final Map<String, Player> sessions = new ConcurrentHashMap<String, Player>();
    private final HttpServer server;

    public GatewayServer() throws IOException {
        // Listens on loopback at a port the system picks, which url() reads back, instead of at
        // the remote gateway's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/router/rest", this::serve);
        server.start();
        methods.put("taobao.baodian.server.sdk.config.get", call -> {
            JsonObject config = new JsonObject();
            config.addProperty("configured", configured);
            config.addProperty("timeout", System.currentTimeMillis());
            return Collections.singletonMap("result", config.toString());
        });
        methods.put("taobao.baodian.deposit.get", call -> {
            Player player = call.requirePlayer();
            Map<String, Object> deposit = new HashMap<String, Object>();
            deposit.put("user_str_id", player.id);
            deposit.put("user_nick", player.nick);
            deposit.put("deposit", player.deposit);
            deposit.put("credit", player.credit);
            deposit.put("userAuthCode", call.params.get("session"));
            deposit.put("gamePoint", player.gamePoint);
            return Collections.singletonMap("user_coin_deposit", deposit);
        });
        methods.put("taobao.de.activity.machineid.get", call -> {
            call.requirePlayer();
            return Collections.singletonMap("machine_id", machineId);
        });
        methods.put("taobao.baodian.consumetoken.get", call -> {
            JsonObject body = new JsonObject();
            if (call.player == null) {
                body.addProperty("qrCode", url().replace("/router/rest", "/qrpay?order=") + (orders.size() + 1));
            } else {
                int amount = Integer.parseInt(call.params.get("amount"));
                body.addProperty("option", 1 | 8 | (call.player.credit > 0 ? 2 : 0));
                body.addProperty("amount", amount);
                body.addProperty("deposit", call.player.deposit);
                body.addProperty("shortage", Math.max(0, amount - call.player.deposit));
                body.addProperty("credit", call.player.credit);
                body.addProperty("credit_limit", call.player.credit);
            }
            return Collections.singletonMap("consume_token", issueToken(body, call.params));
        });
        methods.put("taobao.baodian.consumeresult.get", call -> {
            Order order = orders.get(String.valueOf(call.params.get("consume_token")));
            if (order == null) {
                throw new GatewayError("41", "Invalid arguments", "isv.invalid-parameter");
            }
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("amount", Integer.parseInt(order.params.get("amount")));
            result.put("result", order.paid ? "SUCCESS" : order.failed ? "FAIL" : "WAIT");
            return Collections.singletonMap("coin_consume_order", result);
        });
        methods.put("taobao.deg.gateway.data.report", call -> {
            reports.add(call.params);
            return Collections.singletonMap("result", true);
        });
    }

    /** Encodes a consume token body the way the SDK's ConsumeToken reads it and records its unpaid order. */
    public String issueToken(JsonObject body, Map<String, String> params) {
        String json = Base64.getEncoder().encodeToString(body.toString().getBytes(Charset.forName("GBK")))
                .replace('+', '.').replace('/', '_');
        CRC32 crc = new CRC32();
        crc.update(("v1-" + json).getBytes(StandardCharsets.UTF_8));
        String token = "v1-" + json + "-" + Long.toHexString(crc.getValue());
        orders.put(token, new Order(params));
        return token;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/router/rest";
    }

    public void stop() {
        server.stop(0);
    }

    public void registerApp(String appKey, String appSecret) {
        appSecrets.put(appKey, appSecret);
    }

    public Player addPlayer(String id, String nick) {
        return new Player(id, nick);
    }

    /** Opens a session for the player, as the account service's authorisation does; returns its token. */
    public String openSession(Player player) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, player);
        return token;
    }

    /** Ends every open session, as a session expiry at the gateway does. */
    public void expireSessions() {
        sessions.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        calls.add(params);
        Object answer;
        try {
            Object result = dispatch(params);
            answer = Collections.singletonMap(responseKey(params.get("method")), result);
        } catch (GatewayError e) {
            Map<String, String> error = new HashMap<String, String>();
            error.put("code", e.code);
            error.put("msg", e.getMessage());
            if (e.subCode != null) {
                error.put("sub_code", e.subCode);
            }
            answer = Collections.singletonMap("error_response", error);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object dispatch(Map<String, String> params) throws GatewayError {
        // Only the app key, the signature and the method name are checked; the timestamp and the
        // other system parameters that the open platform validates are accepted as they come.
        String secret = appSecrets.get(String.valueOf(params.get("app_key")));
        if (secret == null) {
            throw new GatewayError("29", "Invalid app Key", null);
        }
        Map<String, String> signed = new TreeMap<String, String>(params);
        String sign = signed.remove("sign");
        if (sign == null || !sign.equals(SignUtils.sign(signed, secret))) {
            throw new GatewayError("25", "Invalid signature", null);
        }
        Method method = methods.get(String.valueOf(params.get("method")));
        if (method == null) {
            throw new GatewayError("22", "Invalid method", null);
        }
        String session = params.get("session");
        return method.handle(new Call(params, session == null ? null : sessions.get(session)));
    }

    /** "taobao.baodian.deposit.get" answers under "baodian_deposit_get_response". */
    private static String responseKey(String method) {
        return method.replaceFirst("^taobao\\.", "").replace('.', '_') + "_response";
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new TreeMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
