/*
 * Paging counters that RefundOrderBusiness reads, where page times pagesize below total means more
 * pages remain, plus two display flags that default to true and false.
 */
package com.order.pojo.refundorder.querylist.meta;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageMeta implements IMTOPDataObject {

    public int total;

    public int page;

    public int pagesize;
    
    /**
     * 是否显示退货物流单
     */
    public boolean showMenuApply = true;

    public boolean showTaobaoTab = false;
}
