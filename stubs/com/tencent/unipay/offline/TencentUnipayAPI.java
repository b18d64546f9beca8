// Stand-in for the offline pay SDK's API (the SDK is not served by any registry, and a billing service is
// not rebuilt here): it sends no SMS and charges nothing, so both pay entries answer unpaid, with the goods
// name, through the callback that was set.
package com.tencent.unipay.offline;

import android.app.Activity;

public class TencentUnipayAPI {
	// result codes the callbacks read as failure: 2 for the China Mobile entry, any but 0, 1, 2 for the other
	private static final int HE_FAILED = 2;
	private static final int SMS_FAILED = 3;
	
	private TencentUnipayCallBack callBack;
	private TencentUnipayHEMobilepayCallBack heCallBack;
	
	public TencentUnipayAPI(Activity activity) {
	}
	
	public void init(int env) {
	}
	
	public void setMobileGameBase(int gameBase) {
	}
	
	public void setUnicomGameBase(int gameBase) {
	}
	
	public void setTelecomGameBase(int gameBase) {
	}
	
	public void setTencentUnipayMobileHEParams(String appName, String companyName, String serviceTel) {
	}
	
	public void setCallBack(TencentUnipayCallBack callBack) {
		this.callBack = callBack;
	}
	
	public void setCallBack(TencentUnipayHEMobilepayCallBack callBack) {
		this.heCallBack = callBack;
	}
	
	public void smsMobileHEPayEntry(int type, boolean showDialog, boolean showResult, String billingIndex, String userData,
			String offerId, String channelId, String gameId, String gameName, String goodsId, String goodsName, String money) {
		heCallBack.onResult(HE_FAILED, goodsName, null);
	}
	
	public void smsPayEntry(String offerId, String channelId, String gameId, String gameName, String goodsId, String goodsName,
			int pointId, String money) {
		callBack.OnResult(SMS_FAILED, goodsName + " not paid");
	}
}
