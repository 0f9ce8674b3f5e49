/*
 * Payload of one refund list page: pageMeta drives the paging in RefundOrderBusiness, and
 * viewModules groups modules into inner lists.
 */
package com.order.pojo.refundorder.querylist;

import com.order.pojo.refundorder.querylist.meta.PageMeta;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RefundOrderData implements IMTOPDataObject{

    public PageMeta pageMeta;

    public List<List<ViewModules>> viewModules;

}
