/*
 * Stand-in for the trade mbuy SDK's InstallmentPickerComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class InstallmentPickerComponent extends Component {

    public InstallmentPickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getDesc() {
        return fieldString("desc");
    }

    public String getCreditTip() {
        return fieldString("creditTip");
    }

    public String getPageTitle() {
        return fieldString("pageTitle");
    }

    public String getPoundageTitle() {
        return fieldString("poundageTitle");
    }

    public String getTotalPayTitle() {
        return fieldString("totalPayTitle");
    }

    public String getCurrencySymbol() {
        String symbol = fieldString("currencySymbol");
        return symbol == null ? "\uffe5" : symbol;
    }

    /** fields.details: one order each, its price, options and selectedNum (0 for none). */
    public List<OrderInstallmentPicker> getDetails() {
        return fieldList("details", OrderInstallmentPicker::new);
    }

    public List<Integer> getSelectedNumList() {
        List<Integer> nums = new ArrayList<>();
        for (OrderInstallmentPicker order : getDetails()) {
            nums.add(order.data.getIntValue("selectedNum"));
        }
        return nums;
    }

    public void setSelectedNumList(List<Integer> nums) {
        JSONArray details = getFields().getJSONArray("details");
        for (int i = 0; i < nums.size(); i++) {
            details.getJSONObject(i).put("selectedNum", nums.get(i));
        }
    }

    /** The fees of the orders paid by installments with the numbers given. */
    public String getPoundageBySelectedNumArray(List<Integer> nums) {
        BigDecimal sum = BigDecimal.ZERO;
        List<OrderInstallmentPicker> details = getDetails();
        for (int i = 0; i < details.size() && i < nums.size(); i++) {
            InstallmentOption option = details.get(i).getOptionBySelectedNum(nums.get(i));
            if (option != null) {
                sum = sum.add(new BigDecimal(option.getPoundageText()));
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** What the orders paid by installments cost with their fees. */
    public String getTotalPayBySelectedNumArray(List<Integer> nums) {
        BigDecimal sum = new BigDecimal(getPoundageBySelectedNumArray(nums));
        List<OrderInstallmentPicker> details = getDetails();
        for (int i = 0; i < details.size() && i < nums.size(); i++) {
            if (nums.get(i) != 0) {
                sum = sum.add(new BigDecimal(details.get(i).getOrderPriceText()));
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** One order of the installment panel. */
    public static class OrderInstallmentPicker {

        final JSONObject data;

        public OrderInstallmentPicker(JSONObject data) {
            this.data = data;
        }

        public String getShopName() {
            return data.getString("shopName");
        }

        public String getShopIcon() {
            return data.getString("shopIcon");
        }

        public String getOrderPriceText() {
            return data.getString("orderPrice");
        }

        public String getCurrencySymbol() {
            String symbol = data.getString("currencySymbol");
            return symbol == null ? "\uffe5" : symbol;
        }

        public List<InstallmentOption> getOptions() {
            List<InstallmentOption> options = new ArrayList<>();
            JSONArray array = data.getJSONArray("options");
            for (int i = 0; array != null && i < array.size(); i++) {
                options.add(new InstallmentOption(array.getJSONObject(i)));
            }
            return options;
        }

        public InstallmentOption getOptionBySelectedNum(int num) {
            for (InstallmentOption option : getOptions()) {
                if (option.getNum() == num) {
                    return option;
                }
            }
            return null;
        }
    }
}
