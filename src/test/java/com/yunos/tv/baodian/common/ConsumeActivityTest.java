package com.yunos.tv.baodian.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** G5: each flow of the checkout screen, opened from a real token of the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeActivityTest {
    private Checkout checkout;

    @Before
    public void start() throws Exception {
        checkout = new Checkout();
    }

    @After
    public void stop() {
        checkout.stop();
    }

    @Test
    public void balancePaysAndLowersTheBalance() {
        checkout.hosts.player.deposit = 1000;
        checkout.open(600);
        assertEquals(Arrays.asList("余额支付"), checkout.choices("consume"));

        checkout.choose("consume", "余额支付");

        assertTrue(checkout.awaitResult());
        assertEquals("成功支付 6 元", checkout.text("result", "ali_de_bd_consume_account_title"));
        assertEquals("宝点余额 4 元", checkout.text("result", "ali_de_bd_consume_account_balance"));
        assertEquals(400, checkout.hosts.player.deposit);
        assertEquals(Collections.singletonList("success"), checkout.events);
    }
}
