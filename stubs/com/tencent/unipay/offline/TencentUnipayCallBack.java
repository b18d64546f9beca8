// Stand-in for the offline pay SDK's callback of its SMS pay entry (the SDK is not served by any registry).
package com.tencent.unipay.offline;

public interface TencentUnipayCallBack {
	void OnResult(int statusCode, String payDesc);
}
