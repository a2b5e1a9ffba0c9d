/*
 * Looks up resource IDs by name and type in the app's own package, and loads strings by name.
 */
package sylanix.billing;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils {

	public static String getString(Context context, String name) {
		if (context == null)
			return null;
		return context.getResources().getString(getResourceId(context, name, "string"));
	}
	
	public static int getResourceId(Context context, String name, String type) {
		try {
			String packageName = context.getPackageName();
			Resources resource = context.getResources();
			return resource.getIdentifier(name, type, packageName);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns -1 when the lookup throws; getIdentifier itself returns 0 for a name it
			// cannot find.
			return -1;
		}
	}
}
