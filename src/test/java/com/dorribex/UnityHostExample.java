package com.dorribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: does the Unity game's part on a Robolectric device. Each line of the file -Dcalls names is
 * "<class> <static method> [args...]", called the way the game's AndroidJavaClass.CallStatic does (a Context
 * argument gets the game's Activity); "back" closes the dialog on top, as the player's back key does.
 * -Dsim sets the SIM operator code (e.g. 46000 Mobile, 46001 Unicom, 46003 Telecom); without it there is no SIM.
 * Not named as a test, so a plain mvn test skips it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-hdpi")
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		String sim = System.getProperty("sim", "");
		if (!sim.isEmpty()) {
			shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(sim);
		}
		UnityPlayer.currentActivity = activity;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			try {
				if (words[0].equals("back")) {
					ShadowDialog.getLatestDialog().cancel();
				} else {
					Object result = call(Class.forName(words[0]), words, activity);
					if (result != null) {
						System.out.println("returned " + result);
					}
				}
			} catch (InvocationTargetException e) {
				System.out.println("threw " + e.getCause());
			} catch (Exception e) {
				System.out.println("threw " + e);
			}
			// lets the calls' own threads post to the UI queue, then runs that queue
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(thread)) {
					thread.join(2000);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
	
	private static Object call(Class<?> type, String[] words, Activity activity) throws Exception {
		for (Method method : type.getMethods()) {
			Class<?>[] params = method.getParameterTypes();
			if (!method.getName().equals(words[1])) {
				continue;
			}
			Object[] args = new Object[params.length];
			int word = 2;
			for (int i = 0; i < params.length; i++) {
				if (params[i] == Context.class) {
					args[i] = activity;
				} else if (params[i] == float.class) {
					args[i] = Float.parseFloat(words[word++]);
				} else {
					args[i] = words[word++];
				}
			}
			return method.invoke(null, args);
		}
		throw new NoSuchMethodException(words[1]);
	}
}
