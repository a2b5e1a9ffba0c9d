/*
 * Defines the integer result codes used across the SDK, and two lookup tables that turn codes from
 * elsewhere into them. CodeMap converts raw integers -1001..-1007 into sign codes, and
 * StringCodeMap converts string codes into integers. Both lookups return CODE_ERROR_UNKNOWN
 * (-1000) for any key they do not hold. Each table is filled once in a static initializer and is
 * only read after that. MethodKind pairs each kind with a fixed text label.
 */
package com.yunos.mc.codes;

import java.util.HashMap;

public final class ResultCodes {

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_ERROR_LOGIN_HOST = -2005;
    public static final int CODE_ERROR_NO_SERVICE = -2001;
    public static final int CODE_ERROR_NOT_IMPLEMENT = -2004;
    public static final int CODE_ERROR_COMMAND_NOT_IMPLEMENT = -2003;
    public static final int CODE_ERROR_DEST_UNKNOW = -2002;
    public static final int CODE_ERROR_APK_INSTALL = -2006;
    public static final int CODE_ERROR_NETWORK = -2007;

    public static final int CODE_ERROR_UNKNOWN = -1000;
    public static final int CODE_ERROR_PARAM = -2008;

    public static final int CODE_ERROR_RIGHT = -2210;

    public static final int CODE_PRIZE_NO_WINNING = -2101;

    /**
     * Winning is -1, outside the negative two-thousands range most other codes use, so a range
     * check cannot tell it from other codes.
     */
    public static final int CODE_PRIZE_WINNING = -1;

    public static final int CODE_ERROR_BIZ_PARAMETER = -2103;

    public static final int CODE_ERROR_LIMIT_OVERFLOW = -2104;

    public static final int CODE_ERROR_AWARD_USEUP = -2105;

    public static final int CODE_ERROR_INVALID_ALIPAY_ID = -2106;

    public static final int CODE_ERROR_XML_PARAMETER = -2102;

    public static final int CODE_ERROR_INVALID_SYSTEM_SERVICE_BUSY = -2107;
    public static final int CODE_ERROR_ACCESS_TOKEN_OUTDATE = -2209;
    /**
     * String key that StringCodeMap translates to CODE_ERROR_ACCESS_TOKEN_OUTDATE (-2209).
     */
    public static final String SESSION_EXPIRED = "session-expired";
    /**
     * Same value as CODE_ERROR_RIGHT (-2210), so the two codes cannot be told apart once mapped,
     * and code checks for one also match the other.
     */
    public static final int CODE_ERROR_ACCESS_TOKEN = -2210;
    public static final int CODE_ERROR_WRONG_SESSIONKEY = -2211;
    /**
     * String key that StringCodeMap translates to CODE_ERROR_ACCESS_TOKEN (-2210).
     */
    public static final String SESSIONKEY_NOT_GENERATED = "sessionkey-not-generated-by-server";

    public static final int CODE_ERROR_SIGN_BIND = -2503;

    public static final int CODE_SIGN_SUCCESS = -2200;
    public static final int CODE_SIGN_FAIL_NETWORK = -2201;
    public static final int CODE_SIGN_FAIL_NOLOGIN = -2202;
    public static final int CODE_SIGN_FAIL_BIND = -2203;
    public static final int CODE_SIGN_FAIL_SIGNATURE_ERROR = -2204;
    public static final int CODE_SIGN_FAIL_SIGN_ERROR = -2205;

    public static final int CODE_ERROR_NOT_HIGH_SCORE = -2501;

    public static final int CODE_ERROR_VIDEO_CALL_NOT_INSTALLED = -2502;

    public static final int CODE_ERROR_APP_NOT_SUPPORT_CREDIT = -2151;
    public static final int CODE_ERROR_USER_UNENABLED_EXCESSIVE = -2152;
    public static final int CODE_ERROR_USER_CANNT_LOAN = -2153;
    public static final int CODE_ERROR_USER_ALIPAY_STATUS_ERROR = -2154;
    public static final int CODE_ERROR_USER_BILL_PERIOD = -2155;
    public static final int CODE_ERROR_USER_NOT_BOUND_PAY_ACCOUNT = -2156;

    public static final class CodeMap {

        /**
         * Filled only by the static block below and read only by mapCode.
         */
        private static HashMap<Integer, Integer> codeMap = new HashMap<Integer, Integer>();

        // Raw codes -1001..-1007 translated to the sign result codes
        static {
            codeMap.put(-1001, CODE_SIGN_SUCCESS);
            codeMap.put(-1002, CODE_SIGN_FAIL_NETWORK);
            codeMap.put(-1003, CODE_SIGN_FAIL_NOLOGIN);
            codeMap.put(-1004, CODE_SIGN_FAIL_BIND);
            codeMap.put(-1005, CODE_SIGN_FAIL_SIGNATURE_ERROR);
            codeMap.put(-1006, CODE_SIGN_FAIL_SIGN_ERROR);
            codeMap.put(-1007,
                    CODE_ERROR_WRONG_SESSIONKEY);
        }

        public static int mapCode(int code) {
            // The int key is autoboxed for the lookup. For example, mapCode(-1003) returns -2202
            // and mapCode(-1008) falls through to -1000.
            Integer newCode = codeMap.get(code);
            return newCode == null ? CODE_ERROR_UNKNOWN : newCode;
        }
    }

    public static final class StringCodeMap {

        /**
         * The map is keyed by the values these fields hold when the class initializes, so later
         * reassignment does not change lookups.
         */
        public static String CODE_PRIZE_STRING_LUCKY_TRUE = "is_lucky:true";
        public static String CODE_PRIZE_STRING_LUCKY_FALSE = "is_lucky:false";

        private static HashMap<String, Integer> stringCodeMap = new HashMap<String, Integer>();

        static {
            stringCodeMap.put(CODE_PRIZE_STRING_LUCKY_TRUE,
                    CODE_PRIZE_WINNING);
            stringCodeMap.put(CODE_PRIZE_STRING_LUCKY_FALSE,
                    CODE_PRIZE_NO_WINNING);
            stringCodeMap.put("isv.invalid-parameter", CODE_ERROR_XML_PARAMETER);
            stringCodeMap.put("isv.invalid-biz-parameter",
                    CODE_ERROR_BIZ_PARAMETER);
            stringCodeMap.put("isv.invalid-limit-overflow",
                    CODE_ERROR_LIMIT_OVERFLOW);
            stringCodeMap.put("isv.award-useup", CODE_ERROR_AWARD_USEUP);
            stringCodeMap.put("isv.invalid-alipay-id",
                    CODE_ERROR_INVALID_ALIPAY_ID);
            stringCodeMap.put("isv.system-service-busy",
                    CODE_ERROR_INVALID_SYSTEM_SERVICE_BUSY);
            stringCodeMap.put(SESSION_EXPIRED, CODE_ERROR_ACCESS_TOKEN_OUTDATE);
            stringCodeMap.put(SESSIONKEY_NOT_GENERATED, CODE_ERROR_ACCESS_TOKEN);
        }

        public static int mapStringCode(String code) {
            // HashMap accepts a null key, so a null code finds no entry and yields
            // CODE_ERROR_UNKNOWN. For example, "isv.award-useup" gives -2105 and "session-expired"
            // gives -2209.
            Integer newCode = stringCodeMap.get(code);
            return newCode == null ? CODE_ERROR_UNKNOWN : newCode;
        }
    }

    /**
     * Each constant carries a fixed label that getLabel returns unchanged.
     */
    public enum MethodKind {
        METHOD_CUSTOMS_PASS("customs pass"),
        METHOD_LEVEL("level"),
        METHOD_RESULT("result"),
        METHOD_PROP("prop"),
        METHOD_STATE("state"),
        METHOD_OTHER("other");

        private final String label;

        private MethodKind(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }

    }
}
