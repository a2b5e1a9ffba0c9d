/*
 * Sends one tracking event. report packs scene, action key, action value and time into JSON, puts
 * it with the SDK type, optional channel and business type into a string map, and sends it through
 * the ApiClient token store.
 */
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
    public final void report(final String sceneType, final String actionKey, final Object actionValue, final long logTime, final ResultListener resultListener) {
        /**
         * 打点执行体，以 json 格式上报给服务器
         */
        final CommonParams params = new CommonParams();
        params.put("scene_type", sceneType);
        params.put("action_key", actionKey);
        params.put("action_value", actionValue);
        params.put("log_time", logTime);
        final Gson gson = new Gson();
        // Only the inner params map is serialized, so the whole event travels as the single string
        // value json_msg.
        final String jsonMsg = gson.toJson(params.params);
        final BizType bizType = BizType.BIZ_TYPE_OSTV;
        final ApiClient apiClient = ApiClient.getInstance();
        final TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("sdk_type", "OsTvRelease");
        // The channel key is left out entirely when the channel is empty.
        if (!TextUtils.isEmpty(DeviceInfo.getChannel())) {
            map.put("channel", DeviceInfo.getChannel());
        }
        map.put("biz_type", bizType.getValue());
        map.put("json_msg", jsonMsg);
        // A null listener is replaced by a ReportErrorListener, so a listener is always passed.
        apiClient.tokenStore.sendRequest(map, "taobao.deg.gateway.data.report", ApiRequestTypes.reportTrack, resultListener == null ? new ReportErrorListener() : resultListener);
    }

}
