/*
 * Checks GDTService's static Unity entry points on a Robolectric activity by reading back the
 * views added under the content frame, the dialog shown and the messages sent through UnityPlayer.
 * Each test starts from a null singleton and an empty message list.
 */
package com.dorribex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qq.e.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GDTServiceTest {
	private Activity activity;
	
	@Before
	public void setUp() throws Exception {
		// The static singleton would outlive a test, so reflection sets it back to null and the
		// next call builds a new one.
		Field instance = GDTService.class.getDeclaredField("_shareInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The list is static as well; without clearing it, expected lists would also hold earlier
		// tests' messages.
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
	}
	
	private void setOnline(boolean online) {
		// A null network makes InterstitialAd.loadAd answer onFail, while a connected Wi-Fi
		// network makes it answer onAdReceive.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
				: null);
	}
	
	private LinearLayout container() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Expects the banner container to be the content frame's latest child; with no children,
		// getChildAt(-1) gives null.
		return (LinearLayout) content.getChildAt(content.getChildCount() - 1);
	}
	
	private int topMargin() {
		return ((ViewGroup.MarginLayoutParams) container().getChildAt(0).getLayoutParams()).topMargin;
	}
	
	@Test
	public void showBannerPutsOneAdAtTheBottom() {
		GDTService.Unity_showBanner();
		GDTService.Unity_showBanner();
		
		// Two calls must leave a single ad, though each call still sends its own success message.
		assertEquals(1, container().getChildCount());
		assertTrue(container().getChildAt(0) instanceof AdView);
		// 800 - (int)(800/768f*80) - (int)(76f*480/480)
		assertEquals(800 - 83 - 76, topMargin());
		assertEquals(Arrays.asList("External<AdsManager> AdsLoadSuccessMessage banner",
				"External<AdsManager> AdsLoadSuccessMessage banner"), UnityPlayer.messages);
	}
	
	@Test
	public void showBannerWithPositionUsesRawMargins() {
		GDTService.Unity_showBannerWithPosition("10", "20");
		
		assertEquals(1, container().getChildCount());
		// The position strings become the margins as they are, with no dp scaling.
		assertEquals(10, ((ViewGroup.MarginLayoutParams) container().getChildAt(0).getLayoutParams()).leftMargin);
		assertEquals(20, topMargin());
		assertEquals(Arrays.asList("External<AdsManager> AdsLoadSuccessMessage banner"), UnityPlayer.messages);
	}
	
	@Test
	public void showBannerWithPositionRejectsANonNumberBeforeAnyMessage() {
		try {
			GDTService.Unity_showBannerWithPosition("10", "bottom");
			fail();
		} catch (NumberFormatException expected) {
		}
		assertTrue(UnityPlayer.messages.isEmpty());
	}
	
	@Test
	public void closeBannerEmptiesTheContainer() {
		GDTService.Unity_showBanner();
		GDTService.Unity_closeBanner();
		
		assertEquals(0, container().getChildCount());
		// Index 0 is the banner's load success message, so the close message is second.
		assertEquals("External<AdsManager> AdsCloseMessage banner", UnityPlayer.messages.get(1));
	}
	
	@Test
	public void interstitialIsShownThenClosed() {
		setOnline(true);
		GDTService.Unity_showInterstitialAd();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Arrays.asList("External<AdsManager> AdsLoadSuccessMessage interstitial"), UnityPlayer.messages);
		
		dialog.cancel();
		// The dismiss listener that calls onBack is posted to the main looper, so it runs only
		// when idle() drains it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("External<AdsManager> AdsCloseMessage interstitial", UnityPlayer.messages.get(1));
	}
	
	@Test
	public void interstitialFailsOffline() {
		setOnline(false);
		GDTService.Unity_showInterstitialAd();
		
		// Offline, loadAd answers onFail and no dialog may appear at all.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("External<AdsManager> AdsLoadFailMessage interstitial"), UnityPlayer.messages);
	}
	
	@Test
	public void closeAllAdsClosesTheBannerAndStopsInterstitials() {
		setOnline(true);
		GDTService.Unity_showBanner();
		GDTService.Unity_closeAllAds();
		// Sent while online, so only the earlier closeAllAds can account for this interstitial
		// showing nothing and sending nothing.
		GDTService.Unity_showInterstitialAd();
		
		assertEquals(0, container().getChildCount());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("External<AdsManager> AdsLoadSuccessMessage banner",
				"External<AdsManager> AdsCloseMessage banner"), UnityPlayer.messages);
	}
	
	@Test
	public void dipAndPxRoundByDensity() {
		// hdpi is density 1.5: 7 dp is 10.5 px, rounded to 11, and 100 px is about 66.7 dp,
		// rounded to 67.
		RuntimeEnvironment.setQualifiers("hdpi");
		assertEquals(11, GDTService.dip2px(activity, 7));
		assertEquals(67, GDTService.px2dip(activity, 100));
		
		// xxhdpi is density 3: 7 dp is exactly 21 px, and 100 px is about 33.3 dp, rounded down to
		// 33.
		RuntimeEnvironment.setQualifiers("xxhdpi");
		assertEquals(21, GDTService.dip2px(activity, 7));
		assertEquals(33, GDTService.px2dip(activity, 100));
	}
}
