package com.taobao.order.result;

import java.util.List;

/**
 * Answer of queryTail: the tail-payment sheet of a pre-sale order.
 */
public class TailOrderDetailDO {
    public String mainOrderId;
    public String title;
    public WarnTips warnTips;
    public List<DetailInfoDO> detailInfo;
    public List<DetailInfoDO> multiDetailInfo;
    /** Operation codes shown as the sheet's buttons. */
    public List<String> op;

    public static class WarnTips {
        public String desc;
        public String icon;
    }
}
