/*
 * Wraps a delivery date picker and precomputes the date and period pairs that have capacity. Each
 * selection goes to the picker and then to an optional listener.
 */
package com.alibaba.cun.minipos.settlement.data;

import android.util.Pair;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodDatePicker;

import java.util.ArrayList;

public class DeliveryDate {
    public DeliveryMethodDatePicker datePicker;
    private ArrayList<Pair<String, String>> options;

    private SelectListener listener;

    public DeliveryDate(DeliveryMethodDatePicker datePicker, SelectListener listener) {
        this.datePicker = datePicker;
        this.listener = listener;

        // Built once here as dates times periods, filtered by capacity and ordered by date first;
        // e.g. 2 dates and 3 periods give at most 6 pairs, (d1,p1), (d1,p2) and so on. The list is
        // never rebuilt later.
        options = new ArrayList<>();

        for (String date : this.datePicker.getDates()) {
            for (String period : this.datePicker.getPeriods()) {
                if (this.datePicker.isEnoughCapacityWithDateAndPeriod(date, period)) {
                    options.add(new Pair<>(date, period));
                }
            }
        }
    }

    public ArrayList<String> getPeriods() {
        return datePicker.getPeriods();
    }

    /**
     * Builds a new Pair on each call, so compare results with equals, not ==.
     */
    public Pair<String, String> getSelected() {
        return new Pair<>(datePicker.getSelectedDateText(), datePicker.getSelectedPeriod());
    }

    public ArrayList<Pair<String, String>> getOptions() {
        return options;
    }

    public void selectDateAndPeriod(String date, String period) {
        // The picker is updated before the listener runs, so a listener that reads getSelected
        // sees the new choice.
        datePicker.setSelectedDateAndPeriod(date, period);

        if (listener != null) {
            listener.selectDateAndPeriod(date, period);
        }
    }

    public interface SelectListener {
        void selectDateAndPeriod(String date, String period);
    }
}
