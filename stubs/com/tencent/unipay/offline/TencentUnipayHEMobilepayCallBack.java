// Stand-in for the offline pay SDK's callback of its China Mobile entry (the SDK is not served by any registry).
package com.tencent.unipay.offline;

public interface TencentUnipayHEMobilepayCallBack {
	void onResult(int resultCode, String resultDesc, Object extra);
}
