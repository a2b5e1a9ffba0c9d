package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Called by the Game Center service to have this app start one of its activities.
 */
public interface IServiceCallback extends IInterface {
  void startActivity(String packageName, String className, Bundle extras);
}
