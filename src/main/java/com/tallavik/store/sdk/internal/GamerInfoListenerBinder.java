package com.tallavik.store.sdk.internal;

import android.os.Bundle;

import com.tallavik.store.sdk.GamerInfo;
import com.tallavik.store.sdk.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses the store's gamer answer, {"gamer":{"uuid":..,"username":..}}, into a GamerInfo. */
public class GamerInfoListenerBinder extends StringListenerBinder {
    public GamerInfoListenerBinder(final ResponseListener<GamerInfo> listener) {
        super(new ResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject gamer = new JSONObject(response).getJSONObject("gamer");
                    listener.onSuccess(new GamerInfo(gamer.getString("uuid"), gamer.getString("username")));
                } catch (JSONException e) {
                    listener.onFailure(-1, e.getMessage(), null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
                listener.onFailure(errorCode, errorMessage, optionalData);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
