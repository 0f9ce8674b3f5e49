/*
 * Stand-in for the host app's base activity: an AppCompat activity that tells its subclass once
 * its content is up (onLoaded, after onCreate) and hands itself out as getActivity().
 */
package com.taobao.baseactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CustomBaseActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onLoaded();
    }

    /** Called once the screen's content is set up. */
    public void onLoaded() {
    }

    public Activity getActivity() {
        return this;
    }
}
