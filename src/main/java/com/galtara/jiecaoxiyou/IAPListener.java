/*
 * Receives the SMS purchase SDK's init and billing callbacks. Init results are posted to the
 * IAPHandler as message 10000. When a billing call reports code 1001 or 1214 with a non-null
 * result map, the listener does several things. It matches the returned paycode against the
 * MM_PAYCODE1..5 meta-data to recover the item index. It passes that index and the trade id to
 * native code on the UI thread. It records the charge with TalkingData, using the money and gem
 * values that projectA1.buyIap stored, and shows a toast. For any other code it only prints the
 * SDK's reason text.
 */
package com.galtara.jiecaoxiyou;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler = null;
	private projectA1 context = null;
	/**
	 * These are static so the UI-thread Runnable can read the values assigned just before it is
	 * posted; each later success overwrites them.
	 */
	private static int type = 0;
	private static String tradeId = "";

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (projectA1) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();
	}
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message msg = iapHandler.obtainMessage(10001);
		if (code == 1001 || code == 1214) {
			if (arg1 != null) {
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String TradeID = (String) arg1.get("TradeID");
				if (TradeID != null && TradeID.trim().length() != 0) {
					result += ",tradeid:" + TradeID;
				}
				// Map the purchased paycode back to its MM_PAYCODE index
				int typeRet = 0;
				// Example: if the paycode equals the meta-data value of MM_PAYCODE3, the loop
				// stops at i = 2 and typeRet becomes 3. With no match among the five keys, typeRet
				// stays 0.
				for (int i = 0; i < 5; i ++) {
					String key = "MM_PAYCODE" + String.valueOf(i + 1);
					String TempPaycodeStr = ((projectA1) projectA1.getContext()).getMetaData(key);
					if (paycode.equals(TempPaycodeStr)) {
						typeRet = i + 1;
						break;
					}
				}
				type = typeRet;
				tradeId = TradeID;
				((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable(){
					public void run(){
						projectA1.nativePaySuccess(type, tradeId);
					}
				});
				TDGAVirtualCurrency.onChargeRequest(TradeID, paycode, projectA1.money, "CNY", projectA1.gem, "MM支付sdk");
				TDGAVirtualCurrency.onChargeSuccess(TradeID);
				Toast.makeText(projectA1.getContext(), "购买成功！谢谢", Toast.LENGTH_LONG).show();
			}
		} else {
        	result = "订购结果：" + SMSPurchase.getReason(code);
		}
		System.out.println(result);
	}
}
