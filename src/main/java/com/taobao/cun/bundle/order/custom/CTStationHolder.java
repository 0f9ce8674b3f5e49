/*
 * Shows the service station linked to an order: its name, the contact person and mobile, and chat
 * and call buttons. bindDataInternal reads ctRelUser from the cell's storage fields and asks
 * StationProxy for the station. A local callback then passes the response, or null on failure, to
 * updateView. A null result, whether from missing storage, a blank user id or a failed request,
 * removes this cell from the list adapter 200 ms later, so the row disappears instead of staying
 * empty.
 */
package com.taobao.cun.bundle.order.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.StationProxy;
import com.taobao.cun.bundle.order.StationResponse;
import com.taobao.cun.bundle.profile.PersonalProxy;
import com.taobao.cun.util.StringUtil;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.AbsRecommendAdapter;
import com.taobao.order.component.biz.StorageComponent;

public class CTStationHolder extends AbsHolder<OrderCell> {

    public static class Factory implements ICellHolderFactory<CTStationHolder> {
        @Override
        public CTStationHolder create(final Context context) {
            return new CTStationHolder(context);
        }
    }

    private View mStationLayout;
    private TextView mStationAdress;
    private TextView mStationInfo;
    private View mCallPhoneBtn;
    private View mCallAtmBtn;
    private View mStationDivider;
    /**
     * Set on every bind. The delayed removal reads this field when it runs, not when it is
     * scheduled.
     */
    private OrderCell orderCell;
    AbsRecommendAdapter adapter;

    public CTStationHolder(Context context) {
        super(context);
    }

    private View root;
    @Override
    public View makeViewInternal(ViewGroup parent) {
        // The parent is cast to ListView and its adapter to AbsRecommendAdapter. This holder
        // therefore only works inside a ListView backed by that adapter, which is what later
        // removes the cell.
        adapter = (AbsRecommendAdapter) ((ListView)parent).getAdapter();
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.order_detail_station, parent, false);
        mStationLayout = v.findViewById(R.id.rl_station_layout);
        mStationAdress = (TextView) v.findViewById(R.id.tv_station_address);
        mStationInfo = (TextView) v.findViewById(R.id.tv_station_info);
        mCallPhoneBtn = v.findViewById(R.id.iv_call_phone);
        mCallAtmBtn = v.findViewById(R.id.iv_call_atm);
        root = parent;
        return v;
    }

    /**
     * Called either directly from bindDataInternal or from the station callback, with null meaning
     * there is no station to show.
     */
    private void updateView(final StationResponse station) {
        if (station == null){
            //隐藏
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.remove(orderCell);
                }
            }, 200);
        } else {
            final StationResponse.Data data = station.getData();
            mStationAdress.setText(data.name);
            // The info line is the order_station_person_info format filled with the station user's
            // name and mobile.
            mStationInfo.setText(getContext().getString(R.string.order_station_person_info, data.userName, data.mobile));
            final PersonalProxy personalProxy = BundlePlatform.getService(PersonalProxy.class);
            // The chat button opens a Wangwang chat with the station's Taobao nick. It works only
            // when the holder's context is an Activity; otherwise the tap does nothing.
            mCallAtmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getContext() instanceof Activity) {
                        personalProxy.wangwangTo((Activity) getContext(), data.taobaoNick);
                    }
                }
            });

            final String mobile = data.mobile;
            // An empty mobile hides the call button. Otherwise the tap starts the call intent from
            // PersonalProxy.phoneCallTo and then applies RouterAnimHelper's open animation.
            if(!StringUtil.isEmpty(mobile)){
                mCallPhoneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext().startActivity(personalProxy.phoneCallTo(mobile));
                        RouterAnimHelper.openAnim(mCallPhoneBtn.getContext());
                    }
                });
            }else{
                mCallPhoneBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        this.orderCell = cell;
        StorageComponent storage = cell.getStorageComponent();
        if (storage != null){
            String ctUserId = storage.getFields().getString("ctRelUser");
            if(StringUtil.isNotBlank(ctUserId)){
                // A single local class implements both callback interfaces, so one instance
                // handles both outcomes. Failure maps to updateView(null), and success casts the
                // result to StationResponse.
                class StationCallback implements ApiFailureCallback, ApiSuccessCallback{

                    @Override
                    public void onFailure(int arg0, ResponseMessage arg1) {
                        updateView(null);
                    }

                    @Override
                    public void onSuccess(int arg0, @NonNull Object arg1,
                            Object... arg2) {
                        updateView((StationResponse) arg1);
                    }

                }

                // bindDataInternal returns true without waiting for this call; the row is filled
                // whenever a callback runs updateView.
                new StationProxy().getStationInfoByUserId(new StationCallback(), ctUserId);
            } else {
                updateView(null);
            }
        } else {
            updateView(null);
        }

        return true;
    }
}
