/*
 * Compares the calling thread with the main Looper's thread, captured once when the class loads.
 */
package sylanix.billing;

import android.os.Looper;

public final class MainThreadChecker {
	private static final Thread mainThread = Looper.getMainLooper()
			.getThread();
	private static boolean debugEnabled = false;

	public static boolean isMainThread() {
		return Thread.currentThread() == mainThread;
	}

}
