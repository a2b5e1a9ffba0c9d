/*
 * Names statistics pages as "page_" plus the constant name in lower case, so QRCODE gives
 * "page_qrcode".
 */
package com.tvgame.core.stat.event;

public enum TrackPage {
    QRCODE, CONFIRM_PROTOCOL, CECEK_PROTOCOL, CONFIRM_BACK;

    public String getPageName() {
        return "page_" + name().toLowerCase();
    }
}
