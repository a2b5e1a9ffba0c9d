/*
 * Binds the installer service with the application context, hands it one string callback, and
 * relays whichever of success, failure or cancel comes back to the game's ResponseListener on the
 * main thread. Each relayed answer first unbinds the connection and then calls the listener, so
 * the binding lasts from the bind until the answer. A RemoteException from the request unbinds at
 * once and reports code -1 with the exception's message.
 */
package com.tallavik.store.sdk.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tallavik.store.sdk.ResponseListener;

/**
 * The game's side of the store framework check: binds FrameworkInstallerService, asks it to check
 * (and, after the player's answer, install) the framework, and hands its one answer to the game on
 * the main thread: onSuccess with the Status, or onFailure with the status name as message.
 */
public class FrameworkInstaller {
    /**
     * The service answers success with one of these names as text, and Status.valueOf maps it
     * back, so the text must match a constant name exactly, case included.
     */
    public enum Status {
        UNKNOWN,
        UPDATE_REQUIRED,
        UPDATE_SUGGESTED,
        NO_UPDATE_REQUIRED
    }

    public static void checkUpdates(Context context, final ResponseListener<Status> listener) {
        final Context appContext = context.getApplicationContext();
        // Callbacks arrive on whatever thread the service calls back on; posting through this
        // handler moves unbinding and delivery onto the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        appContext.bindService(new Intent(appContext, FrameworkInstallerService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Captured here because inside the callback stub below, this would mean the stub,
                // not the connection that has to be unbound.
                final ServiceConnection connection = this;
                try {
                    IFrameworkInstallerService.Stub.asInterface(binder).checkUpdates(new IStringListener.Stub() {
                        @Override
                        public void onSuccess(final String status) {
                            answer(new Runnable() {
                                public void run() {
                                    listener.onSuccess(Status.valueOf(status));
                                }
                            });
                        }

                        @Override
                        public void onFailure(final int errorCode, final String errorMessage, final Bundle optionalData) {
                            answer(new Runnable() {
                                public void run() {
                                    listener.onFailure(errorCode, errorMessage, optionalData);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            answer(new Runnable() {
                                public void run() {
                                    listener.onCancel();
                                }
                            });
                        }

                        // Unbinding runs before the listener in the same posted task, so the game
                        // sees its answer only after the connection is released.
                        private void answer(final Runnable delivery) {
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    appContext.unbindService(connection);
                                    delivery.run();
                                }
                            });
                        }
                    });
                } catch (RemoteException e) {
                    appContext.unbindService(connection);
                    listener.onFailure(-1, e.getMessage(), null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
