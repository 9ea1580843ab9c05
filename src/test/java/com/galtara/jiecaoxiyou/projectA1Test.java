/*
 * Runs the game activity projectA1 under Robolectric against the stub SDKs and checks its static
 * bridge methods through the logs, toasts and notifications they leave. ShadowGame replaces the
 * native purchase-success call with one that records "type:tradeId" in a static list. Before each
 * test, that list is emptied and a fresh activity is built, set up and idled. Billing, analytics
 * and ad outcomes are read by substring from the logs that each stub writes under its own tag.
 */
package com.galtara.jiecaoxiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = projectA1Test.ShadowGame.class)
public class projectA1Test {

	/** Plays the native engine's side of a purchase: records what it is told. */
	@Implements(projectA1.class)
	public static class ShadowGame extends ShadowActivity {
		/**
		 * Static, so it outlives each activity and is shared by all tests; launch clears it so one
		 * test's purchases never show in another.
		 */
		static final List<String> paid = new ArrayList<>();

		@Implementation
		protected static void nativePaySuccess(int type, String tradeId) {
			paid.add(type + ":" + tradeId);
		}
	}

	private ActivityController<projectA1> controller;
	private projectA1 game;

	@Before
	public void launch() {
		ShadowGame.paid.clear();
		// setup() drives create, start and resume, which is where the launch toast and the SDK
		// init and session logs checked below come from.
		controller = Robolectric.buildActivity(projectA1.class).setup();
		game = controller.get();
		idle();
	}

	/**
	 * Runs whatever is queued on the main looper, so posted work such as order answers has
	 * happened before a test asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag, String part) {
		// True when any log line under the tag contains the fragment, so a check need not match a
		// stub's whole message.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(part));
	}

	@Test
	public void launchShowsTheEngineViewAndSetsUpEverySdk() {
		assertTrue(shadowOf(game).getContentView() instanceof Cocos2dxGLSurfaceView);
		// Code 100 is what the SMSPurchase stub's smsInit reports, so the toast must carry its
		// reason text.
		assertEquals("初始化结果：" + mm.sms.purchasesdk.SMSPurchase.getReason(100), ShadowToast.getTextOfLatestToast());
		assertTrue(logged("SMSPurchase", "mm-appid"));
		assertTrue(logged("UmengUpdateAgent", "no update offered"));
		assertTrue(logged("TalkingDataGA", "init talking-appkey on talking-channel"));
		assertTrue(logged("DPManager", "init pop-appkey"));
		assertTrue(logged("PopManager", "started"));
	}

	@Test
	public void sessionIsTracked() {
		assertTrue(logged("TalkingDataGA", "session resumed"));
		controller.pause();
		assertTrue(logged("TalkingDataGA", "session paused"));
	}

	@Test
	public void orderIsAnsweredUnpaidAndTheEngineIsToldNothing() {
		// The stub answers every order unpaid, so neither purchase reaches the engine; the logs
		// show that type 2 is ordered with "paycode-2" and type 9 with a null paycode.
		projectA1.buyIap(2, 6, 60);
		projectA1.buyIap(9, 6, 60);
		idle();
		assertTrue(logged("SMSPurchase", "order paycode-2, user data 2"));
		assertTrue(logged("SMSPurchase", "order null, user data 9"));
		assertTrue(ShadowGame.paid.isEmpty());
	}

	@Test
	public void paidAnswerReachesTheEngineWithTheTypeOfItsPaycode() {
		projectA1.buyIap(3, 12, 120);
		HashMap<String, String> answer = new HashMap<>();
		answer.put("Paycode", "paycode-3");
		answer.put("TradeID", "T42");
		// Plays a paid answer by calling the listener directly, since the stub never sends one;
		// the map carries the paycode and trade id that are expected to come back.
		projectA1.mListener.onBillingFinish(1214, answer);
		idle();
		// Type 3 must be recovered from "paycode-3" and paired with the trade id.
		assertEquals(List.of("3:T42"), ShadowGame.paid);
		assertEquals("购买成功！谢谢", ShadowToast.getTextOfLatestToast());
		// The charge log must carry 12.0 CNY and 120.0, the second and third arguments given to
		// buyIap.
		assertTrue(logged("TDGAVirtualCurrency", "charge request T42: paycode-3, 12.0 CNY for 120.0"));
	}

	@Test
	public void popAdIsAskedFor() {
		projectA1.showPopAd();
		assertTrue(logged("PopManager", "pop-up ad asked for"));
	}

	@Test
	public void noticeIsPostedAfterItsDelay() throws Exception {
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		projectA1.addNotice(0, "回来玩");
		// Polls every 100 ms for at most 50 tries, about 5 seconds, until the manager holds a
		// notification.
		for (int i = 0; i < 50 && shadowOf(manager).size() == 0; i++) Thread.sleep(100);
		// The notice is expected under id 1, with the app icon, the text as ticker and body, and a
		// tap intent that reopens projectA1.
		Notification notice = shadowOf(manager).getNotification(1);
		assertEquals(R.drawable.icon_, notice.icon);
		assertEquals("回来玩", notice.tickerText);
		assertEquals("projectA1", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("回来玩", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(projectA1.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void cancelledOrEmptyNoticeIsNotPosted() throws Exception {
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// One notice is cancelled before its delay runs out and the other has null text; after a
		// fixed 1.5 s wait, neither may have been posted.
		projectA1.addNotice(1, "回来玩");
		projectA1.removeNotice();
		projectA1.addNotice(0, null);
		Thread.sleep(1500);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void deviceStringIsTheWlanMac() throws Exception {
		File address = new File("/sys/class/net/wlan0/address");
		// Where the host has no such file, the expected string is empty.
		String expected = address.exists() ? Files.readAllLines(address.toPath()).get(0).trim() : "";
		assertEquals(expected, projectA1.getDeviceString());
	}

	@Test
	public void deviceIdFallsBackToMacThenAndroidId() throws Exception {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setConnectionInfo(info);
		// With both an IMEI and a MAC present, the IMEI is the device_id.
		shadowOf(tm).setDeviceId("860000000000001");
		JSONObject json = new JSONObject(projectA1.getDeviceInfo(game));
		assertEquals("aa:bb:cc:dd:ee:ff", json.getString("mac"));
		assertEquals("860000000000001", json.getString("device_id"));

		// Without an IMEI, device_id falls back to the MAC.
		shadowOf(tm).setDeviceId(null);
		assertEquals("aa:bb:cc:dd:ee:ff", new JSONObject(projectA1.getDeviceInfo(game)).getString("device_id"));

		// Without a MAC as well, the mac field becomes JSON null and device_id falls back to
		// ANDROID_ID.
		shadowOf(info).setMacAddress(null);
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
		json = new JSONObject(projectA1.getDeviceInfo(game));
		assertTrue(json.isNull("mac"));
		assertEquals("android-id", json.getString("device_id"));
	}

	@Test
	public void operatorCodesMapToCarriers() {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// Codes 46000, 46002 and 46007 map to 1, 46001 to 2 and 46003 to 3; any other code,
		// including 46011 and an empty one, maps to 0.
		String[] codes = { "46000", "46002", "46007", "46001", "46003", "46011", "" };
		int[] expected = { 1, 1, 1, 2, 3, 0, 0 };
		for (int i = 0; i < codes.length; i++) {
			shadowOf(tm).setSimOperator(codes[i]);
			// Each failure message names the operator code that failed.
			assertEquals(codes[i], expected[i], projectA1.getPhoneOperator());
		}
	}
}
