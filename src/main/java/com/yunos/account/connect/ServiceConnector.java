/*
 * Binds to a service found from an intent action, blocks the calling thread until the binder
 * arrives, and turns it into the requested AIDL interface, either the local object or a proxy made
 * by reflection on the interface's nested Stub class. Connections opened from an Activity context
 * are listed under that activity and unbound when it is destroyed. Other connections are keyed by
 * a weak reference to the returned interface; references polled from the shared queue have their
 * connections unbound during a sweep. Sweeps run at the end of each getService call, on low memory
 * and after an activity's connections are released. Application-wide callbacks are registered on
 * the first call.
 */
package com.yunos.account.connect;

import sylanix.billing.AccountCallbacks;
import sylanix.billing.ContextUtils;
import sylanix.billing.MainThreadChecker;
import sylanix.billing.WeakServiceRef;

import com.common.core.api.base.log.Logger;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ServiceConnector {

    private static final String logTag = ServiceConnector.class.getSimpleName();

    /**
     * Read without the lock first, then checked again under the lock, so the application callbacks
     * are added at most once.
     */
    private static volatile boolean callbacksRegistered;

    private static Object lock = new Object();

    /**
     * Guarded by synchronizing on the map itself; each activity stays a key until its destruction
     * removes it.
     */
    private static final Map<Activity, List<ServiceConnection>> activityConnections = new HashMap<Activity, List<ServiceConnection>>();
    /**
     * Keys are created with leakQueue, so a reference polled from that queue finds and removes the
     * connection it was paired with.
     */
    private static final Map<WeakServiceRef<IInterface>, AccountCallbacks> connectionsByProxy
            = Collections.synchronizedMap(new HashMap<WeakServiceRef<IInterface>, AccountCallbacks>());
    private static final ReferenceQueue<Object> leakQueue = new ReferenceQueue<Object>();


    /**
     * 获取提供某个AIDL接口的服务
     *
     * @param context         - 运行环境
     * @param ifaceClass      - 需要获取的接口类型
     * @param action          - 关联的Action
     * @param callback        - 连接回调
     * @return 提供了指定接口的服务实例，连接失败时返回null
     */
    @SuppressWarnings("unchecked")
	public static <T extends IInterface> T getService(Context context, Class<T> ifaceClass, String action,AccountCallbacks.AccountCallback callback) {
        // 输入合法性检查
        if (context == null) throw new IllegalArgumentException("Context is null");
        // Nothing has been bound yet, so failing here leaves no connection to release.
        if (ifaceClass == null) throw new IllegalArgumentException("Service interface is null");

        // 异步线程检查
        if (MainThreadChecker.isMainThread()) {
            // The call waits in awaitBinder, so it is refused on the main thread.
            throw new MainThreadException();
        }

        if (!callbacksRegistered) {
            synchronized (lock) {
                if (!callbacksRegistered) {
                    // Registration happens only above API level 14; below that the flag stays
                    // false and this check repeats on every call.
                    if (Build.VERSION.SDK_INT > 14) {
                        final Application application = ContextUtils.findApplication(context);
                        application.registerComponentCallbacks(new ComponentCallbacks() {
                            @Override
                            public final void onLowMemory() {
                                // Low memory triggers a sweep of connections whose interfaces have
                                // been reclaimed.
                                checkLeaks(application);
                            }

                            @Override
                            public final void onConfigurationChanged(Configuration config) {
                                // Do nothing.
                            }
                        });

                        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                            @Override
                            public final void onActivityDestroyed(Activity activity) {
                                Logger.debug(logTag, "onActivityDestroyed");
                                // Releases every connection recorded for this activity, then
                                // sweeps.
                                unbindForActivity(activity);
                            }

                            @Override
                            public final void onActivityStopped(Activity activity) {
                                Logger.debug(logTag, "onActivityStopped");
                            }

                            @Override
                            public final void onActivityStarted(Activity activity) {
                                Logger.debug(logTag, "onActivityStarted");
                            }

                            @Override
                            public final void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
                                Logger.debug(logTag, "onActivitySaveInstanceState");
                            }

                            @Override
                            public final void onActivityResumed(Activity activity) {
                                Logger.debug(logTag, "onActivityResumed");
                            }

                            @Override
                            public final void onActivityPaused(Activity activity) {
                                Logger.debug(logTag, "onActivityPaused");
                            }

                            @Override
                            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                                Logger.debug(logTag, "onActivityCreated");
                            }

                        });
                        callbacksRegistered = true;
                    }
                }
            }
        }
        // A fresh connection per call, so each returned interface owns its own binding.
        final AccountCallbacks newConnection = new AccountCallbacks(callback);

        Activity activity;
        // The action is resolved to its service's package, since a service intent must be explicit.
        Intent serviceIntent = new Intent(action);
        // When no service matches the action, the package stays unset and the intent is bound as
        // given.
        ResolveInfo resolved = context.getPackageManager().resolveService(serviceIntent, 0);
        if (resolved != null) {
            serviceIntent.setPackage(resolved.serviceInfo.packageName);
        }
        if (context.bindService(serviceIntent, newConnection, Context.BIND_AUTO_CREATE)) {
            // Only connections whose context leads to an activity are recorded here; the rest are
            // tracked after the interface is built.
            activity = ContextUtils.findActivity(context);
            if (activity != null) {
                synchronized (activityConnections) {
                    List<ServiceConnection> activityConn = activityConnections.get(activity);
                    if (activityConn == null) {
                        activityConn = new ArrayList<ServiceConnection>();
                        activityConnections.put(activity, activityConn);
                    }
                    activityConn.add(newConnection);
                }
            }
        } else {
            Logger.debug(logTag, "Bind Service connection error");
            // The connection is released even though binding reported failure.
            context.unbindService(newConnection);
            return null;
        }

        // 等待服务连接连接完成
        IBinder serviceBinder = null;
        try {
            serviceBinder = newConnection.awaitBinder();
        } catch (TimeoutException e) {
            Logger.warn(logTag, "Service connection timeout: " + ifaceClass.getName());
            // Connections recorded under an activity are left for its destruction to unbind; the
            // others are released now.
            if (activity == null) context.unbindService(newConnection);
            return null;
        } catch (InterruptedException e) {
            Logger.info(logTag, "Service connection interrupted.");
            if (activity == null) context.unbindService(newConnection);
            return null;
        }

        // 将绑定的binder对象转换为接口
        T iface = null;
        IBinder binder;
        try {
            // A null binder yields a null interface, which the finally block then unbinds for
            // non-activity connections.
            if ((binder = serviceBinder) == null) {
                iface = null;
            } else if ((iface = (T) binder.queryLocalInterface(ifaceClass.getName())) != null) {
                // binder寄宿在当前进程，直接使用本地接口
            } else {
                // 通过Stub.asInterface创建远程接口的代理
                Class<?> remoteStubClz = Class.forName(ifaceClass.getName() + "$Stub", false, ifaceClass.getClassLoader());
                Method asInterfaceMtd = remoteStubClz.getMethod("asInterface", IBinder.class);
                iface = (T) asInterfaceMtd.invoke(null, binder);
            }
        } catch (ClassNotFoundException e) {
            Logger.warn(logTag, "Failed to cast binder to interface, please ensure interface class is correctly included: " + ifaceClass.getName());
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Logger.warn(logTag, "Failed to cast binder to interface, please ensure interface class is correctly included: " + ifaceClass.getName());
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            Logger.warn(logTag, "Failed to cast binder to interface, please ensure interface class is correctly included: " + ifaceClass.getName());
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            // A runtime exception thrown inside asInterface is rethrown unchanged, while a checked
            // one is wrapped.
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw new RuntimeException(e);
            }
        } finally {
            // A non-Activity connection that yields no interface has no reference to track it, so
            // it is unbound here.
            if (activity == null && iface == null) {
                context.unbindService(newConnection);
            }
        }

        // 非Activity环境下的连接通过弱引用跟踪泄漏
        if (activity == null && iface != null) {
            connectionsByProxy.put(new WeakServiceRef<IInterface>(iface, leakQueue), newConnection);
            // The creation stack is kept so a later leak report can show where the interface was
            // obtained.
            newConnection.creationStack = new Throwable();
            // The binding context is kept because the sweep must unbind through the same context
            // that bound it.
            newConnection.boundContext = context;
        }

        // Each call also sweeps, so reclaimed interfaces are released even without low memory or
        // activity destruction.
        unbindLeaked(context);
        return iface;

    }


    /**
     * Drains the queue fully; a reference with no matching entry is skipped.
     */
    private static void unbindLeaked(Context context) {
        Reference<?> ref;
        while ((ref = leakQueue.poll()) != null) {
            final AccountCallbacks conn = connectionsByProxy.remove(ref);
            if (conn != null) {
                Logger.warn(logTag, "Service instance leaked, it was created here:" + Log.getStackTraceString(conn.creationStack));
                // Unbound through the context it was bound with, since another context does not know it.
                conn.boundContext.unbindService(conn);
            }
        }
    }

    /**
     * Thrown by getService when called on the main thread.
     */
    public static class MainThreadException extends RuntimeException {
        private static final long serialVersionUID = -2830620447552102268L;
    }

    /**
     * Public entry for a sweep, also used by the low-memory callback.
     */
    public static void checkLeaks(Context context) {
        unbindLeaked(context);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * The list is removed under the lock, and unbinding happens outside it, so other threads can
     * record connections meanwhile.
     */
    public static void unbindForActivity(Activity activity) {
        final List<ServiceConnection> activityConn;
        synchronized (activityConnections) {
            activityConn = activityConnections.remove(activity);
        }
        // An activity with no recorded connections returns here, skipping the sweep as well.
        if (activityConn == null || activityConn.isEmpty()) {
            return;
        }

        for (ServiceConnection serviceConnection : activityConn) {
            try {
                activity.unbindService(serviceConnection);
                Logger.debug(logTag, "Unbind service upon activity destruction: " + serviceConnection);
            } catch (RuntimeException e) {
                // A failing unbind is logged and the loop goes on, so one bad connection does not
                // keep the rest bound.
                Logger.error(logTag, "Failed to unbind service: " + serviceConnection, e);
            }
        }

        // Leaked non-Activity connections are swept here too.
        unbindLeaked(activity.getApplication());
    }
}
