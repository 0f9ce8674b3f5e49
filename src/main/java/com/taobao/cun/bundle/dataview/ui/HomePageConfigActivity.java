/*
 * Screen where the user picks and orders the data keys shown on the home page. The presenter loads
 * the data and calls back onGetDataGroups, which fills three lists. The left list holds the
 * groups, with a built "selected" group always first. The right side shows either the keys of the
 * open group or a drag-sortable list of the chosen keys. Dragging, removing and saving all work on
 * mSelectedDataSet. A remove posts a ModifyUserDataKeysMessage, and the receiver, registered only
 * while resumed, copies the selection back into group 0.
 */
package com.taobao.cun.bundle.dataview.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.adapter.HomeConfigDataItemsAdapter;
import com.taobao.cun.bundle.dataview.adapter.HomeConfigSelectedAdapter;
import com.taobao.cun.bundle.dataview.adapter.HomeConfigTypeListAdapter;
import com.taobao.cun.bundle.dataview.message.ModifyUserDataKeysMessage;
import com.taobao.cun.bundle.dataview.model.DataGroupModel;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.presenter.HomeConfigPresenter;
import com.taobao.cun.bundle.dataview.viewinterface.IHomeConfigView;
import com.taobao.cun.bundle.dataview.widget.dragsortlistview.DragSortListView;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.BaseFragmentActivity;
import com.taobao.cun.ui.materialtheme.ImmerseConfiguration;
import com.taobao.cun.ui.materialtheme.ImmerseHelper;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据项配置页面
 */
@TrackAnnotation(pageName = "Page_CunCRMDataItemConfig", spm = "8236173")
@BundleAction(uri = "biz/dataview/homedatakeyconfig ")
public class HomePageConfigActivity extends BaseFragmentActivity implements IHomeConfigView {
    
    private View contentPanel;
    private View placeHolderPanel;
    private TextView placeHolderTipTxtView;
    private ListView mTypeListView;
    private ListView mDataItemsListView;
    private DragSortListView mSelectedListView;
    private DialogFragment mProgressDialog;
    
    private HomeConfigTypeListAdapter mTypeListAdapter;
    private HomeConfigDataItemsAdapter mDataItemsAdapter;
    private HomeConfigSelectedAdapter mSelectedAdapter;
    
    /**
     * Position in mTypeListDataSet of the open group; 0 means the built "selected" group. It
     * survives reloads so onGetDataGroups can refill the group that is open.
     */
    private int typeIndex = 0; // 分组项的索引记录位置
    /**
     * After onGetDataGroups, index 0 holds the built selected group and the groups from the
     * presenter follow it in their given order.
     */
    private final List<DataGroupModel> mTypeListDataSet = new ArrayList<>(); // 分组项数据集合
    /**
     * Backing list of the data items adapter; it is cleared and refilled with the open group's
     * keys on every group switch or reload.
     */
    private final List<DataKeyModel> mDataKeyDataSet = new ArrayList<>(); // 数据项数据集合
    /**
     * One list instance shared by the data items adapter, the selected adapter and the save call.
     * Drops and removes change it in place, so the adapters only need a notify to show the
     * changes.
     */
    private final List<DataKeyModel> mSelectedDataSet = new ArrayList<>(); // 所有选择的数据项集合
    
    /**
     * The presenter gets this activity as its view. It answers through onGetDataGroups,
     * onSaveUserDataKeysSuccess, onDataKeyOpeFail and the progress methods.
     */
    private final HomeConfigPresenter mPresenter = new HomeConfigPresenter(this); // 数据展示控制器
    private final CommonCallbackListener mCommonListener = new CommonCallbackListener();
    
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be found before onBindContent runs, because binding sets adapters and
        // listeners on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cun_dataview_activity_homepageconfig);
        onFindViews();
        onBindContent();
    }
    
    protected void onFindViews() {
        findViewById(R.id.cancel).setOnClickListener(mBaseCommonListener);
        findViewById(R.id.save).setOnClickListener(mBaseCommonListener);
        
        contentPanel = findViewById(R.id.content_panel);
        placeHolderPanel = findViewById(R.id.placeholder_panel);
        placeHolderTipTxtView = findView(R.id.placeholder_tip);
        mTypeListView = findView(R.id.type_list);
        mDataItemsListView = findView(R.id.data_item_list);
        mSelectedListView = findView(R.id.selected_list);
    }
    
    @SuppressWarnings("unchecked")
    protected void onBindContent() {
        applyMaterialTheme(UIKitGlobalManager.getInstance().getMaterialThemeColorBean());
        
        mTypeListAdapter = new HomeConfigTypeListAdapter(this, mTypeListDataSet);
        // Highlights the first row so the list starts in line with typeIndex 0.
        mTypeListAdapter.setSelectedIndex(0);
        mTypeListView.setAdapter(mTypeListAdapter);
        
        mDataItemsAdapter = new HomeConfigDataItemsAdapter(this, mDataKeyDataSet, mSelectedDataSet);
        mDataItemsListView.setAdapter(mDataItemsAdapter);
        
        mSelectedAdapter = new HomeConfigSelectedAdapter(this, mSelectedDataSet);
        mSelectedListView.setAdapter(mSelectedAdapter);
        
        // Clicks on the type list reach onAdapterViewItemClick through the base class listener.
        mTypeListView.setOnItemClickListener(mBaseCommonListener);
        mSelectedListView.setDropListener(mCommonListener);
        mSelectedListView.setRemoveListener(mCommonListener);
        
        // Loading starts only after every adapter is attached, so the callback can notify them
        // right away.
        mPresenter.loadHomeConfigDataSet();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the receiver only runs while the screen is in
        // the foreground.
        registerMessageReceiver();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        unregisterMessageReceiver();
    }
    
    @Override
    public boolean onBackKeyDown() {
        // Back behaves like the cancel button: the caller receives RESULT_CANCELED and nothing is
        // saved.
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }
    
    @Override
    public void applyMaterialTheme(@NonNull MaterialThemeColorBean materialThemeColorBean) {
        ImmerseConfiguration.Builder builder = new ImmerseConfiguration.Builder();
        builder.setStatusBarModeInKK(2);
        new ImmerseHelper(this, builder.build()).setStatusColor(materialThemeColorBean.getStatusBarColor());
        findViewById(R.id.toolbar).setBackgroundColor(materialThemeColorBean.getToolbarColor());
    }
    
    @Override
    public void onViewClick(View view) {
        // Save does not finish the screen here. Finishing happens in onSaveUserDataKeysSuccess,
        // and a failure leaves the user on this page.
        int viewId = view.getId();
        if (viewId == R.id.cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (viewId == R.id.save) {
            mPresenter.saveUserDataKeys(mSelectedDataSet);
        }
    }
    
    @Override
    public void onAdapterViewItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (parent.getId() == R.id.type_list) {
            // Example: tapping position 2 copies the key list of mTypeListDataSet.get(2) into
            // mDataKeyDataSet and shows the items list. Tapping 0 shows the selected list instead.
            typeIndex = position;
            if (typeIndex == 0) { // 分组项为已选项
                // INVISIBLE keeps the hidden list's layout space, so the right pane does not jump
                // when the user switches views.
                mDataItemsListView.setVisibility(View.INVISIBLE);
                mSelectedListView.setVisibility(View.VISIBLE);
                mSelectedAdapter.notifyDataSetChanged(); // 刷新已选列表
            } else {
                mDataItemsListView.setVisibility(View.VISIBLE);
                mSelectedListView.setVisibility(View.INVISIBLE);
                // The list is cleared first so keys from the previous group never remain. A group
                // with a null key list shows an empty list.
                mDataKeyDataSet.clear();
                DataGroupModel dataGroup = mTypeListDataSet.get(typeIndex);
                if (dataGroup.getDataKeyList() != null) {
                    mDataKeyDataSet.addAll(dataGroup.getDataKeyList());
                }
                mDataItemsAdapter.notifyDataSetChanged();
            }
            
            mTypeListAdapter.setSelectedIndex(position);
            mTypeListAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onGetDataGroups(@NonNull List<DataKeyModel> mUserDataKeyDataSet, @NonNull List<DataGroupModel> mDataGroupsDataSet) {
        switchPanelVisibility(false, "");
        // 展示所有分组列表
        mTypeListDataSet.clear();
        
        // This built group holds the user's key list object itself, not a copy. The message
        // receiver later rewrites that same list.
        DataGroupModel selectedDataGroup = new DataGroupModel();
        selectedDataGroup.setGroupKey("userDataKeys");
        selectedDataGroup.setGroupName("已选择");
        selectedDataGroup.setTemplateType("0"); // 已选表格不应展示额外的内容
        selectedDataGroup.setDataKeyList(mUserDataKeyDataSet); // 设置用户已选择的
        mTypeListDataSet.add(selectedDataGroup);
        
        mTypeListDataSet.addAll(mDataGroupsDataSet);
        mTypeListAdapter.notifyDataSetChanged();
        // 刷新当前选择的分组项数据
        if (typeIndex > 0) {
            mDataKeyDataSet.clear();
            DataGroupModel dataGroup = mTypeListDataSet.get(typeIndex);
            if (dataGroup.getDataKeyList() != null) {
                mDataKeyDataSet.addAll(dataGroup.getDataKeyList());
            }
            mDataItemsAdapter.notifyDataSetChanged();
        }
        // 刷新已选列表
        mSelectedDataSet.clear();
        // The elements are copied into the separate list used for editing, so drag and remove
        // never change the group-0 list directly.
        mSelectedDataSet.addAll(mUserDataKeyDataSet);
        mSelectedAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onSaveUserDataKeysSuccess() {
        // On success the caller receives RESULT_OK, which tells it the user's keys changed.
        Toast.makeText(HomePageConfigActivity.this, R.string.cun_dataview_homeconfig_saveuserdatakey_tip, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
    
    @Override
    public void onDataKeyOpeFail(@NonNull ResponseMessage responseMessage) {
        // The server message is always toasted. Return code "1008" shows the no_permission string
        // in the placeholder; any other code shows the server message there.
        Toast.makeText(HomePageConfigActivity.this, responseMessage.genMessage(), Toast.LENGTH_SHORT).show();
        if ("1008".equals(responseMessage.getRetCode())) {
            switchPanelVisibility(true, R.string.cun_dataview_no_permission);
        } else {
            switchPanelVisibility(true, responseMessage.genMessage());
        }
    }
    
    @Override
    public void showWaitingProgress() {
        // An anonymous subclass hooks dialog cancellation, so dismissing the progress dialog also
        // cancels the presenter's running task.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.cun_dataview_SimpleDialog) {
            @Override
            public void onCancel(DialogInterface dialog) {
                super.onCancel(dialog);
                mPresenter.cancelCurrentTask();
            }
        };
        builder.contentView(R.layout.cun_dataview_dialog_progress);
        
        mProgressDialog = DialogFragment.newInstance(builder);
        mProgressDialog.show(mFragmentManager, null);
    }
    
    @Override
    public void closeWaitingProgress() {
        if (mProgressDialog != null) {
            // Nulling the field makes extra close calls harmless. Allowing state loss avoids an
            // exception if the close arrives after the state was saved.
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }
    
    private void switchPanelVisibility(boolean placeholder, @StringRes int tipId) {
        // Resolves the resource to text and reuses the String overload.
        switchPanelVisibility(placeholder, getResources().getString(tipId));
    }
    
    private void switchPanelVisibility(boolean placeholder, @NonNull String tipContent) {
        // When placeholder is true, content is hidden and the tip is shown with new text. When
        // false, content is shown and the old tip text stays as it was.
        contentPanel.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        placeHolderPanel.setVisibility(placeholder ? View.VISIBLE : View.GONE);
        if (placeholder) {
            placeHolderTipTxtView.setText(tipContent);
        }
    }
    
    /**
     * Receives drag reorder and swipe/remove events from the selected DragSortListView and applies
     * them to mSelectedDataSet.
     */
    class CommonCallbackListener implements DragSortListView.DropListener, DragSortListView.RemoveListener {
        
        private CommonCallbackListener() {
        }
        
        @Override
        public void drop(int from, int to) {
            // Remove then insert moves one item. Example: [A,B,C] with from=0, to=2 becomes [B,C]
            // and then [B,C,A].
            DataKeyModel data = mSelectedDataSet.remove(from);
            mSelectedDataSet.add(to, data);
            mSelectedAdapter.notifyDataSetChanged();
        }
        
        @Override
        public void remove(int which) {
            DataKeyModel data = mSelectedDataSet.remove(which);
            // The posted message comes back to this activity's receiver, which syncs group 0 with
            // the shortened selection.
            mSelectedAdapter.notifyDataSetChanged();
            // 发消息通知数据删除了
            BundlePlatform.postMessage(new ModifyUserDataKeysMessage(data));
        }
    }
    
    private void registerMessageReceiver() {
        BundlePlatform.registerMessageReceiver(ModifyUserDataKeysMessage.class, modifyUserDataKeysMessageReceiver);
    }
    
    private void unregisterMessageReceiver() {
        BundlePlatform.unregisterMessageReceiver(ModifyUserDataKeysMessage.class, modifyUserDataKeysMessageReceiver);
    }
    
    /**
     * Keeps the selected group's key list in step with mSelectedDataSet after a remove, then
     * refreshes the type list.
     */
    private final MessageReceiver<ModifyUserDataKeysMessage> modifyUserDataKeysMessageReceiver = new MessageReceiver<ModifyUserDataKeysMessage>() {
        
        @Override
        public void onMessage(ModifyUserDataKeysMessage message) {
            DataGroupModel dataGroup = mTypeListDataSet.get(0); // 分组项中的“已选择”永远是0索引
            List<DataKeyModel> dataList = dataGroup.getDataKeyList();
            if (dataList == null) {
                // If the group has no list yet, a new one is created and attached, so the copy
                // below has somewhere to go.
                dataList = new ArrayList<>();
                dataGroup.setDataKeyList(dataList);
            }
            // The contents are replaced rather than the list reference, so the group keeps the
            // same list object it already holds.
            dataList.clear();
            dataList.addAll(mSelectedDataSet);
            mTypeListAdapter.notifyDataSetChanged();
        }
    };
}
