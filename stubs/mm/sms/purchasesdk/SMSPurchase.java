// Stand-in for the MM SMS billing SDK: no billing service can be reached here, so init is
// reported and every order is answered unpaid.
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

public class SMSPurchase {
	private static final String TAG = "SMSPurchase";
	private static final int INIT_OK = 100;
	private static final int NO_PAYCODE = 1200;
	private static final int NOT_PAID = 1201;
	private static SMSPurchase instance;
	private String appId;

	public static SMSPurchase getInstance() {
		if (instance == null) instance = new SMSPurchase();
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK: return "初始化成功";
		case NO_PAYCODE: return "计费代码无效";
		case NOT_PAID: return "无计费服务，未付款";
		default: return "未知结果 " + code;
		}
	}

	/**
	 * appKey is ignored here; only appId is kept, and only for logging.
	 */
	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		Log.d(TAG, "app info set: " + appId);
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		Log.d(TAG, "init for " + appId);
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
		Log.d(TAG, "order " + paycode + ", user data " + userData);
		int code = paycode == null || paycode.isEmpty() ? NO_PAYCODE : NOT_PAID;
		// The answer always comes back synchronously, before smsOrder returns, and always with a
		// null map.
		listener.onBillingFinish(code, null);
	}
}
