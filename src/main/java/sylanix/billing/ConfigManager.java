/*
 * Holds one process-wide switch loaded from the server. loadConfig sends a config request through
 * ApiClient's token store; on a successful reply it stores the configured flag and passes the
 * reply's timeout to ServerTime. isEnabled and isAutoPaymentDisabled always return opposite values
 * of that flag, and until a successful reply arrives they report disabled.
 */
package sylanix.billing;

import android.text.TextUtils;

import com.b.a.c.result.ServerConfigResponse;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
    /**
     * Declared volatile so the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ConfigManager mInstance = null;
    private boolean mIsEnabled = false;

    private ConfigManager()
    {
    }

    public static ConfigManager getInstance()
    {
        if(mInstance == null)
        {
            synchronized (ConfigManager.class)
            {
                if(mInstance == null)
                {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    public final void loadConfig()
    {
        ApiClient apiClient = ApiClient.getInstance();
        CallbackAdapter adapter = new CallbackAdapter(new ApiCallback()
        {
            @Override
            public void onSuccess(RequestInfo requestInfo, Object response)
            {
                ServerConfigResponse config = (ServerConfigResponse) response;
                // A reply whose isSuccess is false leaves the previous flag value untouched, and
                // so do errors and expired auth below.
                if(!config.isSuccess())
                {
                    return;
                }
                mIsEnabled = config.isConfigured();
                ServerTime.setServerTime(config.getTimeout());
            }
            @Override
            public void onError(RequestInfo requestInfo, String responseCode, String responseMsg)
            {
            }

            @Override
            public void onAuthExpired(RequestInfo requestInfo)
            {
            }
        });
        String sdkVersion = "";
        String channel = "";
        String apiName = "taobao.baodian.server.sdk.config.get";
        Map params = new HashMap<>();
        // Each optional field is added only when non-empty, so the request can go out with no
        // parameters at all.
        if(!TextUtils.isEmpty(channel))
        {
            params.put("channel", channel);
        }
        if(!TextUtils.isEmpty(sdkVersion))
        {
            params.put("sdk_ver", sdkVersion);
        }
        apiClient.tokenStore.sendRequest(params, apiName, ApiRequestTypes.getConfig, adapter);
    }

    public final boolean isEnabled()
    {
        return mIsEnabled;
    }

    public final boolean isAutoPaymentDisabled()
    {
        return !mIsEnabled;
    }
}
