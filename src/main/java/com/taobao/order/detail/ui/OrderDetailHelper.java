/*
 * Fills an order detail screen from a list of order cells. The constructor injects dependencies,
 * finds the list view and builds the adapter. invoke then either hands the order to the order
 * engine for degrade handling or renders it directly. updateUi moves the first ORDER_OP cell into
 * a bottom bar, gives the remaining cells to the adapter, starts holder requests for logistics and
 * recommend placeholders, and attaches the adapter to the list. On the degrade path the cells are
 * rendered only when the engine's H5 callback cannot navigate away.
 */
package com.taobao.order.detail.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taobao.android.order.kit.adapter.SplitJoinRuleImpl;
import com.taobao.android.order.kit.component.biz.OperateHolder;
import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.order.OrderEngine;
import com.taobao.order.cell.CellType;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.AbsDefaultEventCallback;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.common.IRequestHolderClient;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.LogisticsHolderComponent;
import com.taobao.order.component.biz.RecommendHolderComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.detail.ui.adapter.OrderDetailAdapter;
import com.taobao.order.protocol.NavigateProtocol;
import com.taobao.order.template.BasicInfo;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.trade.order.core.R;

import java.util.List;
import java.util.Map;

public class OrderDetailHelper {
    /**
     * Set by InjectEngine.inject in the constructor; updateUi still checks both the Lazy and the
     * value it returns for null before starting holder requests.
     */
    @ExternalInject
    public Lazy<IRequestHolderClient> mHolderClient;

    /**
     * Used only by the degrade H5 callback; a null navigator falls back to rendering the cells.
     */
    @ExternalInject
    public Lazy<NavigateProtocol> mNavigate;

    private Activity mAct;

    private IActivityHelper mActHelper;

    private ListView mListView;

    private OrderDetailAdapter mAdapter;

    /**
     * Created on the first update that has an operate cell and reused afterwards, so its view is
     * added to the bottom bar only once.
     */
    private OperateHolder mBottomBarHolder;

    private CellHolderIndexImp mViewHolderIndex = CellHolderIndexImp.INSTANCE;

    /**
     * Kept so holder requests started in updateUi, possibly later from the engine callback, refer
     * to the order last passed to invoke.
     */
    private StorageComponent mStorageComponent;



    /**
     * Needs the activity's layout already inflated, since order_detail_lv is looked up here; the
     * adapter gets the helper's namespace, the same one later given to the bottom-bar holder.
     */
    public OrderDetailHelper(Activity act , IActivityHelper helper) {
        // Injection runs before anything else so the @ExternalInject fields are filled before any
        // later call reads them.
        InjectEngine.inject(this);

        mAct = act;
        mActHelper = helper;

        mListView = (ListView)mAct.findViewById(R.id.order_detail_lv);
        mAdapter = new OrderDetailAdapter(mActHelper.getNameSpace());
        mAdapter.setSplitJoinRule(new SplitJoinRuleImpl());
    }



    /**
     * Null arguments leave the screen and the previously stored component unchanged. The component
     * is stored before the degrade check because updateUi, which may run later from the engine
     * callback, reads it.
     */
    public void invoke(StorageComponent storageComponent, List<OrderCell> orderCells) {
        if (storageComponent == null || orderCells == null) {
            return;
        }

        mStorageComponent = storageComponent;

        if (!isNeedDegrade(mStorageComponent, orderCells)) {
            updateUi(orderCells);
        }
    }



    /**
     * Returns true only when the component asks for degrade, has a non-empty order type and yields
     * a BasicInfo; rendering then depends on the engine callback and the caller must not render.
     * Any missing piece returns false so the normal UI is drawn.
     */
    private boolean isNeedDegrade(StorageComponent storageComponent, final List<OrderCell> orderCells) {
        if (storageComponent == null) {
            return false;
        }

        if (storageComponent.getNeedDegrade()) {

            if (TextUtils.isEmpty(storageComponent.getOrderType())) {
                return false;
            }

            final BasicInfo basicInfo= Tools.getBasicInfoByDetail(storageComponent);
            if (basicInfo == null) {
                return false;
            }

            OrderEngine.getInstance().triggerEvent(
                    mAct,
                    basicInfo,
                    storageComponent,
                    new AbsDefaultEventCallback(mAct,mActHelper){
                        // Only delegates to the default callback; the cells are not rendered on
                        // this path.
                        @Override
                        public void onNativeUrl(BasicInfo info, StorageComponent storageComponent,  Map<String, String> map) {
                            super.onNativeUrl(info, storageComponent, map);
                        }

                        @Override
                        public void onH5(BasicInfo info, String url, boolean isPop) {
                            // With a navigator and a non-empty url the page is opened and this
                            // activity finished, so nothing is rendered; otherwise the cells
                            // captured from invoke are shown normally.
                            if(mNavigate != null && !TextUtils.isEmpty(url)){
                                 NavigateProtocol navigate = mNavigate.get();
                                if (navigate != null) {
                                    navigate.openUrl(mAct, url);
                                    mAct.finish();
                                    return;
                                }
                            }
                            updateUi(orderCells);
                        }
                    });
            return true;
        }
        return false;
    }



    private void updateUi(List<OrderCell> orderCells) {

        // The scan stops at the first ORDER_OP cell, and operateCell is reset on every other cell,
        // so a list without one leaves it null. Example: types [HOLDER, ORDER_OP, ORDER_OP] stop
        // at index 1.
        OrderCell operateCell = null;
        for (int i = 0; i < orderCells.size(); i++) {
            operateCell = orderCells.get(i);
            if (orderCells.get(i).getCellType() == CellType.ORDER_OP) {
                break;
            } else {
                operateCell = null;
            }
        }

        LinearLayout bottomBarView = (LinearLayout)mAct.findViewById(R.id.rl_action_bottomBar);
        if (operateCell != null) {
            bottomBarView.setVisibility(View.VISIBLE);

            if (mBottomBarHolder == null) {
                mBottomBarHolder = (OperateHolder)mViewHolderIndex.createView(operateCell.getCellType().getDesc(),
                        mAct);
                mBottomBarHolder.setEventNameSpace(mActHelper.getNameSpace());
                View view = mBottomBarHolder.makeView(bottomBarView);
                bottomBarView.addView(view);
            }
            mBottomBarHolder.bindData(operateCell);

            // Removing the cell keeps it out of the list rows so it appears only in the bottom
            // bar; this changes the list the caller passed to invoke.
            orderCells.remove(operateCell);
        } else {
            bottomBarView.setVisibility(View.GONE);
        }

        mAdapter.setData(orderCells);

        // Each HOLDER cell may carry a logistics and a recommend placeholder, and a request is
        // started for each one present, passing the stored component, the tag's description, the
        // adapter and the activity. Without an injected client neither request starts.
        for (int i = 0; i < orderCells.size(); i++) {
            OrderCell orderCell = orderCells.get(i);
            if (orderCell.getCellType() == CellType.HOLDER) {

                LogisticsHolderComponent logisticsHolder = (LogisticsHolderComponent)orderCell.getComponent(ComponentType.BIZ, ComponentTag.LOGISTICS_HOLDER);
                IRequestHolderClient requestHolderClient = null;
                if (mHolderClient != null) {
                    requestHolderClient = mHolderClient.get();
                }

                if (logisticsHolder != null && requestHolderClient != null) {
                    requestHolderClient.onStart(mStorageComponent, ComponentTag.LOGISTICS_HOLDER.getDesc(), mAdapter, mAct);
                }

                RecommendHolderComponent recommendHolder = (RecommendHolderComponent)orderCell.getComponent(ComponentType.BIZ, ComponentTag.RECOMMEND_HOLDER);

                if (recommendHolder != null && requestHolderClient != null) {
                    requestHolderClient.onStart(mStorageComponent, ComponentTag.RECOMMEND_HOLDER.getDesc(), mAdapter, mAct);
                }
            }
        }
        // The adapter is attached last, after its data is set and the holder requests have
        // started.
        mListView.setAdapter(mAdapter);
    }

}
