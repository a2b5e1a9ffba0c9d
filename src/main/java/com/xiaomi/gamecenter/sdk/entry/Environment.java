/*
 * Names a single environment value, ONLINE, its only constant.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum Environment {
	ONLINE
}
