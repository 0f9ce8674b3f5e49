/*
 * Gift picker panel for an activity component: fillData snapshots every gift's selected flag, then
 * lists the gifts under a summary header. Taps change the selections on the gift objects directly.
 * Leaving through this class's dismiss() restores the snapshot, while the save button and the
 * single-choice auto close call the parent dismiss and keep the new selection. When at most one
 * gift may be chosen, a tap closes the panel by itself and the save button is hidden.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.GiftPickAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityGift;

import java.util.List;

public class GiftPickerPanel extends SwipePanel<ActivityComponent> implements
        AdapterView.OnItemClickListener {

    private ActivityComponent activityComponent;

    private ListView listView;

    private GiftPickAdapter adapter;

    private Button btnSave;

    private View vHeader;

    private TextView tvTitle;

    /**
     * One flag per gift as it stood when fillData ran, indexed like the gift list.
     */
    public boolean[] prevSelected;

    public GiftPickerPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View containView = View.inflate(activity, R.layout.purchase_panel_gift, null);
        listView = (ListView) containView.findViewById(R.id.lv_gift);
        btnSave = (Button) containView.findViewById(R.id.btn_save);
        /**
         * 创建headerView
         */
        vHeader = View.inflate(activity, R.layout.purchase_panel_gift_header, null);
        tvTitle = (TextView) vHeader.findViewById(R.id.header_title);
        return containView;
    }

    @Override
    public void fillData(ActivityComponent data) {
        activityComponent = data;
        setTitle(activity.getString(R.string.Purchase_Panel_Gift_Title));
        backupPrevSelectedInfo(activityComponent.getGifts());
        /**
         * 初始化底部保存按钮
         */
        if (activityComponent.getMaxGiftQuantity() == 1) {
            // With a maximum of one, a tap on a gift closes the panel itself, so no save button is
            // needed.
            btnSave.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.VISIBLE);
        }
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Saving is allowed only when the component accepts the chosen quantity; otherwise
                // its message is shown and the panel stays open.
                Pair<Boolean, String> isValidQuantity = activityComponent.isValidQuantity();
                if (isValidQuantity.first) {
                    // The parent dismiss skips the restore done in this class's dismiss, so the
                    // new selection is kept.
                    GiftPickerPanel.super.dismiss();
                } else {
                    Toast.makeText(activity, isValidQuantity.second, Toast.LENGTH_SHORT).show();
                }
            }
        });
        /**
         *  初始化header
         */
        tvTitle.setText(activityComponent.getSummary());
        listView.addHeaderView(vHeader);
        adapter = new GiftPickAdapter(activity, activityComponent.getGifts());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The header occupies list position 0, so a tap at position 3 maps to gift index 2.
        position = position - 1;//去除header的相应位置
        if (position < 0) {
            //headerView的事件不传递
            return;
        }
        ActivityGift gift = adapter.getItem(position);
        if (activityComponent.getMaxGiftQuantity() == 1) {
            if (!gift.isSelected()) {
                gift.setSelected(true);
            } else {
                // Tapping the gift that is already selected closes through this class's dismiss,
                // which restores the snapshot.
                dismiss();
                return;
            }
            /**
             * 将其他位置都取消选中
             */
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i != position) {
                    gift = adapter.getItem(i);
                    gift.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            /**
             * 延迟关闭面板
             */
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs 250 ms after the tap, so the refreshed list is visible briefly; the
                    // parent dismiss keeps the new choice.
                    activityComponent.isValidQuantity();
                    GiftPickerPanel.super.dismiss();
                }
            }, 250);
        } else {
            // With more than one allowed, a tap only toggles the gift; limits are checked when
            // saving.
            gift.setSelected(!gift.isSelected());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 备份之前选择记录
     *
     * @param gifts
     */
    private void backupPrevSelectedInfo(List<ActivityGift> gifts) {
        // A null list yields an empty snapshot.
        int length = gifts != null ? gifts.size() : 0;
        prevSelected = new boolean[length];
        for (int i = 0; i < length; i++) {
            ActivityGift gift = gifts.get(i);
            prevSelected[i] = gift.isSelected();
        }
    }

    /**
     * 恢复之前的选择记录
     *
     * @param gifts
     */
    private void recoveryPrevSelectedInfo(List<ActivityGift> gifts) {
        if (gifts != null) {
            for (int i = 0; i < prevSelected.length; i++) {
                ActivityGift gift = gifts.get(i);
                gift.setSelected(prevSelected[i]);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restoring after closing undoes every tap made since fillData.
        recoveryPrevSelectedInfo(activityComponent.getGifts());
    }
}
