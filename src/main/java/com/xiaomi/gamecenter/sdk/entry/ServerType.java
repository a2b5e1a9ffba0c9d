/*
 * Names a single server type, custom, its only constant.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum ServerType {
	custom
}
