/*
 * Client singleton for a remote achievements service. init stores a Context and binds to the
 * service, and any request made while no binder is connected is queued as a Runnable. On connect
 * the service is asked to load achievements, and the queue is drained whether that load succeeds
 * or fails. Unlock and increment first fetch a payload from the service, sign it with SignUtils,
 * and send the signed update, passing each outcome to the caller's listener. init must be called
 * before any request, because it creates the queue that requests fall back to.
 */
package com.tallavik.store.sdk.achievements;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tallavik.store.sdk.accounts.StoreProfile;
import com.tallavik.store.sdk.internal.IAchievementChangedListener;
import com.tallavik.store.sdk.internal.IAchievementSignatureListener;
import com.tallavik.store.sdk.internal.IAchievementsLoadedListener;
import com.tallavik.store.sdk.internal.IAchievementsService;
import com.tallavik.store.sdk.internal.IGetAchievementListener;
import com.tallavik.store.sdk.internal.SignUtils;

import java.security.GeneralSecurityException;
import java.util.LinkedList;

/**
 * Achievements offers queries relating to a device's Achievements.
 *
 * Most achievement operations are performed on a specific user.
 **/
public class Achievements implements ServiceConnection {
    private static final String logTag = Achievements.class.getSimpleName();

    /**
     * Callback for when an Achievement has been unlocked.
     */
    public interface UnlockAchievementListener {
        void onUnlocked(StoreProfile user, String achievementId);
        /**
         * The code is -1 when the remote call itself throws, and 100 with a null reason when
         * signing fails; otherwise it is whatever the service reports.
         */
        void onError(StoreProfile user, String achievementId, int code, String reason);
    }

    /**
     * Callback for when an achievement is loaded.
     */
    public interface GetAchievementListener {
        void onAchievementLoaded(StoreProfile user, Achievement achievement);
        /**
         * A code of -1 means the remote call threw; other codes come from the service.
         */
        void onAchievementLoadFailed(StoreProfile user, String achievementId, int code, String reason);
    }

    /**
     * IncrementAchievementListener is used to provide feedback
     * from incrementAchievement.
     */
    public interface IncrementAchievementListener {
        void onCompleted(StoreProfile user, String achievementId);
        /**
         * currentValue is the running total the service reports, not the amount just added.
         */
        void onIncremented(StoreProfile user, String achievementId, int currentValue);
        /**
         * Code 4004 means a non-positive increment was rejected before the service was contacted;
         * -1 and 100 mean a remote or signing failure.
         */
        void onError(StoreProfile user, String achievementId, int code, String reason);
    }

    /**
     * Created eagerly; all callers share this one instance and its connection state.
     */
    private static final Achievements instance = new Achievements();

    private Context context;

    /**
     * Holds requests made before the binder connects; created by init and drained in order by
     * runPendingActions.
     */
    private LinkedList<Runnable> pendingActions;
    /**
     * Set on connect and cleared on disconnect; runWhenReady checks this field, not serviceReady.
     */
    private IAchievementsService service;

    /**
     * True only after the service reports a successful load, and isAvailable requires it.
     */
    private boolean serviceReady;
    /**
     * Prevents a second bindService call while a bind is outstanding; it is reset on connect and
     * on disconnect.
     */
    private boolean bindRequested;

    public static Achievements getInstance() {
        return instance;
    }

    /**
     * Replaces the queue on every call, so requests still waiting from an earlier init are
     * dropped.
     */
    public void init(Context context) {
        this.context = context;
        this.pendingActions = new LinkedList<>();

        bindToService();
    }

    private Achievements() {}

    /**
     * This checks to see if the Achievement service is available
     * to the user on this device.
     * @return true if the service is available, false if not.
     */
    public boolean isAvailable() {
        // Returns false without any remote call until the load completes.
        if(!serviceReady || service == null) {
            return false;
        }

        try {
            return service.isAvailable();
        } catch (RemoteException e) {
            Log.e(logTag, "Unable to determine status of Achievement service", e);
            return false;
        }
    }

    /** Returns the achievement by the specified ID.
     *
     * @param user The user to get this achievement information for, or null.
     * @param achievementId The achievement to be fetched.
     * @param listener The callback for this achievement.
     */
    public void getAchievement(final StoreProfile user, final String achievementId, final GetAchievementListener listener) {
        // Deferred until the service is connected; the listener then receives either
        // onAchievementLoaded or onAchievementLoadFailed.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null user sends a null internal id, and the second argument is always null
                    // here.
                    service.getAchievementInfo(
                            user != null ? user.getInternalID() : null, null,
                            achievementId,
                            new IGetAchievementListener.Stub() {
                                @Override
                                public void onLoaded(StoreProfile user, Achievement achievement) throws RemoteException {
                                    listener.onAchievementLoaded(user, achievement);
                                }

                                @Override
                                public void onError(StoreProfile user, int code, String reason) throws RemoteException {
                                    listener.onAchievementLoadFailed(user, achievementId, code, reason);
                                }
                            });
                } catch(RemoteException e) {
                    Log.e(logTag, "Unable to get achievement", e);
                    // Reports code -1 right away when the remote call throws, since no callback
                    // will come.
                    listener.onAchievementLoadFailed(user, achievementId, -1, "Unable to get achievement");
                }
            }
        });
    }

    /**
     * Unlocks the specified achievement for the particular user.
     * @param user the user to unlock the achievement for, or null.
     * @param achievementId the achievement to be unlocked.
     * @param listener the callback to notify of operation results
     */
    public void unlockAchievement(final StoreProfile user, final String achievementId, final UnlockAchievementListener listener) {
        // Takes two round trips: fetch a payload to sign, then send the signed unlock.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                try {
                    // Computed once so the signature request and the unlock carry the same id.
                    final String internalId = (user != null) ? user.getInternalID() : null;
                    // Captured so the nested callbacks keep using this service even if a
                    // disconnect later clears the field.
                    final IAchievementsService theService = service;
                    // Passes 1 as the value argument, where incrementAchievement passes the
                    // caller's amount.
                    theService.getSignatureString(internalId, achievementId, 1, new IAchievementSignatureListener.Stub() {
                        @Override
                        public void onSuccess(byte[] payload) throws RemoteException {
                            try {
                                // If signing throws, the unlock is never sent and the listener
                                // gets code 100 instead.
                                String signature = SignUtils.getInstance().sign(payload);
                                theService.unlockAchievement(internalId, achievementId, signature, new IAchievementChangedListener.Stub() {
                                    @Override
                                    public void onCompleted(StoreProfile user) throws RemoteException {
                                        listener.onUnlocked(user, achievementId);
                                    }

                                    // Progress reports are ignored on the unlock path; only
                                    // completion or an error reaches the listener.
                                    @Override
                                    public void onIncremented(StoreProfile user, int currentTotal) throws RemoteException {

                                    }

                                    @Override
                                    public void onError(StoreProfile user, int code, String reason) throws RemoteException {
                                        listener.onError(user, achievementId, code, reason);
                                    }
                                });
                            } catch(GeneralSecurityException securityException) {
                                Log.e(logTag, "Couldn't sign achievement update!", securityException);
                                listener.onError(user, achievementId, 100, null);
                            }
                        }

                        @Override
                        public void onFailure(StoreProfile user, int code, String reason) throws RemoteException {
                            listener.onError(user, achievementId, code, reason);
                        }
                    });
                } catch(RemoteException e) {
                    Log.e(logTag, "Unable to unlock achievement", e);
                    listener.onError(user, achievementId, -1, "Unable to unlock achievement");
                }
            }
        });
    }


    /**
     * Increments the achievement progress.
     * @param user the user to lookup the achievement for.
     * @param achievementId the achievement to be incremented.
     * @param value the amount to increment. Must be positive.
     * @param listener the callback to notify of operation results
     */
    public void incrementAchievement(final StoreProfile user, final String achievementId, final int value, final IncrementAchievementListener listener) {
        // Checked before queueing, so a value of 0, for example, gets code 4004 at once on the
        // caller's thread, even with no service bound.
        if(value <= 0) {
            listener.onError(user, achievementId, 4004, "Must increment value by a positive number");
            return;
        }

        runWhenReady(new Runnable() {
            @Override
            public void run() {
                try {
                    final String internalId = (user != null) ? user.getInternalID() : null;
                    final IAchievementsService theService = service;
                    // The same amount goes into the signature request and into
                    // incrementAchievement below, so both steps see one value.
                    theService.getSignatureString(internalId, achievementId, value, new IAchievementSignatureListener.Stub() {
                        @Override
                        public void onSuccess(byte[] payload) throws RemoteException {
                            try {
                                String signature = SignUtils.getInstance().sign(payload);
                                theService.incrementAchievement(internalId, achievementId, signature, value, new IAchievementChangedListener.Stub() {
                                    @Override
                                    public void onCompleted(StoreProfile user) throws RemoteException {
                                        listener.onCompleted(user, achievementId);
                                    }

                                    @Override
                                    public void onIncremented(StoreProfile user, int currentTotal) throws RemoteException {
                                        listener.onIncremented(user, achievementId, currentTotal);
                                    }

                                    @Override
                                    public void onError(StoreProfile user, int code, String reason) throws RemoteException {
                                        listener.onError(user, achievementId, code, reason);
                                    }
                                });
                            } catch(GeneralSecurityException securityException) {
                                Log.e(logTag, "Couldn't sign achievement update!", securityException);
                                listener.onError(user, achievementId, 100, null);
                            }
                        }

                        @Override
                        public void onFailure(StoreProfile user, int code, String reason) throws RemoteException {
                            listener.onError(user, achievementId, code, reason);
                        }
                    });
                } catch(RemoteException e) {
                    Log.e(logTag, "Unable to increment achievement value", e);
                    listener.onError(user, achievementId, -1, "Unable to increment achievement value");
                }
            }
        });
    }

    /**
     * Runs at once on the caller's thread when a binder is connected, and otherwise queues for
     * runPendingActions; because it tests service, a call made after connect but before loading
     * finishes runs at once.
     */
    private void runWhenReady(Runnable runnable) {
        if(service != null) {
            runnable.run();
        } else {
            pendingActions.add(runnable);
        }
    }

    /**
     * Asynchronously attempts to bind to the Achievements service.
     */
    private void bindToService() {
        // Repeated init calls while a bind is in flight do not bind twice.
        if(bindRequested) {
            return;
        }

        bindRequested = true;
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName("tv.ouya", "com.tallavik.store.sdk.achievements.RazerAchievementsService");
        // BIND_AUTO_CREATE lets the system create the target service if it is not already running.
        context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // Wraps the raw binder in the service's proxy interface.
        this.service = IAchievementsService.Stub.asInterface(service);
        // Cleared so that a later bindToService call may bind again.
        this.bindRequested = false;
        try {
            // A null first argument requests the load without a specific user; requests queued so
            // far wait until one of these callbacks runs.
            this.service.loadAchievements(null, new IAchievementsLoadedListener.Stub(){

                @Override
                public void onLoaded(String internalid, String packageName) throws RemoteException {
                    // Marks the service usable for isAvailable before draining the queue.
                    serviceReady = true;
                    runPendingActions();
                }

                @Override
                public void onError(String internalid, String packageName, int code, String reason) throws RemoteException {
                    Log.e(logTag, "There was an error loading achievements: ("+code+") "+reason);
                    // Queued calls still go to the service, which answers each of them.
                    runPendingActions();
                }
            });
        } catch(RemoteException e) {
            // If this call throws, neither callback runs, so queued requests stay queued.
            Log.e(logTag, "Couldn't load achievements!", e);
        }
    }

    /**
     * Pops from the head, so requests run in the order they were queued, each synchronously on the
     * thread that invoked the load callback.
     */
    private void runPendingActions() {
        while(!pendingActions.isEmpty()) {
            Runnable r = pendingActions.pop();
            r.run();
        }
    }

    /**
     * Clears all connection state, so later requests queue again and a later init call can bind
     * once more.
     */
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
        this.bindRequested = false;
        this.serviceReady = false;
    }
}
