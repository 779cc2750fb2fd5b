package com.yy.yy;

import android.content.Intent;

/**
 * The game's own splash, opened after the ad splash. It hands on to the Unity activity.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void doInit() {
        startActivity(new Intent(this, UnityActivity.class));
        // finish() keeps this splash off the back stack, so Back from the game does not return to
        // it.
        finish();
    }
}
