/*
 * Shows a full-screen prompt for a web cache package update, described by a JSON list in the
 * "cache_info_list" intent extra, and only the first entry drives what is shown. onCreate parses
 * the list and finishes at once if it is absent or empty; otherwise init sizes the window and
 * wires the buttons, and updateContent fills in the title, button and body text. onNewIntent
 * parses the list again and refreshes through updateUI, which uses the views that init looked up.
 * Confirm returns RESULT_OK to the caller, cancel just finishes, and both clicks log the time
 * since the window was attached.
 */
package com.tmall.ighw.wc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.cache.WebCacheNofify;

import java.util.List;

public class ZipUpgradeActivity extends Activity {
    /**
     * Parsed entries from the intent; index 0 alone decides enforce, rollback and the text, while
     * the whole list is serialized into the click log events.
     */
    private List<WebCacheNofify> cacheInfos;
    private TextView update_title;
    private TextView textView;
    private TextView cancelView;
    private TextView confirmView;
    private TextView update_content_bar;
    /**
     * Elapsed-realtime timestamp taken when the window attaches; it stays 0 before that, and the
     * click handlers skip logging while it is 0.
     */
    private long start;

    public void onCancel() {
        finish();
    }

    /**
     * RESULT_OK tells the launching activity that the user chose to apply, whereas onCancel
     * finishes without setResult, so the caller gets the default RESULT_CANCELED.
     */
    public void onUpgrade() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An enforced first entry swallows the back key, and init and updateUI hide cancel in that
        // case, so confirm is the only way out.
        if (cacheInfos != null && cacheInfos.size() > 0 && cacheInfos.get(0).isEnforce()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        start = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same parsing as onCreate, so a missing or empty list in the new intent also ends the
        // activity.
        cacheInfos = JSON.parseArray(intent.getStringExtra("cache_info_list"), WebCacheNofify.class);
        if (cacheInfos == null || cacheInfos.size() <= 0) {
            onCancel();
        } else {
            // updateUI is used here instead of init because the views and listeners already exist;
            // unlike init it also restores the cancel button and the red confirm colour when the
            // new first entry is not enforced.
            updateUI(cacheInfos.get(0).isEnforce());
            updateContent(cacheInfos);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_webzip);
        // A missing extra or a list with no entries leads straight to onCancel, so init and
        // updateContent run only with at least one entry.
        cacheInfos = JSON.parseArray(getIntent().getStringExtra("cache_info_list"), WebCacheNofify.class);
        if (cacheInfos == null || cacheInfos.size() <= 0) {
            onCancel();
        } else {
            init(cacheInfos.get(0).isEnforce());
            updateContent(cacheInfos);
        }
    }

    private void init(boolean enforce) {
        Window window = this.getWindow();
        // Clearing the decor padding and forcing MATCH_PARENT in both the attributes and setLayout
        // makes the window fill the screen instead of keeping its default size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        update_title = (TextView)findViewById(R.id.update_title);
        textView = (TextView) findViewById(R.id.update_content);
        cancelView = (TextView) findViewById(R.id.update_cancel);
        confirmView = (TextView) findViewById(R.id.update_confirm);
        update_content_bar = (TextView)findViewById(R.id.update_content_bar);
        // Only the enforced case is styled here; for a non-enforced entry the cancel visibility
        // and confirm colour come from the layout itself.
        if (enforce) {
            cancelView.setVisibility(View.GONE);
            confirmView.setTextColor(Color.parseColor("#4A4A4A"));
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start > 0) {
                    // Logs a WebView/Upgrade event with code 19999, label "Cancel", the
                    // milliseconds since attach, and the full list as JSON.
                    Logger.utEvent("WebView", "Upgrade",
                            19999,
                            "Cancel",
                            String.valueOf(SystemClock.elapsedRealtime() - start),
                            JSON.toJSONString(cacheInfos),
                            null);
                }
                ZipUpgradeActivity.this.onCancel();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start > 0) {
                    // Same event as the cancel handler but labelled "Upgrade", logged before the
                    // result is set and the activity finishes.
                    Logger.utEvent("WebView", "Upgrade",
                            19999,
                            "Upgrade",
                            String.valueOf(SystemClock.elapsedRealtime() - start),
                            JSON.toJSONString(cacheInfos),
                            null);
                }
                ZipUpgradeActivity.this.onUpgrade();
            }
        });
    }

    private void updateUI(boolean enforce) {
        if (enforce) {
            cancelView.setVisibility(View.GONE);
            confirmView.setTextColor(Color.parseColor("#4A4A4A"));
        } else {
            cancelView.setVisibility(View.VISIBLE);
            confirmView.setTextColor(Color.parseColor("#FF0036"));
        }
    }

    /**
     * Fills the texts from entry 0, choosing rollback or upgrade wording for the title, confirm
     * button, section heading and version line.
     */
    private void updateContent(List<WebCacheNofify> cacheInfos) {
        WebCacheNofify cacheInfo = cacheInfos.get(0);
        String webViewVersion = cacheInfo.getVersion();
        String webViewUpdateContent = cacheInfo.getUpdateInfo();
        String versionTips;
        if (cacheInfo.isRollback()) {
            update_title.setText("回滚提醒");
            confirmView.setText("立即回滚");
            update_content_bar.setText("回滚版本说明：");
            versionTips = "版本回滚到：" + webViewVersion;
        } else {
            confirmView.setText("立即升级");
            update_title.setText("升级提醒");
            update_content_bar.setText("新版本说明：");
            versionTips = "版本升级到：" + webViewVersion;
        }
        // With update info "Fix A" and version "1.2" on a non-rollback entry, the body becomes
        // "Fix A", a blank line, then the upgrade prefix followed by 1.2; with no info only the
        // version line appears.
        if (!TextUtils.isEmpty(webViewUpdateContent)) {
            textView.setText(webViewUpdateContent + "\n\n" + versionTips);
        } else {
            textView.setText(versionTips);
        }
    }
}
