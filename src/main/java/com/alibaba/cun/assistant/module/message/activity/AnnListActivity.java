/*
 * Lists announcements, with a toolbar button that switches between all and unread ones. Switching
 * changes the controller's read-state filter and reloads the list. Item clicks arrive as bus
 * messages while the page is resumed. The handler opens the detail page for that announcement and
 * marks the item read locally, without waiting for the server.
 */
package com.alibaba.cun.assistant.module.message.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.controller.CunAnnListViewController;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.message.AnnListClickMessage;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.BaseToolbarFragmentActivity;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.data.CunToolbarDefaultValue;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.StringUtil;

/**
 * 公告列表页
 */
@TrackAnnotation(pageName = "Page_Cun_Partner_Cun_Tao_Notice", spm = "9043685")
@BundleAction(uri = "annmsg/list")
public class AnnListActivity extends BaseToolbarFragmentActivity {

    private CunAnnListViewController mAnnListViewController;
    private TextView readStateBtn;
    /**
     * true means the empty read-state filter, which shows every announcement. The button text
     * always names the other option.
     */
    private boolean allAnn = true;
    @Override
    public void onSetContentView() {
        setContentView(R.layout.message_ann_list_activity);
    }

    @NonNull
    @Override
    public Toolbar onGetToolbar() {
        return (Toolbar) findView(R.id.toolbar);
    }

    @Override
    public void onFindViews() {
        final XRecyclerView recyclerView = (XRecyclerView) findView(R.id.ann_list);
        mAnnListViewController = new CunAnnListViewController(this,recyclerView);
        readStateBtn = (TextView) findView(R.id.toolbar_right_btn);

    }

    @Override
    public void onBindContent() {

        setToolbarAsUpEnable(true);
        // Runs after readStateBtn is found in onFindViews, so the theme colour reaches the button
        // too.
        applyMaterialTheme(UIKitGlobalManager.getInstance().getMaterialThemeColorBean());
        readStateBtn.setOnClickListener(mBaseCommonListener);
        // Starts with the empty filter, which matches allAnn being true.
        mAnnListViewController.setReadState("");
        mAnnListViewController.startLoadAnnList();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMessageReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterMessageReceiver();
    }

    @Override
    public boolean onBackKeyDown() {
        finish();
        return true;
    }

    @Override
    public boolean onHomeKeyDown() {
        return onBackKeyDown();
    }


    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.toolbar_right_btn) {
                // For example, the first tap sets allAnn to false, filters by "UNREAD", labels the
                // button with the all-announcements text, and reloads.
                allAnn = !allAnn;
                if (allAnn) {
                    readStateBtn.setText(R.string.biz_message_ann_list_unread);
                    mAnnListViewController.setReadState("");
                }else {
                    readStateBtn.setText(R.string.biz_message_ann_list_all);
                    mAnnListViewController.setReadState("UNREAD");
                }
                mAnnListViewController.startLoadAnnList();
        }
    }
    @Override
    public void applyMaterialTheme(@NonNull MaterialThemeColorBean themeBean) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Drawable toolbarBackIcon = ContextCompat.getDrawable(this,
                R.drawable.biz_message_title_back);
        Drawable customToolbarBackDrawable = CunToolbarUtil.setDrawableByTint(toolbarBackIcon,
                Color.parseColor(CunToolbarDefaultValue.alwaysIconColor));
        toolbar.setNavigationIcon(customToolbarBackDrawable);

        toolbar.setBackgroundColor(themeBean.getToolbarColor());
        final TextView toolbarTitle = (TextView) mToolbar
                .findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(themeBean.getToolbarTitleTextColor());
        toolbarTitle.setText(R.string.message_frag_list_ann_title);

        mToolbar.setTitle("");
        mToolbar.setTitleTextColor(Color.TRANSPARENT);
        // Guards calls made before the button has been looked up.
        if (readStateBtn != null) {
            readStateBtn.setTextColor(themeBean.getToolbarTitleTextColor());
        }
    }

    private void registerMessageReceiver() {
        BundlePlatform.registerMessageReceiver(AnnListClickMessage.class, clickMessageReceiver);
    }

    private void unregisterMessageReceiver() {
        BundlePlatform.unregisterMessageReceiver(AnnListClickMessage.class, clickMessageReceiver);
    }

    private final MessageReceiver<AnnListClickMessage> clickMessageReceiver = new MessageReceiver<AnnListClickMessage>() {
        @Override
        public void onMessage(final AnnListClickMessage message) {
            StringBuilder annRouterUrl = new StringBuilder("app/message/ann/detail");

            // Navigation happens only for a non-empty id. The same id is passed as both annId and
            // msgId, so the detail page finds it under either name.
            if (!TextUtils.isEmpty(message.annModel.getId())) {
                annRouterUrl.append("?").append("annId=").append(message.annModel.getId()).append("&")
                        .append("msgId=").append(message.annModel.getId());

                RouterAnimHelper.router(AnnListActivity.this, annRouterUrl.toString());
            }

            // Any state other than "READ", including null, is flipped locally, even when the id
            // was empty. This redraws the whole adapter.
            if (!StringUtil.equals(message.annModel.getReadState(), "READ")) {
                message.annModel.setReadState("READ");
                mAnnListViewController.getRecycleViewAdapter().notifyDataSetChanged();
            }

        }
    };

}
