/*
 * Maps server error codes to user-facing Chinese messages in a static HashMap filled once at class
 * load. getMessage returns null for an unknown code.
 */
package sylanix.billing;

import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages {
	
	public static final Map<String, String> messages;
	
	static {
		messages = new HashMap<String, String>();
		messages.put("CTEK_APP_NOT_SUPPORT_CREDIT", "应用不支持信用支付");
		messages.put("USER_UNENABLED_EXCESSIVE", "用户未确认订单过多");
		// 用户无信用消费资格
		messages.put("USER_CANNT_LOAN", "用户无信用消费资格");
		// 用户支付宝状态不正确
		messages.put("USER_ALIPAY_STATUS_ERROR", "用户支付宝状态不正确");
		// 用户透支的账单逾期了，用户需要充值偿还。
		messages.put("USER_BILL_PERIOD", "透支的账单逾期，请先充值偿还");
		// 用户的淘宝账号没有绑定支付宝
		messages.put("USER_NOT_BOUND_PAY_ACCOUNT", "当前用户的淘宝账号未绑定支付宝");
		messages.put("UNKNOWN_ERROR", "未知错误");
	}
	
	/**
	 * ConsumeDialogBuilder uses the UNKNOWN_ERROR entry as its fallback title.
	 */
	public static String getMessage(String key) {
		if(messages != null){
			return messages.get(key);
		}
		return null;
	}
	
	
}
