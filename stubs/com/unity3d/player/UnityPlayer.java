/*
 * Stand-in for the Unity engine's player view (the host program, not rebuilt here). It is the view
 * the game renders into, and UnitySendMessage is the game's inbox: each message is written to the
 * Android log under the tag "Unity", so a run shows what the game receives.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String LOG_TAG = "Unity";

    /** The activity that hosts the player; the plug-in starts its own screens from it. */
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(LOG_TAG, gameObject + "." + methodName + "(" + message + ")");
    }
}
