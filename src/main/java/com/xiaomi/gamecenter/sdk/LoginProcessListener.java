/*
 * Callback contract receiving a login result code and account information.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public abstract interface LoginProcessListener
{
  public abstract void finishLoginProcess(int resultCode, MiAccountInfo accountInfo);
}
