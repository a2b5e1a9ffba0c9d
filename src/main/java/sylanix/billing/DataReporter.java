package sylanix.billing;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.b.a.c.biztype.BizTypes.BizType;

import java.util.TreeMap;

/**
 * 统一数据上报、打点
 */
public final class DataReporter implements EventReporter {

    /**
     * 打点
     */
    @Override
    public final void report(final String scene_type_P0, final String action_key_P1, final Object action_value_P2, final long log_time_P3, final ResultListener resultListener) {
        /**
         * 打点执行体，以 json 格式上报给服务器
         */
        final CommonParams params = new CommonParams();
        params.put("scene_type", scene_type_P0);
        params.put("action_key", action_key_P1);
        params.put("action_value", action_value_P2);
        params.put("log_time", log_time_P3);
        final Gson gson = new Gson();
        // Only the inner params map is serialized, so the CommonParams wrapper itself does not
        // appear in json_msg.
        final String json_msgStr = gson.toJson(params.params);
        final BizType bizType = BizType.BIZ_TYPE_OSTV;
        final ApiClient apiClient = ApiClient.getInstance();
        // TreeMap keeps the request parameters ordered by key.
        final TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("sdk_type", "OsTvRelease");
        // channel is left out entirely when empty or null, rather than sent as a blank value.
        if (!TextUtils.isEmpty(DeviceInfo.getChannel())) {
            map.put("channel", DeviceInfo.getChannel());
        }
        map.put("biz_type", bizType.getValue());
        map.put("json_msg", json_msgStr);
        // With no listener supplied, a ReportErrorListener receives the result instead.
        apiClient.requestExecutor.executeRequest(map, "taobao.deg.gateway.data.report", ApiRequestTypes.reportTrack, resultListener == null ? new ReportErrorListener() : resultListener);
    }

}
