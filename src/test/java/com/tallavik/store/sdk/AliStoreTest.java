/*
 * Checks StoreFacade against PayHosts. A game activity calls init with a Bundle holding the app
 * id, the secret and a notification URL, then makes login, session, gamer info, product, receipt
 * and purchase requests, each answered through a ResponseListener. Answer records each outcome as
 * a string, keeps the last success value, and its await polls until the expected count arrives.
 * Each test installs PayHosts fresh, and shutdown in tearDown releases the SDK session that init
 * opened.
 */
package com.tallavik.store.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.b.a.gamesdk.GameSdk;
import com.tallavik.store.sdk.internal.alibaba.AliProduct;
import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;
import com.tallavik.store.sdk.purchases.Receipt;
import com.yunos.tv.baodian.common.QRPaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import standin.GatewayServer;
import standin.PayHosts;

/** The store requests on the Ali back end, run by a game through StoreFacade against the payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AliStoreTest {
    static final String APP_ID = "21000007";
    static final String SECRET = "ali-secret";

    /**
     * One Answer is used per request; outcomes is synchronized because results arrive on SDK
     * threads and are read on the test thread.
     */
    static class Answer<T> implements ResponseListener<T> {
        final List<String> outcomes = Collections.synchronizedList(new ArrayList<String>());
        T result;

        public void onSuccess(T response) {
            result = response;
            outcomes.add("success");
        }

        public void onFailure(int code, String message, Bundle data) {
            outcomes.add("failure " + code);
        }

        public void onCancel() {
            outcomes.add("cancel");
        }

        /**
         * The result of PayHosts.await is ignored, so a timeout shows up as a shorter list in the
         * caller's assertEquals rather than as a failed wait.
         */
        List<String> await(int count) {
            PayHosts.await(() -> outcomes.size() >= count);
            return outcomes;
        }
    }

    private PayHosts hosts;
    private Activity game;
    private final StoreFacade facade = new StoreFacade();

    @Before
    public void setUp() throws Exception {
        hosts = PayHosts.install(APP_ID, SECRET);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        facade.shutdown();
        hosts.gateway.stop();
    }

    private Answer<Void> start() {
        return start(SECRET, null);
    }

    /**
     * A null notification URL is stored in the bundle as null.
     */
    private Answer<Void> start(String secret, String notificationUrl) {
        Bundle config = new Bundle();
        config.putString("tv.ouya.alibaba_app_id", APP_ID);
        config.putString("tv.ouya.alibaba_app_secret", secret);
        config.putString("tv.ouya.alibaba_notification_url", notificationUrl);
        Answer<Void> init = new Answer<Void>();
        facade.init(game, config, init);
        return init;
    }

    @Test
    public void startAuthorisesThePlayerAndShutdownReleasesTheSdk() {
        // Init answers twice: once when the SDK starts and once when the player's authorisation
        // completes.
        assertEquals(Arrays.asList("success", "success"), start().await(2));
        assertTrue(GameSdk.Delegate.isReady());
        assertFalse(facade.handleActivityResult(1, Activity.RESULT_OK, null));

        facade.shutdown();
        assertFalse(GameSdk.Delegate.isReady());
    }

    @Test
    public void startFailsWith101001WhenTheAccountServiceCannotBeBound() {
        ComponentName service = new ComponentName(PayHosts.ACCOUNT_PACKAGE, PayHosts.ACCOUNT_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PayHosts.ACCOUNT_ACTION).setPackage(PayHosts.ACCOUNT_PACKAGE), service, null);

        // With a null binder from the account service, the first outcome is failure 101001.
        assertEquals(Arrays.asList("failure 101001"), start().await(1));
    }

    @Test
    public void authErrorsReachTheGamesInitListener() throws Exception {
        // Removing the auth package lets the SDK start but fails authorisation, and that failure
        // reaches init's listener as -1009.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(PayHosts.AUTH_PACKAGE);

        assertEquals(Arrays.asList("success", "failure -1009"), start().await(2));
    }

    @Test
    public void loginAndSessionCheckFollowTheAuthorisation() {
        hosts.account.player = null;
        start().await(1);
        Answer<Void> login = new Answer<Void>();
        facade.requestLogin(game, login);
        Answer<Void> loggedOut = new Answer<Void>();
        facade.isLoggedIn(game, loggedOut);
        // Without a player, both the session check and the login request fail with 2000, and
        // login's outcome is already present when the session check answers.
        assertEquals(Arrays.asList("failure 2000"), loggedOut.await(1));
        assertEquals(Arrays.asList("failure 2000"), login.outcomes);

        facade.shutdown();
        // Restarting with the player restored yields two init outcomes, after which the session
        // check succeeds.
        hosts.account.player = hosts.player;
        start().await(2);
        Answer<Void> session = new Answer<Void>();
        facade.isLoggedIn(game, session);
        assertEquals(Arrays.asList("success"), session.await(1));
    }

    @Test
    public void gamerInfoComesFromThePlayersAccount() {
        start().await(2);
        Answer<GamerInfo> info = new Answer<GamerInfo>();
        facade.requestGamerInfo(game, info);
        assertEquals(Arrays.asList("success"), info.await(1));
        // The uuid and username come from the player's account held by PayHosts.
        assertEquals("p1001", info.result.getUuid());
        assertEquals("tv_player", info.result.getUsername());
    }

    @Test
    public void productListAndReceiptsAreEmpty() {
        start().await(2);
        Answer<List<Product>> products = new Answer<List<Product>>();
        facade.requestProductList(game, new String[] {"sword"}, products);
        Answer<Collection<Receipt>> receipts = new Answer<Collection<Receipt>>();
        facade.requestReceipts(game, receipts);
        assertEquals(Arrays.asList("success"), receipts.await(1));
        // products.result is read without waiting on it, so its answer must already be in by the
        // time the receipts answer arrives.
        assertTrue(products.result.isEmpty());
        assertTrue(receipts.result.isEmpty());
    }

    /** A logged-out player buys the sword through the payment SDK's QR screen, which the test opens. */
    private QRPaymentActivity buySword(String secret, Answer<PurchaseResult> answer) {
        hosts.account.player = null;
        start(secret, "http://game.example/notify").await(1);
        // The price 199 reaches the gateway as the amount, and order-7 becomes app_order_id.
        Purchasable sword = new AliProduct("sword", "Sword", 199, 1.99, "USD", 1.99, 0, "A sword", "dev", Product.Type.ENTITLEMENT)
                .createPurchasable("order-7");
        facade.requestPurchase(game, sword, answer);
        Intent[] qr = new Intent[1];
        // Stops once the QR screen is requested or the purchase has already been answered; in the
        // second case the method returns null.
        PayHosts.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(QRPaymentActivity.class.getName())) {
                qr[0] = next;
            }
            return qr[0] != null || !answer.outcomes.isEmpty();
        });
        return qr[0] == null ? null : Robolectric.buildActivity(QRPaymentActivity.class, qr[0]).setup().get();
    }

    private static String purchaseMetric() {
        // Takes the first line logged under MetricLogger that starts with odk_purchase_result, or
        // an empty string if there is none.
        return ShadowLog.getLogsForTag("MetricLogger").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("odk_purchase_result")).findFirst().orElse("");
    }

    @Test
    public void purchasePaidAtTheGatewayReachesTheGame() {
        Answer<PurchaseResult> answer = new Answer<PurchaseResult>();
        QRPaymentActivity qr = buySword(SECRET, answer);

        GatewayServer.Order order = hosts.gateway.orders.get(qr.getIntent().getStringExtra("qr_token"));
        assertEquals("199", order.params.get("amount"));
        assertEquals("order-7", order.params.get("app_order_id"));
        // Paying the order at the gateway completes the purchase with the game's order id and the
        // product identifier.
        order.paid = true;
        assertEquals(Arrays.asList("success"), answer.await(1));
        assertEquals("order-7", answer.result.getOrderId());
        assertEquals("sword", answer.result.getProductIdentifier());
        assertTrue(purchaseMetric().contains("result=success"));
    }

    @Test
    public void purchaseGivenUpOnTheQrScreenIsCancelled() {
        Answer<PurchaseResult> answer = new Answer<PurchaseResult>();
        QRPaymentActivity qr = buySword(SECRET, answer);

        qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Choosing give up in the dialog answers the purchase with cancel.
        ShadowDialog.getLatestDialog().findViewById(qr.getResources().getIdentifier("ali_de_bd_consume_exit_giveup", "id", qr.getPackageName())).performClick();
        assertEquals(Arrays.asList("cancel"), answer.await(1));
        assertTrue(purchaseMetric().contains("result=cancel"));
    }

    @Test
    public void purchaseTheGatewayRefusesFailsWith100() {
        Answer<PurchaseResult> answer = new Answer<PurchaseResult>();
        buySword("wrong-secret", answer);

        // With a wrong secret, the gateway refuses the order and the purchase fails with code 100.
        assertEquals(Arrays.asList("failure 100"), answer.await(1));
        assertTrue(purchaseMetric().contains("result=failure"));
        // A Purchasable built directly, rather than through createPurchasable, is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> facade.requestPurchase(game, new Purchasable("sword", "order-8"), answer));
    }
}
