/*
 * Lists the two orientation values, horizontal and vertical.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum Orientation {
	horizontal,
	vertical
}
