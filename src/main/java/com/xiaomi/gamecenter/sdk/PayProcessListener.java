package com.xiaomi.gamecenter.sdk;

/**
 * Receives the result code of an offline payment, on the main thread.
 */
public interface PayProcessListener {
  void finishPayProcess(int resultCode);
}
