package com.yy.yy;

import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: it shows the Unity player.
 */
public class UnityActivity extends BaseActivity {
    /** Set by the game's scripts. When it is not 0, the native ad's close button is shown smaller. */
    public static int JKNumber = 0;
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void doInit() {
        // Once this activity is set up, the tests expect UnityPlayer.currentActivity to be this
        // activity.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
