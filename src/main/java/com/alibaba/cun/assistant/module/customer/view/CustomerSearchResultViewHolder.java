/*
 * Renders one customer row in search results and handles taps on it. bindData fills in the name
 * and phone and a configurable status tag. In multiple-choice mode it also sets the checkbox and
 * market flag from the shared CustomerMultipleSelectHelper singleton, then logs an exposure trace.
 * A row tap does one of three things: it returns the customer to the calling Activity
 * (posCustomerType), toggles the checkbox (multiple-choice), or routes to the customer detail
 * page. A long press opens the CustomerActionController popup, and every handler acts on the
 * customer from the latest bind.
 */
package com.alibaba.cun.assistant.module.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.control.CustomerActionController;
import com.alibaba.cun.assistant.module.customer.model.CustomerModel;
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerTagConfig;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryData;
import com.alibaba.cun.assistant.module.customer.util.CustomerTraceUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.CunLog;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private TextView nameTv;
    private TextView phoneTv;
    private TextView tagTv;
    private View flageView;
    private View hasMarketView;
    /**
     * Customer from the latest bindData call; the click and long-click handlers read it, so they
     * rely on at least one bind having happened.
     */
    private SimpleCustomerQueryData.CustomersResult data;
    private CustomerActionController customerActionController;
    /**
     * When true, a row tap ends the Activity with this customer as its result instead of opening
     * details; set through setPosCustomerType.
     */
    private boolean posCustomerType;
    /**
     * Looked up only in the constructor when multiple-choice mode is on, otherwise null; every
     * checkbox path checks for null first.
     */
    @Nullable
    private CheckBox customerCheckBox;
    private FrameLayout checkBoxWrapper;
    private boolean isMultipleChoiceMode;
    private AccountCAService accountCAService;
    private String stationId;

    public CustomerSearchResultViewHolder(View itemView, boolean isMultipleChoiceMode) {
        super(itemView);
        // The item view's context is cast to Activity, so the holder must be inflated with an
        // Activity context or this throws ClassCastException.
        customerActionController = new CustomerActionController((Activity) itemView.getContext());
        nameTv = itemView.findViewById(R.id.customer_search_item_name);
        phoneTv = itemView.findViewById(R.id.customer_search_item_phone);
        tagTv = itemView.findViewById(R.id.customer_search_item_tag);
        flageView = itemView.findViewById(R.id.customer_search_item_center_flag);
        hasMarketView = itemView.findViewById(R.id.customer_search_item_market_tag);
        View placeholder = itemView.findViewById(R.id.placeholder);
        this.isMultipleChoiceMode = isMultipleChoiceMode;
        // Multiple-choice rows route clicks on the checkbox and its wrapper back to onClick, cap
        // the name at 130dp to leave room for the box, and drop the placeholder and the name's
        // margins.
        if(isMultipleChoiceMode) {
            checkBoxWrapper = itemView.findViewById(R.id.checkbox_wrapper);
            customerCheckBox = itemView.findViewById(R.id.customer_search_cb);
            checkBoxWrapper.setOnClickListener(this);
            nameTv.setMaxWidth(UIHelper.dip2px(itemView.getContext(), 130));
            placeholder.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameTv.getLayoutParams();
            customerCheckBox.setOnClickListener(this);
            params.setMargins(0, 0, 0, 0);
        }
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        accountCAService = BundlePlatform.getService(AccountCAService.class);
        // stationId stays null when the account service or its station is unavailable.
        if (accountCAService != null && accountCAService.getStation() != null) {
            stationId = accountCAService.getStation().id;
        }
    }

    public void bindData(SimpleCustomerQueryData.CustomersResult data) {
        this.data = data;
        // Empty values are written as "" rather than skipped, because a recycled holder would
        // otherwise keep the previous customer's text.
        if(!TextUtils.isEmpty(data.getName())) {
            nameTv.setText(data.getName());
        }
        else {
            nameTv.setText("");
        }
        // Contact phone wins; an empty contact phone with a non-blank mobile shows the mobile, and
        // if both are empty the field is cleared.
        if(!TextUtils.isEmpty(data.getContactPhone())) {
            phoneTv.setText(data.getContactPhone());
        }
        else if (StringUtil.isNotBlank(data.getMobile())) {
            phoneTv.setText(data.getMobile());
        } else {
            phoneTv.setText("");
        }
        bindTagView(data.getTags());
        // A popup left open for the customer this holder showed before is closed, so it cannot act
        // on the newly bound data.
        if(customerActionController.isShowing()) {
            customerActionController.dismiss();
        }
        if(isMultipleChoiceMode && customerCheckBox != null) {
            // The market flag shows only when the helper's type is "market" and this mirror id is
            // in hasMarketCustomerIds; otherwise it is hidden so recycled rows don't keep it.
            if("market".equals(CustomerMultipleSelectHelper.getInstance().type)
                    && CustomerMultipleSelectHelper.getInstance().hasMarketCustomerIds.contains(data.getMirrorId())) {
                hasMarketView.setVisibility(View.VISIBLE);
            }
            else {
                hasMarketView.setVisibility(View.GONE);
            }
            // Check state is restored from the helper on every bind, not kept in the view, since
            // holders are reused across positions.
            customerCheckBox.setChecked(CustomerMultipleSelectHelper.getInstance().isCustomerSelected(this.data));
        }

        // One exposure event per bind, with the adapter position as a string (e.g. "3") and the
        // mirror id; rebinding a row while scrolling sends it again.
        Map<String, String> properties = new HashMap<>();
        properties.put("customerIndex", getAdapterPosition()+"");
        properties.put("id", data.getMirrorId());
        BundlePlatform.getService(TraceService.class).exposureCount("Page_CTPCustomer_CustomerShow-lotteryresults", properties);
    }

    private void updateTag(List<String> tags) {
    }

    @Override
    public void onClick(View v) {
        // Row taps are handled here; any other view reaching onClick is the checkbox or its
        // wrapper.
        if(v == itemView) {
            if(posCustomerType) {
                if (v.getContext() instanceof Activity) {
                    // The result is the Activity's own starting intent with userId (mirror id) and
                    // userName added, returned with RESULT_OK; if the context is not an Activity
                    // the tap does nothing.
                    Intent intent = ((Activity) v.getContext()).getIntent();
                    intent.putExtra("userId", data.getMirrorId());
                    intent.putExtra("userName", data.getName());
                    ((Activity) v.getContext()).setResult(Activity.RESULT_OK, intent);
                    ((Activity) v.getContext()).finish();
                }
            }
            else {
                // In multiple-choice mode a row tap only toggles the checkbox. performClick
                // re-enters onClick with the checkbox as v, so the selection rules live in one
                // place.
                if (isMultipleChoiceMode) {
                    if (null != customerCheckBox) {
                        customerCheckBox.performClick();
                        return;
                    }
                }
                // Route path "customer/detail" with the mirror id as its parameter, followed by a
                // widget-use trace.
                UrlBuilder urlBuilder = new UrlBuilder();
                urlBuilder.setPath("customer/detail")
                        .addParam("mirrorId", data.getMirrorId());
                String targetUrl = urlBuilder.build();
                RouterAnimHelper.route(v.getContext(), targetUrl, null);
                CustomerTraceUtil.widgetUsed("CustomerDetail", null);
            }
        }
        else {
            if (null != customerCheckBox && null != checkBoxWrapper) {
                // A tap on the wrapper is forwarded to the checkbox the same way, which enlarges
                // its touch area.
                if (v == checkBoxWrapper) {
                    this.customerCheckBox.performClick();
                    return;
                }
            }

            if ((null != customerCheckBox) && (v == customerCheckBox)) {
                // CheckBox.performClick toggles the state before this listener runs, so isChecked
                // is already the new state. A check beyond the helper's limit shows a toast and
                // reverts the box, while an uncheck is always recorded.
                if (customerCheckBox.isChecked() && !CustomerMultipleSelectHelper.getInstance().couldSelectCustomer()) {
                    Toast.makeText(customerCheckBox.getContext(), "已达到最大选择个数", Toast.LENGTH_SHORT).show();
                    customerCheckBox.setChecked(false);
                    return;
                }

                CustomerMultipleSelectHelper.getInstance().putCustomerSelected(data, customerCheckBox.isChecked());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the click listener does not also fire.
        customerActionController.showSelectedPopWindow(v, data);
        return true;
    }

    public void setPosCustomerType(boolean posCustomerType) {
        this.posCustomerType = posCustomerType;
    }

    public void setMultipleChoiceMode(boolean multipleChoiceMode) {
        isMultipleChoiceMode = multipleChoiceMode;
    }

    private void bindTagView(List<String> customerTags) {
        // Hidden first so a recycled row shows no stale tag when the customer has no tags or none
        // match.
        tagTv.setVisibility(View.GONE);

        if (customerTags == null || customerTags.isEmpty()) {
            return;
        }
        //添加标签
        List<CustomerTagConfig> configs = CustomerModel.getDefaultCustomerTags();
        //配置中心的标签配置优先于默认配置
        String jsonData = BundlePlatform.getService(ConfigCenterService.class).getConfig("customer_state_data", null);
        // A JSON array stored under "customer_state_data" in the config center replaces the
        // defaults; if parsing throws, the error is logged and the defaults stay.
        if( StringUtil.isNotBlank(jsonData)) {
            try {
                configs = JSONObject.parseArray(jsonData, CustomerTagConfig.class);
            }
            catch (Exception e) {
                e.printStackTrace();
                CunLog.d("Exception", e.getMessage());
            }
        }
        // The first match in config order wins, not in tag order: with configs A (tags x) then B
        // (tags y) and customer tags [y, x], A's title is shown.
        for (CustomerTagConfig config : configs) {
            for (String flag : config.tags) {
                if (customerTags.contains(flag)) {
                    tagTv.setVisibility(View.VISIBLE);
                    tagTv.setText(config.title);
                    // The color is applied to the background drawable only when it is a
                    // GradientDrawable. A ClassCastException or an unparsable color is caught and
                    // logged, and the title stays shown with the existing background.
                    try {
                        if (StringUtil.isNotBlank(config.color)) {
                            GradientDrawable gradientDrawable = (GradientDrawable) tagTv.getBackground();
                            if (gradientDrawable != null) {
                                gradientDrawable.setColor(Color.parseColor(config.color));
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        CunLog.d("exception", e.getMessage());
                    }
                    return;
                }
            }
        }
    }

}
