/*
 * Hosts the Cocos2d-x game activity and exposes static methods that native code calls for
 * purchases, timed notifications, ads and device details. onCreate stores the activity in the
 * static context, then sets up the update check, the SMS purchase SDK with an IAPListener,
 * analytics and the ad managers. Every static helper relies on that context, so each assumes
 * onCreate has already run. buyIap stores the item type, price and gem count in static fields that
 * IAPListener reads later, and orders the paycode named by MM_PAYCODE<type>.
 */
package com.galtara.jiecaoxiyou;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Timer;
import java.util.TimerTask;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import pop.doujin.android.DPManager;
import pop.doujin.android.pop.PopManager;

public class projectA1 extends Cocos2dxActivity {

	public static NotificationManager manager;
	public static Timer timer;
	public static String noticeContent = "";
	public static Context context;
	public static IAPListener mListener;
	public static SMSPurchase purchase;
	
	public static int operatorType = 0;
	public static int type = 0;
	public static int money = 0;
	public static int gem = 0;
	public static String tradeId = "";
	static{
        System.loadLibrary("cocos2dcpp");
    }
	public static Context getContext() {
		return context;
	}
	
	/**
	 * The Runnable reads projectA1.type instead of the parameter, so it orders whatever type is
	 * stored when it runs. Example: type 2 builds the key MM_PAYCODE2 and passes "2" as the
	 * order's extra string.
	 */
	public static void buyIap(final int type, final int money, final int gem) {
		projectA1.type = type;
		projectA1.money = money;
		projectA1.gem = gem;
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable(){
			public void run(){
				String key = "MM_PAYCODE" + String.valueOf(projectA1.type);
				String mPaycode = ((projectA1) projectA1.getContext()).getMetaData(key);
				try {
					purchase.smsOrder(context, mPaycode, mListener, String.valueOf(projectA1.type));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		);
	}
	
	/**
	 * Returns the manifest meta-data string for key, or "" if the lookup throws, for example when
	 * there is no meta-data bundle. If the bundle exists but lacks the key, Bundle.getString
	 * yields null instead.
	 */
	public String getMetaData(String key){
		String msg = "";
		try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            msg = info.metaData.getString(key);
        } catch (Exception e) {
           e.printStackTrace();
        }
		
		return msg;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = null;
    	context = this;
    	if (timer == null) timer = new Timer();
    	
    	UmengUpdateAgent.setUpdateOnlyWifi(false);
    	UmengUpdateAgent.setDeltaUpdate(false);
    	UmengUpdateAgent.update(this);
    	
        IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		purchase = SMSPurchase.getInstance();
        try {
			purchase.setAppInfo(this.getMetaData("MM_APPID"), this.getMetaData("MM_APPKEY"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        // Each SDK step has its own try, so a failure in setAppInfo still lets smsInit run. The
        // init result arrives later through IAPListener.onInitFinish.
        try {
        	purchase.smsInit(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    	TalkingDataGA.sPlatformType = 1;
    	TalkingDataGA.init(this, this.getMetaData("TALKING_APPKEY"), this.getMetaData("TALKING_CHANNEL"));

    	
    	DPManager.getInstance(this).init(this.getMetaData("POP_APPKEY"), false);
    	PopManager.getInstance(this).start(this);
    }
    protected void onResume() {
    	super.onResume();
    	TalkingDataGA.onResume(this);
    }
    protected void onPause() {
    	super.onPause();
    	TalkingDataGA.onPause(this);
    }
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests a 5/6/5 RGB color buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    
    public static void showPopAd(){
    	PopManager.getInstance(getContext()).showPopAd(getContext());
    }
    /**
     * Timer.cancel discards all pending notices at once; the next addNotice creates a fresh Timer.
     */
    public static void removeNotice() {
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    	}
    }
    /**
     * Schedules one notification interval seconds from now. The text sits in the static
     * noticeContent and is read only when the task fires, so a later call also changes the text of
     * notices still pending. Every notice uses id 1, so each one replaces the previous one.
     */
    public static void addNotice(int interval, String c) {
    	if (c == null) return;
    	if (manager == null) manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	noticeContent = c;
    	
    	if (timer == null) timer = new Timer();
    	timer.schedule(new TimerTask() {                
    		public void run() {   	
    			Notification notification = new Notification(R.drawable.icon_,noticeContent, System.currentTimeMillis());
    			notification.icon = R.drawable.icon_;
    			notification.tickerText = noticeContent;
    			notification.defaults = Notification.DEFAULT_SOUND;
    			notification.audioStreamType= Notification.STREAM_DEFAULT;
    			Intent mainIntent = new Intent(context, projectA1.class); 
       	     	notification.flags |= Notification.FLAG_AUTO_CANCEL;
    			PendingIntent sender = PendingIntent.getActivity(context,0, mainIntent, PendingIntent.FLAG_ONE_SHOT);
    			notification.setLatestEventInfo(context,context.getResources().getString(R.string.app_name), noticeContent, sender);
    			
    			manager.notify(1, notification);
    		}
    	}, interval * 1000);
    }
    /**
     * Runs cat on the wlan0 address file and returns its first line, trimmed. Returns "" if no
     * line is read or the process cannot start.
     */
    public static String getDeviceString() { 
    	String MacSerial = "";
        String str = "";
        Process pp = null;
        try {
        	pp = Runtime.getRuntime().exec( "cat /sys/class/net/wlan0/address ");
        	InputStreamReader ir = new InputStreamReader(pp.getInputStream());
        	LineNumberReader input = new LineNumberReader(ir);
        	for (; null != str;) {
        		str = input.readLine();
        		if (str != null) {
        			MacSerial = str.trim();
        			break;
        		}
        	}
        } catch (IOException ex) {
        	ex.printStackTrace();
        } finally {
        	if (pp != null) pp.destroy();
        }
        return MacSerial;
    }
    /**
     * The device_id falls back from the telephony id to the Wi-Fi MAC, then to ANDROID_ID,
     * whenever the previous value is empty. Returns null if any step throws.
     */
    public static String getDeviceInfo(Context context) {
    	String json = null;
    	try {
    		org.json.JSONObject json_mine = new org.json.JSONObject();
    		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		String device_id = tm.getDeviceId();
    		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    		String mac = wifi.getConnectionInfo().getMacAddress();
    		json_mine.put("mac", mac);

    		if (TextUtils.isEmpty(device_id)) {
    			device_id = mac;
    		}

    		if (TextUtils.isEmpty(device_id)) {
    			device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    		}

    		json_mine.put("device_id", device_id);
    		json = json_mine.toString();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return json;
    }
    /**
     * Maps the SIM operator code to 1, 2 or 3 for the listed codes; any other or missing code
     * gives 0.
     */
    public static int getPhoneOperator() {
    	
    	int operator = 0;
    	TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String simOperator = telManager.getSimOperator();
    	if (simOperator != null) {
    		if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
    			operator = 1;
    		} else if (simOperator.equals("46001")) {
    			operator = 2;
    		} else if (simOperator.equals("46003")) {
    			operator = 3;
    		}
    	}
    	return operator;
    }
    /**
     * Implemented in the cocos2dcpp library loaded above. IAPListener calls it on the UI thread
     * with the matched paycode index and the trade id.
     */
    public static native void nativePaySuccess(int type, String tradeId);
}
