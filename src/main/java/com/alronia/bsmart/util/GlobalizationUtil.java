/*
 * Resolves string resource ids through a static Context that callers must set first.
 */
package com.alronia.bsmart.util;

import android.content.Context;

public class GlobalizationUtil {

	public static Context context;

	public static String getString(int id) {
		return context.getResources().getString(id);
	}

}
