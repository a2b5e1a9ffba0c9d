/*
 * Chooses the framework installer from JSON install info, defaulting to the bundled installer. The
 * info comes from an embedded manifest entry, but the store API's store_link answer, or its cached
 * copy on disk, takes precedence when it parses. createInstaller sets the shared cache-file path
 * and refreshes the HTTP permission flag, so it has to run before loadStoreLinkInfo. The "type"
 * field selects the uri or intent installer, and any other value keeps the bundled one.
 */
package com.tallavik.store.sdk.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

// Creates and returns an installer of type IFrameworkInstaller.
class FrameworkInstallerFactory
{
    /**
     * Set on every createInstaller call to manifest.cache.json in the app's files directory;
     * loadStoreLinkInfo writes and reads it.
     */
    private static File manifestCacheFile = null;

	public static IFrameworkInstaller createInstaller(Context context) {

        CoreHttp.updateInternetPermission(context);

        manifestCacheFile = new File(context.getFilesDir(), "manifest.cache.json");

		// Returned unchanged when there is no info, or when its type is "bundled" or unrecognized.
		IFrameworkInstaller installer = new BundledFrameworkInstaller(context);
		JSONObject installInfo = null;

		// Read installer info from the manifest; server info overrides it if available.
		String installInfoJsonStr = EmbeddedStoreManifest.getString(context, "tv.ouya.installer_info");
		// A missing or empty entry leaves installInfo null; malformed JSON is logged and also
		// leaves it null.
		if (null == installInfoJsonStr || installInfoJsonStr.length() == 0) {
			Log.d("FrameworkInstaller", "Manifest does not specify install info");
		}
		else {
			try {
				installInfo = new JSONObject(installInfoJsonStr);
			} catch(JSONException e) {
				Log.w("FrameworkInstaller", "Unable to parse info", e);
			}
		}

        // Server or cached info replaces the manifest info entirely; fields are not merged.
        JSONObject serverInstallInfo = loadStoreLinkInfo();
        if(null != serverInstallInfo)
            installInfo = serverInstallInfo;

		if (null != installInfo) {
			// optString gives "" for a missing type, which reaches the unknown-type branch.
			String type = installInfo.optString("type");
			// The empty branch keeps the bundled default created above.
			if ("bundled".equals(type)) {
			} else if ("uri".equals(type)) {
				installer = new UriFrameworkInstaller(context, installInfo);
			} else if ("intent".equals(type)) {
				installer = new IntentFrameworkInstaller(context, installInfo);
			} else {
				Log.d("FrameworkInstaller", "Unknown installer type specified");
			}
		}
		return installer;
	}

    // Fetches JSON from server about the framework install and caches it;
    // falls back to the cached copy if the server response is unusable.
    private static JSONObject loadStoreLinkInfo()
    {
        String installInfoJsonStr = null;

        // Only a 200 status counts as an answer; a failed request (null bundle) or any other
        // status goes straight to the cache fallback.
        Bundle response =
                CoreHttp.request(CoreHttp.getBaseUrl(), "api/v1/store_link", null);
        if(response != null && response.getInt("code") == 200)
        {
            installInfoJsonStr = response.getString("body");
            FileOutputStream stream = null;
            try
            {
                // The answer replaces the cached copy only once it parses.
                new JSONObject(installInfoJsonStr);
                // Overwrites any earlier cache, so the file always holds the last answer that
                // parsed.
                stream = new FileOutputStream(manifestCacheFile);
                stream.write(installInfoJsonStr.getBytes());
                stream.close();
            }
            catch(FileNotFoundException e)
            {
                Log.e("FrameworkInstaller",
                        "Couldn't create cache file", e);
            }
            catch(IOException e)
            {
                Log.e("FrameworkInstaller",
                        "Couldn't save response to cache file", e);
            }
            catch(JSONException e)
            {
                // Not cached; the parse below reports it.
            }
            finally
            {
                if(stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch(IOException e)
                    {
                        Log.e("FrameworkInstaller",
                                "Couldn't close cache file", e);
                    }
                }
            }

            // This is reached even after a write failure, so a valid answer is returned even when
            // caching failed; an invalid one is logged and falls through to the cache.
            try
            {
                return new JSONObject(installInfoJsonStr);
            }
            catch(JSONException e)
            {
                Log.e("FrameworkInstaller",
                        "Couldn't parse server response", e);
            }
        }

        // Used when the request failed, returned another status, or answered with JSON that does
        // not parse.
        if(manifestCacheFile.exists())
        {
            FileInputStream stream = null;
            try
            {
                stream = new FileInputStream(manifestCacheFile);
                return new JSONObject(
                        CoreHttp.readStream(
                                stream, stream.available()));
            }
            catch(IOException e)
            {
                Log.e("FrameworkInstaller",
                        "Couldn't read cache file", e);
            }
            catch(JSONException e)
            {
                Log.e("FrameworkInstaller",
                        "Couldn't parse cache file", e);
            }
            finally
            {
                if(stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch(IOException e)
                    {
                        Log.e("FrameworkInstaller",
                                "Couldn't close cache file");
                    }
                }
            }
        }

        // Null tells createInstaller to keep the manifest info.
        return null;
    }
}
