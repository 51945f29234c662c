// Stand-in for Unity's UnityPlayer (stubs/, not the vendor's code).
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer: holds the current activity and records the messages the
 * Java side sends to the game's scripts.
 */
public class UnityPlayer {
    /** Set by {@link UnityPlayerActivity#onCreate}. */
    public static Activity currentActivity;

    /** Every message sent, oldest first, as {gameObject, method, message}. Tests may clear it. */
    public static final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());

    /** Prints {@code [Unity] obj.method(msg)} and appends the message to {@link #sent}. */
    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("[Unity] " + obj + "." + method + "(" + msg + ")");
        sent.add(new String[] {obj, method, msg});
    }
}
