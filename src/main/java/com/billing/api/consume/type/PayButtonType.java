package com.billing.api.consume.type;

/**
 * The payment channels; the value is the channel name and the consume_type sent to the gateway.
 */
public enum PayButtonType {
    PAY_BTN_TYPE_DEPOSIT("Balance"),
    PAY_BTN_TYPE_LOAN("Loan"),
    PAY_BTN_TYPE_SNSCOIN("SnSCoin"),
    PAY_BTN_TYPE_ALIPAY("Alipay"),
    PAY_BTN_TYPE_TAMLL_POINT("TmallPoint"),
    PAY_BTN_TYPE_QR_COD("QrCode");

    private final String value;

    PayButtonType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getTypeName() {
        return name();
    }

    public static PayButtonType fromValue(String value) {
        for (PayButtonType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
