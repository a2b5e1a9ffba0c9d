package sylanix.billing;

import com.b.a.c.result.DepositInfo;
import com.b.a.c.result.TokenCallback;

public final class CallbackHolder {

    /**
     * Errors arrive through the inherited onError and onAuthExpired, as DepositFetcher calls them.
     */
    public interface DepositCallback extends TokenCallback
    {
        void onDeposit(DepositInfo response);
    }
}
