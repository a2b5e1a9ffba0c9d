package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/**
 * The app side of the Game Center connection: the context that the service's activity requests
 * start from.
 */
class SdkHost {
  Context context;
}
