/*
 * Shows a paged list of messages for one category, chosen by the "messageId" intent extra, with
 * pull-to-refresh and load-more. Transaction messages are fetched through WmcMessageProxy; the
 * result comes back as an Android Message to MyHandler, which parses a JSON array out of the
 * response. Every other category is fetched through MessageService with a callback. Both paths end
 * in onDataSuccess, which replaces or appends to the adapter's list and picks the empty or no-more
 * state. currentPage is shared state: it is reset to 1 on refresh or deletion and moves forward
 * only while the service reports more pages.
 */
package com.alibaba.cun.assistant.module.message.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.message.DeleteMessageItem;
import com.alibaba.cun.assistant.module.message.model.ComCuntaoMessageServiceMsgListResponseData;
import com.alibaba.cun.assistant.module.message.model.MessageViewModel;
import com.alibaba.cun.assistant.module.message.model.MessageViewModelFactory;
import com.alibaba.cun.assistant.module.message.mtop.WmcMessageListData;
import com.alibaba.cun.assistant.module.message.proxy.WmcMessageProxy;
import com.alibaba.cun.assistant.module.message.util.MessageHelper;
import com.alibaba.cun.assistant.module.message.util.MessageListAdapter;
import com.alibaba.cun.assistant.module.message.viewholder.TransactionMessageViewModel;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.message.MessageService;
import com.taobao.cun.bundle.message.callback.GetMsgListCallback;
import com.taobao.cun.bundle.message.model.MessageItem;
import com.taobao.cun.network.BaseProxy;
import com.taobao.cun.ui.ErrorView;
import com.taobao.cun.ui.TextTitleView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.data.CunToolbarDefaultValue;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.WeakReferenceHandler;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表页
 */
@TrackAnnotation(pageName = "Page_Cun_Partner_System_Message", spm = "9043754")
@BundleAction(uri = "message/list")
public class MessageListActivity extends FragmentActivity {
    private static final String TAG = "MessageListActivity";

    /**
     * Request handle of the latest transaction load. loadData cancels it before starting a new
     * one, and it is also handed to the progress dialog.
     */
    private BaseProxy.Param param = null;

    /**
     * Page number sent to MessageService. It starts at 1, is set back to 1 by refresh and delete
     * events, and rises by one after each successful page that is not the last.
     */
    private int currentPage = 1;

    private XRecyclerView list;

    private MessageListAdapter messageListAdapter;

    /**
     * The same list instance is given to the adapter, and onDataSuccess changes it through
     * messageListAdapter.getData().
     */
    private ArrayList<MessageViewModel> data;

    private ErrorView errorView;

    private MyHandler myHandler;

    private ProgressDialog progressDialog;

    private TextTitleView mToolBarView;

    /**
     * Category key. It selects the loading path, the title resource, the view-model factory branch
     * and the JSON extraction in getListJson.
     */
    private String messageId;

    /**
     * When present, this target is opened as soon as the page is created; see
     * judgeFromNotification.
     */
    private String messageUrl;

    /**
     * Copied onto each view model built from MessageService items.
     */
    private String defaultIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_activity);

        // The handler must exist before loadData, because the transaction path takes its reply
        // Message from it.
        myHandler = new MyHandler(this);

        // Order matters here. initToolBarView reads messageId from the intent, and initViews
        // builds the adapter that loadData reads, so both must run before the first load.
        initToolBarView();
        initViews();
        loadData(false, false);

        judgeFromNotification();
        EventBus.getDefault().register(this);
        initDeleteGuide();
    }

    private void initDeleteGuide() {
        // The flag is written before the toast is shown, so the long-press hint appears only while
        // the preference is still unset.
        if(!SpCacheUtil.getInstance().getSharedPreferences().getBoolean("hasGuideDelete", false)){
            SpCacheUtil.getInstance().getSharedPreferences().edit().putBoolean("hasGuideDelete",true).commit();
            Toast.makeText(this,"支持长按消息框进行删除哦!",Toast.LENGTH_LONG).show();
        }

    }


    private void initToolBarView() {

        MaterialThemeColorBean themeBean = UIKitGlobalManager.getInstance()
                .getMaterialThemeColorBean();
        mToolBarView = ((TextTitleView) findViewById(R.id.my_title));
        mToolBarView.getTitleView().setTextColor(themeBean.getToolbarTitleTextColor());

        //设置toolbar 左边图标颜色
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.biz_message_title_back);
        Drawable drawableL = CunToolbarUtil.setDrawableByTint(drawable, Color.parseColor
                (CunToolbarDefaultValue.alwaysIconColor));
        mToolBarView.getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(drawableL, null, null,
                null);


        messageId = getIntent().getStringExtra("messageId");
        messageUrl = getIntent().getStringExtra("messageUrl");
        defaultIcon = getIntent().getStringExtra("messageDefaultIcon");

        String strTitle = getIntent().getStringExtra("messageTitle");
        if (StringUtil.isBlank(strTitle)) {
            // 设置为默认标题
            try {
                // The default title is found by reflection on the name "message_" + messageId. For
                // example, "cunpartnerSystem" looks up R.string.message_cunpartnerSystem. If no
                // such field exists, the exception is logged and the title stays unset.
                Field field = R.string.class.getDeclaredField("message_" + messageId);
                int titleId = field.getInt(R.string.class);
                String title = getResources().getString(titleId);
                if (title != null) {
                    mToolBarView.getTitleView().setText(title);
                } else {
                    mToolBarView.getTitleView().setText(getResources().getString(R.string.message_item_default));
                }
            } catch (Exception e) {

                Logger.e(TAG, "", e);
            }
        } else {
            mToolBarView.getTitleView().setText(getIntent().getStringExtra("messageTitle"));
        }

        // 返回按钮
        View leftBtn = mToolBarView.getLeftBtn();
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 右边按钮
        mToolBarView.getRightBtn().setVisibility(View.GONE);

        // 设置ToolBar 背景色
        mToolBarView.setTitleBackgroundColor(themeBean.getToolbarColor());
    }

    private void initViews() {
        list = (XRecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh calls loadingListener.onRefresh, and reaching the end calls onLoadMore.
        list.setPullRefreshEnabled(true);
        list.setLoadingMoreEnabled(true);
        list.setLoadingListener(loadingListener);

        messageListAdapter = new MessageListAdapter(this, messageId);
        list.setAdapter(messageListAdapter);
        data = new ArrayList<MessageViewModel>();
        messageListAdapter.setData(data);
        messageListAdapter.notifyDataSetChanged();

        errorView = (ErrorView) findViewById(R.id.error_view);
    }

    private void judgeFromNotification() {
        if (StringUtil.isNotBlank(messageUrl)) {
            // For express messages, h5BizType=tb is appended with '&' if the URL already has a
            // query and with '?' if it does not. For example, "a?x=1" becomes
            // "a?x=1&h5BizType=tb".
            if ("cunpartnerExpress".equals(messageId)) {
                if(messageUrl.contains("?")){
                    RouterAnimHelper.router(this,messageUrl + "&h5BizType=tb");
                }else{
                    RouterAnimHelper.router(this,messageUrl + "?h5BizType=tb");
                }
            } else {
                RouterAnimHelper.router(this,messageUrl);
            }
        }
    }

    /**
     * A loadMore value of true appends the next page; false replaces the list. showDialog shows a
     * progress dialog bound to param. Nothing loads when messageId is blank.
     */
    private void loadData(boolean loadMore, boolean showDialog) {
        if (param != null) {
            param.cancel();
        }
        if (StringUtil.isBlank(this.messageId)) {
            return;
        }

        switch (messageId) {
            case "cunpartnerTransaction":
                //事务消息走WmcMessageProxy，结果通过myHandler返回
                ArrayList<MessageViewModel> _data = messageListAdapter.getData();
                String lastId = null;
                // A cursor is sent only when loading more and the list already holds more than one
                // item. It is the id of the last item, which this cast takes to be a
                // TransactionMessageViewModel.
                if (_data != null && _data.size() > 1 && loadMore == true) {
                    TransactionMessageViewModel viewModel = (TransactionMessageViewModel)_data.get(_data.size() - 1);
                    if(viewModel != null) {
                        lastId = viewModel.id;
                    }
                }
                // The what code is 3004 for load-more and 3003 for a first page. MyHandler turns
                // 3004 back into loadMore=true when it calls onDataSuccess.
                param = new WmcMessageProxy().getMessageList(myHandler.obtainMessage(loadMore ? 3004 : 3003),
                        "20160107152858",loadMore,lastId);
                break;
            default:
                //除事务消息外，其他消息走MessageService
                if (loadMore) {
                    // This branch and the else branch differ only in the loadMore value the
                    // callback captures. Both request page currentPage with a page size of 10.
                    BundlePlatform.getService(MessageService.class).getMsgList(currentPage, 10, messageId, new GetMsgListCallback() {
                        @Override
                        public void onSuccess(boolean isNoMore, List<MessageItem> items) {
                            hideLoad();
                            List<MessageViewModel> list = new ArrayList<>();
                            for(MessageItem item : items) {
                                MessageViewModel model = MessageViewModelFactory.getViewModel(
                                        messageId, item);
                                model.defaultIcon = defaultIcon;
                                list.add(model);
                            }

                            // 已经没有翻页标识了，就不用自加了
                            if (!isNoMore) {
                                currentPage++;
                            }
                            onDataSuccess(loadMore, list);
                        }

                        @Override
                        public void onFailure(boolean isNoMore, ResponseMessage responseMessage) {
                            // On failure the response is reported through MessageHelper and the
                            // spinners stop. The list keeps its current contents.
                            com.taobao.cun.bundle.util.MessageHelper.getInstance().process(MessageListActivity.this, responseMessage);
                            hideLoad();
                        }

                        @Override
                        public void prepare(boolean isQuickFilter, ApiExecutor apiExecutorPrepareFalse) {

                        }
                    }, true);
                } else {
                    BundlePlatform.getService(MessageService.class).getMsgList(currentPage, 10, messageId, new GetMsgListCallback() {
                        @Override
                        public void onSuccess(boolean isNoMore, List<MessageItem> items) {
                            hideLoad();
                            List<MessageViewModel> list = new ArrayList<>();
                            for(MessageItem item : items) {
                                MessageViewModel model = MessageViewModelFactory.getViewModel(
                                        messageId, item);
                                model.defaultIcon = defaultIcon;
                                list.add(model);
                            }

                            // 已经没有翻页标识了，就不用自加了
                            if (!isNoMore) {
                                currentPage++;
                            }
                            onDataSuccess(loadMore, list);
                        }

                        @Override
                        public void onFailure(boolean isNoMore, ResponseMessage responseMessage) {
                            com.taobao.cun.bundle.util.MessageHelper.getInstance().process(MessageListActivity.this, responseMessage);
                            hideLoad();
                        }

                        @Override
                        public void prepare(boolean isQuickFilter, ApiExecutor apiExecutorPrepareFalse) {

                        }
                    }, true);
                }
        }



        // Only the retry button in setNetworkError passes true here.
        if (showDialog) {
            progressDialog = UIHelper.showSimpleProDialog4ApiHelper(this, param);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(DeleteMessageItem message) {
        currentPage = 1;
        loadData(false, false);
        MessageHelper.setMsgUnread(messageId,0);
    }


    private final XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // A refresh always starts again from page 1 and replaces the list.
            currentPage = 1;
            loadData(false, false);
            MessageHelper.setMsgUnread(messageId,0);
        }

        @Override
        public void onLoadMore() {
            startLoadMore();
        }

    };

    private void startLoadMore() {
        Logger.d(TAG, "startLoadMore");
        loadData(true, false);
    }

    /**
     * Only logs. MyHandler calls it after every transaction reply.
     */
    private void stopLoadMore() {
        Logger.d(TAG, "stopLoadMore");
    }

    /**
     * Receives the replies from transaction loads, with what set to 3003 or 3004, and turns the
     * JSON list into view models.
     */
    static class MyHandler extends WeakReferenceHandler<MessageListActivity> {
        public MyHandler(MessageListActivity activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(Message msg, MessageListActivity activity) {

            // The spinners are stopped before the outcome is checked, so a failed reply still ends
            // the refresh or load-more state.
            activity.hideLoad();
            activity.stopLoadMore();

            boolean isProcessed = com.taobao.cun.bundle.util.MessageHelper.getInstance().process(msg, activity);

            // When MessageHelper does not accept the reply, the network error view is shown and
            // the list is left unchanged.
            if (!isProcessed) {
                activity.setNetworkError();
                return;
            }

            switch (msg.what) {
                case 3003:
                case 3004: {

                    // msg.obj carries the request param, and the response data is read from it.
                    BaseProxy.Param param = (BaseProxy.Param) msg.obj;
                    activity.hideLoad();
                    if (param != null) {
                        BaseOutDo outDO = param.getResponse();
                        if (outDO != null) {
                            Object data = outDO.getData();
                            String json = getListJson(activity.messageId,data);
                            // A missing JSON list is treated as an empty page, so onDataSuccess
                            // decides between the empty state and no-more.
                            if (json == null) {
                                activity.onDataSuccess(msg.what == 3004, null);
                                break;
                            }
                            JSONArray array = null;
                            // If the JSON cannot be parsed, the error is logged and the list is
                            // not updated.
                            try {
                                array = new JSONArray(json);
                            } catch (Exception e) {
                                Logger.e(TAG, "", e);
                                break;
                            }
                            List<MessageViewModel> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject data1 = array.optJSONObject(i);
                                MessageViewModel model = MessageViewModelFactory.getViewModel(
                                        activity.messageId, data1);

                                list.add(model);
                            }
                            activity.onDataSuccess(msg.what == 3004, list);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Pulls the JSON array string out of a response by category. Express and system share one
     * response type and read result; transaction reads model.list, which is null when model is
     * missing. Any other category returns null. Each cast throws if data is not the matching type.
     */
    public static String getListJson(String messageType,Object data) {
        switch (messageType) {
            case "cunpartnerExpress": {
                ComCuntaoMessageServiceMsgListResponseData res= (ComCuntaoMessageServiceMsgListResponseData)data;
                return res.result;
            }
            case "cunpartnerSystem": {
                ComCuntaoMessageServiceMsgListResponseData res= (ComCuntaoMessageServiceMsgListResponseData)data;
                return res.result;
            }
            case "cunpartnerTransaction": {
                WmcMessageListData res = (WmcMessageListData) data;
                return res.model != null ? res.model.list : null;
            }
        }
        return null;
    }

    /**
     * The retry button reloads the first page with a progress dialog.
     */
    private void setNetworkError() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setNetworkError(this);
        errorView.getButton().setVisibility(View.VISIBLE);
        errorView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false, true);
            }
        });
    }

    /**
     * Empty state shown when a load returns nothing and the list is empty. Its button routes to
     * home tab 0.
     */
    private void setNoMessage() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setTitle(getString(R.string.message_no_message_title));
        errorView.setContent(getString(R.string.message_no_message_content));
        errorView.getButton().setVisibility(View.VISIBLE);
        errorView.getButton().setText(getString(R.string.message_go_home_tab));
        errorView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterAnimHelper.router(MessageListActivity.this,
                        "home?tabIndex=0");
            }
        });
    }

    /**
     * A first-page load clears the list before adding. For example, a refresh with 0 items leaves
     * the list empty and calls setNoMessage, while a load-more with 0 items on a list of 10 keeps
     * those 10 and marks no-more.
     */
    private void onDataSuccess(boolean loadMore, List<MessageViewModel> datas) {
        if (!loadMore) {
            messageListAdapter.getData().clear();
            messageListAdapter.notifyDataSetChanged();
        }
        if (datas == null || datas.size() == 0) {
            if (messageListAdapter.getData().size() == 0) {

                setNoMessage();
            } else {
                // 没有更多数据了
                list.setNoMore(true);
                errorView.setVisibility(View.GONE);
            }
        } else {
            errorView.setVisibility(View.GONE);
            messageListAdapter.getData().addAll(datas);
            messageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the dialog, if any, and ends both the refresh and load-more indicators. Every load
     * outcome calls it.
     */
    private void hideLoad() {
        UIHelper.closeProgress(progressDialog);
        list.refreshComplete();
        list.loadMoreComplete();
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is applied after super.finish. It also runs for the back button,
        // which calls finish.
        RouterAnimHelper.closeAnim(this);
    }
}
