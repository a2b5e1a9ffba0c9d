/*
 * Runs StoreFacade requests end to end against StoreApp. Each test installs StoreApp with a new
 * 2048-bit RSA private key, and start() gives init the matching public key and a developer id.
 * Answer records which callback fired and with what. A test makes a facade request, drains the
 * main looper with idle(), and checks what Answer holds. Login and purchase assert
 * StoreApp.openStartedActivity() between the request and the check, and their outcome follows what
 * the test set up first: an account for login, a granted product for purchase.
 */
package com.tallavik.store.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.tallavik.store.sdk.accounts.LoginRequest;
import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Receipt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import tv.ouya.store.StoreApp;

/** The store requests, run by a game through StoreFacade against the store app stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreFacadeTest {
    /**
     * Keeps the last result and sets a flag for each kind of callback. onFailure keeps only the
     * code, so the message and data are never checked.
     */
    static class Answer<T> implements ResponseListener<T> {
        T result;
        int errorCode;
        boolean succeeded;
        boolean cancelled;

        public void onSuccess(T response) {
            succeeded = true;
            result = response;
        }

        public void onFailure(int code, String message, Bundle data) {
            errorCode = code;
        }

        public void onCancel() {
            cancelled = true;
        }
    }

    private Application app;
    private Activity game;
    private KeyPair developerKeys;
    private StoreFacade facade;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        developerKeys = generator.generateKeyPair();
        // StoreApp gets the private half and the facade gets the public half in start().
        // receiptsSealedWithAnotherKeyFail relies on this pairing.
        StoreApp.install(app, developerKeys.getPrivate());
        StoreApp.addProduct("sword", "Sword", 199, "USD");
        StoreApp.addProduct("shield", "Shield", 99, "USD");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        facade = new StoreFacade();
    }

    /**
     * Drains the looper after init, so the init callback has fired before the Answer is returned.
     */
    private Answer<Void> start() {
        Bundle config = new Bundle();
        config.putString(StoreFacade.DEVELOPER_ID, "dev-1");
        config.putByteArray(StoreFacade.DEVELOPER_PUBLIC_KEY, developerKeys.getPublic().getEncoded());
        Answer<Void> init = new Answer<Void>();
        facade.init(game, config, init);
        idle();
        return init;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The account must be set before the request. Without it the same login ends in a cancel, as
     * logsInAndChecksTheSession shows. The Answer here is not checked.
     */
    private void logIn() {
        StoreApp.setAccount("gamer-7", "Ada");
        facade.requestLogin(game, new Answer<Void>());
        idle();
        assertTrue(StoreApp.openStartedActivity());
    }

    @Test
    public void startsOnTheStoreServiceAndShutsDown() {
        assertTrue(StoreFacade.isStoreFrameworkInstalled(app));
        assertTrue(start().succeeded);
        // handleActivityResult returns false for this request code and result.
        assertFalse(facade.handleActivityResult(1, Activity.RESULT_OK, null));
        facade.shutdown();
        // shutdown must leave exactly one unbound service connection, the store service that init
        // binds.
        assertEquals(1, Shadows.shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void startFailsWhereTheStoreServiceCannotBeBound() {
        // With the store service component unbindable, init fails with code 3003.
        Shadows.shadowOf(app).declareComponentUnbindable(
                new ComponentName("tv.ouya", "com.tallavik.store.service.iap.RazerIapService"));
        assertEquals(3003, start().errorCode);
    }

    @Test
    public void requestsMadeBeforeStartAreAnsweredOnceReady() {
        Answer<List<Product>> products = new Answer<List<Product>>();
        // Asked before init, the request is held rather than failed, and its answer arrives during
        // start(). The unknown id is left out, and shield stays ahead of sword as requested.
        facade.requestProductList(game, new String[] {"shield", "unknown", "sword"}, products);
        idle();
        assertFalse(products.succeeded);
        start();
        assertEquals(2, products.result.size());
        assertEquals("shield", products.result.get(0).getIdentifier());
        assertEquals("Sword", products.result.get(1).getName());
        // Sword was added at 199 cents, which gives a local price of 1.99.
        assertEquals(1.99, products.result.get(1).getLocalPrice(), 0.0);
    }

    @Test
    public void logsInAndChecksTheSession() {
        start();
        Answer<Void> before = new Answer<Void>();
        facade.isLoggedIn(game, before);
        // Before any login, isLoggedIn fails with code 2000.
        assertEquals(2000, before.errorCode);

        Answer<Void> login = new Answer<Void>();
        facade.requestLogin(game, login);
        idle();
        assertTrue(StoreApp.openStartedActivity());
        // No account is set yet, so the login ends in a cancel.
        assertTrue(login.cancelled);

        logIn();
        Answer<Void> after = new Answer<Void>();
        facade.isLoggedIn(game, after);
        assertTrue(after.succeeded);
    }

    @Test
    public void getsTheGamerInfo() {
        start();
        logIn();
        Answer<GamerInfo> info = new Answer<GamerInfo>();
        facade.requestGamerInfo(game, info);
        // The gamer info is asserted without idle(), so once logged in the answer has already
        // arrived when requestGamerInfo returns.
        assertEquals("gamer-7", info.result.getUuid());
        assertEquals("Ada", info.result.getUsername());
    }

    @Test
    public void purchaseIsAnsweredByTheStoresDecision() {
        start();
        Answer<PurchaseResult> refused = new Answer<PurchaseResult>();
        // Without a granted purchase, the store screen ends this request in a cancel.
        facade.requestPurchase(game, new Product("sword", "Sword", 199, 1.99, "USD", 1.99, 0, "", "", Product.Type.ENTITLEMENT)
                .createPurchasable("order-1"), refused);
        assertTrue(StoreApp.openStartedActivity());
        idle();
        assertTrue(refused.cancelled);

        // Granting sword makes the next purchase succeed, and the result echoes the order id from
        // the Purchasable.
        StoreApp.grantPurchase("sword");
        Answer<PurchaseResult> paid = new Answer<PurchaseResult>();
        facade.requestPurchase(game, new com.tallavik.store.sdk.purchases.Purchasable("sword", "order-2"), paid);
        assertTrue(StoreApp.openStartedActivity());
        idle();
        assertEquals("order-2", paid.result.getOrderId());
        assertEquals("sword", paid.result.getProductIdentifier());
    }

    @Test
    public void receiptsAreDecryptedEarliestPerProductAndNewestFirst() throws Exception {
        start();
        Answer<Collection<Receipt>> none = new Answer<Collection<Receipt>>();
        facade.requestReceipts(game, none);
        idle();
        assertTrue(none.result.isEmpty());

        // Shield has two receipts, and only the earliest (o-early at 1000) is kept over o-late at
        // 5000. Results run newest first, so sword at 3000 comes before shield at 1000.
        StoreApp.addReceipt("shield", "o-late", new Date(5000));
        StoreApp.addReceipt("sword", "o-sword", new Date(3000));
        StoreApp.addReceipt("shield", "o-early", new Date(1000));
        Answer<Collection<Receipt>> answer = new Answer<Collection<Receipt>>();
        facade.requestReceipts(game, answer);
        idle();
        List<Receipt> receipts = new ArrayList<Receipt>(answer.result);
        assertEquals(2, receipts.size());
        assertEquals("o-sword", receipts.get(0).getUuid());
        assertEquals("o-early", receipts.get(1).getUuid());
        // addReceipt is given no price, so the 99 cents matches the price shield was added with in
        // setUp.
        assertEquals(99, receipts.get(1).getPriceInCents());
    }

    @Test
    public void receiptsSealedWithAnotherKeyFail() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        start();
        // Reinstalling StoreApp with a new private key after start leaves the facade with the old
        // public key. The receipts then fail with code 3004 and no result.
        StoreApp.install(app, generator.generateKeyPair().getPrivate());
        StoreApp.addReceipt("sword", "o-1", new Date());
        Answer<Collection<Receipt>> answer = new Answer<Collection<Receipt>>();
        facade.requestReceipts(game, answer);
        idle();
        assertNull(answer.result);
        assertEquals(3004, answer.errorCode);
    }

    @Test
    public void standAloneLoginReachesTheStoreLoginScreen() {
        StoreApp.setAccount("gamer-7", "Ada");
        Answer<Void> login = new Answer<Void>();
        // LoginRequest works without StoreFacade, needing only a developer id and a Context.
        new LoginRequest("dev-1").sendRequest(app, login);
        assertTrue(StoreApp.openStartedActivity());
        assertTrue(login.succeeded);
    }
}
