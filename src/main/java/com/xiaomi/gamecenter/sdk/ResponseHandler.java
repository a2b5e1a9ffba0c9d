/*
 * Delivers a result code and data string to subclasses on the main thread: sendResponse wraps them
 * in a message, and dispatchMessage parses the data as JSON and picks onSuccess for code 0,
 * onFailure otherwise.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

import org.json.JSONObject;

public abstract class ResponseHandler extends Handler
{
  public ResponseHandler()
  {
    // The main looper makes the callbacks run on the UI thread, whichever thread calls
    // sendResponse.
    super(Looper.getMainLooper());
  }

  @Override
  public void dispatchMessage(Message msg)
  {
    super.dispatchMessage(msg);
    try {
      MiMessageResponse res = (MiMessageResponse)msg.obj;
      int resCode = res.getResultCode();
      String dataString = res.getData();
      JSONObject jsonRepond = null;
      // Null data passes a null JSON object on; malformed data throws, is caught below, and then
      // no callback runs.
      if (null != dataString)
        jsonRepond = new JSONObject(dataString);
      if (resCode == 0)
        onSuccess(resCode, jsonRepond);
      else
        onFailure(resCode, jsonRepond);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void sendResponse(int resultCode, String data)
  {
    Message msg = new Message();
    MiMessageResponse response = new MiMessageResponse();
    response.setResultCode(resultCode);
    response.setData(data);
    msg.obj = response;
    sendMessage(msg);
  }

  protected abstract void onSuccess(int resultCode, JSONObject json);

  protected abstract void onFailure(int resultCode, JSONObject json);
}
