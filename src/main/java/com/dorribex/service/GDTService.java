/*
 * Shows ad-SDK banner and interstitial ads over the Unity activity and reports ad events back to a
 * Unity object through UnitySendMessage. Each static Unity_ entry point goes through a lazily
 * built singleton, which captures the current activity, records the screen size and posts creation
 * of a vertical LinearLayout container to the UI thread. Banner calls replace that container's
 * contents with a new AdView, while each interstitial call builds a new ad unless closeAllAds has
 * set isStopAds. All view work runs inside runOnUiThread tasks, but the banner and close messages
 * to Unity are sent from the calling thread right after posting.
 */
package com.dorribex.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorribex.config.JDKProjectConfig;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;
import com.unity3d.player.UnityPlayer;

public class GDTService {
	/**
	 * Read once when the class loads, so every AdView and InterstitialAd built here uses the same
	 * ids.
	 */
	public static final String APP_ID = JDKProjectConfig.GdtAndroidAppId();
	
	public static final String BannerPosId = JDKProjectConfig.GdtAndroidBannerAdId();
	public static final String InterstitialPosId = JDKProjectConfig.GdtAndroidInterstitialAdId();
	
	private Activity mainActivity;
	private LinearLayout bannerContainer;
	private AdView bannerAD;
	private InterstitialAd iad;
	/**
	 * Screen pixels captured in initService; only showBanner's margin arithmetic reads width and
	 * height.
	 */
	private int width;
	private int height;
	/**
	 * Once closeAllAds sets this, later interstitial requests do nothing; the banner methods never
	 * read it.
	 */
	private Boolean isStopAds = false;
	/**
	 * Passed as the message argument so the Unity receiver can tell which kind of ad an event
	 * belongs to.
	 */
	private String bannerType = "banner";
	private String interstitialType = "interstitial";
	
	private static GDTService _shareInstance = null;
	/**
	 * The instance is built on first use and bound to the activity current at that moment; later
	 * calls reuse it.
	 */
	public static GDTService ShareInstance()
	{
		if (null == _shareInstance) {
			_shareInstance = new GDTService();
			_shareInstance.mainActivity = UnityPlayer.currentActivity;
			_shareInstance.initService();
		}
		
		return _shareInstance;
	}
	
	private void initService(){
		WindowManager wm = (WindowManager) mainActivity  
			    .getSystemService(Context.WINDOW_SERVICE);  
			height = wm.getDefaultDisplay().getHeight();  
			width = wm.getDefaultDisplay().getWidth();
		
		// Banner tasks posted later queue behind this one on the UI thread, so they find
		// bannerContainer already set.
		mainActivity.runOnUiThread(new Runnable(){
		    public void run(){
			    bannerContainer = new LinearLayout(mainActivity);
			    bannerContainer.setOrientation(LinearLayout.VERTICAL);
			    LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    
			    // addContentView layers the container over the existing Unity view instead of
			    // replacing it.
			    mainActivity.addContentView(bannerContainer, lpLayoutParams);
		    }
		 });
	}
	//show banner with default position
	public void showBanner(){
		 mainActivity.runOnUiThread(new Runnable(){
	        public void run(){	        	
	        	// Each call builds a fresh AdView; removeAllViews then drops whichever banner was
	        	// showing.
	        	bannerAD = new AdView(mainActivity, AdSize.BANNER, APP_ID, BannerPosId);
	        	
	        	bannerContainer.removeAllViews();
			    
			    LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			    
			    System.out.println("====height:"+height);
				float scale=mainActivity.getResources().getDisplayMetrics().density;	
				System.out.println("====density:"+scale);
				// offset scaled from 80px on a 768px high screen, banner height from 76px on a 480px wide screen
				int myYOffset = (int)(height/768.0f*80.0f);
				int myXOffset = (int)(76.0f*width/480.0f);
				
				System.out.println("====yOffset:"+(height-myYOffset-myXOffset));
				// Worked example: height 1920 and width 1080 give myYOffset 200 and myXOffset 171,
				// so the top margin is 1920-200-171 = 1549 px.
				lpLayoutParams.setMargins(0, (height-myYOffset-myXOffset), 0, 0);
			    bannerContainer.addView(bannerAD, lpLayoutParams);			    
			    bannerAD.fetchAd(new AdRequest());
	        }
	      });
		
		// Sent as soon as the task is posted, without waiting for fetchAd to return anything.
		adsLoadSuccessMessage(bannerType);
	}
	
	//show banner with position
	public void showBannerWithPosition(int x, int y){
		 mainActivity.runOnUiThread(new Runnable(){
	        public void run(){	        	
	        	bannerAD = new AdView(mainActivity, AdSize.BANNER, APP_ID, BannerPosId);
	        	
	        	bannerContainer.removeAllViews();
			    
			    LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			    // x and y are used directly as pixel margins; dip2px is not applied to them.
			    lpLayoutParams.setMargins(x, y, 0, 0);
	        	bannerContainer.addView(bannerAD, lpLayoutParams);
	        	bannerAD.fetchAd(new AdRequest());
	        	
	        }
	      });
		
		adsLoadSuccessMessage(bannerType);
	}
	
	//close banner from display
	public void closeBanner(){
		 mainActivity.runOnUiThread(new Runnable(){
			 public void run(){	
				 // Only the banner is removed; the container stays attached for the next show
				 // call.
				 bannerContainer.removeAllViews();
			 }
		 }
		 );
		
		adsCloseMessage(bannerType);
	}
	
	public void showInterstitialAd() {
    mainActivity.runOnUiThread(new Runnable(){
	    public void run(){	    	
	    	if(isStopAds==false)
	    	{
	    		iad = new InterstitialAd(mainActivity, APP_ID, InterstitialPosId);
	    		final InterstitialAd requestedAd = iad;
				iad.setAdListener(new InterstitialAdListener() {
					@Override
					public void onBack() {
						adsCloseMessage(interstitialType);
					}
					
					@Override
					public void onFail() {
						adsLoadFailMessage(interstitialType);
					}
					
					@Override
					public void onAdReceive() {
						Log.i("admsg:", "receive ad pic");
						adsLoadSuccessMessage(interstitialType);
						// The listener shows the ad it was set on, not the field iad, which each
						// new request overwrites.
						requestedAd.show(mainActivity);// 必须调用show才能展示广告
					}
				});
				// Loading is asynchronous; the listener above reports the outcome and shows the
				// ad.
				iad.loadAd();
	    	}	      
	    }
	  });
	}
	
	public void closeAllAds(){
		closeBanner();
		// The flag is set after closeBanner only posts its removal, so the banner may still be on
		// screen for a moment.
		isStopAds = true;
	}
	
	private void adsLoadFailMessage(String adsType){
		UnityPlayer.UnitySendMessage("External<AdsManager>", "AdsLoadFailMessage", adsType);
	}
	
	private void adsLoadSuccessMessage(String adsType){
		UnityPlayer.UnitySendMessage("External<AdsManager>", "AdsLoadSuccessMessage", adsType);
	}
	
	private void adsCloseMessage(String adsType){
		UnityPlayer.UnitySendMessage("External<AdsManager>", "AdsCloseMessage", adsType);
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		System.out.println("=======density:" + context.getResources().getDisplayMetrics().density);
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 11 dp at density 1.5 gives 16.5 + 0.5 =
		// 17 px.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Example: 25 px at density 1.5 gives 16.67 + 0.5 = 17.17, truncated to 17 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static void Unity_showBanner(){
		ShareInstance().showBanner();
	}
	
	public static void Unity_showBannerWithPosition(String x, String y){
		// Integer.parseInt throws NumberFormatException on a non-numeric string, before any UI
		// task is posted.
		ShareInstance().showBannerWithPosition(Integer.parseInt(x), Integer.parseInt(y));
	}
	
	public static void Unity_closeBanner(){
		ShareInstance().closeBanner();
	}
	
	public static void Unity_showInterstitialAd(){
		ShareInstance().showInterstitialAd();
	}
	
	public static void Unity_closeAllAds(){
		ShareInstance().closeAllAds();
	}
}
