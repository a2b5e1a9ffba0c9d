/*
 * Launches a named activity in a given package on request, using the host's context and the
 * supplied extras.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

class StartActivityCallback extends IServiceCallback.Stub
{
  StartActivityCallback(SdkHost host)
  {
    this.host = host;
  }
 
@Override
  public void startActivity(String packageName, String activityName, Bundle bundle) {
    Intent intent = new Intent("android.intent.action.MAIN", null);
    // Set first so parcelable classes from this SDK's class loader in the bundle can be
    // unparcelled.
    bundle.setClassLoader(MiAppEntry.class.getClassLoader());
    intent.putExtras(bundle);
    intent.setClassName(packageName, activityName);
    this.host.context.startActivity(intent);
  }
  
  final SdkHost host;
}
