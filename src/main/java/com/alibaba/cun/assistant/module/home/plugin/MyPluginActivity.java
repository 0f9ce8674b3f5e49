/*
 * Screen for arranging the user's plugins. onCreate wires the toolbar, loads the drag and add tip
 * lists, and registers for EventBus events. The right toolbar button switches into edit mode, or
 * commits the edit when already editing. The left button discards an edit and reloads, or closes
 * the screen. A finished edit reaches onComplete, which uploads the new order, refetches all
 * plugins and then posts a reload message. RemoveNewFlagMessage events drop an ID from the cached
 * new-flag list and save it again in the background.
 */
package com.alibaba.cun.assistant.module.home.plugin;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.module.home.widget.CunPartnerPluginEditView;
import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.message.ReLoadPluginMessage;
import com.alibaba.cun.assistant.work.message.RemoveNewFlagMessage;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.model.bean.PluginTip;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.alibaba.cun.assistant.work.widget.CunPartnerToolbar;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.NetworkProgressDialog;
import com.taobao.cun.ui.dragview.bean.Tip;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TrackAnnotation(pageName = "Page_Cun_Partner_My_Application_Page", spm = "11317488")
@BundleAction(uri = "home/myPlugin")
public class MyPluginActivity extends FragmentActivity
    implements CunPartnerPluginEditView.OnCloseClickListener, CunPartnerPluginEditView.OnCompleteCallback,
    CunPartnerPluginEditView.OnDataChangeResultCallback, CunPartnerPluginEditView.OnSelectedListener {
    CunPartnerPluginEditView cunPartnerPluginEditView;
    CunPartnerToolbar cunPartnerToolbar;
    /**
     * IDs still shown as new, read from the cache under the same key PluginAdapter saves to. The
     * event handler tolerates null here.
     */
    ArrayList<String> needNewFlagPluginId;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_my_plugin_activity);
        // The String list from the cache is stored through a raw ArrayList cast.
        needNewFlagPluginId = (ArrayList) SpCacheUtil.getInstance().
            getArrayObject(Constant.appendUserIdKey("NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY"), String.class);
        cunPartnerPluginEditView = (CunPartnerPluginEditView) findViewById(R.id.home_plugin_drag_view);
        cunPartnerToolbar = (CunPartnerToolbar) findViewById(R.id.profile_myqrcode_more_title);
        // Outside edit mode, relabels title, done and cancel buttons and starts editing. In edit
        // mode, restores the browse labels and completes the edit.
        cunPartnerToolbar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cunPartnerPluginEditView.isEditing()) {
                    cunPartnerToolbar.setTitleText("编辑应用");
                    cunPartnerToolbar.setRightBtnText("完成");
                    cunPartnerToolbar.setLeftBtnText("取消", true);
                    cunPartnerPluginEditView.startEditAction();
                    HomeTraceUtil.widgetUsed("EditCommonApplication",null);
                } else {
                    cunPartnerToolbar.setTitleText("我的应用");
                    cunPartnerToolbar.setLeftBtnText("", false);
                    cunPartnerToolbar.setRightBtnText("编辑");
                    cunPartnerPluginEditView.completeEditAction();
                    HomeTraceUtil.widgetUsed("CompleteEditMyCommonApplication",null);
                }
            }
        });
        // During an edit, cancels it, restores the browse labels and reloads the tips. Otherwise
        // it finishes the activity.
        cunPartnerToolbar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cunPartnerPluginEditView.isEditing()) {
                    cunPartnerPluginEditView.cancelEditAction();
                    cunPartnerToolbar.setTitleText("我的应用");
                    cunPartnerToolbar.setLeftBtnText("", false);
                    cunPartnerToolbar.setRightBtnText("编辑");
                    HomeTraceUtil.widgetUsed("CancelEditMyCommonApplication",null);
                    loadData();
                } else {
                    finish();
                }

            }
        });
        // The listeners of the edit view are only registered in loadData's success path. Tile taps
        // and edit completion reach this activity only after a load succeeds.
        loadData();
        // Required for onEventMainThread to receive events. It is paired with unregister in
        // onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Fetches both tip lists asynchronously. On success, dragTips go to setDragData and addTips to
     * setAddData, and this activity is registered again as every listener of the edit view.
     */
    public void loadData() {
        CunPartnerPluginModel.getApplicationPluginTips(
                new CunPartnerPluginModel.PluginTipsCallback() {
                    @Override
                    public void onSuccess(List<Tip> addTips, List<Tip> dragTips) {
                        cunPartnerPluginEditView.setDragData(dragTips);
                        cunPartnerPluginEditView.setAddData(addTips);
                        cunPartnerPluginEditView.setSelectedListener(MyPluginActivity.this);
                        cunPartnerPluginEditView.setDataResultCallback(MyPluginActivity.this);
                        cunPartnerPluginEditView.setOnCompleteCallback(MyPluginActivity.this);
                        cunPartnerPluginEditView.setCloseClickListener(MyPluginActivity.this);
                        // The limit comes from shared preferences and falls back to 10 when the
                        // key was never stored.
                        cunPartnerPluginEditView.setMaxAddedCount(SpCacheUtil.getInstance()
                            .getSharedPreferences().getInt("PLUGIN_HOME_MAX_COUNT_SAVE_KEY",
                                10));

                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure only shows the model's message. The edit view keeps whatever
                        // data it already had.
                        Toast.makeText(MyPluginActivity.this, message, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onDataChangeResult(ArrayList<Tip> tips) {
    }

    /**
     * Only PluginTip instances are routed and traced by plugin ID. Other Tip types are ignored.
     */
    @Override
    public void onTileSelected(Tip tip, int index) {
        if (tip instanceof PluginTip) {
            PluginTip pluginTip = (PluginTip) tip;
            BundlePlatform.route(this, pluginTip.getRouteUrl(),null);
            HashMap<String,String> param = new HashMap<>();
            param.put("pluginId",pluginTip.getPluginId());
            HomeTraceUtil.widgetUsed("MyApplicationClick",param);
        }
    }

    /**
     * Saving happens in two steps: upload the drag order, and only if that succeeds, refetch all
     * plugins. The progress dialog is dismissed on every outcome.
     */
    @Override
    public void onComplete(ArrayList<Tip> dragTips, ArrayList<Tip> addTips) {
        final NetworkProgressDialog progressDialog = new NetworkProgressDialog(this);
        progressDialog.setMessage("正在保存中，请稍等...");
        progressDialog.show();
        CunPartnerPluginModel
                .updatePluginOrderToNet(dragTips, new CunPartnerPluginModel.UpdateOrderCallback() {
                    @Override
                    public void onSuccess() {
                        CunPartnerPluginModel.getAllPluginFromNet(
                                new CunPartnerPluginModel.LoadAllPluginFromNetCallback() {
                                    @Override
                                    public void onSuccess() {
                                        progressDialog.dismiss();
                                        Toast.makeText(MyPluginActivity.this, "保存成功",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        // Posted only after both the upload and the refetch
                                        // succeed.
                                        EventBus.getDefault().post(new ReLoadPluginMessage());

                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        // A refetch failure shows a generic retry message, even
                                        // though the order upload had already succeeded.
                                        progressDialog.dismiss();
                                        Toast.makeText(MyPluginActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });

                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(MyPluginActivity.this, message, Toast.LENGTH_SHORT)
                                .show();
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(cunPartnerPluginEditView!=null) {
            cunPartnerPluginEditView.onDestroy();
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Invoked on the main thread. Blank IDs and IDs not in the list are ignored. Otherwise one
     * occurrence is removed at once, and the whole list is saved on a background thread under the
     * key read in onCreate.
     */
    @Keep
    public void onEventMainThread(RemoveNewFlagMessage removeNewFlagMessage) {
        if (StringUtil.isNotBlank(removeNewFlagMessage.pluginId) && needNewFlagPluginId !=null && needNewFlagPluginId.contains(removeNewFlagMessage.pluginId)) {
            needNewFlagPluginId.remove(removeNewFlagMessage.pluginId);
            ThreadPool.runonBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    SpCacheUtil.getInstance().saveObject(Constant.appendUserIdKey("NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY"), needNewFlagPluginId);

                }
            });
        }

    }

}
