/* Stand-in for the Unity engine's player view (the engine is not rebuilt here): a plain view. */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    /** The activity that shows the player, as the game's scripts reach it. */
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }
}
