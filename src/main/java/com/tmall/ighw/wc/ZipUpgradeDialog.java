/*
 * Dialog fragment that hosts a ZipUpgradeView for the web cache entries passed as JSON under the
 * "cache_info_list" argument. onCreate parses the list and makes the dialog non-cancelable,
 * onViewCreated gives the list to the view and registers this fragment as its UpgradeAction, and
 * onStart sizes the window to half the screen. The view calls back onCancel to dismiss, or
 * onUpgrade, which first refreshes the parent fragment when that is a WebViewFragment.
 */
package com.tmall.ighw.wc;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.ui.framework.base.BaseDialogFragment;
import com.tmall.ighw.wc.cache.WebCacheNofify;

import java.util.List;

public class ZipUpgradeDialog extends BaseDialogFragment implements ZipUpgradeView.UpgradeAction {
    private List<WebCacheNofify> cacheInfos;

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onUpgrade() {
        // The refresh only happens when the dialog was shown from a WebViewFragment's child
        // fragment manager; otherwise applying just dismisses.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof WebViewFragment) {
            ((WebViewFragment) parentFragment).refresh();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart because the dialog's window exists by then; getDialog() must
        // be non-null here.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Shifting right by one halves each dimension, e.g. a 1080x1920 display gives a
            // 540x960 window.
            attributes.width = (displayMetrics.widthPixels >> 1);
            attributes.height = (displayMetrics.heightPixels >> 1);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss the dialog, so only the view's buttons
        // or its countdown close it.
        setCancelable(false);
        // onViewCreated calls size() on this list, so the argument must hold a JSON array that
        // parses to a non-null list.
        cacheInfos = JSON.parseArray(getArguments().getString("cache_info_list"), WebCacheNofify.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zip_upgrade, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ZipUpgradeView upgradeView = (ZipUpgradeView) view.findViewById(R.id.upgrade_view);
        upgradeView.setUpgradeAction(this);
        upgradeView.setCacheInfos(cacheInfos);
        TextView title = (TextView) view.findViewById(R.id.title);
        if (cacheInfos.size() == 1) {
            // With one entry the title shows its version after rollback or upgrade wording, e.g.
            // version "2.0" gives a V2.0 title; with several, the tabs carry each name and version
            // and the title stays generic.
            title.setText(String.format(cacheInfos.get(0).isRollback() ? "版本回滚 V%s" : "版本升级 V%s", cacheInfos.get(0).getVersion()));
        } else {
            title.setText("版本升级");
        }
    }
}
