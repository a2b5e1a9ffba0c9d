/*
 * Looks up the platform pay service by SERVICE_NAME in ServiceManager, binds it as IPayService and
 * forwards the order info, trade number and bundle to its pay call.
 */
package com.a.a.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ServiceManager;

public class ServiceProxy {
	/** Name the platform pay service is registered under in ServiceManager. */
	public static final String SERVICE_NAME = "pay";

	public ServiceProxy() {
	}

	public ServiceResult connect(Context context, String orderInfo, String outTradeNo, Bundle param)
			throws RemoteException {
		return IPayService.Stub.asInterface(ServiceManager.getService(SERVICE_NAME)).pay(orderInfo, outTradeNo, param);
	}
}
