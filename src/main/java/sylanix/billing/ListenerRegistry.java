/*
 * Keeps auth listeners in a static map keyed by string and broadcasts auth events to them. Each
 * callback is held through a WeakReference, so the registry does not keep a listener alive. A
 * one-shot registration stores its key with the "_oneshoot_" prefix, so one name can be held both
 * one-shot and persistent, and unregister must pass the same flag to find it. Every broadcast
 * walks the map under its lock, dispatches to live callbacks, then drops collected and one-shot
 * entries.
 */
package sylanix.billing;

import com.b.a.gamesdk.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ListenerRegistry {
	private static HashMap<String, WeakReference<ResultCallback>> listeners = new HashMap<String, WeakReference<ResultCallback>>();

	public static void register(String key, ResultCallback callback, boolean oneShot) {
		if (oneShot) {
			key = "_oneshoot_" + key;
		}
		synchronized (listeners) {
			// A second register with the same key and flag replaces the earlier callback.
			listeners.put(key, new WeakReference<ResultCallback>(callback));
		}
	}

	public static void unregister(String key, boolean oneShot) {
		if(oneShot) {
			key = "_oneshoot_" + key;
		}
		synchronized (listeners) {
			listeners.remove(key);
		}
	}

	private static void notifyListeners(Notifier<String, ResultCallback> notifier) {
		synchronized (listeners) {
			// Removals are gathered and applied after the loop, since removing from a HashMap
			// while iterating its entrySet throws ConcurrentModificationException.
			ArrayList<String> removed = new ArrayList<String>();
			for (Map.Entry<String, WeakReference<ResultCallback>> entry : listeners.entrySet()) {
				String key = entry.getKey();
				ResultCallback callback = entry.getValue().get();
				if (callback != null) {
					if (notifier != null) {
						notifier.dispatch(callback);
					}
				}
				// collected and one-shot listeners are removed after dispatch
				if (callback != null && !key.contains("_oneshoot_")) {
					continue;
				}
				removed.add(key);
			}
			for (String key : removed) {
				listeners.remove(key);
			}
		}
	}

	public static void notifyAuthSuccess(int status)
	{
	    // An exception from a listener is printed and swallowed, which also skips the removal step
	    // for that broadcast.
	    try
	    {
	      notifyListeners(new AuthSuccessNotifier(status));
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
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
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	}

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
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	}

	public static void notifyAuthError(int code, String msg)
	{
	    try
	    {
	      notifyListeners(new AuthErrorNotifier(code, msg));
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	}

	interface Notifier<K, V> {
		 void dispatch(V v);
	}
}
