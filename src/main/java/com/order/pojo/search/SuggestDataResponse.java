/*
 * Raw suggestion result from the server, kept as a list of strings.
 */
package com.order.pojo.search;

import java.util.List;

public class SuggestDataResponse {

    /**
     * 服务端返回的结果集格式，[key，typeId，预留字段]
     * typeId为2时，说明返回的数据是订单提示搜索
     */
    public List<String> result;

}
