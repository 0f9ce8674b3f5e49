/*
 * Shows a plain Dialog holding a ViewPager of SettingBoard pages with a sliding tab strip, plus OK
 * and cancel buttons. Cancel only dismisses the dialog, while OK dismisses it and then asks the
 * board on the selected page to confirm. The constructor builds everything, so show can be called
 * right after it.
 */
package com.taobao.android.trade.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.trade.ui.adapter.SettingPagerAdapter;
import com.taobao.android.trade.ui.board.TemplateSettingBoard;
import com.taobao.android.trade.ui.widget.PagerSlidingTabStrip;
import com.taobao.android.trade.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog {
    /**
     * Each board is one page of the dialog: its title labels the tab, its view fills the page, and
     * confirm is called when OK is pressed while that page is shown.
     */
    public interface SettingBoard {
        String getTitle();

        View getView();

        void confirm();
    }

    protected Dialog dialog;
    protected View contentView;
    protected TextView tvOK;
    protected TextView tvCancel;
    protected Activity activity;

    protected List<SettingBoard> settingBoardList;
    protected ViewPager viewPager;

    public SettingDialog(Activity activity, @Nullable List<SettingBoard> settingBoardList) {
        this.activity = activity;
        // The caller's list is copied, so later changes to it do not reach the pager; a null list
        // falls back to a single TemplateSettingBoard.
        if (settingBoardList != null) {
            this.settingBoardList = new ArrayList<>(settingBoardList);
        } else {
            this.settingBoardList = new ArrayList<>();
            this.settingBoardList.add(new TemplateSettingBoard(activity));
        }
        contentView = View.inflate(activity, R.layout.trade_setting_dialog, null);
        tvOK = (TextView) contentView.findViewById(R.id.tv_OK);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        dialog = new Dialog(activity, R.style.Trade_SettingDialog);
        dialog.setContentView(contentView);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // confirm is posted to a Handler on the current thread's looper, so it runs after
                // this click handler and the dismiss call return.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        confirm();
                    }
                });
            }
        });

        viewPager = (ViewPager) contentView.findViewById(R.id.vp_setting);
        SettingPagerAdapter pagerAdapter = new SettingPagerAdapter(this.settingBoardList);
        viewPager.setAdapter(pagerAdapter);

        PagerSlidingTabStrip slidingTabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
        slidingTabStrip.setViewPager(viewPager);
    }

    public void show() {
        dialog.show();
    }

    protected void confirm() {
        // Only the board on the selected page is confirmed, and the other boards get no call.
        int currentIndex = viewPager.getCurrentItem();
        settingBoardList.get(currentIndex).confirm();
    }
}
