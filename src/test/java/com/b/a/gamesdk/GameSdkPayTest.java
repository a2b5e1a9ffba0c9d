/*
 * Drives payment as a game does: each test installs PayHosts, starts the SDK with or without an
 * authorised player, and calls sendNotify or notifyConsume. Because Robolectric does not launch
 * started activities, the test then builds each screen the SDK asked for from its intent. An
 * authorised player goes straight to ConsumeActivity with a parsed token. Otherwise a
 * LoadingActivity and then a QRPaymentActivity appear, showing a code whose order the test marks
 * paid or failed at the gateway. NotifyCallback outcomes land in events as labelled strings, and
 * tracker hits are read through GameSdkEventsTest.lastHit.
 */
package com.b.a.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.b.a.c.result.ConsumeToken;
import com.yunos.tv.baodian.common.AuthWrapperActivity;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.LoadingActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;

import standin.PayHosts;
import sylanix.billing.GiveUpPayDialog;
import sylanix.billing.LoadingDialog;

/** Paying from sendNotify and notifyConsume as a game calls them, with its tracking. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkPayTest {
    private PayHosts hosts;
    private Application app;
    /**
     * Synchronized because payment callbacks arrive on SDK threads while the test thread polls the
     * list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void installHosts() throws Exception {
        hosts = PayHosts.install(GameSdkStartTest.KEY, GameSdkStartTest.SECRET);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        GameSdk.release();
        hosts.gateway.stop();
    }

    /**
     * Starts the SDK and waits for the event that marks the expected start state: "authorised
     * -9999", or "init finished" when there is no player. It then clears events, so each test sees
     * only its payment outcomes.
     */
    private void startSdk(String expected) {
        GameSdk.init(app, GameSdkStartTest.KEY, GameSdkStartTest.SECRET, GameSdkStartTest.initEvents(events),
                GameSdkStartTest.authEvents(events));
        assertTrue(PayHosts.await(() -> events.contains(expected)));
        events.clear();
    }

    private static NotifyCallback notifyEvents(final List<String> events) {
        return new NotifyCallback() {
            @Override
            public void onSuccess(String title, int amount) {
                events.add("paid " + title + " " + amount);
            }

            @Override
            public void onFailure(String title, int amount) {
                events.add("cancelled " + title + " " + amount);
            }

            @Override
            public void onNotifyError(String title, int amount, String msg) {
                events.add("error " + title + " " + amount + " " + msg);
            }
        };
    }

    /**
     * Resolves a view id from its resource name in the app's own package.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Waits until the SDK starts a screen of the given class and returns its intent. */
    private Intent awaitStarted(Class<? extends Activity> screen) {
        // A one-element array lets the lambda keep the intent it finds.
        final Intent[] started = new Intent[1];
        assertTrue(PayHosts.await(() -> {
            // Each poll removes the next started activity from the queue, so intents of other
            // classes started before the wanted one are discarded.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        return started[0];
    }

    @Test
    public void loadingScreenShowsTextUntilHidden() {
        startSdk("authorised -9999");

        LoadingActivity.displayLoading("wait");
        // The test builds the loading screen from its intent, and setting it up shows the dialog
        // checked below.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, awaitStarted(LoadingActivity.class)).setup().get();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("wait", ((TextView) dialog.findViewById(id("ali_de_bd_progress_title"))).getText().toString());

        LoadingActivity.hideLoading();
        // hideLoading finishes the screen asynchronously, hence the wait.
        assertTrue(PayHosts.await(loading::isFinishing));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void unauthorisedPlayerPaysByQrCode() {
        // With no player, init finishes unauthorised, and the payment goes by QR code.
        hosts.account.player = null;
        startSdk("init finished");

        GameSdk.sendNotify("gold", 600, notifyEvents(events));

        Intent loadingIntent = awaitStarted(LoadingActivity.class);
        // The loading screen receives its text as an extra on the intent.
        assertEquals("正在获取消费信息", loadingIntent.getStringExtra("ali_de_string_ex_load_text"));
        Intent qrIntent = awaitStarted(QRPaymentActivity.class);
        // Once the QR screen has been requested, a loading screen built from the earlier intent
        // finishes at once.
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, loadingIntent).setup().get().isFinishing());
        QRPaymentActivity qr = Robolectric.buildActivity(QRPaymentActivity.class, qrIntent).setup().get();
        ImageView code = qr.findViewById(id("ali_de_bd_consume_qr_img"));
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The QR image is 402 pixels wide, and its whole top row is checked to hold only pure
        // black or pure white pixels.
        assertEquals(402, bitmap.getWidth());
        int[] topRow = new int[402];
        bitmap.getPixels(topRow, 0, 402, 0, 0, 402, 1);
        assertTrue(Arrays.stream(topRow).allMatch(pixel -> pixel == Color.BLACK || pixel == Color.WHITE));

        // Marking the order under qr_token as paid at the gateway is what the SDK picks up: the
        // result panel becomes visible and one paid event is recorded.
        hosts.gateway.orders.get(qrIntent.getStringExtra("qr_token")).paid = true;
        assertTrue(PayHosts.await(() -> !events.isEmpty()));
        View result = qr.findViewById(id("result"));
        assertEquals(View.VISIBLE, result.getVisibility());
        TextView title = result.findViewById(id("ali_de_bd_consume_account_title"));
        assertEquals("支付成功", title.getText().toString());
        assertEquals(Arrays.asList("paid gold 600"), events);
        // The order_info hit has is_login 0 for the unauthorised player, and the page_qrcode hit
        // carries an order id equal to qr_token.
        assertEquals("0", GameSdkEventsTest.lastHit("_event", "order_info").get("is_login"));
        Map<String, String> shown = GameSdkEventsTest.lastHit("_page", "page_qrcode");
        assertEquals(qrIntent.getStringExtra("qr_token"), shown.get("order_id"));
        assertEquals("TVBox", shown.get("ext-os"));
    }

    @Test
    public void failedQrPaymentShowsTheFailurePanel() {
        hosts.account.player = null;
        startSdk("init finished");

        GameSdk.sendNotify("gold", 600, notifyEvents(events));

        Intent qrIntent = awaitStarted(QRPaymentActivity.class);
        QRPaymentActivity qr = Robolectric.buildActivity(QRPaymentActivity.class, qrIntent).setup().get();
        // A failed order reaches the game through onNotifyError, with a message that starts with
        // [QR].
        hosts.gateway.orders.get(qrIntent.getStringExtra("qr_token")).failed = true;
        View result = qr.findViewById(id("result"));
        assertTrue(PayHosts.await(() -> result.getVisibility() == View.VISIBLE));
        TextView title = result.findViewById(id("ali_de_bd_consume_account_title"));
        assertEquals("支付失败", title.getText().toString());
        assertEquals(Arrays.asList("error gold 600 [QR]支付失败"), events);

        // Backing out of the failure panel finishes the screen without a second callback.
        qr.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(qr.isFinishing());
        assertEquals(1, events.size());
    }

    @Test
    public void authorisedPlayerReachesCheckoutWithTokenAndTitle() throws Exception {
        startSdk("authorised -9999");

        GameSdk.sendNotify("gold coins", 600, notifyEvents(events));

        Intent checkout = awaitStarted(ConsumeActivity.class);
        assertEquals("gold coins", checkout.getStringExtra("title"));
        ConsumeToken token = ConsumeToken.fromString(checkout.getStringExtra("tokenInfo"));
        // The token passed as tokenInfo supports balance payment and holds the amount 600; no
        // callback has fired yet, because checkout is still open.
        assertTrue(token.isParsed() && token.supportsBalance());
        assertEquals(600, token.getAmount());
        assertTrue(events.isEmpty());
        // The token must survive a Java serialization round trip with its balance support intact.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(token);
        assertTrue(((ConsumeToken) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject()).supportsBalance());
    }

    @Test
    public void notifyConsumeSendsTheGamesOrderAndNeedsANotifyUrl() {
        startSdk("authorised -9999");

        // An empty notify URL fails at once through onNotifyError, before any screen starts.
        GameSdk.notifyConsume("sword", 300, "order-77", "", notifyEvents(events));
        assertEquals(Arrays.asList("error sword 300 notifyUrl不能为空"), events);

        GameSdk.notifyConsume("sword", 300, "order-77", "http://game.example/notify", notifyEvents(events));
        awaitStarted(ConsumeActivity.class);
        // The gateway holds only one order, made by the second call, and it carries the game's
        // order id, the notify URL and the amount as text.
        Map<String, String> request = hosts.gateway.orders.values().iterator().next().params;
        assertEquals("order-77", request.get("app_order_id"));
        assertEquals("http://game.example/notify", request.get("notify_url"));
        assertEquals("300", request.get("amount"));
    }

    /**
     * Shared setup for the QR tests: an unauthorised player buys gold for 600, and the QR screen
     * is built and set up.
     */
    private ActivityController<QRPaymentActivity> openQrScreen() {
        hosts.account.player = null;
        startSdk("init finished");
        GameSdk.sendNotify("gold", 600, notifyEvents(events));
        return Robolectric.buildActivity(QRPaymentActivity.class, awaitStarted(QRPaymentActivity.class)).setup();
    }

    @Test
    public void givingUpInTheDialogCancelsOnce() {
        ActivityController<QRPaymentActivity> qr = openQrScreen();

        // Back opens the give-up dialog. Choosing give up and then tearing down the screen must
        // report a single cancellation, not one per step.
        qr.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GiveUpPayDialog dialog = (GiveUpPayDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(id("ali_de_bd_consume_exit_giveup")).performClick();
        qr.pause().stop().destroy();

        assertTrue(PayHosts.await(() -> !events.isEmpty()));
        assertTrue(qr.get().isFinishing() && !dialog.isShowing());
        assertEquals(Arrays.asList("cancelled gold 600"), events);
    }

    @Test
    public void logInAndPayAuthorisesThenHandsOverToCheckout() throws Exception {
        QRPaymentActivity qr = openQrScreen().get();
        Button logInAndPay = qr.findViewById(id("ali_de_bd_baodian_consume_loginpay"));
        assertEquals(View.VISIBLE, logInAndPay.getVisibility());
        // The button is not enabled right away, so the test waits before clicking it.
        assertTrue(PayHosts.await(logInAndPay::isEnabled));

        logInAndPay.performClick();
        AuthWrapperActivity auth = Robolectric.buildActivity(AuthWrapperActivity.class, awaitStarted(AuthWrapperActivity.class)).setup().get();
        // The player approves on the account page once the SDK's request for an auth code has reached it.
        assertTrue(PayHosts.await(() -> !hosts.account.waiting.isEmpty()));
        hosts.account.approve(hosts.player);

        // After approval, the SDK reports authorisation with scene -9997 and hands the same gold
        // order to checkout, finishing both the QR and the authorise screens.
        Intent checkout = awaitStarted(ConsumeActivity.class);
        assertEquals("gold", checkout.getStringExtra("title"));
        assertTrue(ConsumeToken.fromString(checkout.getStringExtra("tokenInfo")).supportsBalance());
        assertTrue(qr.isFinishing() && auth.isFinishing());
        assertEquals(Arrays.asList("authorised -9997"), events);
    }

    @Test
    public void authoriseScreenGivesUpAfterFourChecksAndThePaymentGoesOnByQrCode() {
        // With no granted apps, the player is not authorised at init, and paying opens the
        // authorise screen instead.
        hosts.account.grantedApps.clear();
        startSdk("init finished");
        GameSdk.sendNotify("gold", 600, notifyEvents(events));

        ActivityController<AuthWrapperActivity> auth = Robolectric.buildActivity(AuthWrapperActivity.class, awaitStarted(AuthWrapperActivity.class)).setup();
        // Pausing and resuming makes the authorise screen check again. When it gives up, it
        // finishes, the auth callback records "auth cancelled", and the payment goes on with a QR
        // token that holds a QR code.
        auth.pause().resume();

        String qrToken = awaitStarted(QRPaymentActivity.class).getStringExtra("qr_token");
        assertTrue(ConsumeToken.fromString(qrToken).getQrCode() != null);
        assertTrue(auth.get().isFinishing());
        assertEquals(Arrays.asList("auth cancelled"), events);
    }
}
