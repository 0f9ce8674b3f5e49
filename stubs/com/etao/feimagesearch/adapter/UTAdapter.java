/*
 * Stand-in for the image-search SDK's tracking adapter: clicks go to the app's tracker.
 */
package com.etao.feimagesearch.adapter;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class UTAdapter {

    public static void pageClickEvent(String page, String control) {
        TBS.Adv.ctrlClickedOnPage(page, CT.Button, control);
    }
}
