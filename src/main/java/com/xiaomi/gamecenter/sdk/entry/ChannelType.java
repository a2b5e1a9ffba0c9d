package com.xiaomi.gamecenter.sdk.entry;

/**
 * Constant names travel through parcels as strings and are read back with valueOf.
 */
public enum ChannelType {
	online,
	offline
}
