/*
 * Hosts the order detail page. onCreate reads the order id and archive flag from the intent and
 * closes at once without an id. When getDegradeH5 and isDegradeToH5 allow it, the page opens an H5
 * page instead and closes itself. Otherwise it builds the top bar, loading and error holders and
 * registers a broadcast receiver. refreshActivity (re)starts a QueryDetailClient query, and the
 * client passes results to onData, where OrderDetailHelper renders them. A refresh is triggered
 * from onResume when the shared mNeedRefresh flag is set or the template manager reports an
 * invalid instance, by a broadcast, and by the rate-limit dialog.
 */
package com.taobao.order.detail.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.common.IClientListener;
import com.taobao.order.common.IEventRegister;
import com.taobao.order.common.helper.ActivityHelper;
import com.taobao.order.common.helper.BroadcastHelper;
import com.taobao.order.common.helper.FrameHolderIndexImp;
import com.taobao.order.common.helper.FrameViewType;
import com.taobao.order.common.helper.OrderUtils;
import com.taobao.order.common.widget.DefaultLimitDialog;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.detail.client.QueryDetailClient;
import com.taobao.order.detail.ui.utils.ParseParam;
import com.taobao.order.protocol.NavigateProtocol;
import com.taobao.order.template.TemplateManager;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.WarnCode;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.trade.order.core.R;

import java.util.ArrayList;
import java.util.List;

public class OrderCoreDetailActivity extends AbsActivity implements IClientListener {

    protected String mOrderId = null;
    /**
     * Raw archive value from the intent; isArchive interprets it.
     */
    private String mArchive = "";
    private OrderDetailHelper mDetailHelper;
    private QueryDetailClient mQueryDetailClient;
    private DefaultLimitDialog mDefaultDialog;
    private ArrayList<AbsFrameHolder> mHolderLists = new ArrayList<AbsFrameHolder>();
    @ExternalInject
    public Lazy<NavigateProtocol> mNavigate;

    public OrderCoreDetailActivity() {
        // Injection happens in the constructor, so mNavigate is set before onCreate reads it.
        InjectEngine.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = ParseParam.getOrderId(getIntent());
        // refreshActivity checks for an empty id as well, so no query is ever sent without one.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
            return;
        }
        mArchive = ParseParam.getIsArchive(getIntent());
        String h5 = getDegradeH5();
        if (!TextUtils.isEmpty(h5) && isDegradeToH5(h5)) {
            // Appends the order id and archive flag as extra parameters joined by "&", so the H5
            // address is expected to already carry a query string. Example: base "H", id "123",
            // archive "1" give "H&bizOrderId=123&archive=1".
            StringBuffer stringBuffer = new StringBuffer().append(h5).append("&").append("bizOrderId").append("=").append(mOrderId).append("&").append("archive").append("=").append(mArchive);

            // If no navigator is available, the page falls through to the native layout.
            if (mNavigate != null) {
                NavigateProtocol navigateProtocol = mNavigate.get();
                if (navigateProtocol != null) {
                    navigateProtocol.openUrl(this, stringBuffer.toString());
                    finish();
                    return;
                }
            }
        }
        // getEventRegister returns null in this class, and the result is discarded.
        getEventRegister();
        setContentView(R.layout.order_detail_activity);
        // Each holder is created by view-type name. A null holder gets no view but is still added
        // to mHolderLists, which onDestroy passes to OrderUtils.onDestroyHolder.
        AbsFrameHolder absTopBarHolder = FrameHolderIndexImp.INSTANCE
                .create(FrameViewType.DETAIL_TOP_BAR_VIEW.getDesc(), this);
        if (absTopBarHolder != null) {
            absTopBarHolder.setParentContainer(R.id.order_top_bar).makeView();
        }
        mHolderLists.add(absTopBarHolder);

        AbsFrameHolder absLoadingHolder = FrameHolderIndexImp.INSTANCE.create(FrameViewType.LOADING_VIEW.getDesc(), this);
        if (absLoadingHolder != null) {
            absLoadingHolder.setParentContainer(R.id.mask_layout).makeView();
        }
        mHolderLists.add(absLoadingHolder);

        AbsFrameHolder absErrorHolder = FrameHolderIndexImp.INSTANCE.create(FrameViewType.ERROR_VIEW.getDesc(), this);
        if (absErrorHolder != null) {
            absErrorHolder.setParentContainer(R.id.order_net_error_view).makeView();
        }
        mHolderLists.add(absErrorHolder);

        // SHOW_PAGE timing starts here and is ended in onData once the first data is rendered.
        OrderProfiler.commitBegin(WarnCode.MODULE, WarnCode.FROM_DETAIL, WarnCode.SHOW_PAGE);
        setTitle(getString(R.string.order_detail));
        BroadcastHelper.registerReceiver(this, mBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the refresh so later resumes do not reload again.
        if (mNeedRefresh) {// 需要重新加载
            refreshActivity();
            mNeedRefresh = false;
        } else if (!TemplateManager.getTemplateManager().isValidInstance()) {
            // 模板失效
            refreshActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * "orderDetailNeedRefresh" marks a pending reload for the next onResume. Adding
     * "immediatelyRefresh" reloads at once and clears the flag. Example: both extras true reloads
     * now, and the next onResume does not reload again. Any exception while reading the intent is
     * ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent i) {
            try {
                boolean needRefresh = i.getBooleanExtra("orderDetailNeedRefresh",
                        false);
                if (needRefresh) {
                    mNeedRefresh = true;
                }
                // A reload marked by an earlier broadcast also runs now if this one asks for an
                // immediate refresh.
                if (mNeedRefresh && i.getBooleanExtra("immediatelyRefresh", false)) {
                    refreshActivity();
                    mNeedRefresh = false;
                }
            } catch (Exception e) {

            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            try {
                unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {// 没注册时候也调用了dis api就会抛出
            }
            // Nulling the receiver makes a repeated onDestroy skip the unregister step.
            mBroadcastReceiver = null;
        }
        if (mQueryDetailClient != null) {
            // Aborts any in-flight query and drops the client.
            mQueryDetailClient.cancel();
            mQueryDetailClient = null;
        }
        OrderUtils.onDestroyHolder(mHolderLists);
    }

    /**
     * 是否是归档订单
     */
    private boolean isArchive() {
        // Example: "1", "true" or "TRUE" count as archived; "", "0" or null do not.
        return "1".equals(mArchive) || "true".equalsIgnoreCase(mArchive);
    }

    @Override
    public void refreshActivity() {
        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }
        // The client is created once and reused. Cancelling before init drops the handle of any
        // pending request before the new one starts.
        if (mQueryDetailClient == null) {
            mQueryDetailClient = new QueryDetailClient(this, this, this);
        }
        mQueryDetailClient.cancel();
        // The loading mask shown here is hidden by the client when the request ends, succeeds or
        // fails.
        ActivityHelper.showLoadingMaskLayout(this);
        mQueryDetailClient.init(mOrderId, isArchive());
        mQueryDetailClient.start();
    }

    @Override
    public void onData(StorageComponent component, List<OrderCell> cells) {
        OrderProfiler.commitBegin(WarnCode.MODULE, WarnCode.FROM_DETAIL, WarnCode.UI_RENDER_TIME);
        // The helper is created on the first data and reused on later refreshes.
        if (mDetailHelper == null) {
            mDetailHelper = new OrderDetailHelper(this, this);
        }
        mDetailHelper.invoke(component, cells);
        // UI_RENDER_TIME covers only the helper's rendering.
        OrderProfiler.commitEnd(WarnCode.MODULE, WarnCode.FROM_DETAIL, WarnCode.UI_RENDER_TIME);
        OrderProfiler.commitEnd(WarnCode.MODULE, WarnCode.FROM_DETAIL, WarnCode.SHOW_PAGE);
    }

    @Override
    public String getUTPageName() {
        return "OrderDetail";
    }

    @Override
    public IEventRegister getEventRegister() {
        return null;
    }

    @Override
    public void setLimitViewVisible(boolean visible) {
        if (visible) {// 流控
            // The dialog is built once, and its refresh action reruns the query.
            if (mDefaultDialog == null) {
                mDefaultDialog = new DefaultLimitDialog(this);
                mDefaultDialog.setOnRefreshListener(new DefaultLimitDialog.OnLimitRefreshListener() {

                    @Override
                    public void onLimitRefresh() {
                        refreshActivity();
                    }
                });
            }
            mDefaultDialog.show();
        } else {
            if (mDefaultDialog != null) {
                mDefaultDialog.dismiss();
            }
        }
    }

    @Override
    public String getNameSpace() {
        // Appending hashCode gives each activity instance its own namespace.
        return OrderCoreDetailActivity.class.getSimpleName() + this.hashCode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the rate-limit dialog is showing, back closes the dialog instead of leaving the
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDefaultDialog != null && mDefaultDialog.isShowing()) {
            mDefaultDialog.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
