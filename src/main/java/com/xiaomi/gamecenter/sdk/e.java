package com.xiaomi.gamecenter.sdk;

/**
 * Receives the result code of an offline payment, on the main thread.
 */
public interface e {
  void a(int resultCode);
}
