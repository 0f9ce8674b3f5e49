/*
 * Serves each SettingDialog.SettingBoard in the given list as one ViewPager page. When a page is
 * created, the board's own view is added to the pager container, and it is removed again when the
 * page is destroyed. The board title is used as the tab label, and a null list behaves as an empty
 * one.
 */
package com.taobao.android.trade.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.trade.ui.dialog.SettingDialog;

import java.util.List;

public class SettingPagerAdapter extends PagerAdapter {

    private List<SettingDialog.SettingBoard> settingBoardList;

    public SettingPagerAdapter(List<SettingDialog.SettingBoard> settingBoardList) {
        this.settingBoardList = settingBoardList;
    }

    @Override
    public int getCount() {
        return settingBoardList != null ? settingBoardList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the board view itself, because instantiateItem returns that same view
        // as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null list or a position past the end returns null instead of throwing.
        if (settingBoardList == null || position >= settingBoardList.size()) {
            return null;
        }

        container.addView(settingBoardList.get(position).getView());
        return settingBoardList.get(position).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (settingBoardList == null || position >= settingBoardList.size()) {
            return;
        }

        container.removeView(settingBoardList.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (settingBoardList == null || position >= settingBoardList.size()) {
            return "";
        }
        return settingBoardList.get(position).getTitle();
    }
}
