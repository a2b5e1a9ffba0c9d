/*
 * Runs each payment flow of ConsumeActivity through the Checkout rule. The rule starts the SDK
 * against the local gateway and pay service, and open(amount) has the game call sendNotify so the
 * SDK fetches a token and opens the screen. Each test sets the player's deposit, credit limit,
 * coins, lock or signing state before opening. It then picks choices by label prefix and checks
 * panel texts, the gateway's and wallet's records, and the events the game's NotifyCallback
 * received. Amounts are in hundredths: 600 is shown as 6 元.
 */
package com.yunos.tv.baodian.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.yunos.tv.baodian.view.PasswdEditText;
import com.yunos.tv.childlock.ChildlockProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import standin.PayHosts;
import sylanix.billing.ResourceUtils;

/** Each flow of the checkout screen, opened from a real token of the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeActivityTest {
    /**
     * As a JUnit rule, each test gets fresh gateway and pay service objects and an initialised SDK
     * before it, released after it.
     */
    @Rule
    public final Checkout checkout = new Checkout();

    @Test
    public void balancePaysAndLowersTheBalance() {
        // A deposit of 1000 covers 600, so the balance choice is the only one shown; paying leaves
        // 400, shown as 4 元.
        checkout.hosts.player.deposit = 1000;
        checkout.open(600);
        assertEquals(Arrays.asList("余额支付"), checkout.choices("consume"));

        checkout.choose("consume", "余额支付");

        assertTrue(checkout.awaitResult());
        assertEquals("成功支付 6 元", checkout.text("result", "ali_de_bd_consume_account_title"));
        assertEquals("宝点余额 4 元", checkout.text("result", "ali_de_bd_consume_account_balance"));
        assertEquals(400, checkout.hosts.player.deposit);
        assertEquals(Collections.singletonList("paid"), checkout.events);
    }

    @Test
    public void alipayChargesTheShortageAndHandsItToThePayService() {
        // A deposit of 100 against 600 leaves a shortage of 500. That choice records a single
        // gateway charge order of 500 and hands the pay service one order string with the same id,
        // subject and price.
        checkout.hosts.player.deposit = 100;
        checkout.payService.playerPays = true;
        checkout.open(600);

        checkout.choose("consume", "支付宝支付 5 元");

        assertTrue(checkout.awaitResult());
        String orderId = checkout.gateway.chargeOrders.keySet().iterator().next();
        assertEquals(Integer.valueOf(500), checkout.gateway.chargeOrders.get(orderId));
        assertEquals(Collections.singletonList("orderNo=" + orderId + "&subject=金币礼包&price=500&orderType=trade"),
                checkout.payService.orders);
        assertEquals("成功支付 5 元", checkout.text("result", "ali_de_bd_consume_account_title"));
        assertEquals(Collections.singletonList("paid"), checkout.events);
    }

    @Test
    public void cancelledAlipayExitsTheScreen() {
        // When the pay service reports no payment, the game hears cancelled and the screen
        // finishes instead of showing a result.
        checkout.payService.playerPays = false;
        checkout.open(600);

        checkout.choose("consume", "支付宝支付");

        assertTrue(PayHosts.await(() -> !checkout.events.isEmpty()));
        assertEquals(Collections.singletonList("cancelled"), checkout.events);
        assertTrue(checkout.screen.isFinishing());
    }

    @Test
    public void firstLoanReadsTheProtocolAndSignsWithTheSmsCode() {
        // With a credit limit and no deposit, the credit and shortage choices show. First credit
        // use needs the protocol agreed, here through the protocol dialog's confirm, and then the
        // wallet's SMS code. Signing puts 600 on the player's credit, shown as a balance of - 6 元.
        checkout.wallet.creditLimit = 5000;
        checkout.open(600);
        assertEquals(Arrays.asList("信用支付 6 元", "支付宝支付 6 元"), checkout.choices("consume"));

        checkout.choose("consume", "信用支付");
        assertEquals(Arrays.asList("同意协议", "查看协议"), checkout.choices("second_confirm"));
        checkout.choose("second_confirm", "查看协议");
        Dialog protocol = ShadowDialog.getLatestDialog();
        protocol.findViewById(ResourceUtils.getResourceId(checkout.screen, "ali_de_bd_consume_loan_confirm", "id")).performClick();
        assertTrue(PayHosts.await(() -> checkout.shown("verification")));
        checkout.typeCode(checkout.wallet.smsCode);

        assertTrue(checkout.awaitResult());
        assertTrue(checkout.wallet.signed);
        assertEquals(600, checkout.hosts.player.credit);
        assertEquals("宝点余额 - 6 元", checkout.text("result", "ali_de_bd_consume_account_balance"));
        assertEquals(Collections.singletonList("paid"), checkout.events);
    }

    @Test
    public void wrongSmsCodeIsRefusedWithItsText() {
        checkout.wallet.creditLimit = 5000;
        checkout.open(600);
        checkout.choose("consume", "信用支付");
        checkout.choose("second_confirm", "同意协议");
        assertTrue(PayHosts.await(() -> checkout.shown("verification")));

        // Types a code that differs from the wallet's: 2222 if the wallet holds 1111, else 1111.
        checkout.typeCode(checkout.wallet.smsCode.equals("1111") ? "2222" : "1111");

        // A wrong code stays on the verification panel with the error title and clears the typed
        // input; nothing is signed or charged, and the game hears nothing.
        assertTrue(PayHosts.await(() -> checkout.text("verification", "ali_de_bd_title_tv").equals("验证码错误，请重新输入")));
        assertNull(((PasswdEditText) checkout.view("ali_de_bd_et_key")).getContent());
        assertFalse(checkout.wallet.signed);
        assertEquals(0, checkout.hosts.player.credit);
        assertTrue(checkout.events.isEmpty());
    }

    @Test
    public void taoCoinsPayAfterTheSecondConfirm() {
        // The coin choice names 600 coins for an amount of 600 and needs a second confirm; 1000
        // coins less 600 leaves 400.
        checkout.wallet.taoCoins = 1000;
        checkout.open(600);

        checkout.choose("consume", "淘金币支付 600");
        assertEquals("使用 600 淘金币支付", checkout.text("second_confirm", "ali_de_bd_consume_account_title"));
        checkout.choose("second_confirm", "确认支付");

        assertTrue(checkout.awaitResult());
        assertEquals("成功使用 600 淘金币", checkout.text("result", "ali_de_bd_consume_account_title"));
        assertEquals(400, checkout.wallet.taoCoins);
        assertEquals(Collections.singletonList("paid"), checkout.events);
    }

    @Test
    public void signedCreditServiceIsClosed() {
        // Closing an already signed credit service: the test idles three seconds before clicking
        // confirm, waits for the success view, then idles one more second. After that the wallet
        // is unsigned, the game hears cancelled and the screen finishes.
        checkout.wallet.creditLimit = 5000;
        checkout.wallet.signed = true;
        checkout.open(600);

        checkout.view("ali_de_bd_consume_close").performClick();
        assertTrue(checkout.shown("close"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        checkout.view("ali_de_bd_close_confirm_button").performClick();
        assertTrue(PayHosts.await(() -> checkout.view("ali_de_bd_close_confirm_success").getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(checkout.wallet.signed);
        assertEquals(Collections.singletonList("cancelled"), checkout.events);
        assertTrue(checkout.screen.isFinishing());
    }

    @Test
    public void childLockIsCheckedBeforePaying() {
        // With a lock password set, paying opens the child-lock screen first, and the deposit
        // stays 1000 until the right code is entered. The result panel then offers only its
        // acknowledgement, not the lock setup shown when no lock exists.
        ChildlockProvider.install("1234");
        checkout.hosts.player.deposit = 1000;
        checkout.open(600);

        checkout.choose("consume", "余额支付");
        assertEquals(1000, checkout.hosts.player.deposit);
        checkout.childLock().enter("1234");

        assertTrue(checkout.awaitResult());
        assertEquals(400, checkout.hosts.player.deposit);
        assertEquals(Arrays.asList("我知道了"), checkout.choices("result"));
    }

    @Test
    public void paymentSafetyLockIsSetUpAfterPaying() {
        // With no password, the result offers to set a payment lock. Entering 8888 on the lock
        // screen stores it, shows the success toast and finishes the screen, and paid is still
        // reported only once.
        ChildlockProvider.install(null);
        checkout.hosts.player.deposit = 1000;
        checkout.open(600);
        checkout.choose("consume", "余额支付");
        assertTrue(checkout.awaitResult());

        checkout.choose("result", "设置支付安全锁");
        checkout.childLock().enter("8888");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("8888", ChildlockProvider.password);
        assertEquals("设置安全锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.screen.isFinishing());
        assertEquals(Collections.singletonList("paid"), checkout.events);
    }

    @Test
    public void anotherAppInFrontDuringTheChildLockCancelsOnTheMainThread() throws InterruptedException {
        ChildlockProvider.install("1234");
        checkout.hosts.player.deposit = 1000;
        checkout.open(600);
        checkout.choose("consume", "余额支付");
        checkout.controller.pause();

        // the once-a-second check finds no payment page in front; its cancel waits for the main looper
        Thread.sleep(1500);
        // After 1.5 s of real time the cancel has not reached the game, since the main looper was
        // not idled. It arrives only once await idles the looper, and the deposit is never
        // charged.
        assertTrue(checkout.events.isEmpty());
        assertTrue(PayHosts.await(() -> !checkout.events.isEmpty()));
        assertEquals(Collections.singletonList("cancelled"), checkout.events);
        assertTrue(checkout.screen.isFinishing());
        assertEquals(1000, checkout.hosts.player.deposit);
    }

    /**
     * Continue on the first back press keeps the screen and reports nothing. Give up on the
     * second, followed by tearing the activity down, must still report cancelled only once.
     */
    @Test
    public void backOffersToGiveUpAndReportsTheCancelOnce() {
        checkout.open(600);

        checkout.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowDialog.getLatestDialog(), "ali_de_bd_consume_exit_continue");
        assertTrue(checkout.events.isEmpty());
        checkout.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowDialog.getLatestDialog(), "ali_de_bd_consume_exit_giveup");
        checkout.controller.pause().stop().destroy();

        assertEquals(Collections.singletonList("cancelled"), checkout.events);
    }

    /**
     * Layout ids are looked up by resource name through ResourceUtils, the same way as in
     * Checkout.
     */
    private void click(Dialog dialog, String button) {
        dialog.findViewById(ResourceUtils.getResourceId(checkout.screen, button, "id")).performClick();
    }
}
