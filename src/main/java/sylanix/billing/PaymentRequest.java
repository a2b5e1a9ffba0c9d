/*
 * Plain holder of the fields for one payment, read by PaymentFacade.pay.
 */
package sylanix.billing;

public final class PaymentRequest {

    public String orderId = null;

    public int amount = 0;

    public String title = null;

    public int count = 0;

    public String notifyUrl = null;
}
