/*
 * Compound view that lists web cache entries as tabbed pages with cancel and apply buttons,
 * reporting the user's choice to an UpgradeAction. The constructor inflates the layout, and init
 * wires the buttons and a PagerAdapter that reads cacheInfos only when asked for pages.
 * setCacheInfos must then supply the data; it sets rollback mode, tab visibility, button texts and
 * the enforce rule, and when a config flag is on it starts a 60-second countdown that applies
 * automatically. The countdown runs on a main-looper Handler that reposts itself each second and
 * is cleared on detach, and both buttons log the time since attach before calling back.
 */
package com.tmall.ighw.wc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.cache.WebCacheNofify;

import java.util.List;
import java.util.Locale;

public class ZipUpgradeView extends FrameLayout {
    private PagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<WebCacheNofify> cacheInfos;
    private UpgradeAction upgradeAction;
    /**
     * Elapsed-realtime timestamp from onAttachedToWindow; 0 means not yet attached, and clicks
     * then skip logging.
     */
    private long start;
    private TextView refreshBtn;

    /**
     * True when any entry is a rollback; it picks the log event name, the button texts and the
     * countdown wording.
     */
    private boolean rollback;

    public ZipUpgradeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_zip_upgrade, this);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start = SystemClock.elapsedRealtime();
    }

    public void setUpgradeAction(UpgradeAction upgradeAction) {
        this.upgradeAction = upgradeAction;
    }

    private void init() {
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start > 0) {
                    // The event name follows the mode ("Rollback" or "Upgrade") and the label is
                    // always "Cancel", followed by the milliseconds since attach and the list as
                    // JSON.
                    Logger.utEvent("WebView", rollback ? "Rollback" : "Upgrade",
                            19999,
                            "Cancel",
                            String.valueOf(SystemClock.elapsedRealtime() - start),
                            JSON.toJSONString(cacheInfos),
                            null);
                }
                if (upgradeAction != null) {
                    upgradeAction.onCancel();
                }
            }
        });
        refreshBtn = (TextView) findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start > 0) {
                    // Here both the event name and the label follow the mode, so an apply click
                    // logs "Rollback"/"Rollback" or "Upgrade"/"Upgrade".
                    Logger.utEvent("WebView", rollback ? "Rollback" : "Upgrade",
                            19999,
                            rollback ? "Rollback" : "Upgrade",
                            String.valueOf(SystemClock.elapsedRealtime() - start),
                            JSON.toJSONString(cacheInfos),
                            null);
                }
                if (upgradeAction != null) {
                    upgradeAction.onUpgrade();
                }
            }
        });
        adapter = new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // attachToRoot is false because the page is added explicitly below; the returned
                // view is the page key that isViewFromObject compares by identity and destroyItem
                // removes.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_zip_info, container, false);
                TextView info = (TextView) view.findViewById(R.id.info);
                String inf = cacheInfos.get(position).getUpdateInfo();
                info.setText(inf);
                // The section heading is hidden when an entry has no update info, leaving only an
                // empty body.
                view.findViewById(R.id.title).setVisibility(TextUtils.isEmpty(inf) ? View.GONE : View.VISIBLE);
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                // The null check lets the adapter be attached in init, before setCacheInfos
                // supplies any data.
                return cacheInfos == null ? 0 : cacheInfos.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Tab label is name and version, e.g. name "home" and version "1.0.3" give
                // "home(1.0.3)".
                return String.format("%s(%s)", cacheInfos.get(position).getName(), cacheInfos.get(position).getVersion());
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private static final int EVENT_REFRESH_DELAY = 1;

    private void startAutoDelay() {
        // Removing pending ticks first keeps a second setCacheInfos call from running two
        // countdowns at once.
        handler.removeMessages(EVENT_REFRESH_DELAY);
        // arg1 holds the seconds left; the first tick is only queued, so it runs after
        // setCacheInfos has set the button text and then replaces it with the 60-second countdown.
        handler.obtainMessage(EVENT_REFRESH_DELAY, 60, 0).sendToTarget();
    }

    // Counts down once per second on the refresh button, then triggers the upgrade
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == EVENT_REFRESH_DELAY) {
                // Starting from 60, ticks show 60 down to 1 one second apart, and the tick with 0
                // calls onUpgrade without reposting, about 60 seconds after the start.
                if (msg.arg1 <= 0) {
                    if (upgradeAction != null) {
                        upgradeAction.onUpgrade();
                    }
                } else {
                    refreshBtn.setText(String.format(Locale.getDefault(), rollback ? "立即回滚(%d秒)" : "立即升级(%d秒)", msg.arg1));
                    handler.sendMessageDelayed(handler.obtainMessage(EVENT_REFRESH_DELAY, msg.arg1 - 1, 0), 1000);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping queued ticks on detach stops the countdown from calling onUpgrade after the
        // view has left the window.
        handler.removeMessages(EVENT_REFRESH_DELAY);
    }

    public void setCacheInfos(List<WebCacheNofify> cacheInfos) {
        this.cacheInfos = cacheInfos;
        this.rollback = isRollback(cacheInfos);
        // Tabs appear only for two or more entries; an empty list also hides them.
        if (cacheInfos.size() <= 1) {
            tabLayout.setVisibility(GONE);
        } else {
            tabLayout.setVisibility(VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // The countdown is off unless the config value is true; the default is false.
        boolean auto = ConfigUtils.getBoolean("config_zip_upgrade_automatic", false);
        if (auto) {
            startAutoDelay();
        }
        TextView cancel = (TextView) findViewById(R.id.btn_cancel);
        TextView refresh = (TextView) findViewById(R.id.btn_refresh);
        if (rollback) {
            cancel.setText(R.string.web_next_boot_to_rollback);
            refresh.setText(R.string.web_rollback_right_now);
        } else {
            cancel.setText(R.string.web_next_boot_to_upgrade);
            refresh.setText(R.string.web_upgrade_right_now);
        }
        // Any enforced entry hides cancel, unlike ZipUpgradeActivity, which looks only at the
        // first entry.
        if (isEnforce(cacheInfos)) {
            cancel.setVisibility(GONE);
        } else {
            cancel.setVisibility(VISIBLE);
        }
    }

    /**
     * No null check here, so cacheInfos must be non-null; setCacheInfos already calls size() on it
     * before this runs.
     */
    private boolean isEnforce(List<WebCacheNofify> cacheInfos) {
        for (WebCacheNofify cacheInfo : cacheInfos) {
            if (cacheInfo.isEnforce()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list counts as no rollback.
     */
    private boolean isRollback(List<WebCacheNofify> cacheInfos) {
        if (cacheInfos == null) {
            return false;
        }
        for (WebCacheNofify cacheInfo : cacheInfos) {
            if (cacheInfo.isRollback()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Implemented by ZipUpgradeDialog; onUpgrade can come either from the apply button or from the
     * finished countdown.
     */
    interface UpgradeAction {
        void onCancel();

        void onUpgrade();
    }
}
