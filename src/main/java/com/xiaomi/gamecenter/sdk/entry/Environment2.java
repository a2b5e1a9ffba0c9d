package com.xiaomi.gamecenter.sdk.entry;

public enum Environment2 {
	ONLINE
}
