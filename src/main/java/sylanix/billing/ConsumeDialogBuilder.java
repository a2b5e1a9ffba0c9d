/*
 * Builds colored spans for amount text and the OrderGroup of buttons shown when a consume attempt
 * fails. The highlight helpers find the formatted amount inside a title and color from there to
 * two characters before its end. buildErrorDialog picks its buttons by error code. Each button's
 * listener acts on the Context passed in, and only when that Context is an Activity or
 * ConsumeActivity.
 */
package sylanix.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.billing.api.consume.type.PayButtonType;
import com.common.core.api.base.log.Logger;
import com.yunos.tv.baodian.common.ConsumeActivity;

public final class ConsumeDialogBuilder {

	/**
	 * Only a negative amount gets a red span; an empty title or an amount of zero or more comes
	 * back as plain text.
	 */
	public static SpannableStringBuilder highlightNegative(String title, long amount) {
		Logger.info("consume", "showRedColor: " + title + "   " + amount);
		if (TextUtils.isEmpty(title) || amount >= 0) {
			return new SpannableStringBuilder(title);
		}
		SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
		// The long is cast to int and formatted with its sign, so -150 is searched as "- 1.5".
		int index = title.indexOf(AmountFormatter.formatAmount((int)amount));// 因为amount变成负数了然后要格式化
		if (index >= 0) {
			// The span runs from the match to two characters before the end of the title, so the
			// last two characters stay uncolored. If the amount text is not found, nothing is
			// colored.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, title.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		return spannableString;
	}

	/**
	 * Works like highlightNegative but colors in orange and accepts an amount of any sign; only an
	 * empty title skips the search.
	 */
	public static SpannableStringBuilder highlightAmount(String title, int amount) {
		if (TextUtils.isEmpty(title)) {
			return new SpannableStringBuilder(title);
		}
		SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
		int index = title.indexOf(AmountFormatter.formatAmount(amount));
		if (index >= 0) {
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7200")), index, title.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Builds the error dialog group. The title falls back to UNKNOWN_ERROR text when errMessage is
	 * empty, and resultCode carries the error code.
	 */
	public static OrderGroup buildErrorDialog(final Context context, int errCode, 
			String errMessage, String subtitle, boolean needAgreeProtocol, boolean showSafeLock) {
		OrderGroup errDialog = new OrderGroup();
		errDialog.title = (TextUtils.isEmpty(errMessage)) ? ErrorMessages.getMessage("UNKNOWN_ERROR") : errMessage;
		errDialog.subtitle = subtitle;
		
		errDialog.resultCode = errCode;
		PayChoiceItem safeSettings = null;
		// Codes not listed here add no button, which leaves a group with only a title, subtitle
		// and code.
		switch (errCode) {
			case 200:
				// The safe-lock item is built here but added after the confirm button in the
				// shared case below. Its exposure is tracked only when it is built.
				if (showSafeLock) {
					safeSettings = PayChoiceItem.createSafeLock(new PayChoiceItem.ItemClickListener() {
						@Override
						public void onClick(String id) {
							if (context instanceof ConsumeActivity) {
								ConsumeActivity activity = (ConsumeActivity) context;
								activity.startChildLockValidate();
								TvSdkTracker.trackSecurityLockClick();
						    }
						}
					});
						
					TvSdkTracker.trackSecurityLockExpose();
				}
				// 继续添加"我知道了"按钮
			case 0:
			case 32:
			case 64:
			case 201:
			case 2005:
				// The confirm button finishes the Activity; for a Context that is not an Activity
				// it does nothing.
				errDialog.addItem(PayChoiceItem.createPayConfirm("我知道了", null, new PayChoiceItem.ItemClickListener() {
					@Override
					public void onClick(String id) {
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				}));
				if (safeSettings != null) {
					errDialog.addItem(safeSettings);
				}
			break;
			case 2006:
				errDialog.addItem(PayChoiceItem.createPayConfirm("设置网络", null, new PayChoiceItem.ItemClickListener() {
					@Override
					public void onClick(String id) {
						if (context instanceof Activity) {
							// Opens the wireless settings screen and then finishes the current
							// Activity.
							Intent netIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							context.startActivity(netIntent);
							((Activity) context).finish();
						}
					}
				}));
				break;
			case 2007:
				// Both the agree item and the plain confirm item report
				// onProtocolAgreed("confirm_protocol").
				PayChoiceItem.ItemClickListener payClickListener = new PayChoiceItem.ItemClickListener() {
					@Override
					public void onClick(String id) {
						if (context instanceof ConsumeActivity) {
							((ConsumeActivity) context).onProtocolAgreed("confirm_protocol");
						}
					}
				};
				// needAgreeProtocol chooses between an agree item plus a view-protocol item, or a
				// single confirm-pay item.
				if (needAgreeProtocol) {
					errDialog.addItem(PayChoiceItem.createAggreeProtocol(context, payClickListener));
					errDialog.addItem(PayChoiceItem.createShowProtocol(new PayChoiceItem.ItemClickListener() {

						@Override
						public void onClick(String id) {
							if (context instanceof ConsumeActivity) {
								((ConsumeActivity) context).showLoanProtocol();
							}
						}
					}));
				} else {
					errDialog.addItem(PayChoiceItem.createConfirmPay(payClickListener));
				}
				break;
			case 2008:
				// The listener calls startPay with the SnSCoin button value captured here.
				final String payType = PayButtonType.PAY_BTN_TYPE_SNSCOIN.getValue();
				errDialog.addItem(new PayChoiceItem("taoCoinConfim", "确认支付", "", new PayChoiceItem.ItemClickListener() {
					@Override
					public void onClick(String id) {
						if (context instanceof ConsumeActivity) {
							((ConsumeActivity) context).startPay(payType, false);
						}
					}
				}));
				break;
		}
		
		return errDialog;
	}
}
