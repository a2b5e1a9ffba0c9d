/*
 * Extends the string callback so the store's JSON answer reaches a ResponseListener<GamerInfo> as
 * a parsed object.
 */
package com.tallavik.store.sdk.internal;

import com.tallavik.store.sdk.GamerInfo;
import com.tallavik.store.sdk.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses the store's gamer answer, {"gamer":{"uuid":..,"username":..}}, into a GamerInfo. */
@SuppressWarnings("unchecked")
public class GamerInfoListenerBinder extends StringListenerBinder {
    public GamerInfoListenerBinder(ResponseListener<GamerInfo> listener) {
        super(listener);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject gamer = new JSONObject(response).getJSONObject("gamer");
            listener.onSuccess(new GamerInfo(gamer.getString("uuid"), gamer.getString("username")));
        } catch (JSONException e) {
            // Bad JSON, or a missing gamer, uuid or username key, becomes failure code -1 with the
            // parser's message.
            listener.onFailure(-1, e.getMessage(), null);
        }
    }
}
