/*
 * Resolves a resource ID by type and name in the caller's own package, returning 0 when no
 * Activity or Application is given.
 */
package com.calrevia.rosdk.utility;

import android.app.Activity;
import android.app.Application;

public class Utility {

	public static int getR(Activity activity, String type, String name) {
		// Zero is also what getIdentifier returns for a name it cannot find, so callers cannot
		// tell a null argument from a missing resource.
		return activity != null ? activity.getResources().getIdentifier(name, type, activity.getPackageName()) : 0;
	}

	public static int getR(Application application, String type, String name) {
		return application != null ? application.getResources().getIdentifier(name, type, application.getPackageName())
				: 0;
	}
}
