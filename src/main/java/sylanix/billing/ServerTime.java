/*
 * Formats the current time, from a server-anchored clock once one is set and from the device wall
 * clock otherwise.
 */
package sylanix.billing;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ServerTime
{
  private static long serverTimeOffset = 0L;
  private static int useServerTime = 0;

  public static void setServerTime(long serverTime)
  {
    if (serverTime == 0L)
    {
      serverTimeOffset = 0L;
      useServerTime = 0;
      return;
    }
    // Ties server time to the monotonic uptime clock. For example, server time 1,000,000 at uptime
    // 400,000 stores 600,000, and uptime 460,000 later reads as 1,060,000.
    serverTimeOffset = (serverTime - SystemClock.elapsedRealtime());
    useServerTime = 1;
  }

  public static String getServerTimeString()
  {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long now;
    if (useServerTime == 0)
    {
      now = System.currentTimeMillis();
    }
    else
    {
      now = SystemClock.elapsedRealtime() + serverTimeOffset;
    }
    return format.format(new Date(now));
  }
}
