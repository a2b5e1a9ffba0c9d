/*
 * Runs the same Alipay order through PayManager.startPay twice against the installed
 * PlatformPayService, first while the player does not pay and then with playerPays set. It checks
 * each callback's result and message, and that the service received the order string unchanged
 * both times.
 */
package com.yunos.tv.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.PayHosts;
import standin.PlatformPayService;

/** An Alipay order handed to the platform pay service, answered through onPayResult. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    @Test
    public void orderIsUnpaidUntilThePlayerPays() throws Exception {
        PlatformPayService service = PlatformPayService.install();
        // Synchronized because results::add is the callback while the awaits read the size until
        // each answer lands.
        List<SylaNixPayResult> results = Collections.synchronizedList(new ArrayList<SylaNixPayResult>());
        Bundle param = new Bundle();
        param.putString("provider", "alipay");
        String order = "orderNo=C1&subject=金币&price=500&orderType=trade";

        new PayManager().startPay(RuntimeEnvironment.getApplication(), order, null, param, results::add);
        // The first answer must arrive before playerPays flips, so the first order is the one
        // answered as unpaid.
        assertTrue(PayHosts.await(() -> results.size() == 1));
        service.playerPays = true;
        new PayManager().startPay(RuntimeEnvironment.getApplication(), order, null, param, results::add);
        assertTrue(PayHosts.await(() -> results.size() == 2));

        assertFalse(results.get(0).isSuccess());
        assertEquals("未支付", results.get(0).getMessage());
        assertTrue(results.get(1).isSuccess());
        assertEquals(Arrays.asList(order, order), service.orders);
    }
}
