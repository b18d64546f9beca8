// Stand-in for the GDT ad SDK's interstitial listener (the SDK jar is not served by any registry).
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onBack();
	
	void onFail();
	
	void onAdReceive();
}
