/*
 * Checks checkout rules through the Checkout JUnit rule: which payment choices the consume screen
 * offers for a given balance, coin amount, credit limit and signing state, when a second SMS code
 * may be requested, and that nothing more is reported after a result. Each step writes fields of
 * checkout.hosts and checkout.wallet and then calls checkout.open, so every open reads the values
 * set just before it.
 */
package com.yunos.tv.baodian.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import standin.PayHosts;
import sylanix.billing.CommonConfigPrefs;

/** The rules the checkout flows rest on: the choices a token and the balance give, the SMS resend interval. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeRulesTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method, so values set in
     * one test do not carry into the next.
     */
    @Rule
    public final Checkout checkout = new Checkout();

    @Test
    public void choicesFollowTheTokenOptionsAndTheBalance() {
        checkout.hosts.player.deposit = 1000;
        checkout.wallet.taoCoins = 600;
        checkout.open(600);
        assertEquals(Arrays.asList("余额支付", "淘金币支付 600"), checkout.choices("consume"));

        // The assertions below tie the numbers together: a balance of 100 against a price of 600
        // leaves 500, shown as 5 元, and the balance itself shows as 1 元, so 100 units display as 1
        // 元.
        checkout.hosts.player.deposit = 100;
        checkout.wallet.taoCoins = 0;
        checkout.open(600);
        assertEquals(Arrays.asList("支付宝支付 5 元"), checkout.choices("consume"));
        assertEquals("宝点余额 1 元", checkout.text("consume", "ali_de_bd_consume_account_balance"));

        // Adding a credit limit puts credit payment ahead of Alipay, while the close view stays
        // hidden until wallet.signed is set below.
        checkout.wallet.creditLimit = 5000;
        checkout.open(600);
        assertEquals(Arrays.asList("信用支付 5 元", "支付宝支付 5 元"), checkout.choices("consume"));
        assertFalse(checkout.view("ali_de_bd_consume_close").isShown());

        checkout.wallet.signed = true;
        checkout.open(600);
        assertTrue(checkout.view("ali_de_bd_consume_close").isShown());
    }

    @Test
    public void smsCodeIsSentAgainOnlyAfterSixtySeconds() {
        checkout.wallet.creditLimit = 5000;
        checkout.open(600);
        askForCode();
        // Advancing the main looper 60 seconds is what switches the verification page to the
        // expected subtitle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("可“返回”支付页重新获取短信验证码", checkout.text("verification", "ali_de_bd_et_key_subtitle2"));

        // The 60-second idle alone does not allow another send: asking again still leaves one
        // recorded code.
        back();
        askForCode();
        assertEquals(1, codesSent());

        // A stored time 61000 ms before now is one second past the sixty-second gate, so the next
        // request sends the second code.
        CommonConfigPrefs.getInstance(checkout.screen).setCanShowVerificationCode(System.currentTimeMillis() - 61000);
        back();
        askForCode();
        assertEquals(2, codesSent());
    }

    @Test
    public void leavingAfterTheResultReportsNothingMore() {
        checkout.hosts.player.deposit = 1000;
        checkout.open(600);
        checkout.choose("consume", "余额支付");
        assertTrue(checkout.awaitResult());

        // Pausing and stopping the activity after the result must add no event, so the list keeps
        // only the single paid entry.
        checkout.controller.pause().stop();

        assertEquals(Arrays.asList("paid"), checkout.events);
    }

    private void askForCode() {
        // Credit payment passes through the second_confirm screen, whose agreement must be chosen
        // before the verification page can be awaited.
        checkout.choose("consume", "信用支付");
        checkout.choose("second_confirm", "同意协议");
        assertTrue(PayHosts.await(() -> checkout.shown("verification")));
    }

    private void back() {
        checkout.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(checkout.shown("consume"));
        assertFalse(checkout.shown("verification"));
    }

    private long codesSent() {
        // Counts gateway calls by their method value, so each SMS request is one recorded call and
        // all other calls are left out.
        return checkout.hosts.gateway.calls.stream().filter(call -> "taobao.baodian.authcode.send".equals(call.get("method"))).count();
    }
}
