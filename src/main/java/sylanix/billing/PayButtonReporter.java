/*
 * Turns one payment result into one or two payment analytics events sent through TvSdkTracker. For
 * loan and Alipay payments, any shortfall between the total and the paid amount is reported as a
 * separate deposit event before the payment itself. Other types report the whole total.
 */
package sylanix.billing;

import android.text.TextUtils;

import com.billing.api.consume.type.PayButtonType;

public final class PayButtonReporter
{	
	public static void reportPayButton(PayButtonType type, int totalAmount, int payAmount, boolean success){
        switch(type){
          case PAY_BTN_TYPE_LOAN:
          case PAY_BTN_TYPE_ALIPAY:
            // the part of the total not covered by this payment is reported as a deposit
            int depositAmount = 0;
            // For example, total 1000 and pay 600 give a deposit of 400; a pay amount at or above
            // the total gives 0 and no deposit event.
            if (totalAmount > payAmount) {
              depositAmount = totalAmount - payAmount;
            }
            String depositTypeName = PayButtonType.PAY_BTN_TYPE_DEPOSIT.getTypeName();
            if (!TextUtils.isEmpty(depositTypeName) && depositAmount > 0) {
              try {
                // valueOf succeeds only if the type name equals an enum constant's name; otherwise
                // the exception is swallowed and only the main payment is reported.
                reportPayButtonType(PayButtonType.valueOf(depositTypeName), depositAmount, success);
              }
              catch (Exception e) {
              }
            }
            reportPayButtonType(type, payAmount, success);
            return;
          default:
            reportPayButtonType(type, totalAmount, success);
            return;
	}
	}


	/**
	 * Maps each type to an item name and pay-type label; Alipay and deposit share the same labels,
	 * and any type not listed falls back to "default".
	 */
	private static void reportPayButtonType(PayButtonType type,
	int amount, boolean success)
	{
        switch(type){
 	  case PAY_BTN_TYPE_LOAN:
 	    TvSdkTracker.trackPayment(String.valueOf(amount), "BAODIAN", success ? "success" : "fail", "credit");
 	    return;
 	  case PAY_BTN_TYPE_ALIPAY:
 	  case PAY_BTN_TYPE_DEPOSIT:
 	    TvSdkTracker.trackPayment(String.valueOf(amount), "BAODIAN", success ? "success" : "fail", "baodian");
 	    return;
 	  case PAY_BTN_TYPE_TAMLL_POINT:
 	    TvSdkTracker.trackPayment(String.valueOf(amount), "TMPoints", success ? "success" : "fail", "TMPoints");
 	    return;
 	  case PAY_BTN_TYPE_SNSCOIN:
 	    TvSdkTracker.trackPayment(String.valueOf(amount), "TaoJinBi", success ? "success" : "fail", "TaoJinBi");
 	    return;
 	  default:
 	    TvSdkTracker.trackPayment(String.valueOf(amount), "BAODIAN", success ? "success" : "fail", "default");
 	    return;
 	}
	}
}
