/*
 * Wires the billing facade together: initModules creates the device module, deposit fetcher,
 * consume sender and event reporter, and report forwards to that reporter.
 */
package sylanix.billing;

import android.content.Context;

/**
 * sdk客户端，提供请求接口以及数据汇报接口
 */
public final class SdkClient extends BaseApi {
    protected SdkModule module;
    protected EventReporter reporter;
    private ApiClient apiClient;

    public SdkClient() {
        initModules();
    }

    /**
     * DeviceInfo and ApiClient's shared token store are set before initModules because the device
     * module starts an id lookup that may send requests through that store. The no-argument
     * constructor leaves both as they were.
     */
    public SdkClient(Context context, String appId, String channelId, TokenStore store) {
        this.apiClient = ApiClient.getInstance();
        this.apiClient.tokenStore = store;
        DeviceInfo.init(context, appId, channelId);
        initModules();
    }

    private void initModules() {
        this.module = new DeviceModule();
        this.depositer = new DepositFetcher();
        this.sender = new ConsumeApiImpl();
        this.reporter = new DataReporter();
    }

    public final void report(String sceneType, String actionKey, Object actionValue, long logTime, ResultListener listener) {
        this.reporter.report(sceneType, actionKey, actionValue, logTime, listener);
    }

}
