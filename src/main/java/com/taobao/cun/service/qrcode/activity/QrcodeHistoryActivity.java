/*
 * Lists scan history from the CunQrcodeHistoryDataManager singleton and adds a toolbar menu item
 * that deletes all of it. The adapter and the delete handler share the same list reference, so
 * clearing that list and notifying the adapter empties the view.
 */
package com.taobao.cun.service.qrcode.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.adapter.CunHistoryItemAdapter;
import com.taobao.cun.service.qrcode.manager.CunQrcodeHistoryDataManager;
import com.taobao.cun.service.qrcode.util.QRCodeTraceUtil;
import com.taobao.cun.ui.toolbar.callback.CunMenuOnClickListener;
import com.taobao.cun.ui.toolbar.core.CunMenuItemData;
import com.taobao.cun.ui.toolbar.core.CunToolBarHelper;
import com.taobao.cun.ui.toolbar.core.CunToolbarAnnotation;
import com.taobao.cun.ui.toolbar.data.CunTitleGravity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码历史记录类
 *
 */
@TrackAnnotation(pageName = "Page_Cun_Scan_History", spm = "15229492")
@CunToolbarAnnotation(title = "扫码历史",titleGravity = CunTitleGravity.Center)
public class QrcodeHistoryActivity extends FragmentActivity {
	
	private CunHistoryItemAdapter cunHistoryItemAdapter;
    /**
     * The initial empty list is replaced in onCreate by the list returned from the history
     * manager.
     */
    private List<String> list = new ArrayList<String>();
    private ListView listView;
    private CunToolBarHelper helper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The history list is fetched before the adapter is built, so the adapter binds to this
        // same list object.
        list = CunQrcodeHistoryDataManager.getInstance().getList();
        helper = new CunToolBarHelper(this);
        // The layout is wrapped by the toolbar helper first, so findViewById can then find the
        // list view inside that wrapper.
        setContentView(helper.getContentWrapperView(R.layout.cun_qrcode_history_activity));
        listView = (ListView) findViewById(R.id.list_view);
        cunHistoryItemAdapter = new CunHistoryItemAdapter(this,R.layout.cun_qrcode_history_listview,list);
        listView.setAdapter(cunHistoryItemAdapter);
        initToolbar();
    }

    private void initToolbar() {
        // This instance is replaced at once by the builder result, so only the built item is
        // added.
        CunMenuItemData itemData = new CunMenuItemData();
        itemData = CunMenuItemData.newBuilder()
                .setTitle("历史记录")
                .setIconUrl("text://删除")
                .setListener(new CunMenuOnClickListener() {
                    @Override
                    public void onClick(View v, CunMenuItemData obj) {
                        // The success toast is shown before the data is cleared.
                        Toast.makeText(QrcodeHistoryActivity.this,"删除成功！",Toast.LENGTH_SHORT).show();
                        // Clears the stored history first, then the list shared with the adapter,
                        // then notifies the adapter so the ListView redraws empty.
                        CunQrcodeHistoryDataManager.getInstance().clearHistoryList();
                        list.clear();
                        cunHistoryItemAdapter.notifyDataSetChanged();
                        // Records the clear-all action as a tracking event named
                        // scanCodeHistoryRemoveAll.
                        QRCodeTraceUtil.widgetUsed("scanCodeHistoryRemoveAll", null);
                    }
                })
                .build();
        helper.addMenuItem(itemData);
    }

}
