// Stand-in for the Unity engine's player: it records and prints the messages that Unity's scripts would get.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Each message sent, as "object.method(message)". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String sent = gameObject + "." + method + "(" + message + ")";
        messages.add(sent);
        System.out.println("Unity <- " + sent);
    }
}
