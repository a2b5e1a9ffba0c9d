package sylanix.billing;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ServerTime
{
  private static long serverTimeOffset = 0L;
  private static int useServerTime = 0;

  /**
   * Zero switches back to the device clock. Otherwise stores an offset against elapsedRealtime,
   * which ignores wall-clock changes. Example: server 1,000,000 at uptime 400,000 gives offset
   * 600,000.
   */
  public static void setServerTime(long paramLong)
  {
    if (paramLong == 0L)
    {
      serverTimeOffset = 0L;
      useServerTime = 0;
      return;
    }
    serverTimeOffset = (paramLong - SystemClock.elapsedRealtime());
    useServerTime = 1;
  }

  public static String getServerTimeString()
  {
    // A new formatter per call, since SimpleDateFormat is not thread-safe. Output uses the default
    // time zone.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long l1;
    long l2;
    if (useServerTime == 0)
    {
      l1 = System.currentTimeMillis();
      l2 = l1;
    }
    else
    {
      l1 = SystemClock.elapsedRealtime();
      long l4 = serverTimeOffset;
      l2 = l1 + l4;
    }
    Date localDate = new Date(l2);
    return localSimpleDateFormat.format(localDate);
  }
}
