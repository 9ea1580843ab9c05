// Stand-in for the Umeng update SDK: no update server here, so a check finds no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static boolean updateOnlyWifi = true;
	private static boolean deltaUpdate = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		// Kept only to show in the update log; the real agent uses it to limit update checks to
		// Wi-Fi.
		updateOnlyWifi = onlyWifi;
	}

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void update(Context context) {
		Log.d(TAG, "update check for " + context.getPackageName() + " (wifi only " + updateOnlyWifi
				+ ", delta " + deltaUpdate + "): no update offered");
	}
}
