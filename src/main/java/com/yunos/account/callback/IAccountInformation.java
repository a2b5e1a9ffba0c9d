/*
 * Binder interface to an account service for querying login state, checking and requesting
 * authorization, and registering callbacks. The Stub side verifies the token and dispatches codes
 * 1 to 5, in the order the methods are declared, to the service's implementation. The proxy side
 * writes each call into a parcel under the matching code. Callbacks travel as strong binders; the
 * receiving side turns them back into IAccountCallback through its asInterface, so the service can
 * later call into the client over that interface. Only getLoginState returns data in the reply;
 * the others return nothing beyond a possible exception.
 */
package com.yunos.account.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountInformation extends IInterface {
	
    public int getLoginState() throws RemoteException;

    public void isAuthorized(String pkg, IAccountCallback cb) throws RemoteException;
    
    public void authorize(String pkg, Bundle extras, IAccountCallback cb) throws RemoteException;
   
    public void registerCallback(IAccountCallback cb) throws RemoteException;
    
    public void unregisterCallback(IAccountCallback cb) throws RemoteException;
    
    public abstract class Stub extends Binder implements IAccountInformation {
    	
    	  public Stub()
          {
              this.attachInterface(this,"com.yunos.account.callback.IAccountInformation");
          }
    	  
    	/**
    	 * Same resolution as the callback interface: null for a null binder, the local object when
    	 * the descriptor matches in this process, and a proxy otherwise.
    	 */
    	public static IAccountInformation asInterface(IBinder binder) {
	        IInterface iface;
	        if (binder == null) {
	            return null;
	        }
	        if ((iface = binder.queryLocalInterface("com.yunos.account.callback.IAccountInformation")) != null
	                && iface instanceof IAccountInformation) {
	            return (IAccountInformation) iface;
	        }
	        return new Stub.AccountInformationProxy(binder);
	    }
    	
    	public IBinder asBinder() {
	        return this;
	    }

    	
		@Override
		public boolean onTransact(int code, Parcel parcel, Parcel reply, int flag)
				throws RemoteException {
			switch(code){
				 // Answers the descriptor query so a peer can learn which interface this binder
				 // implements.
				 case IBinder.INTERFACE_TRANSACTION: {
			            reply.writeString("com.yunos.account.callback.IAccountInformation");
			            return true;
			     }   
				 // The no-exception marker is written before the state, matching the proxy which
				 // reads the exception first and then the int.
				 case 1:{
					 parcel.enforceInterface("com.yunos.account.callback.IAccountInformation");
					 int state = getLoginState();
					 reply.writeNoException();
					 reply.writeInt(state);
					 return true;
				}case 2:{
					parcel.enforceInterface("com.yunos.account.callback.IAccountInformation");
					 String _arg0 = parcel.readString();
					 // A null binder sent for a missing callback comes back from asInterface as
					 // null, so the implementation must handle a null callback.
					 IAccountCallback _arg1 = IAccountCallback.Stub.asInterface(parcel.readStrongBinder());
					 isAuthorized(_arg0, _arg1);
					 reply.writeNoException();
					 return true;
				}case 3:{
					parcel.enforceInterface("com.yunos.account.callback.IAccountInformation");
					String _arg0 = parcel.readString();
					 Bundle _arg1;
					 // Zero means no extras were sent and null is passed on; otherwise the bundle
					 // is read from the following bytes.
					 if (0 != parcel.readInt()) {
						 _arg1 = Bundle.CREATOR.createFromParcel(parcel);
					 } else {
						 _arg1 = null;
					 }
					 IAccountCallback _arg2;
					 _arg2 = IAccountCallback.Stub.asInterface(parcel.readStrongBinder());
					 authorize(_arg0, _arg1, _arg2);
					 reply.writeNoException();
					 return true;
				}case 4:{
					 parcel.enforceInterface("com.yunos.account.callback.IAccountInformation");
					 IAccountCallback _arg0;
					 _arg0 = IAccountCallback.Stub.asInterface(parcel.readStrongBinder());
					 registerCallback(_arg0);
					 reply.writeNoException();
					 return true;
				}case 5:{
					 parcel.enforceInterface("com.yunos.account.callback.IAccountInformation");
					 IAccountCallback _arg0;
					 _arg0 = IAccountCallback.Stub.asInterface(parcel.readStrongBinder());
					 unregisterCallback(_arg0);
					 reply.writeNoException();
					 return true;
				}  
			}
			
			// Unknown codes fall back to the default Binder handling.
			return super.onTransact(code, parcel, reply, flag);
		}

		static class AccountInformationProxy implements IAccountInformation{

			private IBinder remote;
			
			
			AccountInformationProxy(IBinder remote){
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder(){
				return remote;
			}
			
			@Override
			public int getLoginState() throws RemoteException {
				Parcel parcel = Parcel.obtain();
			    Parcel reply = Parcel.obtain();
			    try {
			    	parcel.writeInterfaceToken("com.yunos.account.callback.IAccountInformation");
			        // A synchronous call with flags zero; the reply is filled before transact
			        // returns.
			        remote.transact(1, parcel, reply, 0);
			        reply.readException();
			        // Read only after readException, so a remote failure surfaces as an exception
			        // instead of a bogus state.
			        int state = reply.readInt();
			        return state;	    
			    } finally {
			    	reply.recycle();
				    parcel.recycle();
			    }
			  
			}

			@Override
			public void isAuthorized(String pkg, IAccountCallback cb)throws RemoteException  {
				Parcel parcel = Parcel.obtain();
			    Parcel reply = Parcel.obtain();
			    try {
				    parcel.writeInterfaceToken("com.yunos.account.callback.IAccountInformation");
				    parcel.writeString(pkg);
				    // A null callback is sent as a null binder instead of failing on asBinder.
				    parcel.writeStrongBinder(cb != null ? cb.asBinder() : null);
			        remote.transact(2, parcel, reply, 0);
			        reply.readException();
			        return ; 
			       
			    } finally {
				   reply.recycle();
				   parcel.recycle();
			    }
			}

			@Override
			public void authorize(String pkg, Bundle extras,
					IAccountCallback cb) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yunos.account.callback.IAccountInformation");
					_data.writeString(pkg);
					// A presence flag is written first so the Stub can restore null extras as
					// null.
					if (extras != null) {
						_data.writeInt(1);
						extras.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The callback goes after the extras, matching the Stub's read order for code
					// 3.
					_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
					remote.transact(3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerCallback(IAccountCallback cb)
					throws RemoteException {
				Parcel parcel = Parcel.obtain();
			    Parcel reply = Parcel.obtain();	 
			    try{
			    	parcel.writeInterfaceToken("com.yunos.account.callback.IAccountInformation");
			    	// Registration sends the callback's binder, so the same object must be passed
			    	// again to unregister it under code 5.
			    	parcel.writeStrongBinder(cb != null ? cb.asBinder() : null);
			    	remote.transact(4, parcel, reply, 0);
			    	reply.readException();
				}finally{
					reply.recycle();
					parcel.recycle();
				}
			}

			@Override
			public void unregisterCallback(IAccountCallback cb)
					throws RemoteException {
				Parcel parcel = Parcel.obtain();
			    Parcel reply = Parcel.obtain();	 
			    try{
			    	parcel.writeInterfaceToken("com.yunos.account.callback.IAccountInformation");
			    	parcel.writeStrongBinder(cb != null ? cb.asBinder() : null);
			    	remote.transact(5, parcel, reply, 0);
			    	reply.readException();
				}finally{
					reply.recycle();
					parcel.recycle();
				}
			}
			
		}
	}

}
