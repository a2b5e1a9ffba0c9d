/*
 * Runs a payment request on a new thread and delivers its outcome through a callback. startPay
 * stores the context and callback in fields shared with PayTask, whose result travels as message
 * 1000 with a parcelable bundle to the handler; a later startPay call replaces the fields that an
 * earlier, still running task uses.
 */
package com.yunos.tv.paysdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import com.a.a.ipc.ServiceProxy;
import com.a.a.ipc.ServiceResult;

public class PayManager {
    private Context context;


    private PayCallback callback;

    public void startPay(Context context, String orderInfo, String outTradeNo, Bundle param, PayCallback callback) throws RemoteException {
        this.context = context;
        this.callback = callback;

        new Thread(new PayTask(orderInfo, outTradeNo, param)).start();
    }

    // Hands the result posted by PayTask to the callback on the handler's thread.
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The code 1000 must match the value PayTask sets in msg.what; other codes fall
            // through to the default handling.
            if(msg.what == 1000){
                if(callback != null){
                    SylaNixPayResult payResult = null;
                    Bundle bundle = msg.getData();
                    if(bundle != null){
                        // The key must match the one PayTask uses; if the bundle is missing, the
                        // callback receives null.
                        payResult = bundle.getParcelable("pay_result");
                    }
                    callback.onPayResult(payResult);
                }
            }else{
                super.handleMessage(msg);
            }
        }
    };

    public class PayTask implements Runnable{

        private String orderInfo;

        private String outTradeNo;

        private Bundle param;

        public PayTask(String orderInfo, String outTradeNo, Bundle param){
            this.orderInfo = orderInfo;
            this.outTradeNo = outTradeNo;
            this.param = param;
        }

        @Override
        public void run() {
            ServiceProxy serviceProxy = new ServiceProxy();
            ServiceResult serviceResult = null;
            // An exception from connect is only printed, leaving serviceResult null so that a
            // result is still delivered.
            try {
                serviceResult = serviceProxy.connect(context, orderInfo, outTradeNo, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no service result, success stays false and message stays null.
            SylaNixPayResult payResult = new SylaNixPayResult();
            if(serviceResult != null){
                payResult.setSuccess(serviceResult.isConnected());
                payResult.setMessage(serviceResult.getMessage());
            }

            Message msg = new Message();
            msg.what = 1000;
            Bundle bundle = new Bundle();
            bundle.putParcelable("pay_result", payResult);

            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public interface PayCallback{
        void onPayResult(SylaNixPayResult payResult);
    }
}
