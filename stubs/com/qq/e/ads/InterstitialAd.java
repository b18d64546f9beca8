// Stand-in for the GDT ad SDK's interstitial (the SDK jar is not served by any registry): loadAd answers
// onAdReceive when the device has a connected network and onFail when it has none; show puts a plain solid
// placeholder in a dialog, and closing that dialog calls onBack.
package com.qq.e.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class InterstitialAd {
	private final Activity activity;
	private InterstitialAdListener listener;
	
	public InterstitialAd(Activity activity, String appId, String posId) {
		this.activity = activity;
	}
	
	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}
	
	public void loadAd() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			listener.onAdReceive();
		} else {
			listener.onFail();
		}
	}
	
	public void show(Activity activity) {
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.rgb(30, 90, 200));
		placeholder.setMinimumHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(placeholder);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface closed) {
				listener.onBack();
			}
		});
		dialog.show();
	}
}
