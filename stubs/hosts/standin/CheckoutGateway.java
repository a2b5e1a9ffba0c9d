/*
 * Stand-in for the payment gateway's checkout methods (a billing service), installed into
 * GatewayServer: the consume token, paying a token by balance, credit ("Loan") or Tao coins, the
 * Alipay charge order, the SMS code that signs a player up for credit, and closing that credit.
 * Each player starts with no credit line, no Tao coins and no charge orders; a test's own call sets
 * them. The SMS code "sent" to the player's phone is kept in the player's wallet.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class CheckoutGateway {
    static final int OPTION_BALANCE = 1, OPTION_LOAN = 2, OPTION_ALIPAY = 8, OPTION_TAO_COIN = 16;
    static final long CODE_LIFETIME = TimeUnit.MINUTES.toMillis(5);
    static final long REPAY_DELAY = TimeUnit.DAYS.toMillis(30);

    /** A player's checkout state beside the balance GatewayServer keeps. */
    public static final class Wallet {
        public volatile int creditLimit;
        public volatile boolean signed;
        public volatile int taoCoins;
        public volatile boolean phoneBound = true;
        public volatile String smsCode;
        volatile long smsSentAt;
    }

    public final Map<GatewayServer.Player, Wallet> wallets = new ConcurrentHashMap<GatewayServer.Player, Wallet>();
    /** Charge orders made for Alipay: order id → amount in fen. */
    public final Map<String, Integer> chargeOrders = new ConcurrentHashMap<String, Integer>();
    private final Random random = new Random();
    private final GatewayServer gateway;
    /** The gateway's own token method, which gives a player without a session a QR code token. */
    private final GatewayServer.Method qrToken;

    private CheckoutGateway(GatewayServer gateway) {
        this.gateway = gateway;
        this.qrToken = gateway.methods.get("taobao.baodian.consumetoken.get");
    }

    public static CheckoutGateway install(GatewayServer gateway) {
        CheckoutGateway checkout = new CheckoutGateway(gateway);
        gateway.methods.put("taobao.baodian.consumetoken.get", checkout::consumeToken);
        gateway.methods.put("taobao.baodian.common.consume", checkout::consume);
        gateway.methods.put("taobao.baodian.charge.chargetoconsume", checkout::charge);
        gateway.methods.put("taobao.baodian.authcode.send", checkout::sendCode);
        gateway.methods.put("taobao.baodian.authcode.check", checkout::checkCode);
        gateway.methods.put("taobao.baodian.loan.cancel", checkout::cancelLoan);
        return checkout;
    }

    public Wallet wallet(GatewayServer.Player player) {
        return wallets.computeIfAbsent(player, p -> new Wallet());
    }

    private Object consumeToken(GatewayServer.Call call) throws GatewayServer.GatewayError {
        GatewayServer.Player player = call.player;
        if (player == null) {
            return qrToken.handle(call);
        }
        Wallet wallet = wallet(player);
        int amount = Integer.parseInt(call.params.get("amount"));
        int balance = player.deposit - player.credit;
        JsonObject token = new JsonObject();
        token.addProperty("enable_pay", true);
        token.addProperty("option", OPTION_BALANCE | OPTION_ALIPAY
                | (wallet.creditLimit > 0 ? OPTION_LOAN : 0) | (wallet.taoCoins >= amount ? OPTION_TAO_COIN : 0));
        token.addProperty("amount", amount);
        token.addProperty("deposit", player.deposit);
        token.addProperty("credit", player.credit);
        token.addProperty("shortage", Math.max(0, amount - balance));
        token.addProperty("credit_limit", wallet.creditLimit);
        token.addProperty("is_signed", wallet.signed);
        token.addProperty("is_user_credit", wallet.creditLimit > 0);
        token.addProperty("is_first_lend", !wallet.signed);
        token.addProperty("auto_payment_date", System.currentTimeMillis() + REPAY_DELAY);
        token.addProperty("sns_consume", amount);
        return Collections.singletonMap("consume_token", gateway.issueToken(token, call.params));
    }

    private Object consume(GatewayServer.Call call) throws GatewayServer.GatewayError {
        GatewayServer.Player player = call.requirePlayer();
        Wallet wallet = wallet(player);
        GatewayServer.Order paying = order(call.params.get("consume_token"));
        int amount = Integer.parseInt(paying.params.get("amount"));
        int creditAmount = 0;
        boolean paid;
        synchronized (player) {
            switch (String.valueOf(call.params.get("consume_type"))) {
                case "Balance":
                    paid = player.deposit - player.credit >= amount;
                    if (paid) {
                        player.deposit -= amount;
                    }
                    break;
                case "Loan":
                    paid = wallet.signed && wallet.creditLimit - player.credit >= amount;
                    if (paid) {
                        player.credit += amount;
                        creditAmount = amount;
                    }
                    break;
                case "QrCode":
                    paid = paying.paid;
                    break;
                case "SnSCoin":
                    paid = wallet.taoCoins >= amount;
                    if (paid) {
                        wallet.taoCoins -= amount;
                    }
                    break;
                default:
                    throw new GatewayServer.GatewayError("40", "Invalid consume_type", "isv.invalid-parameter");
            }
        }
        paying.paid = paid;
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("amount", amount);
        order.put("credit_amount", creditAmount);
        order.put("result", paid ? "SUCCESS" : "FAIL");
        return Collections.singletonMap("coin_consume_order", order);
    }

    private Object charge(GatewayServer.Call call) throws GatewayServer.GatewayError {
        call.requirePlayer();
        int amount = Integer.parseInt(call.params.get("amount"));
        order(call.params.get("consume_token"));
        // Only the amount is recorded under a made-up id, and pay_info is a plain query string
        // rather than an Alipay order, so a QrCode consume succeeds only after a test marks the
        // token's order paid.
        String orderId = "C" + System.nanoTime();
        chargeOrders.put(orderId, amount);
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("alipay_order_id", orderId);
        order.put("pay_info", "orderNo=" + orderId + "&price=" + amount);
        return Collections.singletonMap("coin_charge_order", order);
    }

    private Object sendCode(GatewayServer.Call call) throws GatewayServer.GatewayError {
        Wallet wallet = wallet(call.requirePlayer());
        if (!wallet.phoneBound) {
            throw new GatewayServer.GatewayError("15", "需在手机支付宝绑定手机号哦", "BDE00000006");
        }
        wallet.smsCode = String.format("%04d", random.nextInt(10000));
        wallet.smsSentAt = System.currentTimeMillis();
        return Collections.singletonMap("success", "true");
    }

    private Object checkCode(GatewayServer.Call call) throws GatewayServer.GatewayError {
        Wallet wallet = wallet(call.requirePlayer());
        if (wallet.smsCode == null || System.currentTimeMillis() - wallet.smsSentAt > CODE_LIFETIME) {
            throw new GatewayServer.GatewayError("15", "验证码已过期", "BDE00000007");
        }
        if (!wallet.smsCode.equals(call.params.get("authcode"))) {
            return refusal("BDE00000008", "验证码错误");
        }
        wallet.smsCode = null;
        wallet.signed = true;
        return Collections.singletonMap("success", "true");
    }

    private Object cancelLoan(GatewayServer.Call call) throws GatewayServer.GatewayError {
        GatewayServer.Player player = call.requirePlayer();
        Wallet wallet = wallet(player);
        if (!wallet.signed || player.credit > 0) {
            return refusal("BDE00000009", wallet.signed ? "尚有未还款的借款" : "未开通信用支付");
        }
        wallet.signed = false;
        return Collections.singletonMap("success", "true");
    }

    private GatewayServer.Order order(String token) throws GatewayServer.GatewayError {
        GatewayServer.Order order = token == null ? null : gateway.orders.get(token);
        if (order == null) {
            throw new GatewayServer.GatewayError("41", "Invalid consume_token", "isv.invalid-parameter");
        }
        return order;
    }

    private static Map<String, Object> refusal(String code, String message) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("success", "false");
        answer.put("error_code", code);
        answer.put("error_msg", message);
        return answer;
    }
}
