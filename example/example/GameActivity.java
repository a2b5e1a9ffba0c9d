/*
 * Every callback passes through print, which echoes it to stdout and appends it to log, the list
 * that ExampleRunner polls to know when each step has answered. Control runs as a chain: onCreate
 * starts GameSdk, and the init ErrorCallback's onCancel (reported as the finish) hops to the UI
 * thread to run checkPlayer. openStore is called separately by the runner, and onDestroy releases
 * the SDK.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.b.a.c.result.DepositInfo;
import com.b.a.gamesdk.ErrorCallback;
import com.b.a.gamesdk.GameSdk;
import com.b.a.gamesdk.ResultCallback;
import com.b.a.gamesdk.ResultListener;
import com.tallavik.store.sdk.ResponseListener;
import com.tallavik.store.sdk.StoreFacade;
import com.tallavik.store.sdk.purchases.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A small game: starts the payment SDK, then asks whether the player is ready and for the player's
 * account, then opens the store SDK for its product list, and prints every callback.
 */
public class GameActivity extends Activity {
    public static final String APP_KEY = "21000001";
    public static final String APP_SECRET = "example-app-secret";

    /**
     * Synchronized because SDK callbacks append to it while ExampleRunner reads it from the test
     * thread.
     */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    void print(String line) {
        System.out.println("[game] " + line);
        log.add(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print("GameSdk.getVersion() = " + GameSdk.getVersion());
        GameSdk.init(this, APP_KEY, APP_SECRET, new ErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                print("ErrorCallback.onError(" + errorMsg + "): init failed");
            }

            @Override
            public void onCancel() {
                print("ErrorCallback.onCancel(): init finished");
                // runOnUiThread puts checkPlayer on the main thread whichever thread this callback
                // arrives on, and runs it at once if it is already there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPlayer();
                    }
                });
            }
        }, new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                print("ResultCallback.onError(" + code + ", " + message + ")");
            }

            @Override
            public void onSuccess() {
                print("ResultCallback.onSuccess(): authorisation cancelled");
            }

            @Override
            public void onFailure() {
                print("ResultCallback.onFailure(): logged out");
            }

            @Override
            public void onStatus(int scene) {
                print("ResultCallback.onStatus(" + scene + "): authorised");
            }
        });
    }

    void checkPlayer() {
        // isReady is printed before the listener is registered, so the line shows the state right
        // after init finished.
        print("Delegate.isReady() = " + GameSdk.Delegate.isReady());
        GameSdk.Delegate.registerListener(new ResultListener() {
            @Override
            public void onResult(DepositInfo info) {
                // ExampleRunner waits for a line starting with ResultListener., so either onResult
                // or onCode ends that wait.
                print("ResultListener.onResult(DepositInfo nick=" + info.getNick() + ", id=" + info.getUserStrId()
                        + ", deposit=" + info.getDeposit() + ", credit=" + info.getCredit() + ")");
            }

            @Override
            public void onCode(int errCode) {
                print("ResultListener.onCode(" + errCode + ")");
            }
        });
    }

    /** Starts the store SDK on the store app's back end and asks for the game's products. */
    void openStore(byte[] developerPublicKey) {
        final StoreFacade store = new StoreFacade();
        Bundle config = new Bundle();
        config.putString(StoreFacade.DEVELOPER_ID, "example-developer");
        config.putByteArray(StoreFacade.DEVELOPER_PUBLIC_KEY, developerPublicKey);
        // requestProductList follows init without waiting for it. Until init succeeds, StoreFacade
        // holds the request in its waiting queue and runs it afterwards.
        store.init(this, config, new StoreAnswer<Void>("StoreFacade.init"));
        // Only onSuccess is overridden, so failure and cancel still print through StoreAnswer with
        // the requestProductList prefix that ExampleRunner waits for. A successful but empty list
        // prints nothing.
        store.requestProductList(this, new String[] {"sword"}, new StoreAnswer<List<Product>>("requestProductList") {
            @Override
            public void onSuccess(List<Product> products) {
                for (Product product : products) {
                    print("requestProductList: " + product.getIdentifier() + " " + product.getName() + " "
                            + product.getFormattedPrice());
                }
                // shutdown runs only after a successful list; on failure or cancel the facade
                // stays up.
                store.shutdown();
            }
        });
    }

    /**
     * An inner class, not a static one, so its answers go through this activity's print and log.
     */
    class StoreAnswer<T> implements ResponseListener<T> {
        final String request;

        StoreAnswer(String request) {
            this.request = request;
        }

        public void onSuccess(T response) {
            print(request + ": onSuccess");
        }

        public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
            print(request + ": onFailure(" + errorCode + ", " + errorMessage + ")");
        }

        public void onCancel() {
            print(request + ": onCancel");
        }
    }

    @Override
    protected void onDestroy() {
        GameSdk.release();
        // Printed after release, so the line shows the Delegate's state once the SDK is released.
        print("GameSdk.release(); Delegate.isReady() = " + GameSdk.Delegate.isReady());
        super.onDestroy();
    }
}
