/*
 * Keeps the market data and the selected tab index in one shared instance; getItemId combines the
 * two to give the id of the selected item.
 */
package com.alibaba.cun.assistant.module.market.util;

import com.alibaba.cun.assistant.module.market.model.bean.MarketInfo;
import com.taobao.cun.util.StringUtil;

public class MarketInfoHelper {


    private static MarketInfoHelper instance;

    private MarketInfo marketInfo;

    private int selectedTabPosition;

    private MarketInfoHelper() {
        super();
    }

    /**
     * Creates the instance lazily on the first call, and setInstance can replace it.
     */
    public static MarketInfoHelper getInstance() {
        if (instance == null) {
            instance = new MarketInfoHelper();
        }
        return instance;
    }

    public static void setInstance(MarketInfoHelper instance) {
        MarketInfoHelper.instance = instance;
    }

    public MarketInfo getMarketInfo() {
        return marketInfo;
    }

    public void setMarketInfo(MarketInfo marketInfo) {
        this.marketInfo = marketInfo;
    }

    public int getSelectedTabPosition() {
        return selectedTabPosition;
    }

    public void setSelectedTabPosition(int selectedTabPosition) {
        this.selectedTabPosition = selectedTabPosition;
    }

    /**
     * Returns "" when no data is set, when the index falls outside itemArray (index 2 of a
     * two-item list, for example), or when the id is blank.
     */
    public String getItemId() {
        if (marketInfo != null && marketInfo.itemArray != null && selectedTabPosition >= 0
                && selectedTabPosition < marketInfo.itemArray.size()) {
            if (StringUtil.isNotBlank(marketInfo.itemArray.get(selectedTabPosition).itemId)) {
                return marketInfo.itemArray.get(selectedTabPosition).itemId;
            }
        }
        return "";
    }
}
