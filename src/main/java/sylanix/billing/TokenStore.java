package sylanix.billing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.core.api.base.error.ErrorCode;
import com.common.core.api.base.log.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.client.model.code.ResponseCode;
import com.yunos.mc.config.AppConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * The gateway session: app key and secret, the player's access token and the gateway address
 * (manifest meta-data {@value #GATEWAY_META_DATA}). Requests are form posts of the method, the system
 * parameters and the business parameters, signed with {@link SignUtils}. The answer is
 * {"<method>_response": {...}}, parsed into the request type's class, or
 * {"error_response": {code, msg, sub_code, sub_msg}}.
 */
public final class TokenStore {
    public static final String GATEWAY_META_DATA = "ali_de_game_GATEWAY";
    private static final TokenStore INSTANCE = new TokenStore();

    private final BaseHttpHandler asyncHandler = new BaseHttpHandler((byte) 0);
    private final SyncRequestHandler syncHandler = new SyncRequestHandler();
    private volatile String appKey;
    private volatile String appSecret;
    private volatile String gatewayUrl;
    private volatile String accessToken;
    private volatile Environment environment = Environment.DEFAULT;

    private TokenStore() {
    }

    public static TokenStore getInstance() {
        return INSTANCE;
    }

    public TokenStore configure(String appKey, String appSecret, Environment environment) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.environment = environment;
        this.gatewayUrl = readGatewayUrl(AppConfig.getContext());
        return this;
    }

    /**
     * Forgets the app and the session; requests need a new configure.
     */
    public static void release() {
        INSTANCE.appKey = null;
        INSTANCE.appSecret = null;
        INSTANCE.gatewayUrl = null;
        INSTANCE.accessToken = null;
        INSTANCE.environment = Environment.DEFAULT;
    }

    private static String readGatewayUrl(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(GATEWAY_META_DATA);
        } catch (Exception e) {
            Logger.warn("gateway", "no gateway address: " + e);
            return null;
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = TextUtils.isEmpty(accessToken) ? null : accessToken;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken);
    }

    public String getEnvKey() {
        return environment.name().toLowerCase();
    }

    /**
     * The signed parameters of one call: the business parameters (null values left out), method,
     * app_key, timestamp, format, v, sign_method, session while a player is authorised, and sign.
     */
    public Map<String, String> buildParams(String apiMethod, Map<String, String> extra) {
        Map<String, String> params = new TreeMap<String, String>();
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        params.put("method", apiMethod);
        params.put("app_key", appKey);
        params.put("timestamp", ServerTime.getServerTimeString());
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", "md5");
        String session = accessToken;
        if (session != null) {
            params.put("session", session);
        }
        params.put("sign", SignUtils.sign(params, appSecret));
        return params;
    }

    /**
     * Sends the call: onRequestStart on the calling thread, then on the main thread onSuccess with the
     * parsed response, onFailure with the gateway's error or with the network error when the transport
     * failed, and last onRequestFinish.
     */
    public void sendRequest(Map<String, String> extra, String apiMethod, final ApiRequestType type, final ResultListener listener) {
        final RequestInfo info = new RequestInfo(gatewayUrl);
        info.handler = type;
        info.params = buildParams(apiMethod, extra);
        if (listener != null) {
            listener.onRequestStart(info);
        }
        asyncHandler.post(info.url, info.params, new TextResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                if (listener == null) {
                    return;
                }
                Object result = parse(type, responseBody);
                if (result instanceof ErrorCode) {
                    listener.onFailure(info, (ErrorCode) result);
                } else {
                    listener.onSuccess(info, result);
                }
                listener.onRequestFinish(info);
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                Logger.warn("gateway", info.handler + " failed: " + error);
                if (listener != null) {
                    listener.onFailure(info, new ErrorCode(ResponseCode.TOP_RSP_NETWORK_EXCEPTION.getCode(),
                            ResponseCode.TOP_RSP_NETWORK_EXCEPTION.getMessage()));
                    listener.onRequestFinish(info);
                }
            }
        });
    }

    /**
     * Blocks the calling thread; returns the parsed response, the gateway's error, or null when the
     * transport failed.
     */
    public Object syncRequest(Map<String, String> params, final ApiRequestType type) {
        final Object[] result = new Object[1];
        syncHandler.post(gatewayUrl, params, new TextResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                result[0] = parse(type, responseBody);
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                Logger.warn("gateway", type + " failed: " + error);
            }
        });
        return result[0];
    }

    private static Object parse(ApiRequestType type, String body) {
        try {
            JsonElement error = JsonParser.parseString(body).getAsJsonObject().get("error_response");
            if (error == null) {
                return type.deserialize(body);
            }
            JsonObject fields = error.getAsJsonObject();
            return new ErrorCode(field(fields, "sub_code", "code"), field(fields, "sub_msg", "msg"));
        } catch (Exception e) {
            return new ErrorCode(com.b.a.exception.ErrorCode.BE_RSP_ERR_RSP_IS_INVALID.getCode(), String.valueOf(e));
        }
    }

    private static String field(JsonObject object, String name, String fallback) {
        JsonElement value = object.has(name) ? object.get(name) : object.get(fallback);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
