/*
 * Maps each result code from ResultCodes to a user-facing Chinese message. Six credit-related
 * messages are fetched by key from the billing library's ErrorMessages during class initialization
 * and kept in final fields. The static block then stores them in the map alongside the fixed
 * strings. getMessage returns the unknown-error text for any code the map lacks.
 */
package com.yunos.mc.messages;

import com.yunos.mc.codes.ResultCodes;

import java.util.HashMap;

public class ErrorMessages {

    /**
     * Static initializers run in textual order, so these lookups complete before the static block
     * below stores their results.
     */
    public static final String appNotSupportCredit = sylanix.billing.ErrorMessages.getMessage("CTEK_APP_NOT_SUPPORT_CREDIT");
    public static final String userUnenabledExcessive = sylanix.billing.ErrorMessages.getMessage("USER_UNENABLED_EXCESSIVE");
    public static final String userCannotLoan = sylanix.billing.ErrorMessages.getMessage("USER_CANNT_LOAN");
    public static final String userAlipayStatusError = sylanix.billing.ErrorMessages.getMessage("USER_ALIPAY_STATUS_ERROR");
    public static final String userBillPeriod = sylanix.billing.ErrorMessages.getMessage("USER_BILL_PERIOD");
    public static final String userNotBoundPayAccount = sylanix.billing.ErrorMessages.getMessage("USER_NOT_BOUND_PAY_ACCOUNT");

    /**
     * Package-visible and mutable, so other classes in this package can add or replace entries.
     */
    static HashMap<Integer, String> messageByCode = new HashMap<Integer, String>();

    static {
        messageByCode.put(ResultCodes.CODE_SUCCESS, "成功");
        messageByCode.put(ResultCodes.CODE_ERROR_UNKNOWN, "未知错误");
        messageByCode.put(ResultCodes.CODE_ERROR_LOGIN_HOST, "访问云服务错误");
        messageByCode.put(ResultCodes.CODE_ERROR_NO_SERVICE, "未绑定本地服务service");
        messageByCode.put(ResultCodes.CODE_ERROR_NOT_IMPLEMENT, "此方法暂未实现");
        messageByCode.put(ResultCodes.CODE_ERROR_COMMAND_NOT_IMPLEMENT, "未知命令或此命令未实现");
        messageByCode
                .put(ResultCodes.CODE_ERROR_DEST_UNKNOW, "未知目的地，请检查包名是否正确或是否绑定本地服务");
        messageByCode.put(ResultCodes.CODE_ERROR_APK_INSTALL, "应用程序没有安装");
        messageByCode.put(ResultCodes.CODE_ERROR_NETWORK, "网络异常");
        messageByCode.put(ResultCodes.CODE_ERROR_RIGHT, "未授权");
        messageByCode.put(ResultCodes.CODE_ERROR_VIDEO_CALL_NOT_INSTALLED, "未安装视频通话apk");
        messageByCode.put(ResultCodes.CODE_ERROR_AWARD_USEUP, "所有奖品已发完");
        messageByCode.put(ResultCodes.CODE_ERROR_INVALID_ALIPAY_ID, "未绑定支付宝");
        messageByCode.put(ResultCodes.CODE_ERROR_BIZ_PARAMETER, "服务端参数错误");
        messageByCode.put(ResultCodes.CODE_ERROR_LIMIT_OVERFLOW, "超出策略限制");
        messageByCode.put(ResultCodes.CODE_ERROR_XML_PARAMETER, "亲，您的请求出错了哦");
        messageByCode.put(ResultCodes.CODE_ERROR_INVALID_SYSTEM_SERVICE_BUSY, "超出性能限制");
        messageByCode.put(ResultCodes.CODE_ERROR_AWARD_USEUP, "所有奖品已发完");
        messageByCode.put(ResultCodes.CODE_PRIZE_NO_WINNING, "未中奖");
        messageByCode.put(ResultCodes.CODE_PRIZE_WINNING, "恭喜中奖");
        messageByCode.put(ResultCodes.CODE_SIGN_SUCCESS, "授权成功");
        messageByCode.put(ResultCodes.CODE_SIGN_FAIL_NETWORK, "授权失败网络异常");
        messageByCode.put(ResultCodes.CODE_SIGN_FAIL_NOLOGIN, "授权失败用户未登录淘宝账号");
        messageByCode.put(ResultCodes.CODE_SIGN_FAIL_BIND, "授权失败没有绑定授权服务");
        messageByCode
                .put(ResultCodes.CODE_SIGN_FAIL_SIGNATURE_ERROR, "授权失败客户端包名不存在");
        messageByCode
                .put(ResultCodes.CODE_SIGN_FAIL_SIGN_ERROR, "授权失败用户在授权界面按返回键");
        messageByCode.put(ResultCodes.CODE_ERROR_NOT_HIGH_SCORE, "你本次提交的分数不是最高的");

        // Because these fields were assigned earlier in textual order, the map receives the
        // fetched strings rather than nulls.
        messageByCode.put(ResultCodes.CODE_ERROR_APP_NOT_SUPPORT_CREDIT, appNotSupportCredit);
        messageByCode.put(ResultCodes.CODE_ERROR_USER_ALIPAY_STATUS_ERROR, userAlipayStatusError);
        messageByCode.put(ResultCodes.CODE_ERROR_USER_BILL_PERIOD, userBillPeriod);
        messageByCode.put(ResultCodes.CODE_ERROR_USER_CANNT_LOAN, userCannotLoan);
        messageByCode.put(ResultCodes.CODE_ERROR_USER_NOT_BOUND_PAY_ACCOUNT, userNotBoundPayAccount);
        messageByCode.put(ResultCodes.CODE_ERROR_USER_UNENABLED_EXCESSIVE, userUnenabledExcessive);
        
        messageByCode.put(ResultCodes.CODE_ERROR_ACCESS_TOKEN_OUTDATE, "ACCESSTOKEN 过期");
        messageByCode.put(ResultCodes.CODE_ERROR_SIGN_BIND, "初始化绑定账号授权服务失败");
        messageByCode.put(ResultCodes.CODE_ERROR_PARAM, "非法参数");

        // This shares -2210 with CODE_ERROR_RIGHT, so this later put replaces the earlier "未授权"
        // entry and getMessage(-2210) returns this text.
        messageByCode.put(ResultCodes.CODE_ERROR_ACCESS_TOKEN, "授权过期");
    }

    public static String getMessage(int code) {
        String message = messageByCode.get(code);
        // The fallback text matches the CODE_ERROR_UNKNOWN entry, so an unmapped code and -1000
        // read the same to the user.
        return message == null ? "未知错误" : message;
    }

}
