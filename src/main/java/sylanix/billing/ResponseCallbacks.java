/*
 * Defines the success callbacks for RequestSender's consume calls. Each pairs with one method's
 * callback parameter, for example ConsumeTokenCallback with requestConsumeToken, and receives that
 * call's typed response object.
 */
package sylanix.billing;

import com.b.a.c.result.CoinChargeResponse;
import com.b.a.c.result.CoinConsumeResponse;
import com.b.a.c.result.ConsumeResultResponse;
import com.b.a.c.result.ConsumeToken;
import com.b.a.c.result.TokenCallback;

/**
 * Holder for typed result callbacks; each adds onSuccess to TokenCallback.
 */
public final class ResponseCallbacks {

    public interface ConsumeResultCallback extends TokenCallback
    {
        void onSuccess(ConsumeResultResponse response);
    }

    public interface ChargeToConsumeCallback extends TokenCallback
    {
        void onSuccess(CoinChargeResponse response);
    }

    public interface ConsumeCallback extends TokenCallback
    {
        void onSuccess(CoinConsumeResponse response);
    }

    public interface ConsumeTokenCallback extends TokenCallback
    {
        void onSuccess(ConsumeToken response);
    }
}
