/*
 * Builds and shows a popup filter dialog for customer search. At construction it loads filter
 * definitions, preferring a config-center entry and falling back to a bundled JSON asset, and adds
 * one CustomerFilterCellView per filter group to the popup. Confirm closes the popup and gives the
 * listener a request map that buildFilterMap builds from the same definitions; reset forwards to
 * every cell view. buildFilterMap merges each option's params, packs the extended params into one
 * JSON string under extend, and joins the option value names under filterNames.
 */
package com.alibaba.cun.assistant.module.customer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerFilterResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.IoUtil;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerSearchFilterControl implements View.OnClickListener {

    private PopupWindow popupWindow;
    private Context context;

    private int dialogHeight;

    private LinearLayout container;
    private TextView resetTv,confirmTv;

    private List<CustomerFilterCellView> filterCellViews;
    private CustomerFilterResult result;

    public interface OnButtonClickListener {
        void onFilterConfirm(HashMap<String, Object> filterParams);
    }

    private OnButtonClickListener listener;

    public CustomerSearchFilterControl(Context context, int dialogHeight) {
        this.context = context;
        this.dialogHeight = dialogHeight;
        // Width is the screen width minus 32dp and height is the given dialog height minus 16dp;
        // e.g. a 1080px screen at density 3 gives a width of 1080 - 96 = 984px.
        popupWindow = new PopupWindow(UIHelper.getScreenWidth(context) - UIHelper.dip2px(context,32),this.dialogHeight - UIHelper.dip2px(context,16));

        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.customer_search_filter_dialog, null);

        container = contentView.findViewById(R.id.customer_search_filter_contain_view);
        resetTv = contentView.findViewById(R.id.customer_search_filter_reset_tv);
        confirmTv = contentView.findViewById(R.id.customer_search_filter_confirm_tv);

        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.page_background)));
        // 设置PopupWindow 弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.pop_window_anim_style);
        // 设置窗口可获取焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow的内容
        popupWindow.setContentView(contentView);
        // 设置外部不可触摸
        popupWindow.setOutsideTouchable(false);

        // Both buttons share this object's onClick, which tells them apart by identity.
        resetTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        filterCellViews = new ArrayList<>();

        // Runs in the constructor, so the filter views exist before the first show; if loading
        // fails, the popup shows an empty container.
        loadFilterData();

    }

    private void loadFilterData(){
        result = getFilterData();
        if(result != null && result.getCustomerFilters() != null){
            bindData();
        }
    }

    private void bindData() {
        // Only the last group gets showLine false, so dividers sit between groups; with three
        // groups the first two show a line. A group with no options is still added, as an unbound
        // cell.
        for(int i = 0;i<result.getCustomerFilters().size();i++){
            CustomerFilterResult.CustomerFilter filter = result.getCustomerFilters().get(i);
            CustomerFilterCellView filterCellView = new CustomerFilterCellView(context);
            filterCellViews.add(filterCellView);
            container.addView(filterCellView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            filterCellView.bindData(filter,i < result.getCustomerFilters().size() - 1);
        }
    }

    // 优先读取配置中心的筛选项，没有时读取本地assets的json文件
    public CustomerFilterResult getFilterData(){
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        CustomerFilterResult result = null;
        try {
            // A config value wins even if it fails to parse: the parse failure is caught below and
            // yields null rather than falling back to the asset.
            String localResult = configCenterService.getConfig("customer_filter_data", null);
            if(localResult != null){
                result = JSONObject.parseObject(localResult, CustomerFilterResult.class);
            }else{
                // The asset is read only when the config center has no value; an unreadable or
                // invalid asset also ends in null.
                String content = IoUtil.readString(context.getAssets().open("customer_filters.json")).trim();
                result = JSONObject.parseObject(content,CustomerFilterResult.class);
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public void show(View view){
        // The vertical offset from the centered position is 16dp, or 36dp below Android N (API
        // 24).
        int offset = 16;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            offset = 36;
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0,UIHelper.dip2px(context,offset));
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the listener runs with the popup already closed; the map
        // is built from the loaded filter definitions.
        if(v == confirmTv){
            //filter dialog confirm
            dismiss();
            if(listener != null){
                listener.onFilterConfirm(buildFilterMap(result));
            }
        }else if(v == resetTv){
            //filter dialog reset
            reset();
        }
    }

    /**
     * 构建筛选项搜索MAP
     * @param result
     * @return
     */
    public static HashMap<String,Object> buildFilterMap(CustomerFilterResult result){
        HashMap<String,Object> params = new HashMap<>();
        HashMap<String,Object> extendsMap = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        // A null result or one with no filter groups gives an empty map.
        if(result != null && !result.getCustomerFilters().isEmpty()){
            for(CustomerFilterResult.CustomerFilter filter : result.getCustomerFilters()){
                if(filter.getFilterList().isEmpty()){
                    continue;
                }
                for(CustomerFilterResult.CustomerFilter.Filter filterItem : filter.getFilterList()){
                    // Each option fills its params, extendParams and filterValueNames in
                    // buildRequestData; through putAll, a later option overwrites an earlier one
                    // that uses the same key.
                    filterItem.buildRequestData();
                    if(filterItem.params.size() != 0){
                        params.putAll(filterItem.params);
                    }
                    if(filterItem.extendParams.size() != 0){
                        extendsMap.putAll(filterItem.extendParams);
                    }
                    if(StringUtil.isNotBlank(filterItem.filterValueNames)){
                        stringBuilder.append(filterItem.filterValueNames);
                    }
                }
            }
            if(extendsMap.size() != 0){
                // Extended parameters from all options are merged into one map and sent as a
                // single JSON string under extend.
                params.put("extend", JSONObject.toJSONString(extendsMap));
            }
            if(StringUtil.isNotBlank(stringBuilder.toString())){
                // The last character of the joined names is removed, so each option's names are
                // expected to end in a one-character separator; e.g. a joined "A,B," is sent as
                // "A,B".
                stringBuilder.deleteCharAt(stringBuilder.length()-1);
                params.put("filterNames",stringBuilder.toString());
            }
            return params;
        }else{
            return params;
        }
    }

    public void reset(){
        if(filterCellViews == null){
            return;
        }
        for(CustomerFilterCellView filterCellView : filterCellViews){
            filterCellView.reset();
        }
    }

}
