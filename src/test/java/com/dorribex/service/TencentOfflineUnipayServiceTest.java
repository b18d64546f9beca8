/*
 * Drives TencentOfflineUnipayService's static Unity entry points with a chosen SIM operator code
 * and checks the messages sent through UnityPlayer. The pay API answers each pay entry as unpaid
 * through the callback set on it, and two tests call those callbacks directly with each result
 * code.
 */
package com.dorribex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TencentOfflineUnipayServiceTest {
	/**
	 * The prefixes end in a space because UnitySendMessage joins object, method and text with
	 * spaces, and the text follows.
	 */
	private static final String FAIL = "PaymentService<TencentOfflinePayService> TencentOfflinePayFail ";
	private static final String SUCCESS = "PaymentService<TencentOfflinePayService> TencentOfflinePaySuccess ";
	/**
	 * What the China Mobile entry's answer, code 2 with goods name Gold100, is expected to become.
	 */
	private static final String MOBILE_UNPAID = FAIL + "购买道具：[Gold100] 失败";
	/**
	 * The SMS entry answers code 3 with "Gold100 not paid", expected back with "-非0" appended.
	 */
	private static final String SMS_UNPAID = FAIL + "Gold100 not paid-非0";
	
	private Activity activity;
	
	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
	}
	
	// a new game session on a device with this SIM operator code ("" for none)
	private void startWithSim(String code) throws Exception {
		// Resets the singleton and the message list so each case, even inside one test's loop,
		// starts as a new session.
		Field instance = TencentOfflineUnipayService.class.getDeclaredField("_shareInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		UnityPlayer.messages.clear();
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(code);
	}
	
	// pays, waits (bounded) for the pay thread's post, then runs it
	private void pay(String pointId) throws InterruptedException {
		TencentOfflineUnipayService.Unity_tencenterOfflinePay("1450000001", "001", "1001", "2001", "BiuBiuBiu", "gold100",
				"Gold100", "6.00", pointId);
		// Waits at most 200 times 10 ms, about two seconds, and stops early once something is
		// queued; if nothing arrives, idle runs nothing and the message check fails.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void payReportsTheCarrierEntrysAnswer() throws Exception {
		startWithSim("46000");
		pay("1");
		
		assertEquals(Arrays.asList(MOBILE_UNPAID), UnityPlayer.messages);
	}
	
	@Test
	public void companyNamesTheSimsCarrier() throws Exception {
		startWithSim("46001");
		
		assertEquals("unicom", TencentOfflineUnipayService.Unity_tencenterOfflinePayCompany());
	}
	
	@Test
	public void eachCarrierIsRoutedToItsEntry() throws Exception {
		// Columns are SIM code, company name, entry name in the log and expected message; the
		// empty code matches no operator list yet is expected to route to the China Mobile entry.
		String[][] cases = { { "46002", "mobile", "MobileHe", MOBILE_UNPAID }, { "46006", "unicom", "UnicomWo", SMS_UNPAID },
				{ "46011", "telecom", "TelecomCommon", SMS_UNPAID }, { "", "mobile", "MobileHe", MOBILE_UNPAID } };
		for (String[] sim : cases) {
			startWithSim(sim[0]);
			// Cleared so the log check sees only this case's launch, and each assertion is
			// labelled with the SIM code.
			ShadowLog.clear();
			assertEquals(sim[0], sim[1], TencentOfflineUnipayService.Unity_tencenterOfflinePayCompany());
			pay("1");
			assertTrue(sim[0], ShadowLog.getLogsForTag("TencentOfflineUnipayService").stream()
					.anyMatch(log -> log.msg.equals("start Launch" + sim[2] + "GameBase")));
			assertEquals(sim[0], Arrays.asList(sim[3]), UnityPlayer.messages);
		}
	}
	
	@Test
	public void aNonNumberPointIdThrowsBeforePaying() throws Exception {
		startWithSim("46001");
		try {
			pay("one");
			fail();
		} catch (NumberFormatException expected) {
		}
		// The exception comes from the Unity call itself, before pay's wait loop, and must leave
		// no message behind.
		assertTrue(UnityPlayer.messages.isEmpty());
	}
	
	@Test
	public void mobileCallbackCodes() throws Exception {
		startWithSim("46000");
		TencentOfflineUnipayService service = TencentOfflineUnipayService.ShareInstance();
		// Calls the callback field directly, so no pay thread or looper is involved; codes 1, 2
		// and 3 map to success, unpaid and cancel.
		service.heMobilepayCallBack.onResult(1, "Gold100", null);
		service.heMobilepayCallBack.onResult(2, "Gold100", null);
		service.heMobilepayCallBack.onResult(3, "Gold100", null);
		
		assertEquals(Arrays.asList(SUCCESS + "购买道具：[Gold100] 成功", MOBILE_UNPAID, FAIL + "购买道具：[Gold100] 取消"),
				UnityPlayer.messages);
	}
	
	@Test
	public void smsCallbackCodes() throws Exception {
		startWithSim("46003");
		TencentOfflineUnipayService service = TencentOfflineUnipayService.ShareInstance();
		service.callBack.OnResult(0, "ok");
		service.callBack.OnResult(1, "not sent");
		service.callBack.OnResult(2, "timeout");
		service.callBack.OnResult(-1, "refused");
		
		// Four results give three messages: code 0 sends the bare success prefix, code 1 none,
		// code 2 a fixed timeout text, and -1 its description plus "-非0".
		assertEquals(Arrays.asList(SUCCESS, FAIL + "短信发送超时", FAIL + "refused-非0"), UnityPlayer.messages);
	}
}
