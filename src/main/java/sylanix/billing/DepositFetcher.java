/*
 * Fetches the user's deposit record from the server and reports it through a DepositCallback. The
 * request goes through ApiClient's token store, and the adapter's three outcomes map to onDeposit,
 * onError or onAuthExpired. A null callback makes every outcome a no-op.
 */
package sylanix.billing;

import com.b.a.c.result.DepositInfo;
import com.b.a.c.result.DepositResponse;

public final class DepositFetcher implements DepositRequester
{
    @Override
    public final void requestDeposit(final CallbackHolder.DepositCallback callback)
    {
        CallbackAdapter adapter = new CallbackAdapter(new ApiCallback()
        {
            @Override
            public void onSuccess(RequestInfo requestInfo, Object response)
            {
                // A success reply of any other type is dropped silently, so the caller gets no
                // call at all.
                if(callback == null || !(response instanceof DepositResponse))
                {
                    return;
                }
                callback.onDeposit(DepositInfo.from((DepositResponse) response));
            }

            @Override
            public void onError(RequestInfo requestInfo, String responseCode, String responseMsg)
            {
                if(callback != null)
                {
                    // Errors go to onError with the server code and message.
                    callback.onError(responseCode, responseMsg);
                }
            }

            @Override
            public void onAuthExpired(RequestInfo requestInfo)
            {
                if(callback != null)
                {
                    callback.onAuthExpired();
                }
            }
        });
        // No extra parameters are sent; null is passed in their place.
        ApiClient.getInstance().tokenStore.sendRequest(null, "taobao.baodian.deposit.get", ApiRequestTypes.queryChargeInfo, adapter);
    }
}
