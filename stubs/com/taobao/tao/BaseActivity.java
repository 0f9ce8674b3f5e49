/*
 * Stand-in for the host framework's base screen: an AppCompatActivity whose title bar back arrow
 * is handed to onPanelKeyDown as a back key, which can skip its closing animation once, and
 * whose status bar decorator colours the status bar.
 */
package com.taobao.tao;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

public class BaseActivity extends AppCompatActivity {
    private boolean skipFinishAnimation;
    private SystemBarDecorator systemBarDecorator;

    public SystemBarDecorator getSystemBarDecorator() {
        if (systemBarDecorator == null) {
            systemBarDecorator = new SystemBarDecorator(this);
        }
        return systemBarDecorator;
    }

    /** Shows the back arrow in the title bar. */
    protected void supportDisablePublicMenu() {
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!onPanelKeyDown(KeyEvent.KEYCODE_BACK, null)) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The title bar's back arrow; true when the screen handled it. */
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void disableFinishAnimationOnce() {
        skipFinishAnimation = true;
    }

    @Override
    public void finish() {
        super.finish();
        if (skipFinishAnimation) {
            skipFinishAnimation = false;
            overridePendingTransition(0, 0);
        }
    }
}
