/*
 * Gets logistics details when the order kit starts the logistics-holder service. It writes the
 * last transit message and time into the first logistics cell and refreshes the adapter. onStart
 * saves the adapter and storage component and sends the request with this object as listener.
 * onSuccess handles only request type 4 and passes it to notifyDataSetChanged, and both error
 * callbacks do nothing.
 */
package com.taobao.cun.bundle.order.provider;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.cainiao.logistic.LogisticHelper;
import com.taobao.cainiao.logistic.business.LogisticBusiness;
import com.taobao.cainiao.logistic.response.MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse;
import com.taobao.cainiao.logistic.response.model.LogisticBagObject;
import com.taobao.cainiao.logistic.response.model.LogisticTransitObject;
import com.taobao.order.cell.CellType;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.AbsRecommendAdapter;
import com.taobao.order.common.IRequestHolderClient;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.LogisticsHolderComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.util.TaoHelper;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Implementation
public class ClientHolderProvider implements IRequestHolderClient, IRemoteBaseListener{

	/**
	 * Set by onStart before the request is sent; notifyDataSetChanged reads both fields, so it
	 * depends on onStart having run first.
	 */
	private StorageComponent mStorageComponent;
	private AbsRecommendAdapter mAdapter;
	@Override
	public void onStart(StorageComponent storageComponent, String serviceName,
			AbsRecommendAdapter componentAdapter, Activity activity) {
		// An empty service name returns before either field is replaced.
		if (TextUtils.isEmpty(serviceName)) {
			return;
		}
		mAdapter = componentAdapter;
		mStorageComponent = storageComponent;

		if (ComponentTag.LOGISTICS_HOLDER.getDesc().equals(serviceName)) {

			if (mStorageComponent != null) {
				String mOrderId = mStorageComponent.getMainOrderId();
				if (!TextUtils.isEmpty(mOrderId)) {
					// An archive value of exactly "true" is passed as the isBackOrder flag.
					boolean isBackOrder = "true".equals(mStorageComponent.getArchive());
					LogisticBusiness logisticBusiness = new LogisticBusiness(activity,
							mOrderId, isBackOrder,
							ClientHolderProvider.this);
					logisticBusiness.getLogisticR(null, TaoHelper.getTTID());
				}
			}
		}
		
	}

	@Override
	public void onSuccess(int requestType, MtopResponse response,
			BaseOutDo data, Object baseRequest) {
		// 4: logistics query by trade id
		if (requestType == 4) {
			if (data != null) {
				notifyDataSetChanged(data);
			}
		}
		
	}

	private void notifyDataSetChanged(BaseOutDo data) {
		MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse resp = null;
		// Responses of any other type are ignored.
		if (data instanceof MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse) {
			resp = (MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse) data;
		} else {
			return;
		}

		List<LogisticBagObject> bagList = LogisticHelper.getBagList(resp);
		// Nothing is updated unless there is at least one bag; only the first bag is used.
		if (bagList == null || bagList.isEmpty() || bagList.size() <= 0) {
			return;
		}

		LogisticBagObject bag = bagList.get(0);

		ArrayList<LogisticTransitObject> transitList = bag.transitList;
		int size = transitList.size();

		if (size < 1) {
			return;
		}
		// The last entry in the transit list supplies the message and time.
		LogisticTransitObject lastTransitObject = transitList.get(size - 1);
		if (lastTransitObject == null) {
			return;
		}

		List<OrderCell> orderCellList = mAdapter.getOrderData();
		// Only the first cell of type LOGISTICS is updated; the loop stops there and refreshes the
		// adapter once.
		for (int i = 0; i < orderCellList.size(); i++) {
			OrderCell cell = orderCellList.get(i);
			if (cell != null && cell.getCellType() == CellType.LOGISTICS) {
				LogisticsHolderComponent logisticsHolderComponent = (LogisticsHolderComponent) cell
						.getComponent(ComponentType.BIZ,
								ComponentTag.LOGISTICS_HOLDER);
				if (logisticsHolderComponent == null) {
					logisticsHolderComponent = new LogisticsHolderComponent(null);
				}
				logisticsHolderComponent.setMessage(lastTransitObject.message);
				logisticsHolderComponent.setTime(lastTransitObject.time);
				cell.setStorageComponent(mStorageComponent);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

	}

	/**
	 * Errors leave the list unchanged; nothing is retried or shown.
	 */
	@Override
	public void onError(int requestType, MtopResponse response, Object baseRequest) {
		
	}
	
	@Override
	public void onSystemError(int requestType, MtopResponse response,
			Object baseRequest) {
		
	}

}
