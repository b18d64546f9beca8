package com.dorribex.config;

//Project Config
public class JDKProjectConfig {
	//should return true when release to international version
	public static boolean IsInternationalVersion(){
		return false;
	}
	
	//use debug mode switch
	public static boolean IsDebugMode(){
		// When true, TencentOfflineUnipayService initialises its pay API with 1 instead of 0.
		return false;
	}
	
	//your game version
	public static String ShortVersion(){
		return "1.0.5";
	}
	
	//=========Tencent offline unipay make order url===========
	public static String TencentUnipayMakeOrderUrl(){
		return "http://pay-center.example/payment/crazygun/make_order/";
	}
	
	//=========app display name===========
	public static String DisplayName(){
		return "BiuBiuBiu";
	}
	
	//=========Your Server Name===========
	public static String ServerName(){
		return "http://pay-center.example";
	}
	
	//=========Tencent Mta Key===========
	public static String MtaAndroidKey(){
		return "YOUR_MTA_ANDROID_KEY";
	}
	
	//=========Tencent OpenQQ Api===========
	public static String OpenQQAppId(){
		return "YOUR_OPEN_QQ_APP_ID";
	}
	
	//=========Tencent WeiXin Android Appid===========
	public static String WeiXinAppId(){
		return "YOUR_WEIXIN_APP_ID";
	}
	
	//=========Tencent XingGe Android===========
	public static String XinGeAndroidAppId(){
		return "YOUR_XINGE_ANDROID_APP_ID";
	}
	
	public static String XinGeAndroidAppKey(){
		return "YOUR_XINGE_ANDROID_APP_KEY";
	}
	
	//=========GDT Android===========
	public static String GdtAndroidAppId(){
		// GDTService copies these three ids into static final fields when that class loads, so
		// changes only take effect in a new process.
		return "YOUR_GDT_ANDROID_APP_ID";
	}
	
	public static String GdtAndroidInterstitialAdId(){
		return "YOUR_GDT_ANDROID_INTERSTITIAL_AD_ID";
	}
	
	public static String GdtAndroidBannerAdId(){
		return "YOUR_GDT_ANDROID_BANNER_AD_ID";
	}
	
	//=========Tencent offline unipay===========
	public static boolean UseOfflineUniyPay(){
		return true;
	}
	
	/**
	 * CompanyName, DisplayName and the service tel are passed to the pay API only when the carrier
	 * channel is 11 or -1.
	 */
	public static String CompanyName(){
		return "Example Games Co., Ltd.";
	}
	
	public static String OfflineUniyPayServiceTel(){
		return "000-00000000";
	}
}
