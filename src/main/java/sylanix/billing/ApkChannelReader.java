/*
 * Reads a distribution channel string from a JSON object stored in the zip comment at the end of
 * the installed APK. getChannel computes it once and keeps it in static fields. readCommentJson
 * finds the APK through the package manager, parses the comment and caches the object per package
 * name. readZipComment does the raw file scan. Any failure along this path ends in an empty JSON
 * object, so the channel comes out as an empty string rather than an exception.
 */
package sylanix.billing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

import org.json.JSONObject;

public class ApkChannelReader
{
  private static String channel;
  private static boolean initialized = false;
  private static final Map<String, JSONObject> jsonCache = new HashMap<String, JSONObject>();

  // the channel is the "c" entry of a JSON object stored in the APK's zip comment
  public static final String getChannel(Context context) {
    if (initialized) {
      return channel;
    }

    synchronized (ApkChannelReader.class) {
      if (initialized) {
        return channel;
      }

      JSONObject json = readCommentJson(context);
      // optString yields "" when "c" is absent, so channel is never null here; the emptiness check
      // only guards the trim.
      channel = json.optString("c");

      if (!TextUtils.isEmpty(channel))
        channel = channel.trim();
      initialized = true;
    }

    return channel;
  }

  private static final JSONObject readCommentJson(Context context) {
    String key = context.getPackageName();
    JSONObject json = jsonCache.get(key);

    if (json == null) {
      synchronized (jsonCache) {
        json = jsonCache.get(key);
        if (json == null) {
          try {
            PackageInfo info = null;
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);

            String comment = readZipComment(info.applicationInfo.sourceDir);
            if (!TextUtils.isEmpty(comment))
              json = new JSONObject(comment);
          }
          catch (Exception e)
          {
          }
          if (json == null) {
            json = new JSONObject();
          }
          // An empty object is cached too, so a missing or unparsable comment is not read again on
          // later calls.
          jsonCache.put(key, json);
        }
      }
    }

    return json;
  }

  private static String readZipComment(String filepath)
  {
    String result = null;
    RandomAccessFile raf = null;
    try
    {
      raf = new RandomAccessFile(filepath, "r");
      // The end-of-central-directory record is at least 22 bytes long, so length minus 22 is the
      // last offset where it can start.
      long pos = raf.length() - 22L;
      if (pos < 0L) {
        throw new ZipException("File too short to be a zip file: " + raf.length());
      }

      // The comment length field is 16 bits, so the record cannot start more than 64 KiB before
      // that offset; the scan stops there.
      long stopAt = pos - 65536L;
      if (stopAt < 0L) {
        stopAt = 0L;
      }

      // scan backwards for the end of central directory signature
      int magic = 101010256;
      int v = 0;
      while (true) {
        raf.seek(pos);

        // readInt reads big-endian, so the bytes are reversed before comparing against the
        // little-endian signature.
        if (Integer.reverseBytes(raf.readInt()) == magic) {
          break;
        }
        pos -= 1L;
        if (pos < stopAt) {
          throw new ZipException("EOCD not found; not a zip file?");
        }
      }

      // After the 4-byte signature, these are the other 18 bytes of the record; reading them
      // leaves the file pointer on the first comment byte.
      byte[] eocd = new byte[18];
      raf.readFully(eocd);

      // little-endian comment length
      v = eocd[16] & 0xFF;
      v |= (eocd[17] & 0xFF) << 8;
      if (v > 0)
      {
        byte[] buf = new byte[v];
        raf.readFully(buf);
        result = new String(buf, "UTF-8");
      }
    }
    catch (Exception e)
    {
    }
    finally {
      if (raf != null)
        try {
          raf.close();
        }
        catch (IOException e)
        {
        }
    }
    // Stays null on any error or when the comment length is zero.
    return result;
  }
}
