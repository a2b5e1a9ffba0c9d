/*
 * Base of the store SDK's queued work. run calls execute, execute calls performRequest, and a
 * subclass overrides one of them and answers with postSuccess, postFailure or postCancel. Each
 * answer is posted to the main looper, where the listener runs first and then the finish listener,
 * if one was given.
 */
package com.tallavik.store.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * A queued store request. Subclasses do the work in execute (or performRequest) and answer
 * through the post methods, which deliver on the main thread and then tell the finish listener.
 */
abstract class RequestRunnable<T> implements Runnable {
    interface IRequestFinishedListener {
        void onRequestFinished();
    }

    protected ResponseListener<T> listener;
    private final String purpose;
    private final IRequestFinishedListener finishListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    RequestRunnable(ResponseListener<T> listener, String purpose) {
        this(listener, purpose, null);
    }

    RequestRunnable(ResponseListener<T> listener, String purpose, IRequestFinishedListener finishListener) {
        this.listener = listener;
        this.purpose = purpose;
        this.finishListener = finishListener;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (RemoteException e) {
            // Only RemoteException becomes an answer, as code -1 with the purpose in the message;
            // other exceptions propagate out of run.
            postFailure(-1, "Error " + purpose + ": " + e.getMessage(), null);
        }
    }

    void execute() throws RemoteException {
        performRequest();
    }

    /**
     * Empty by default: a subclass that overrides neither method posts no answer, so neither
     * listener is called.
     */
    void performRequest() throws RemoteException {
    }

    @SuppressWarnings("unchecked")
    public void postSuccess(final Object result) {
        deliver(new Runnable() {
            public void run() {
                // Cast without a check, so the caller must pass a value of the listener's type.
                listener.onSuccess((T) result);
            }
        });
    }

    public void postFailure(final int errorCode, final String errorMessage, final Bundle optionalData) {
        deliver(new Runnable() {
            public void run() {
                listener.onFailure(errorCode, errorMessage, optionalData);
            }
        });
    }

    public void postCancel() {
        deliver(new Runnable() {
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * Each post call fires the finish listener once, after the listener, so a subclass that posts
     * twice reports finishing twice.
     */
    private void deliver(final Runnable answer) {
        mainHandler.post(new Runnable() {
            public void run() {
                answer.run();
                if (finishListener != null) {
                    finishListener.onRequestFinished();
                }
            }
        });
    }
}
