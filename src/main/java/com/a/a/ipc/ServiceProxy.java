package com.a.a.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class ServiceProxy {

	public ServiceProxy() {
		throw new Error("Unresolved compilation problems: \n\tThe import android.os.ServiceManager cannot be resolved\n\tServiceManager cannot be resolved\n");
	}

	public ServiceResult connect(Context activity, String serverPackage, String serverAction, Bundle data)
			throws RemoteException {
		throw new Error("Unresolved compilation problem: \n\tServiceManager cannot be resolved\n");
	}
}
