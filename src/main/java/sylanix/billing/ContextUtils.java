/*
 * Walks a Context's chain of wrapped base contexts. findActivity unwraps ContextWrappers until it
 * reaches an Activity and returns null at the first non-wrapper. At each step findApplication
 * tries getApplicationContext, then an Activity's or Service's own application, and otherwise
 * unwraps one level. It throws IllegalArgumentException when it reaches a non-wrapper with no
 * application found.
 */
package sylanix.billing;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextUtils {
	public static Activity findActivity(Context context) {
		while (!(context instanceof Activity)) {
			if (!(context instanceof ContextWrapper)) {
				return null;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}

	public static Application findApplication(Context context) {
		while (true) {
			Context appContext = context.getApplicationContext();
			if (appContext instanceof Application) {
				return (Application) appContext;
			}
			if (context instanceof Activity) {
				return ((Activity) context).getApplication();
			}
			if (context instanceof Service) {
				return ((Service) context).getApplication();
			}
			if (!(context instanceof ContextWrapper)) {
				throw new IllegalArgumentException("Failed to find application from context: " + context);
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
	}
}
