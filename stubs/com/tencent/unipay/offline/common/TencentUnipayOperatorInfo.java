// Stand-in for the offline pay SDK's operator lookup (the SDK is not served by any registry): the SIM's
// operator code gives 0 for China Mobile, 1 for China Telecom, 2 for China Unicom and -1 for any other or none.
package com.tencent.unipay.offline.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class TencentUnipayOperatorInfo {
	private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008", "46020");
	private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");
	private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");
	
	private final Context context;
	
	public TencentUnipayOperatorInfo(Context context) {
		this.context = context;
	}
	
	public int getOperator() {
		String code = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (MOBILE.contains(code)) {
			return 0;
		} else if (TELECOM.contains(code)) {
			return 1;
		} else if (UNICOM.contains(code)) {
			return 2;
		}
		return -1;
	}
}
