// Stand-in for the Unity engine's player view, so that the plug-in's code runs without Unity.
// It renders nothing: it is a plain coloured view that logs what the activity forwards to it.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View {
    /** Log tag of the messages sent to Unity's scripts. */
    public static final String MESSAGE_TAG = "UnitySendMessage";
    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.rgb(34, 34, 68));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Unity would call method on the game object; here the message is written to the log. */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(MESSAGE_TAG, object + "." + method + " " + message);
    }

    public void quit() {
        Log.d(TAG, "quit");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void configurationChanged(Configuration configuration) {
        Log.d(TAG, "configurationChanged " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
