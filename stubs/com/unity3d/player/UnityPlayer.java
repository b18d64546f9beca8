// Stand-in for the Unity engine's UnityPlayer, which the game brings: it holds the game's Activity, and
// prints each message the plugin sends to the game's C# objects, keeping it for tests.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	public static Activity currentActivity;
	
	// "<object> <method> <text>" for each message, oldest first; any thread may send
	public static final List<String> messages = new CopyOnWriteArrayList<String>();
	
	public static void UnitySendMessage(String gameObject, String method, String text) {
		String message = gameObject + " " + method + " " + text;
		System.out.println("UnitySendMessage " + message);
		messages.add(message);
	}
}
