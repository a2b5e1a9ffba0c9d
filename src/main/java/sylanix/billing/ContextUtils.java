package sylanix.billing;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextUtils {
	/**
	 * Unwraps ContextWrapper layers until an Activity is found. Returns null if the chain ends in
	 * a non-wrapper first.
	 */
	public static Activity findActivity(Context paramContext) {
		boolean bool = paramContext instanceof Activity;
		while (!bool) {
			if (!(paramContext instanceof ContextWrapper)) {
				return null;
			}
			Context localContext = ((ContextWrapper) paramContext).getBaseContext();
			paramContext = localContext;
			bool = paramContext instanceof Activity;
		}
		return (Activity) paramContext;
	}

	/**
	 * On each layer, tries the application context, then the owning Activity or Service, and only
	 * then unwraps one layer and retries. Throws IllegalArgumentException once no wrapper remains.
	 */
	public static Application findApplication(Context paramContext) {
		boolean bool;
		Context localContext1 = paramContext;
		while (true) {
			Context localContext2 = localContext1.getApplicationContext();
			bool = localContext2 instanceof Application;
			if (bool) {
				return (Application) localContext2;
			}
			bool = localContext1 instanceof Activity;
			if (bool) {
				Activity localActivity = (Activity) localContext1;
				return localActivity.getApplication();
			}
			bool = localContext1 instanceof Service;
			if (bool) {
				Service localService = (Service) localContext1;
				return localService.getApplication();
			}
			bool = localContext1 instanceof ContextWrapper;
			if (!bool) {
				IllegalArgumentException localIllegalArgumentException = new IllegalArgumentException(
						"Failed to find application from context: "
								+ localContext1);
				throw localIllegalArgumentException;
			}
			Context localContext3 = ((ContextWrapper) localContext1)
					.getBaseContext();
			localContext1 = localContext3;
		}
	}
}
