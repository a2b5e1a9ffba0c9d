/*
 * Turns a consume token string into payment-capability fields. A token is a header, a Base64 JSON
 * payload and a hex CRC32, joined by hyphens. fromString and fromObject build it, and the
 * constructor runs parseToken, which checks the CRC over the raw text before the last hyphen and
 * only then lets parseTokenJson fill the fields. parsed becomes true in just two cases: a payload
 * holding only qrCode, or a full payload with no error code. Otherwise the getters return field
 * defaults.
 */
package com.b.a.c.result;

import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.core.api.base.log.Logger;

public class ConsumeToken implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays false for malformed tokens, checksum mismatches, bad JSON and payloads carrying an
     * error code.
     */
    private boolean parsed = false; // 解析成功后就为true

    // checksum部分
    private String rawToken; // json的base64串拼接header之后的原始token
    /**
     * Read from the third part as hex; for example, "1a2b" gives 6699.
     */
    private long checksum; // crc 校验

    private String qrCode;
    private boolean enablePay = true; // json部分 是否允许用百点支付
    private long option; // 支付方式 0为不能支付
    private String errCode; // 错误码
    private long autoPaymentDate;
    private boolean autoPayment; //是否支持自动支付

    /**
     * Null until setFlags runs, so isFlagSet returns false for every flag on rejected or
     * qrCode-only tokens.
     */
    private BitSet flags; // 从option解析出来的flags

    private int deposit; // 可用余额
    private int amount; // 需要支付的金额
    private int shortage; // 余额缺少的部分

    private int creditLimit; // 授信金额
    private int credit; // 可用授信额度
    private boolean firstLend; // 是否首次借钱

    private boolean recommend;
    
    private int snsLimit;
    private int tmallLimit;
    private int snsConsume;
    private int tmallConsume;

    private boolean signed; // 是否签约借币
    private boolean userCredit; // 授信是否可用
    private boolean appCredit; // appKey 配置是否开通授信权限
    private boolean outDate; // 授信是否过期

    private String creditPeriod;

    /**
     * Parsing failures throw nothing here; they only leave parsed false.
     */
    private ConsumeToken(String token) {
        parseToken(token);
    }

	public boolean isAutoPayment() {
		return autoPayment;
	}

	/**
	 * Returns null for null or any non-ConsumeTokenResponse object, and also when the response has
	 * no token, since fromString returns null for that.
	 */
	public static ConsumeToken fromObject(Object response) {
        if (response != null && response instanceof ConsumeTokenResponse) {
            return fromString(((ConsumeTokenResponse)response).getConsumeToken());
        } else {
            return null;
        }
    }

    /**
     * Null or empty input gives null rather than an unparsed instance, so callers need a null
     * check before isParsed.
     */
    public static ConsumeToken fromString(String token) {
        if (!TextUtils.isEmpty(token)) {
            return new ConsumeToken(token);
        } else {
            return null;
        }
    }


    public String getRawToken() {
        return rawToken;
    }

    public int getDeposit() {
        return deposit;
    }

    public int getAmount() {
        return amount;
    }

    public int getShortage() {
        return shortage;
    }

    public int getCredit() {
        return credit;
    }

    public String getCreditPeriod() {
        return creditPeriod;
    }

    public String getErrCode() {
        return errCode;
    }

    public int getSnsConsume() {
        return snsConsume;
    }

    public boolean isOutDate() {
        return outDate;
    }

    public boolean isFirstLend() {
        return firstLend;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean isUserCredit() {
        return userCredit;
    }

    public boolean isParsed() {
        return parsed;
    }

    /**
     * Each supports method reads one flag; flag n is bit n-1 of option, as set in setFlags.
     */
    public boolean supportsAlipay() {
        return isFlagSet(4);
    }

    public boolean supportsLoan() {
        return isFlagSet(2);
    }

    public boolean supportsTaoCoin() {
        return isFlagSet(5);
    }

    public boolean supportsBalance() {
        return isFlagSet(1);
    }

    /**
     * Also true when the JSON was never read or held only qrCode, because option keeps its default
     * of 0.
     */
    public boolean hasNoOption() {
        return option == 0;
    }

    public long getRepayDate() {
        return autoPaymentDate;
    }

    public String getQrCode() {
        return qrCode;
    }

    // token layout: header-base64json-crc32hex
    protected void parseToken(String rawToken) {
        // rawToken is stored before any checks, so getRawToken returns the input even for a
        // rejected token.
        if (TextUtils.isEmpty(rawToken)) {
            return;
        }
        this.rawToken = rawToken;
        // normalize maps '.' to '+' and '_' to '/', giving the standard Base64 alphabet that
        // Base64.DEFAULT expects, then the string is split on hyphens.
        String[] tokens = normalize(rawToken).split("-");
        // Fewer than three parts leaves the token unparsed; parts beyond the third are not read.
        if (tokens == null || tokens.length < 3) {
            return;
        }
        String header = tokens[0];
        String json = tokens[1];
        try {
            // A non-hex third part throws NumberFormatException, which is logged and ends parsing.
            // Parsing into a long covers the full unsigned 32-bit CRC range.
            checksum = Long.valueOf(tokens[2], 16);
        } catch (NumberFormatException e) {
            Logger.debug(e.toString());
            return;
        }
        if (TextUtils.isEmpty(header) || TextUtils.isEmpty(json)) {
            return;
        }
        // The CRC is checked against the raw, un-normalized token; a mismatch leaves parsed false
        // without logging.
        if (verifyChecksum(this.rawToken, checksum)) {
            parseTokenJson(json);
        }
    }
    
    private String normalize(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        return raw.replace(".", "+").replace("_", "/");
    }

	/**
	 * Decodes Base64, reads the bytes as GBK and parses them as JSON. Returns false on a JSON
	 * failure or an error code, and true otherwise.
	 */
	private boolean parseTokenJson(String payload) {
        boolean result = true;
        try {
			// If GBK were unsupported, payload would stay as Base64 text, and the JSON parse below
			// would then fail and return false.
			payload = new String(Base64.decode(payload, Base64.DEFAULT), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        Logger.debug("consume", "tokenbean = " + payload);
        JSONObject json = null;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e1) {
            result = false;
            Logger.debug(e1.toString());
        }
        Logger.info("parseTokenAccessory json = " + (json != null ? json.toString() : null));
        if (json != null) {
            // A qrCode payload returns early: only qrCode is stored, and every payment field and
            // the flags stay at their defaults.
            if (json.has("qrCode")) { // support content swith qrCode
                qrCode = json.optString("qrCode");
                parsed = true;
                return true;
            }

            // enable_pay defaults to true when absent, and auto_payment_date defaults to 0.
            enablePay = json.optBoolean("enable_pay", true);
            option = json.optLong("option");
            autoPaymentDate = json.optLong("auto_payment_date",0L);
            autoPayment = json.optBoolean("is_auto_payment",false);
            // The error source depends on the case: enable_pay false sets a fixed code, option at
            // or below 0 reads pay_error_msg, and otherwise errcode is read. optString returns ""
            // for a missing key, so no key means no error.
            if (!enablePay) {
                errCode = "USER_NOT_BOUND_PAY_ACCOUNT";
            } else if (option <= 0) {
                errCode = json.optString("pay_error_msg");
                if (!TextUtils.isEmpty(errCode)) {
					try {
						errCode = new String(errCode.getBytes("UTF-8"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}      
                }
            } else {
                errCode = json.optString("errcode");
            }

            // A non-empty errCode returns before amounts and flags are read, so parsed stays false
            // and flags stay null.
            if (!TextUtils.isEmpty(errCode)) {
                Logger.debug("消费token错误 mErrCode = " + errCode);
                return false;
            }

            // optInt returns 0 for absent or non-numeric keys, so missing amounts read as 0.
            deposit = json.optInt("deposit");
            amount = json.optInt("amount");
            shortage = json.optInt("shortage");
            creditLimit = json.optInt("credit_limit");
            credit = json.optInt("credit");

            setFlags(option);

            snsLimit = json.optInt("sns_limit");
            tmallLimit = json.optInt("tmall_limit");
            snsConsume = json.optInt("sns_consume");
            tmallConsume = json.optInt("tmall_consume");

            signed = json.optBoolean("is_signed");
            userCredit = json.optBoolean("is_user_credit");
            appCredit = json.optBoolean("is_app_credit");
            outDate = json.optBoolean("is_out_date");
            firstLend = json.optBoolean("is_first_lend");
            recommend = json.optBoolean("public_is_recommend");

            creditPeriod = json.optString("credit_period");

            parsed = true;
        }
        return result;
    }

    /**
     * Returns false when flags is null, so it is safe to call before or without a successful
     * parse.
     */
    public boolean isFlagSet(int flag) {
        return flags != null && flags.get(flag);
    }

    /**
     * Bits 0 to 4 of option become flags 1 to 5. For example, option 9 (binary 1001) sets flags 1
     * and 4, so supportsBalance and supportsAlipay are true. Higher bits are ignored and index 0
     * is never set.
     */
    private void setFlags(long option) {
        if (flags == null) {
            flags = new BitSet();
        }
        for (int flag = 1; flag <= 5; flag++) {
            flags.set(flag, (option & (1 << (flag - 1))) > 0);
        }
    }

    /**
     * Hashes everything before the last hyphen; for "H-P-C" that is "H-P". parseToken guarantees
     * at least two hyphens, so the index is never -1 here.
     */
    private boolean verifyChecksum(String token, long checksum) {
        int index = token.lastIndexOf("-");
        if (checksum == computeCrc(token.substring(0, index))) {
            return true;
        }
        return false;
    }

    /**
     * getBytes uses the platform default charset; an empty input returns 0 without hashing.
     */
    private long computeCrc(String string) {
        if (TextUtils.isEmpty(string)) return 0;
        CRC32 crc32 = new CRC32();
        crc32.update(string.getBytes());
        return crc32.getValue();
    }
}
