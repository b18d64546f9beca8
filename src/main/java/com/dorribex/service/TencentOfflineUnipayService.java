/*
 * Runs offline SMS payments through the unipay SDK for the Unity game, picking a billing flow from
 * the SIM operator and returning the outcome to a Unity object. Unity_tencenterOfflinePay reaches
 * a lazily built singleton whose initService maps the operator code to channel, then builds and
 * initialises smsAPI on the UI thread. pay copies the order into instance fields, and a background
 * thread posts runnableUi to handler; runnableUi switches on channel to call one Launch method,
 * which registers its callback before starting the SDK entry. The callbacks turn SDK result codes
 * into paySuccess or payFail. The order fields are shared, so a second pay before the first launch
 * runs overwrites them.
 */
package com.dorribex.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorribex.config.JDKProjectConfig;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.tencent.unipay.offline.TencentUnipayHEMobilepayCallBack;
import com.tencent.unipay.offline.TencentUnipayMMMobilepayCallBack;
import com.tencent.unipay.offline.common.TencentUnipayOperatorInfo;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class TencentOfflineUnipayService {
	private TencentUnipayAPI smsAPI;
	private Activity mainActivity;
	/**
	 * Starts bound to the main looper; initService later replaces it with a Handler made on the UI
	 * thread, which uses that same looper.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The order fields are written by pay on the caller's thread and read by the Launch methods on
	 * the main thread.
	 */
	private String offerId;
	private String channelId;
	private String gameId;
	private String gameName;
	private String goodsId;
	private String goodsName;
	private String money;
	private String billingIndex;
	private int pointId;
	private int userType;
	private int channel;
	/**
	 * Name of the Unity object that receives every payment result message.
	 */
	private String unityGameObjectName = "PaymentService<TencentOfflinePayService>";
	
	private static TencentOfflineUnipayService _shareInstance = null;
	public static TencentOfflineUnipayService ShareInstance()
	{
		if (null == _shareInstance) {
			_shareInstance = new TencentOfflineUnipayService();
			_shareInstance.mainActivity = UnityPlayer.currentActivity;
			_shareInstance.initService();
		}
		
		return _shareInstance;
	}
	
	private void initService(){
		TencentUnipayOperatorInfo tencentuserinfo = new TencentUnipayOperatorInfo(mainActivity);
		// Worked mapping: operator 0 gives channel 11, 2 gives 1, 1 gives 20, and any other code
		// gives -1.
		userType = tencentuserinfo.getOperator();
		if(userType == 0){
			channel = 11;
		}else if(userType == 2){
			channel = 1;
		}else if(userType == 1){
			channel = 20;
		}else{
			// Channel -1 takes the mobile path in runnableUi and reports "mobile" to Unity, like
			// channel 11.
			channel = -1;
		}

		// smsAPI only exists after this UI task runs. A pay call made before then is posted to the
		// same main looper, behind this task.
		mainActivity.runOnUiThread(new Runnable(){
		    public void run(){
		    	smsAPI = new TencentUnipayAPI(mainActivity);
		    	
		    	// The HE parameters are set only for the two channels that later launch the mobile
		    	// HE flow.
		    	if(channel == 11 || channel == -1){
		    		 smsAPI.setMobileGameBase(11);
		    		 smsAPI.setTencentUnipayMobileHEParams(JDKProjectConfig.DisplayName(), JDKProjectConfig.CompanyName(), JDKProjectConfig.OfflineUniyPayServiceTel());
		    	}
		    	
		    	// IsDebugMode returns false here, so init(0) is the call that runs.
		    	if(JDKProjectConfig.IsDebugMode()) {
		    		smsAPI.init(1);
		    		Log.d("TencentOfflineUnipayService", "smsAPI ENV_TEST is initd");
		    	} else {
		    		smsAPI.init(0);
		    		Log.d("TencentOfflineUnipayService", "smsAPI ENV_RELEASE is initd");
		    	}
		    	
		    	handler = new Handler();
		    	Log.d("TencentOfflineUnipayService", "new Handler");
		    }
		});
	}
	
	public void pay( String offerId, String mobileBillingIndex, String channelId, String gameId, String gameName, String goodsId, String goodsName, String money, int pointId ) {
		this.offerId = offerId;
		this.channelId = channelId;
		this.gameId = gameId;
		this.gameName = gameName;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.money = money;
		this.billingIndex = mobileBillingIndex;//mobile only
		// pointId is read only by the unicom and telecom launches, billingIndex only by the mobile
		// HE launch.
		this.pointId = pointId;//unicom&telecom use
		
		// This thread only posts to the main looper's handler, so an early call runs after the
		// initialisation task.
		new Thread(){
		     public void run() {
		    	 if(handler != null) {
		    		 handler.post(runnableUi);
		    	 } else {
		    		 payFail("handler is null");
		    		 Log.e("TencentOfflineUnipayService", "handler is null");
		    	 }
		       }
		}.start(); 
	}
	
	/**
	 * A single shared Runnable; it reads channel and the order fields when it runs, not when pay
	 * is called.
	 */
	Runnable  runnableUi=new Runnable(){
        @Override
        public void run() {
            switch (channel) {
			case 11:
				LaunchMobileHeGameBase();
				break;
			case 1:
				LaunchUnicomWoGameBase();
				break;
			case 20:
				LaunchTelecomCommonGameBase();
				break;
			default:
				LaunchMobileHeGameBase();
				break;
			}
        }
    };
	
    /**
     * For result 1001 the message gains Paycode and TradeID only when they are present and
     * non-blank; any other code is reported through payFail with the SDK's reason.
     */
    TencentUnipayMMMobilepayCallBack mmMobilepayCallBack = new TencentUnipayMMMobilepayCallBack() {
		@Override
		public void onBillingFinish(int result, HashMap arg, String reason) {
			String rst = "订购结果：订购成功";
			if(result == 1001)
			{
				// With result 1001 and a null map, neither paySuccess nor payFail is sent.
				if (arg != null) {
					String paycode = (String) arg.get("Paycode");
					if (paycode != null) {
						if (paycode.trim().length() != 0) {
							rst += (",Paycode:" + paycode);
						}
					}
					String tradeid = (String) arg.get("TradeID");
					if (tradeid != null) {
						if (tradeid.trim().length() != 0) {
							rst += (",tradeid:" + tradeid);
						}
					}
					paySuccess(rst);
				}
		
			}else if (result == 1214)
			{
				rst = "订购结果：" + reason;
				payFail(rst);
			}else{
				rst = "订购结果：" + reason;
				payFail(rst);
			}
			
		}

		@Override
		public void onInitFinish(String result) {
			Log.d("TencentOfflineUnipayService", "TencentUnipayMMMobilepayCallBack init finished.");
		}
    };
    
    TencentUnipayCallBack callBack = new TencentUnipayCallBack() {
		// Status 0 reports success and 2 reports a timeout; status 1 sends nothing, and any other
		// code fails with payDesc.
		public void OnResult(int statusCode, String payDesc) {
			if (statusCode == 0) {// 成功
				paySuccess("");
			} else if (statusCode == 2) {//短信超时
				payFail("短信发送超时");
			} else if (statusCode != 1) {
				payFail(payDesc+"-非0");
			}
		}
    };
    
    TencentUnipayHEMobilepayCallBack heMobilepayCallBack = new TencentUnipayHEMobilepayCallBack() {
		public void onResult(int resultCode, String resultDesc, Object extra) {
			String result = "";
			// Only code 1 counts as success; 2 and every other code go to payFail, the latter
			// worded as a cancel.
			switch (resultCode) {
			case 1:
				result = "购买道具：[" + resultDesc + "] 成功";
				paySuccess(result);
				break;
			case 2:
				result = "购买道具：[" + resultDesc + "] 失败";
				payFail(result);
				break;
			default:
				result = "购买道具：[" + resultDesc + "] 取消";
				payFail(result);
				break;
			}
			
		}
    };
    
   public void LaunchMobileHeGameBase() {
	   Log.d("TencentOfflineUnipayService", "start LaunchMobileHeGameBase");
		// The callback is registered before the entry call so this flow's results reach
		// heMobilepayCallBack.
		smsAPI.setCallBack(heMobilepayCallBack);
   		smsAPI.setMobileGameBase(11);
   
		// Each catch sends a payFail, so Unity gets an answer when the entry call throws.
		try {
			smsAPI.smsMobileHEPayEntry(0, true, true, billingIndex, null, offerId, channelId, gameId,
					gameName, goodsId, goodsName, money);
		} catch (SecurityException e) {
			e.printStackTrace();
			payFail(e.toString());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			payFail(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			payFail(e.toString());
		}
	}
	
	public void LaunchUnicomWoGameBase() {
		Log.d("TencentOfflineUnipayService", "start LaunchUnicomWoGameBase");
		// The unicom and telecom flows share callBack and the same entry call; they differ only in
		// the game base set.
		smsAPI.setCallBack(callBack);
		smsAPI.setUnicomGameBase(1);
		// No try/catch here, so an exception from smsPayEntry reaches the main looper instead of
		// payFail.
		smsAPI.smsPayEntry(offerId, channelId, gameId, gameName, goodsId, goodsName, pointId, money);
	}
	
	public void LaunchTelecomCommonGameBase() {
		Log.d("TencentOfflineUnipayService", "start LaunchTelecomCommonGameBase");
		smsAPI.setCallBack(callBack);
		smsAPI.setTelecomGameBase(20);
		smsAPI.smsPayEntry(offerId, channelId, gameId, gameName, goodsId, goodsName, pointId, money);
	}
	
	private void paySuccess(String msg){
		Log.d("TencentOfflineUnipayService", "pay success:" + msg);
		UnityPlayer.UnitySendMessage(unityGameObjectName, "TencentOfflinePaySuccess", msg);
	}
	
	private void payFail(String msg){
		Log.d("TencentOfflineUnipayService", "pay failed:" + msg);
		UnityPlayer.UnitySendMessage(unityGameObjectName, "TencentOfflinePayFail", msg);
	}
	
	public static void Unity_tencenterOfflinePay(String offerId, String mobileBillingIndex, String channelId, String gameId, String gameName, String goodsId, String goodsName, String money, String pointId){
		// A non-numeric pointId makes parseInt throw here, before pay stores anything.
		ShareInstance().pay(offerId, mobileBillingIndex, channelId, gameId, gameName, goodsId, goodsName, money, Integer.parseInt(pointId));
	}
	
	public static String Unity_tencenterOfflinePayCompany(){
		String payType = "";
		// Reading channel builds the singleton on first use; -1 falls to the default and reports
		// "mobile".
		switch (ShareInstance().channel) {
		case 11:
			payType = "mobile";
			break;
		case 1:
			payType = "unicom";
			break;
		case 20:
			payType = "telecom";
			break;
		default:
			payType = "mobile";
			break;
		}
		
		return payType;
	}
}
