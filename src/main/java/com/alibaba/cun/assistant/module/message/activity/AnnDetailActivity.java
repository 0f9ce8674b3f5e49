/*
 * Shows one announcement, or one activity-type message, as a scrolling list with a watermarked
 * background, and swaps the toolbar title as the reader scrolls. onBindContent picks what to load
 * from the intent extras. The inner controller subclass records the announcement title while it
 * builds the list data, and it turns TEXT and IMAGE content entries into display models. The
 * scroll listener reads that title and the shared layout manager to decide which toolbar title to
 * show. Clicks on links inside text arrive as bus messages, and these are only received between
 * onResume and onPause.
 */
package com.alibaba.cun.assistant.module.message.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.MessageApi;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.ann.model.ann.MultiTypeContentModel;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.controller.AnnDetailViewController;
import com.taobao.cun.bundle.business.ann.message.SynchysisTextUrlClickMessage;
import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisImageModel;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisTextModel;
import com.taobao.cun.bundle.business.ann.widget.BetterLinkMovementMethod;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.BaseToolbarFragmentActivity;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.data.CunToolbarDefaultValue;
import com.taobao.cun.ui.util.WatermarkUtils;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.ui.xrecyclerview.header.CunHomeRefreshHeader;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公告详情页
 *
 */
@TrackAnnotation(pageName = "Page_Cun_Partner_Cun_Tao_Notice_Detail", spm = "9043699")
@BundleAction(uri = "annmsg/detail")
public class AnnDetailActivity extends BaseToolbarFragmentActivity {
    private static final String TAG = "AnnDetailActivity";
    /**
     * Title states for currentTitleType. They let the scroll listener rewrite the toolbar only
     * when the state changes, not on every scroll event.
     */
    private static final int DEFAULT_TITLE_TYPE = 0;
    private static final int ANN_TITLE_TYPE = 1;

    private AnnDetailViewController annDetailViewController;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Reads linearLayoutManager, toolbarTitle, annTitle and isActivity. It needs all of them to be
     * set before scrolling starts.
     */
    private final CommonCallbackListener mCommonListener = new CommonCallbackListener();
    private TextView toolbarTitle;
    /**
     * Set by AppAnnDetailViewController.buildDataWrapper. While it is null or empty, scrolling
     * never replaces the default title.
     */
    private String annTitle;
    private int currentTitleType = DEFAULT_TITLE_TYPE;
    @Override
    public void onSetContentView() {
        setContentView(R.layout.message_ann_detail_activity);
    }
    /**
     * Set to true in onBindContent when both msgType and msgId are present. It picks which default
     * title the scroll listener restores.
     */
    private boolean isActivity = false;
    private final String activityTitleName = "活动公告";
    @NonNull
    @Override
    public Toolbar onGetToolbar() {
        return (Toolbar) findView(R.id.toolbar);
    }

    @Override
    public void onFindViews() {
        setToolbarAsUpEnable(true);
        // Also assigns toolbarTitle, which onBindContent and the scroll listener use later.
        applyMaterialTheme(UIKitGlobalManager.getInstance().getMaterialThemeColorBean());
        XRecyclerView xRecyclerView = (XRecyclerView) findView(R.id.ann_detail);
        xRecyclerView.addOnScrollListener(mCommonListener);
        // Must be created before the controller on the next line, because that constructor
        // attaches this manager to the recycler view. The scroll listener also reads positions
        // from it.
        linearLayoutManager = new LinearLayoutManager(this);
        annDetailViewController = new AppAnnDetailViewController(this, xRecyclerView);
    }

    @Override
    public void onBindContent() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, only a toast is shown and nothing is loaded.
        if (bundle == null) {
            Toast.makeText(mContext, "公告消息异常", Toast.LENGTH_SHORT).show();
            return;
        }
        String msgType = bundle.getString("msgType");
        String msgId = bundle.getString("msgId");
        // Activity-message branch: it needs both values. For example, msgType "A" with msgId "7"
        // loads activity detail and skips the annId lookup entirely.
        if(StringUtil.isNotBlank(msgType) && StringUtil.isNotBlank(msgId)){
             isActivity = true;
             if(toolbarTitle != null)
                 toolbarTitle.setText(activityTitleName);
            annDetailViewController.startLoadActivityDetail(msgType,msgId);
             return;
        }
        String annId = bundle.getString("annId");
        String fromWhichChannel = bundle.getString("from");
        // Reached only when msgType or msgId is blank. A caller that passes only msgId therefore
        // has it treated as the announcement id.
        if (TextUtils.isEmpty(annId)) {
            annId = bundle.getString("msgId");
        }

        // An empty id is only logged; the load below is still started with it.
        if (TextUtils.isEmpty(annId)) {
            Logger.d(TAG, "the annId is empty!");
        }

        // The view is reported to the server only when there is an id and the "from" extra equals
        // "dingding".
        if (!TextUtils.isEmpty(annId) && "dingding".equals(fromWhichChannel)) {
            dingdingBootLog(annId);
        }

        annDetailViewController.startLoadAnnDetail(annId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controller hooks and receiver registration are paired with onPause, so link clicks are
        // not handled while the page is in the background.
        annDetailViewController.onActivityResume();
        registerMessageReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        annDetailViewController.onActivityPause();
        unregisterMessageReceiver();
    }

    @Override
    public boolean onBackKeyDown() {
        // Back and home both end here. The finish override below adds the close animation.
        finish();
        return true;
    }

    @Override
    public boolean onHomeKeyDown() {
        return onBackKeyDown();
    }

    @Override
    public void applyMaterialTheme(@NonNull MaterialThemeColorBean themeBean) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(themeBean.getToolbarColor());
        final Drawable toolbarBackIcon = ContextCompat.getDrawable(this, R.drawable.biz_message_title_back);
        final Drawable customToolbarBackDrawable = CunToolbarUtil.setDrawableByTint(toolbarBackIcon, Color.parseColor(CunToolbarDefaultValue.alwaysIconColor));
        toolbar.setNavigationIcon(customToolbarBackDrawable);

        // Caches the title view for onBindContent and the scroll listener, and resets it to the
        // default detail title on every theme application.
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(themeBean.getToolbarTitleTextColor());
        toolbarTitle.setText(R.string.message_ann_detail_title);
        mToolbar.setTitle("");

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface TitleType {}

    // 解析时间字符串
    @Nullable
    private static Date parseTime(@NonNull String time) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).parse(time);
        } catch (Exception e) {
            Logger.log(e);
        }
        return date;
    }
    @NonNull
    private static String buildSubTitle(@NonNull Date date) {
        // A date in the current calendar year is shortened to month and day. For example, the
        // fifth of March this year gives "03-05", while the same day in any other year keeps the
        // year prefix.
        Calendar openTimeCalendar = Calendar.getInstance();
        openTimeCalendar.setTime(date);
        Calendar calendar = Calendar.getInstance();
        if (openTimeCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return formatDate(date, "MM-dd");// 今年
        } else {
            return formatDate(date, "yyyy-MM-dd");// 往年
        }
    }

    private static String formatDate(@NonNull Date date, @NonNull String pattern) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private void dingdingBootLog(String docId) {

        // Fire-and-forget: both callbacks are empty, so success or failure does not affect the
        // page.
        BundlePlatform.getService(ApiService.class).createRequestApi(MessageApi.class)
                .dingdingLog(docId, "NOTICE", "app")
                .execute(new RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject t) {
                    }

                    @Override
                    public void onFailure(ResponseMessage res) {

                    }
                });

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the router's closing animation replaces the default
        // transition.
        RouterAnimHelper.closeAnim(this);
    }

    private void registerMessageReceiver() {
        BundlePlatform.registerMessageReceiver(SynchysisTextUrlClickMessage.class, textUrlClickMessageReceiver);
    }

    private void unregisterMessageReceiver() {
        BundlePlatform.unregisterMessageReceiver(SynchysisTextUrlClickMessage.class, textUrlClickMessageReceiver);
    }

    /**
     * WEB_URL links go through the app router. Any other link type is handed to the system as
     * ACTION_VIEW. It carries this package as EXTRA_APPLICATION_ID so a browser can reuse one
     * window for this app. When no app can handle the link, it is logged and dropped.
     */
    private final MessageReceiver<SynchysisTextUrlClickMessage> textUrlClickMessageReceiver = new MessageReceiver<SynchysisTextUrlClickMessage>() {
        @Override
        public void onMessage(final SynchysisTextUrlClickMessage message) {
            if (message.linkType == BetterLinkMovementMethod.LinkType.WEB_URL) {
                BundlePlatform.router(AnnDetailActivity.this, message.url);
                return;
            }
            Uri uri = Uri.parse(message.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                    getPackageName());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Logger.w("URLSpan",
                        "Activity was not found for intent, "
                                + intent.toString());
            }
        }
    };

    class CommonCallbackListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Index 1 restores the default
            // title, and anything past 1 shows the announcement title.
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            // Acts only on transitions. For example, with annTitle "Notice" and the default title
            // showing, a first visible position of 3 sets "Notice" and ANN state. Returning to
            // position 1 restores the activity or detail title. Position 0 leaves the title
            // unchanged.
            if(firstVisiblePosition == 1 && currentTitleType == ANN_TITLE_TYPE) {
                if(isActivity) {
                    toolbarTitle.setText(activityTitleName);
                }else
                    toolbarTitle.setText(R.string.message_ann_detail_title);
                currentTitleType = DEFAULT_TITLE_TYPE;
                mToolbar.setTitle("");
            } else if(firstVisiblePosition > 1 && currentTitleType == DEFAULT_TITLE_TYPE && !TextUtils.isEmpty(annTitle)) {
                toolbarTitle.setText(annTitle);
                currentTitleType = ANN_TITLE_TYPE;
            }
        }
    }

    /**
     * Attaches the shared layout manager and disables pull-to-refresh. It builds one watermark
     * drawable, and every text and image model it creates uses that drawable as its background.
     */
    class AppAnnDetailViewController extends AnnDetailViewController {
        private final Drawable waterMarkBg;
        private AppAnnDetailViewController(@NonNull Context context, @NonNull XRecyclerView recyclerView) {
            super(context, recyclerView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setRefreshHeader(new CunHomeRefreshHeader(AnnDetailActivity.this.mContext));
            recyclerView.setPullRefreshEnabled(false);
            waterMarkBg = WatermarkUtils.buildWatermarkDrawableRes(
                    R.color.cun_waster_mask_ann_text_color, R.color.white);
        }

        @NonNull
        @Override
        public List<ComponentDataWrapper> buildDataWrapper(@NonNull AnnModel model) {
            // Records the title before delegating, so the scroll listener can show it once the
            // list is built.
            annTitle = model.getTitle();
            return super.buildDataWrapper(model);
        }
        @Nullable
        @Override
        public ISynchysisModel parseSynchysisModelByAnnMultiTypeModel(MultiTypeContentModel multiTypeContentModel) {
            // A null entry or one without a type yields null, as does any type other than TEXT or
            // IMAGE.
            if (multiTypeContentModel == null || TextUtils.isEmpty(multiTypeContentModel.getType())) {
                return null;
            }
            String type = multiTypeContentModel.getType();
            if ("TEXT".equals(type)) {
                SynchysisTextModel synchysisTextModel = new SynchysisTextModel();
                synchysisTextModel.setText(multiTypeContentModel.getValue());
                synchysisTextModel.getRootViewProperty().setBackgroundDrawable(waterMarkBg);
                return synchysisTextModel;
            } else if ("IMAGE".equals(type)) {

                // An image needs both value and key. In debug mode a missing one throws; otherwise
                // that entry is skipped by returning null.
                if (TextUtils.isEmpty(multiTypeContentModel.getValue()) || TextUtils
                        .isEmpty(multiTypeContentModel.getKey())) {
                    if (CunAppContext.isDebugMode()) {
                        throw new IllegalArgumentException("the value or key shouldn't be empty");
                    } else {
                        return null;
                    }
                }

                SynchysisImageModel synchysisImageModel = new SynchysisImageModel();
                // The photo id combines the value, as an OSS file id, with the entry's key.
                synchysisImageModel.setPhotoId(
                        Assist.wrapRemotePhotoIdbyFileId(multiTypeContentModel.getValue(), FileIdType.OSS, multiTypeContentModel.getKey()));
                synchysisImageModel.setKey(multiTypeContentModel.getKey());
                synchysisImageModel.setPlaceholderDrawableResId(R.drawable.message_ann_image_placeholder_common);
                synchysisImageModel.setErrorDrawableResId(R.drawable.message_ann_image_errorholder);
                synchysisImageModel.getRootViewProperty().setBackgroundDrawable(waterMarkBg);
                return synchysisImageModel;
            }
            return null;
        }

    }
}
