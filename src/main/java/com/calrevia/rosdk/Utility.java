/*
 * Resolves a resource id by type and name in the given Activity's or Application's package; it
 * returns 0 for a null context or an unknown name.
 */
package com.calrevia.rosdk;

import android.app.Activity;
import android.app.Application;

public class Utility
{
	// 获取应用res资源id的函数
	public static int GetR( Activity activity, String type, String name )
	{
		if ( activity != null )
			return activity.getResources().getIdentifier( name, type, activity.getPackageName() );
		return 0;
	}

	public static int GetR( Application app, String type, String name )
	{
		if ( app != null )
			return app.getResources().getIdentifier( name, type, app.getPackageName() );
		return 0;
	}
}
