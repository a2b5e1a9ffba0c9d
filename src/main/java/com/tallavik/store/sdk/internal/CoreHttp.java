/*
 * Sends HTTP requests built from a base URL and a relative path, and returns the status code and
 * body text in a Bundle, or null when the request throws. A static initializer looks up the hidden
 * SystemProperties.get method by reflection once. getBaseUrl uses it to read an override for the
 * API base URL and falls back to a fixed default. Every request carries device headers from
 * getDefaultHeaders, and caller headers are applied after them. A static permission flag is set
 * from a Context through updateInternetPermission, or set directly.
 */
package com.tallavik.store.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tallavik.store.sdk.internal.util.IoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

// Minimal HTTP helper for requests to the store API.
class CoreHttp
{
    //
    // PRIVATE MEMBERS
    //

    private static boolean internetPermitted;
    /**
     * Reflected handle to SystemProperties.get(String); null when the lookup failed, and then
     * getBaseUrl returns the default.
     */
    private static final Method systemPropertyGetter;

    //
    // PRIVATE CONSTANTS
    //

    private static final String TAG = "CoreHTTP";

    //
    // STATIC CONSTRUCTOR
    //

    static
    {
        // Reflection is used because the class is not in the public SDK; a lookup failure is
        // logged and leaves m null instead of failing class initialization.
        Method m = null;
        try
        {
            Class sysPropertyClass =
                    Class.forName("android.os.SystemProperties");
            m = sysPropertyClass.getDeclaredMethod("get", String.class);
        }
        catch(ClassNotFoundException e)
        {
            Log.e(TAG, "Couldn't find SystemProperties class");
        }
        catch(NoSuchMethodException e)
        {
            Log.e(TAG, "Couldn't find SystemProperties.get method");
        }

        // Assigned once after the try, so the final field gets a value on every path.
        systemPropertyGetter = m;
    }

    //
    // PUBLIC METHODS
    //

    public static void updateInternetPermission(Context context)
    {
        // The permission counts if it is granted to the calling process or to this app itself.
        setInternetPermitted(context.checkCallingOrSelfPermission(
                "android.permission.INTERNET")
                == PackageManager.PERMISSION_GRANTED);
    }

    public static void setInternetPermitted(boolean permitted)
    {
        internetPermitted = permitted;
    }

    public static String getBaseUrl()
    {
        if(systemPropertyGetter != null)
        {
            try
            {
                // The receiver is null because get is a static method.
                String baseUrl =
                        (String)systemPropertyGetter.invoke(
                                null, "tv.ouya.api.baseurl");
                // The property wins unless it is null, empty or only whitespace; for example "  "
                // yields the default. A reflection error is logged and also ends at the default
                // below.
                return (null == baseUrl || baseUrl.trim().isEmpty())
                        ? "https://devs.ouya.tv"
                        : baseUrl;
            }
            catch(IllegalAccessException e)
            {
                Log.e(TAG, "Couldn't invoke SystemProperties.get", e);
            }
            catch(InvocationTargetException e)
            {
                Log.e(TAG, "Couldn't invoke SystemProperties.get", e);
            }
        }
        return "https://devs.ouya.tv";
    }

    /**
     * Always a GET with no body; the bundle is sent as extra request headers, not as query
     * parameters.
     */
    public static Bundle request(String baseUrl, String strUrl, Bundle bundle)
    {
        return sendRequest(baseUrl, strUrl, "GET", bundle, null);
    }

    /**
     * A fresh Bundle on each call, carrying the device name, the hardware serial and the JSON
     * content headers.
     */
    private static Bundle getDefaultHeaders()
    {
        Bundle defaultHeaders = new Bundle();
        defaultHeaders.putString("X-OUYA-Device", Build.DEVICE);
        defaultHeaders.putString("X-OUYA-Console-Id", Build.SERIAL);
        defaultHeaders.putString("Accept", "application/json");
        defaultHeaders.putString("Content-Type", "application/json");
        return defaultHeaders;
    }

    public static String readStream(InputStream inputStream, int len)
            throws IOException
    {
        // Converts the stream to bytes with IoUtil and decodes them as UTF-8.
        return new String(IoUtil.convertStreamToByteArray(inputStream), "UTF-8");
    }

    //
    // PRIVATE METHODS
    //

    private static Bundle sendRequest(
            String baseUrl, String strUrl, String httpMethod,
            Bundle headers, String body)
    {
        Bundle response = null;

        try
        {
            URL url = new URL(baseUrl + "/" + strUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod(httpMethod);

            // Defaults are set first, so a caller header with the same name replaces the default
            // value.
            Bundle defaultHeaders = getDefaultHeaders();
            for(String key: defaultHeaders.keySet())
                conn.setRequestProperty(key, defaultHeaders.getString(key));

            if(null != headers)
            {
                for(String key: headers.keySet())
                    conn.setRequestProperty(key, headers.getString(key));
            }

            conn.setDoInput(true);

            // Output is enabled only when there is a body, and the stream is closed before the
            // response is read.
            if(null != body)
            {
                conn.setRequestProperty(
                        "Content-Length", Integer.toString(body.length()));

                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes());
                os.close();
            }

            // The error stream is checked first: when it is non-null its text becomes the body,
            // and otherwise the normal input stream is read.
            InputStream errStream = conn.getErrorStream();
            String strResponse = null;

            if(errStream != null)
                strResponse = readStream(errStream, errStream.available());
            else
            {
                InputStream inputStream = conn.getInputStream();
                strResponse = readStream(inputStream, inputStream.available());
            }

            // The bundle exists only if every step succeeded; "code" holds the HTTP status and
            // "body" the decoded text.
            response = new Bundle();
            response.putInt("code", conn.getResponseCode());
            response.putString("body", strResponse);
        }
        catch(MalformedURLException e)
        {
            Log.e(TAG, "Bad URL", e);
        }
        catch(ProtocolException e)
        {
            Log.e(TAG, "Invalid protocol", e);
        }
        catch(IOException e)
        {
            Log.e(TAG, "IO exception", e);
        }

        // Null means one of the exceptions above was caught, so callers must check for it.
        return response;
    }
}
