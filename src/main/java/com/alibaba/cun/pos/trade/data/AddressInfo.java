/*
 * Turns an order's AddressComponent into simple address models for display. The constructor copies
 * the component's selected id and converts each non-null option into an AddressModel, keeping the
 * component's order. setSelectedId writes to both this object and the wrapped component, so a
 * choice made here reaches the order data the component belongs to.
 */
package com.alibaba.cun.pos.trade.data;

import com.taobao.cun.util.StringUtil;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;

import java.util.ArrayList;

public class AddressInfo {

    public String selectedId; // 当前选择项
    public ArrayList<AddressModel> options = new ArrayList<>(); // 地址选项列表

    public AddressComponent component;

    public AddressInfo(AddressComponent component) {
        this.component = component;
        this.selectedId = component.getSelectedId();
        if (component.getOptions() != null) {
            for (AddressOption option : component.getOptions()) {
                if (option == null) {
                    // Null options are skipped, so options can be shorter than the component's
                    // list.
                    continue;
                }
                options.add(AddressModel.fromAddressOption(option));
            }
        }
    }

    public void setSelectedId(String selectedId) {
        // A blank id is ignored, so the selection can't be cleared this way.
        if (StringUtil.isBlank(selectedId)) {
            return;
        }
        this.selectedId = selectedId;
        component.setSelectedId(selectedId);
    }

    /**
     * 地址数据
     */
    public static class AddressModel {
        public String province;
        public String city;
        public String area;
        public String town;
        public String detail;
        public String mobile;
        public String userName;
        public String optionId;

        /**
         * Private, so models are built only from the component options in the constructor.
         */
        private static AddressModel fromAddressOption(AddressOption option) {
            AddressModel model = new AddressModel();
            model.province = option.getProvinceName();
            model.city = option.getCityName();
            model.area = option.getAreaName();
            model.town = option.getTownName();
            model.detail = option.getAddressDetail();
            model.mobile = option.getMobile();
            model.userName = option.getFullName();
            model.optionId = option.getId();
            return model;
        }

        public String getAddressLabel() {
            // The parts are joined with no separator. detail is appended without defaultIfBlank,
            // so a null detail appears as the text "null".
            return StringUtil.defaultIfBlank(province) + StringUtil.defaultIfBlank(city) +
                    StringUtil.defaultIfBlank(area) + StringUtil.defaultIfBlank(town) + detail;
        }
    }
}
