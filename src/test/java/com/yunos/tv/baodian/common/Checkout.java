package com.yunos.tv.baodian.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.b.a.c.result.ConsumeToken;
import com.b.a.gamesdk.ErrorCallback;
import com.b.a.gamesdk.GameSdk;
import com.b.a.gamesdk.ResultCallback;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.CheckoutGateway;
import standin.PayHosts;
import standin.PlatformPayService;
import sylanix.billing.CommonConfigPrefs;
import sylanix.billing.PaymentFacade;
import sylanix.billing.PaymentManager;
import sylanix.billing.PaymentRequest;
import sylanix.billing.ResourceUtils;

/** The checkout screen's surroundings: the stand-ins, a started SDK and a screen opened from a real token. */
final class Checkout extends ExternalResource {
    PayHosts hosts;
    CheckoutGateway gateway;
    CheckoutGateway.Wallet wallet;
    PlatformPayService payService;
    /** What the game hears: success, error, exit:<reason>. */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    ConsumeActivity screen;
    ActivityController<ConsumeActivity> controller;

    @Override
    protected void before() throws Exception {
        hosts = PayHosts.install("21000001", "test-secret");
        gateway = CheckoutGateway.install(hosts.gateway);
        wallet = gateway.wallet(hosts.player);
        payService = PlatformPayService.install();
        final List<String> auth = Collections.synchronizedList(new ArrayList<String>());
        GameSdk.init(RuntimeEnvironment.getApplication(), "21000001", "test-secret", new ErrorCallback() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onCancel() {
            }
        }, new ResultCallback() {
            @Override
            public void onStatus(int scene) {
                auth.add("authorised");
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertTrue(PayHosts.await(() -> auth.contains("authorised")));
        // a new test is a new process: the payment singletons must not keep the last test's application
        ReflectionHelpers.setStaticField(PaymentManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PaymentFacade.class, "instance", null);
        ReflectionHelpers.setStaticField(CommonConfigPrefs.class, "instance", null);
    }

    @Override
    protected void after() {
        GameSdk.release();
        hosts.gateway.stop();
    }

    /** Asks the gateway for a consume token and opens the checkout with it, as the SDK's PaymentFacade does. */
    ConsumeActivity open(int amount) {
        final List<ConsumeToken> tokens = new ArrayList<ConsumeToken>();
        PaymentRequest request = new PaymentRequest();
        request.amountType = amount;
        request.title = "金币礼包";
        PaymentFacade.getInstance().pay(request, new PaymentFacade.ChargeCallback() {
            @Override
            public void onSuccess(ConsumeToken token) {
                tokens.add(token);
            }

            @Override
            public void onError(int errcode, String errmsg) {
                throw new AssertionError(errmsg);
            }
        });
        assertTrue(PayHosts.await(() -> !tokens.isEmpty()));
        PaymentFacade.getInstance().consume(tokens.get(0).getRawToken(), "金币礼包", new PaymentFacade.PayCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onResult(String event) {
                events.add("exit:" + event);
            }

            @Override
            public void onError(String errMsg) {
                events.add("error");
            }

            @Override
            public void onCancel() {
                events.add("switch");
            }
        });
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ConsumeActivity.class, started).setup();
        screen = controller.get();
        assertTrue(PayHosts.await(() -> shown("consume") || shown("result")));
        return screen;
    }

    View view(String name) {
        return screen.findViewById(ResourceUtils.getResourceId(screen, name, "id"));
    }

    boolean shown(String panel) {
        return view(panel).getVisibility() == View.VISIBLE;
    }

    /** The panel's choice buttons that show, in order. */
    List<String> choices(String panel) {
        List<String> labels = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            Button button = button(panel, i);
            if (button.getVisibility() == View.VISIBLE) {
                labels.add(button.getText().toString().split("\n")[0]);
            }
        }
        return labels;
    }

    Button button(String panel, int number) {
        return (Button) view(panel).findViewById(ResourceUtils.getResourceId(screen, "ali_de_bd_baodian_consume_" + number, "id"));
    }

    /** Clicks the choice whose label starts with the text and waits until the panel is left or changes. */
    void choose(String panel, String label) {
        for (int i = 1; i <= 3; i++) {
            Button button = button(panel, i);
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().startsWith(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + label + " in " + choices(panel));
    }

    String text(String panel, String name) {
        return ((TextView) view(panel).findViewById(ResourceUtils.getResourceId(screen, name, "id"))).getText().toString();
    }

    /** Opens the screen the checkout started last (the child-lock app's). */
    <T extends android.app.Activity> T started(Class<T> type) {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the code on the on-screen keypad. */
    void typeCode(String code) {
        AdapterView<?> keypad = (AdapterView<?>) view("ali_de_bd_ime_grid");
        for (char digit : code.toCharArray()) {
            keypad.performItemClick(null, digit == '0' ? 10 : digit - '1', 0);
        }
    }

    boolean awaitResult() {
        return PayHosts.await(() -> shown("result"));
    }
}
