/*
 * Contract for fetching deposit info, implemented by DepositFetcher and used by BaseApi.
 */
package sylanix.billing;

public interface DepositRequester {
    public void requestDeposit(CallbackHolder.DepositCallback callback);
}
