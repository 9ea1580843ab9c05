// Stand-in for the TalkingData virtual currency events: it logs each charge instead of sending it.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	private static final String TAG = "TDGAVirtualCurrency";

	public static void onChargeRequest(String orderId, String iapId, double amount, String currency,
			double virtualAmount, String paymentType) {
		Log.d(TAG, "charge request " + orderId + ": " + iapId + ", " + amount + " " + currency
				+ " for " + virtualAmount + " by " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.d(TAG, "charge success " + orderId);
	}
}
