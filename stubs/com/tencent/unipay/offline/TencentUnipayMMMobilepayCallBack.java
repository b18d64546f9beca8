// Stand-in for the offline pay SDK's China Mobile MM callback (the SDK is not served by any registry).
package com.tencent.unipay.offline;

import java.util.HashMap;

public interface TencentUnipayMMMobilepayCallBack {
	void onBillingFinish(int result, HashMap arg, String reason);
	
	void onInitFinish(String result);
}
