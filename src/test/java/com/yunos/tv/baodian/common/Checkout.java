package com.yunos.tv.baodian.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.b.a.gamesdk.ErrorCallback;
import com.b.a.gamesdk.GameSdk;
import com.b.a.gamesdk.NotifyCallback;
import com.b.a.gamesdk.ResultCallback;
import com.yunos.tv.childlock.activity.ValidateLockActivity;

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
import sylanix.billing.ResourceUtils;

/** The checkout screen's surroundings: the stand-ins, a started SDK and a screen opened from a real token. */
final class Checkout extends ExternalResource {
    PayHosts hosts;
    CheckoutGateway gateway;
    CheckoutGateway.Wallet wallet;
    PlatformPayService payService;
    /** What the game hears through NotifyCallback: paid, cancelled, error <message>. */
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
        // a new test is a new process: the SMS send time must not come from the last test's preferences
        ReflectionHelpers.setStaticField(CommonConfigPrefs.class, "instance", null);
    }

    @Override
    protected void after() {
        GameSdk.release();
        hosts.gateway.stop();
    }

    /** The game pays with GameSdk.sendNotify; the SDK gets a token from the gateway and opens the checkout. */
    ConsumeActivity open(int amount) {
        GameSdk.sendNotify("金币礼包", amount, new NotifyCallback() {
            @Override
            public void onSuccess(String title, int paid) {
                events.add("paid");
            }

            @Override
            public void onFailure(String title, int paid) {
                events.add("cancelled");
            }

            @Override
            public void onNotifyError(String title, int paid, String msg) {
                events.add("error " + msg);
            }
        });
        controller = Robolectric.buildActivity(ConsumeActivity.class, started(ConsumeActivity.class.getName())).setup();
        screen = controller.get();
        assertTrue(PayHosts.await(() -> shown("consume") || shown("result")));
        return screen;
    }

    /** Waits until the SDK or the checkout starts the named screen and returns its intent. */
    Intent started(String screen) {
        Intent[] found = new Intent[1];
        assertTrue(PayHosts.await(() -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        }));
        return found[0];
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

    /** Opens the child-lock app's screen that the checkout started. */
    ValidateLockActivity childLock() {
        return Robolectric.buildActivity(ValidateLockActivity.class, started(ValidateLockActivity.class.getName())).setup().get();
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
