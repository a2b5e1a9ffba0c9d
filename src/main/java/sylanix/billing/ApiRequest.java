package sylanix.billing;

import com.b.a.gamesdk.NotifyCallback;
import com.yunos.mc.pay.PayTask;

/**
 * super receives only appKey, requestType and callback. apiName and apiVersion reach PayTask
 * through the getTimestamp and getGatewayUrl overrides.
 */
public final class ApiRequest extends PayTask {

    private String apiName;
    private String apiVersion;

    public ApiRequest(String appKey, int requestType, String apiName, String apiVersion,
                      NotifyCallback callback) {

        super(appKey,requestType,callback);
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    @Override
    protected String getTimestamp() {
        return apiName;
    }

    @Override
    protected String getGatewayUrl() {
        return apiVersion;
    }
}
