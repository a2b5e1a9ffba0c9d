/*
 * Binder interface through which a service reports authorization results back to a client. The
 * Stub side receives transactions, checks the interface token and dispatches by code to the two
 * callback methods. The proxy side marshals each call into a parcel under the same code and field
 * order. Both sides must agree on the descriptor string, on code 1 for getAuthorizeCode and code 2
 * for getAuthorizeStatus, and on the flag that precedes the optional bundle.
 */
package com.yunos.account.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountCallback extends IInterface {

	public void getAuthorizeCode(int statusCode,String message,Bundle result)throws RemoteException;
	
	public void getAuthorizeStatus(boolean isAuthorized)throws RemoteException;
	
	
	public abstract class Stub extends Binder  implements IAccountCallback{

        public Stub()
        {
            this.attachInterface(this,"com.yunos.account.callback.IAccountCallback");
        }
		
	    /**
	     * Returns null for a null binder, the object itself when it lives in this process and
	     * carries this descriptor, and otherwise a proxy that forwards calls across processes.
	     */
	    public static IAccountCallback asInterface(IBinder binder) {
	        IInterface iface;
	        if (binder == null) {
	            return null;
	        }
	        if ((iface = binder.queryLocalInterface("com.yunos.account.callback.IAccountCallback")) != null
	                && iface instanceof IAccountCallback) {
	            return (IAccountCallback) iface;
	        }
	        return new Stub.AccountCallbackProxy(binder);
	    }
	
	    public IBinder asBinder() {
	        return this;
	    }
	
	    @Override
	    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flag)
	            throws RemoteException {
	        // Each case reads arguments in the order the proxy writes them; a mismatch in order or
	        // code would misread the parcel.
	        switch (code) {
	        case IBinder.INTERFACE_TRANSACTION: {
	            reply.writeString("com.yunos.account.callback.IAccountCallback");
	            return true;
	        }   
			case 1:{
				// Fails the transaction when the caller wrote a different interface token than
				// this descriptor.
				parcel.enforceInterface("com.yunos.account.callback.IAccountCallback");
				int _arg0 = parcel.readInt();
				String _arg1 = parcel.readString();
				Bundle _arg2;
				// A zero flag means the proxy sent no bundle, so null is passed on; any nonzero
				// flag means a bundle follows.
				if(parcel.readInt() != 0){
					 _arg2 = Bundle.CREATOR.createFromParcel(parcel);
				}else{
					_arg2 = null;
				}
				getAuthorizeCode(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case 2:{
				parcel.enforceInterface("com.yunos.account.callback.IAccountCallback");
				// The boolean travels as an int, and any nonzero value counts as true.
				boolean _arg0 = parcel.readInt() != 0 ;
				getAuthorizeStatus(_arg0);
				reply.writeNoException();
				return true;
			}

	        }
	        // Codes not handled above fall back to the default Binder handling.
	        return super.onTransact(code, parcel, reply, flag);
	    }
	
	    final static class AccountCallbackProxy implements IAccountCallback {
	        private IBinder remote;
	
	        AccountCallbackProxy(IBinder remote) {
	            this.remote = remote;
	        }
	
	        @Override
	        public void getAuthorizeCode(int statusCode, String message, Bundle result)
					throws RemoteException {
	            Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            
	            try{
	            	_data.writeInterfaceToken("com.yunos.account.callback.IAccountCallback");
	            	_data.writeInt(statusCode);
	            	_data.writeString(message);
	            	// The flag lets the receiver tell a null bundle apart from an empty one.
	            	if(result != null){
	            		_data.writeInt(1);
	            		result.writeToParcel(_data, 0);
	            	}else{
	            		_data.writeInt(0);
	            	}
	            	// Flags of zero make this a call that waits for the reply; readException then
	            	// rethrows any exception the remote side reported.
	            	remote.transact(1, _data, _reply, 0);
	            	_reply.readException();
	            }finally{
	            	// The parcels are recycled in finally so they return to the pool even when the
	            	// transaction throws.
	            	_reply.recycle();
	            	_data.recycle();
	            }
				
			}

			@Override
			public void getAuthorizeStatus(boolean isAuthorized)
					throws RemoteException {
	            Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            
	            try{
	            	_data.writeInterfaceToken("com.yunos.account.callback.IAccountCallback");
	            	// Encoded as 1 or 0 to match the nonzero test on the receiving side.
	            	_data.writeInt(isAuthorized ? 1 : 0 );
	            	remote.transact(2, _data, _reply, 0);
	            	_reply.readException();	
	            
	            }finally{
	            	_reply.recycle();
	            	_data.recycle();
	            }
			}

	        @Override
	        public IBinder asBinder() {
	            return remote;
	        }
	    }
	}


}
