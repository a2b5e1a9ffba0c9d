/*
 * Represents one button in a payment choice list, holding its type id, title, subtitle, click
 * listener and a sort index. The constructor sets the index from the ordinal of the matching
 * PayButtonType. The payment factories then overwrite it with a fixed order: balance 1, loan 2,
 * tao coin 3, Alipay 4. compareTo sorts ascending by that index. Titles for payment items come
 * from string resources filled with amounts formatted by AmountFormatter.
 */
package sylanix.billing;

import android.content.Context;

import com.billing.api.consume.type.PayButtonType;
import com.common.core.api.base.log.Logger;

import java.util.HashSet;

public final class PayChoiceItem implements Comparable<PayChoiceItem> {
	
	public String type;
	public String title;
	public String subtitle;
	public ItemClickListener listener;
	/**
	 * The index stays 0 when the type matches no PayButtonType and no factory sets it, as with the
	 * confirm, protocol and safe-lock items.
	 */
	public int index;
	
	public PayChoiceItem(String type, String title, String subtitle, ItemClickListener listener) {
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		this.listener = listener;
		PayButtonType buttonType = PayButtonType.fromValue(type);
		if (buttonType != null) {
			index = buttonType.ordinal();
		}

	}

	/**
	 * This static, mutable set holds the five payment type names used by the factories below;
	 * nothing in this class reads it.
	 */
	public static HashSet<String> channels = new HashSet<String>();
	static {
		channels.add("Alipay");
		channels.add("Balance");
		channels.add("Loan");
		channels.add("SnSCoin");
		channels.add("TmallPoint");
	}
    public static PayChoiceItem createBalance(Context context, ItemClickListener listener) {
        PayChoiceItem item = new PayChoiceItem("Balance",
                ResourceUtils.getString(context, "ali_de_bd_pay_choice_deposit_btn_title"),
                "", listener);
        item.index = 1;
        return item;
    }

    public static PayChoiceItem createLoan(Context context, int loanAmount, ItemClickListener listener) {
        // The resource string is a format pattern, and its placeholder receives the loan amount
        // formatted from fen, so 105 becomes "1.05".
        String loanTitle = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_credit_btn_title"),
                AmountFormatter.formatAmount(loanAmount));
        String loanSubTitle = ResourceUtils.getString(context, "ali_de_bd_pay_choice_credit_btn_sub_title");
        PayChoiceItem loanItem = new PayChoiceItem("Loan", loanTitle, loanSubTitle, listener);
        loanItem.index = 2;
        return loanItem;
    }

    public static PayChoiceItem createAlipay(Context context, int userScore, int showAlipayPrice, ItemClickListener listener) {
        // 支付宝支付金额
        String alipayTitle = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_alipay_btn_title"),
                AmountFormatter.formatAmount(userScore));
        String alipaySubTitle = "";
        // The Alipay subtitle is filled only for a positive price; otherwise it stays empty.
        if (showAlipayPrice > 0) {
            alipaySubTitle = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_alipay_btn_sub_title"),
                    AmountFormatter.formatAmount(showAlipayPrice));
        }
        PayChoiceItem alipayItem =  new PayChoiceItem("Alipay", alipayTitle,
                alipaySubTitle, listener);
        alipayItem.index = 4;
        return alipayItem;
    }

    public static PayChoiceItem createTaoCoin(Context context, int coinAmount, ItemClickListener listener) {
        // The coin amount goes into the pattern as a raw int, not formatted from fen like the
        // other amounts.
        String taoCoinTitle = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_tao_coin_btn_title"), coinAmount);
        PayChoiceItem item =  new PayChoiceItem("SnSCoin", taoCoinTitle, "", listener);
        item.index = 3;
        return item;
    }

    public static PayChoiceItem createPayConfirm(String title, String subtitle, ItemClickListener listener) {
    	return new PayChoiceItem("payconfirm", title, subtitle, listener);
    }
    
    public static PayChoiceItem createAggreeProtocol(Context context, ItemClickListener listener) {
    	String title = ResourceUtils.getString(context, "ali_de_bd_string_consume_loan_agree");
    	return new PayChoiceItem("aggreeProtoal", title, "", listener) ;
    }

    public static PayChoiceItem createConfirmPay(ItemClickListener listener) {
    	return new PayChoiceItem("coonfirmPay", "确认支付", null, listener);
    }
    
    public static PayChoiceItem createShowProtocol(ItemClickListener listener) {
    	return new PayChoiceItem("showProtoal", "查看协议", "", listener);
    }
    
    public static PayChoiceItem createSafeLock(ItemClickListener listener) {
    	return new PayChoiceItem("safeLock", "设置支付安全锁", null, listener);	
    }
    
	@Override
	public final int compareTo(PayChoiceItem another) {
		Logger.verbose("Consume","this.mIndex="+this.index+" another.mIndex="+another.index);
		// Sorting is ascending by index, so an item with index 1 comes before one with index 4.
		return this.index - another.index;
	}
	
	public interface ItemClickListener {
		void onClick(String id);
	}
}
