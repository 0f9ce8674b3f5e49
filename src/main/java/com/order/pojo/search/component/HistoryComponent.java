/*
 * Holds the keywords shown under the search history heading.
 */
package com.order.pojo.search.component;

import java.util.List;

/**
 * “搜索历史” 下面的 key
 * 
 */
public class HistoryComponent implements Component {
    public List<String> searchKeys;
}
