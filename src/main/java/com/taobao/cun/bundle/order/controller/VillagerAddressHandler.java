/*
 * Fetches a villager's order address over the network and shows it in an info dialog. send stores
 * the context and request parameters, fires the request with this object as both the success and
 * failure callback, then opens a progress dialog whose cancel action also cancels the request. The
 * callbacks log a trace with the same parameters, close the progress dialog and show either the
 * address dialog or an error toast. The fields are overwritten on each send, so one instance
 * serves one request at a time.
 */
package com.taobao.cun.bundle.order.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.VillagerAddressResponse;
import com.taobao.cun.bundle.order.component.CunVillagerComponent;
import com.taobao.cun.bundle.order.util.StorageUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

public class VillagerAddressHandler implements ApiFailureCallback,ApiSuccessCallback{
	private Dialog dialog;
	private Context context;
	/**
	 * Kept after send so both callbacks can report the same request parameters to tracing.
	 */
	private HashMap<String,Object> params;
	
	public void send(Context context,final CunVillagerComponent.PackageInfo packageInfo) {
		this.context = context;
		params = new HashMap<String,Object>();
		// Reads the station id held by the shared ServiceOrderController singleton at the time of
		// sending.
		params.put("stationId",ServiceOrderController.getInstance().getStationId());
		params.put("villagerSOrderId",StringUtil.defaultIfBlank(packageInfo.villagerSOrderId));
		
		
		// The returned executor is kept so the dialog's cancel listener can abort this request.
		final  ApiExecutor executor =  BundlePlatform.getService(ApiService.class).sendRequest("mtop.taobao.cuntao.villager.query.address", "1.0", this, params,VillagerAddressResponse.class);
		
		dialog = UIHelper.showProDialog(context, "", "", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the progress dialog aborts the pending request as well as closing the
				// dialog.
				executor.cancel();
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onFailure(int arg0, ResponseMessage response) {
		BundlePlatform.getService(TraceService.class).traceFail("Page_CunOrderList", "FetchVillagerAddress", StorageUtil.hashMap2JsonString(params), response.getRetCode(), response.getRetMsg());
		dialog.dismiss();
		UIHelper.showToast(context, R.drawable.toast_error, response.getRetMsg());
		
	}

	@Override
	public void onSuccess(int arg0, @NonNull Object response, Object... args) {
		BundlePlatform.getService(TraceService.class).traceSuccess("Page_CunOrderList", "FetchVillagerAddress", StorageUtil.hashMap2JsonString(params));
		this.dialog.dismiss();
		VillagerAddressResponse res = (VillagerAddressResponse) response;
		VillagerAddressResponse.Data data = res.getData();
		if(data != null ){
			// defaultIfBlank guards a blank name or address so the title and body are still built.
			String title = StringUtil.defaultIfBlank(data.villagerName)+"\u7684\u4e0b\u5355\u5730\u5740";
			String body = StringUtil.defaultIfBlank(data.address);
			UIHelper.showAliInfoDialog(context, title, body, context.getString(R.string.confirm), null, null, null);
			
		}
	}

	

}
