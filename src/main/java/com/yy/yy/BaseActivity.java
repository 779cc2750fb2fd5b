package com.yy.yy;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's activities: each one does its own start-up work in doInit().
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // doInit runs after super.onCreate, so subclasses may call setContentView, startActivity
        // and finish from it.
        doInit();
    }

    protected abstract void doInit();
}
