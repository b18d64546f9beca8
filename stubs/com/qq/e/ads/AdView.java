// Stand-in for the GDT ad SDK's banner view (the SDK jar is not served by any registry): fetchAd shows a
// plain solid placeholder, 50dp high, instead of an ad.
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
	}
	
	public void fetchAd(AdRequest request) {
		setBackgroundColor(Color.rgb(255, 160, 0));
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density + 0.5f));
	}
}
