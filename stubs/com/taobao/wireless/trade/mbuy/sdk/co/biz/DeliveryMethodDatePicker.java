/*
 * Stand-in for the trade mbuy SDK's delivery date picker (the SDK is not served): dates and
 * periods, the remaining capacity per "date period" in capacity, the choice in selectedDate and
 * selectedPeriod.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class DeliveryMethodDatePicker {

    private JSONObject data;

    public DeliveryMethodDatePicker(JSONObject data) {
        this.data = data;
    }

    public ArrayList<String> getDates() {
        return strings("dates");
    }

    public ArrayList<String> getPeriods() {
        return strings("periods");
    }

    private ArrayList<String> strings(String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = data.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    /** A slot with no capacity entry is open; one with an entry needs a count above zero. */
    public boolean isEnoughCapacityWithDateAndPeriod(String date, String period) {
        JSONObject capacity = data.getJSONObject("capacity");
        String slot = date + " " + period;
        return capacity == null || !capacity.containsKey(slot) || capacity.getIntValue(slot) > 0;
    }

    public String getSelectedDateText() {
        return data.getString("selectedDate");
    }

    public String getSelectedPeriod() {
        return data.getString("selectedPeriod");
    }

    public void setSelectedDateAndPeriod(String date, String period) {
        data.put("selectedDate", date);
        data.put("selectedPeriod", period);
    }

    /** A date with an open period. */
    public boolean isEnoughCapacityWithDate(String date) {
        return getRecommendedPeriodWithDate(date) != null;
    }

    /** The first open period of the date, or null. */
    public String getRecommendedPeriodWithDate(String date) {
        for (String period : getPeriods()) {
            if (isEnoughCapacityWithDateAndPeriod(date, period)) {
                return period;
            }
        }
        return null;
    }

    /** Some date still has an open period. */
    public boolean isAvailableCapacity() {
        for (String date : getDates()) {
            if (isEnoughCapacityWithDate(date)) {
                return true;
            }
        }
        return false;
    }

    /** The chosen date and period, or null while either is missing. */
    public String getSelectedTimeText() {
        String date = getSelectedDateText();
        String period = getSelectedPeriod();
        return date == null || period == null ? null : date + " " + period;
    }

    /** The pay-by note of the date at the index (payTimeTexts), or the general one. */
    public String getPayTimeText(int dateIndex) {
        JSONArray texts = data.getJSONArray("payTimeTexts");
        if (texts != null && dateIndex >= 0 && dateIndex < texts.size()) {
            return texts.getString(dateIndex);
        }
        return data.getString("payTimeText");
    }

    public boolean isEnableCancel() {
        return data.getBooleanValue("enableCancel");
    }
}
