package sylanix.billing;

import com.b.a.gamesdk.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listeners are held weakly by key, so a callback referenced only here can be collected and is
 * then dropped on the next notify. Registering an existing key replaces the earlier listener.
 */
public final class ListenerRegistry {
	private static HashMap<String, WeakReference<ResultCallback>> listeners = new HashMap<String, WeakReference<ResultCallback>>();

	/**
	 * One-shot keys get the "_oneshoot_" prefix, so they sit apart from a persistent listener of
	 * the same name. unregister must be given the same flag to match.
	 */
	public static void register(String paramString,
			ResultCallback paramResultCallback, boolean paramBoolean) {
		String str2 = paramString;
		StringBuilder localStringBuilder;
		if (paramBoolean) {
			localStringBuilder = new StringBuilder(
					"_oneshoot_").append(paramString);
			str2 = localStringBuilder.toString();
		}
		synchronized (ListenerRegistry.listeners) {
			WeakReference<ResultCallback> localWeakReference = 
					new WeakReference<ResultCallback>(paramResultCallback);
			HashMap<String, WeakReference<ResultCallback>> localHashMap = 
					ListenerRegistry.listeners;
			localHashMap.put(str2, localWeakReference);
		}
	}

	public static void unregister(String key, boolean flag) {
		if(flag) {
			key = new StringBuilder("_oneshoot_").append(key).toString();
		}
		synchronized (listeners) {
			listeners.remove(key);
		}
	}

	/**
	 * Callbacks run while the map lock is held. A callback that registers or unregisters on this
	 * thread changes the map mid-iteration. The resulting exception is caught and printed by the
	 * notify methods.
	 */
	private static void notifyListeners(
			Notifier<String, ResultCallback> paramNotifier) {
		synchronized (ListenerRegistry.listeners) {
			ArrayList<String> localArrayList = new ArrayList<String>();
			for (Map.Entry<String, WeakReference<ResultCallback>> localEntry : listeners.entrySet()) {
				String str = localEntry.getKey();
				ResultCallback localResultCallback1 = localEntry.getValue().get();
				if (localResultCallback1 != null) {
					if (paramNotifier != null) {
						paramNotifier.dispatch(localResultCallback1);
					}
				}
				// collected and one-shot listeners are removed after dispatch
				if (localResultCallback1 != null && !str.contains("_oneshoot_")) {
					continue;
				}
				localArrayList.add(str);
			}
			// Removal waits until after the loop, because removing during entrySet iteration would
			// throw.
			for (String str : localArrayList) {
				listeners.remove(str);
			}
		}
	}

	/**
	 * An exception from any listener ends this dispatch before the removal step. One-shot entries
	 * then stay registered.
	 */
	public static void notifyAuthSuccess(int paramInt)
	{
	    try
	    {
	      AuthSuccessNotifier localAuthSuccessNotifier = new AuthSuccessNotifier(paramInt);
	      notifyListeners(localAuthSuccessNotifier);
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	    }
	}
	
	public static void notifyLogout()
	{
	    try
	    {
	      Notifier<String, ResultCallback> logoutNotifier = new Notifier<String, ResultCallback>() {
	        @Override
	        public final void dispatch(ResultCallback callback) {
	          if (callback != null) {
	            callback.onFailure();
	          }
	        }
	      };
	      notifyListeners(logoutNotifier);
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	    }
	}

	/**
	 * Cancel is delivered through onSuccess, the same method AuthCallbackProxy.onSuccess forwards.
	 */
	public static void notifyCancel()
	{
	    try
	    {
	      Notifier<String, ResultCallback> cancelNotifier = new Notifier<String, ResultCallback>() {
	        @Override
	        public final void dispatch(ResultCallback callback) {
	          if (callback != null) {
	            callback.onSuccess();
	          }
	        }
	      };
	      notifyListeners(cancelNotifier);
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	    }
	}

	public static void notifyAuthError(int paramInt, String paramString)
	{
	    try
	    {
	      AuthErrorNotifier localAuthErrorNotifier = new AuthErrorNotifier(paramInt, paramString);
	      notifyListeners(localAuthErrorNotifier);
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	    }
	}

	interface Notifier<K, V> {
		 void dispatch(V v);
	}
}
