// Stand-in for the TalkingData game analytics SDK: it logs each event instead of sending it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";
	public static int sPlatformType;

	public static void init(Context context, String appKey, String channel) {
		Log.d(TAG, "init " + appKey + " on " + channel + ", platform " + sPlatformType);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "session resumed");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "session paused");
	}
}
