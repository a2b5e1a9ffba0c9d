/*
 * Outcome of an action; ACTION_NONE is the default before any result.
 */
package com.xiaomi.gamecenter.sdk.ui;

public enum ActionResult{
	ACTION_FAIL,
	ACTION_OK,
	ACTION_CANCEL,
	ACTION_NONE
}
