/*
 * Everything runs on one JUnit test thread. GameActivity writes each callback it gets into its log
 * list, and the test polls that list through PayHosts.await until a line with the expected prefix
 * appears, then moves on. Order matters here: the hosts are installed before any GameSdk call, and
 * the activity is destroyed before the gateway is stopped.
 */
package example;

import com.b.a.gamesdk.ErrorCallback;
import com.b.a.gamesdk.GameSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import standin.PayHosts;
import tv.ouya.store.StoreApp;

/**
 * Runs the example under Robolectric: installs the stand-ins, shows the SDK's answer to a null
 * context, then starts the game until it has the player's account and the store's product list.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void run() throws Exception {
        // Installed before any GameSdk call, with the same key and secret that GameActivity later
        // passes to init.
        PayHosts hosts = PayHosts.install(GameActivity.APP_KEY, GameActivity.APP_SECRET);
        GameSdk.init(null, GameActivity.APP_KEY, GameActivity.APP_SECRET, new ErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                System.out.println("[game] GameSdk.init(null, ..): ErrorCallback.onError(" + errorMsg + ")");
            }

            @Override
            public void onCancel() {
            }
        }, null);

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        final GameActivity activity = game.get();
        boolean done = PayHosts.await(() -> activity.log.stream().anyMatch(line -> line.startsWith("ResultListener.")));
        System.out.println("[game] " + (done ? "done" : "no account answer within 30 s"));

        // A fresh RSA pair for each run. The private half goes to the store app, which encrypts
        // its answers with it. The public half, as X.509 bytes, goes into the game's StoreFacade
        // config.
        KeyPair developerKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        StoreApp.install(activity.getApplication(), developerKeys.getPrivate());
        StoreApp.addProduct("sword", "Sword", 199, "USD");
        activity.openStore(developerKeys.getPublic().getEncoded());
        PayHosts.await(() -> activity.log.stream().anyMatch(line -> line.startsWith("requestProductList")));
        // Destroying the activity runs its onDestroy, which releases GameSdk and logs isReady
        // afterwards.
        game.pause().stop().destroy();
        hosts.gateway.stop();
    }
}
