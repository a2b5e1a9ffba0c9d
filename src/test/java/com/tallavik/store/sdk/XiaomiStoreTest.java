/*
 * Runs the same StoreFacade requests against GameCenterService, which setUp installs and which
 * supplies the account, the products for sale and the payment answers. The Game Center client
 * answers on a worker thread, so Answer.outcome is volatile and await() polls it while draining
 * the main looper. setUp writes the game's product ids into manifest meta-data. A product list
 * then returns sword, which is both listed there and added to gameCenter, but not shield, which is
 * only listed.
 */
package com.tallavik.store.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;
import com.tallavik.store.sdk.purchases.Receipt;
import com.xiaomi.gamecenter.standin.GameCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collection;
import java.util.List;

/** The store requests on the Xiaomi back end, run by a game through StoreFacade against the Game Center stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiStoreTest {
    /**
     * 61 characters, over the 40-character codes the long-id test checks, so it goes through the
     * shortened form.
     */
    static final String LONG_ID = "com.example.supergame.items.legendary-sword-of-fire.pack_0001";

    static class Answer<T> implements ResponseListener<T> {
        /**
         * Volatile because the callbacks and await() can run on different threads.
         */
        volatile String outcome;
        T result;
        int errorCode;

        public void onSuccess(T response) {
            result = response;
            outcome = "success";
        }

        public void onFailure(int code, String message, Bundle data) {
            errorCode = code;
            outcome = "failure";
        }

        public void onCancel() {
            outcome = "cancel";
        }

        // The Game Center client answers from its worker thread through the main looper.
        String await() throws InterruptedException {
            // Up to 400 polls with 5 ms sleeps, at least two seconds in all. If no callback
            // arrived, it returns null.
            for (int i = 0; i < 400 && outcome == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            return outcome;
        }
    }

    /**
     * Account uid 42. Gamer info and receipts report it as the string "42".
     */
    private final GameCenterService gameCenter = new GameCenterService(42L, "Ann");
    private Activity game;
    private StoreFacade facade;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gameCenter.install(app);
        // The product ids come from the game's manifest meta-data, as one comma-separated String.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(StoreFacade.PRODUCT_ID_LIST, "sword, shield," + LONG_ID);
        // Game Center ids carry the "O" prefix that truncateWithHash adds, so sword is sold under
        // "Osword".
        gameCenter.addProduct("Osword", "entitlement", "Sword", "USD", "1.99");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        facade = new StoreFacade();
    }

    /**
     * appKey may be null. The returned init Answer is not awaited, and
     * startConnectsTheGameWithItsAppIdAndKey reads its outcome at once.
     */
    private Answer<Void> start(String appKey) {
        Bundle config = new Bundle();
        config.putString("tv.ouya.xiaomi_app_id", "2882303761517");
        config.putString("tv.ouya.xiaomi_app_key", appKey);
        Answer<Void> init = new Answer<Void>();
        facade.init(game, config, init);
        return init;
    }

    /**
     * Every purchase uses order id "order-7" and waits for its callback before returning.
     */
    private Answer<PurchaseResult> purchase(String productId) throws InterruptedException {
        Answer<PurchaseResult> answer = new Answer<PurchaseResult>();
        facade.requestPurchase(game, new Purchasable(productId, "order-7"), answer);
        answer.await();
        return answer;
    }

    @Test
    public void startConnectsTheGameWithItsAppIdAndKey() throws Exception {
        assertEquals("success", start("key-1").outcome);
        Answer<Void> login = new Answer<Void>();
        facade.requestLogin(game, login);
        assertEquals("success", login.await());
        // After login, gameCenter holds the app id that was passed to init.
        assertEquals("2882303761517", gameCenter.getConnectedAppId());
        assertEquals(false, facade.handleActivityResult(1, Activity.RESULT_OK, null));
        facade.shutdown();
    }

    @Test
    public void startWithoutAppKeyLeavesRequestsUnanswerable() throws Exception {
        // The init outcome is not checked. The missing key shows at the next request, which fails
        // with UNREACHABLE.
        start(null);
        Answer<Void> login = new Answer<Void>();
        facade.requestLogin(game, login);
        assertEquals("failure", login.await());
        assertEquals(com.xiaomi.gamecenter.sdk.GameCenterClient.UNREACHABLE, login.errorCode);
    }

    @Test
    public void loginSucceedsOrIsCancelledAndSessionCheckIsNotOffered() throws Exception {
        start("key-1");
        // Login code -12 ends in onCancel, and 0 ends in success.
        gameCenter.setLoginCode(-12);
        Answer<Void> cancelled = new Answer<Void>();
        facade.requestLogin(game, cancelled);
        assertEquals("cancel", cancelled.await());

        gameCenter.setLoginCode(0);
        Answer<Void> login = new Answer<Void>();
        facade.requestLogin(game, login);
        assertEquals("success", login.await());

        Answer<Void> session = new Answer<Void>();
        facade.isLoggedIn(game, session);
        // Read without await(): on this back end, isLoggedIn has already failed when the call
        // returns.
        assertEquals("failure", session.outcome);
    }

    @Test
    public void gamerInfoComesFromTheMiAccount() throws Exception {
        start("key-1");
        Answer<GamerInfo> info = new Answer<GamerInfo>();
        facade.requestGamerInfo(game, info);
        assertEquals("success", info.await());
        assertEquals("42", info.result.getUuid());
        assertEquals("Ann", info.result.getUsername());
    }

    @Test
    public void productListHoldsTheProductsTheGameCenterSells() throws Exception {
        start("key-1");
        Answer<List<Product>> products = new Answer<List<Product>>();
        facade.requestProductList(game, new String[] {"sword", "shield", "not-listed"}, products);
        assertEquals("success", products.await());
        // Only sword: shield is listed in the meta-data but not sold by gameCenter, and not-listed
        // is in neither.
        assertEquals(1, products.result.size());
        Product sword = products.result.get(0);
        assertEquals("sword", sword.getIdentifier());
        assertEquals("Sword", sword.getName());
        // The price string "1.99" becomes a local price of 1.99.
        assertEquals(1.99, sword.getLocalPrice(), 0.0001);
    }

    @Test
    public void longProductIdsTravelAsFortyCharacterCodesAndMapBack() throws Exception {
        // The product only matches if this code equals the one the back end derives from LONG_ID
        // with the same prefix, limit, regex and replacement.
        String code = new DirectRequestFactory(facade).truncateWithHash(LONG_ID, "O", 40, "[^A-Za-z0-9._]", ".");
        assertEquals(40, code.length());
        gameCenter.addProduct(code, "consumable", "Fire pack", "USD", "4.99");
        gameCenter.setPayResult(0);
        start("key-1");

        Answer<List<Product>> products = new Answer<List<Product>>();
        facade.requestProductList(game, new String[] {LONG_ID}, products);
        products.await();
        // The product list, the purchase and the receipt each map the 40-character code back to
        // LONG_ID.
        assertEquals(LONG_ID, products.result.get(0).getIdentifier());

        assertEquals(LONG_ID, purchase(LONG_ID).result.getProductIdentifier());
        Answer<Collection<Receipt>> receipts = new Answer<Collection<Receipt>>();
        facade.requestReceipts(game, receipts);
        receipts.await();
        assertEquals(LONG_ID, receipts.result.iterator().next().getIdentifier());
    }

    @Test
    public void purchaseIsRefusedCancelledOrGrantedAsTheGameCenterAnswers() throws Exception {
        start("key-1");
        Answer<PurchaseResult> refused = purchase("sword");
        assertEquals("failure", refused.outcome);
        // Before setPayResult is called, the purchase is refused with PAY_REFUSED.
        assertEquals(GameCenterService.PAY_REFUSED, refused.errorCode);

        // Not in the meta-data list, so the purchase fails with code -1.
        assertEquals(-1, purchase("not-listed").errorCode);

        // Pay result -18004 ends in a cancel, and 0 grants the purchase.
        gameCenter.setPayResult(-18004);
        assertEquals("cancel", purchase("sword").outcome);

        gameCenter.setPayResult(0);
        Answer<PurchaseResult> granted = purchase("sword");
        assertEquals("success", granted.outcome);
        assertEquals("order-7", granted.result.getOrderId());
        assertEquals("sword", granted.result.getProductIdentifier());
    }

    @Test
    public void receiptsAreEmptyUntilAPurchaseIsGranted() throws Exception {
        start("key-1");
        Answer<Collection<Receipt>> none = new Answer<Collection<Receipt>>();
        facade.requestReceipts(game, none);
        assertEquals("success", none.await());
        assertTrue(none.result.isEmpty());

        // A granted purchase leaves a receipt with the order id as its uuid, the account uid as
        // gamer, and 199 cents from the "1.99" price.
        gameCenter.setPayResult(0);
        purchase("sword");
        Answer<Collection<Receipt>> receipts = new Answer<Collection<Receipt>>();
        facade.requestReceipts(game, receipts);
        receipts.await();
        Receipt receipt = receipts.result.iterator().next();
        assertEquals("sword", receipt.getIdentifier());
        assertEquals("order-7", receipt.getUuid());
        assertEquals("42", receipt.getGamer());
        assertEquals(199, receipt.getPriceInCents());
    }
}
