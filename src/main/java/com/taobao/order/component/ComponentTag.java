/*
 * Names each business component tag and maps the tag string found in the JSON back to its
 * constant, falling back to UNKNOWN.
 */
package com.taobao.order.component;

import java.util.HashMap;
import java.util.Map;

public enum ComponentTag {
	STORAGE(1, "storage"),
	SELLER(2, "seller"),
    PAGE(3, "page"),
    STATUS(4, "status"),
    ITEM(5, "item"),
    ORDEROP(6, "orderop"),
    PAY(7, "pay"),
    ADDRESS(8, "address"),
    TALK_SELLER(9, "talkseller"),
	ORDER_INFO(11, "orderinfo"),
	MEMO(12, "memo"),
	PAY_DETAIL(15, "paydetail"),
	SUB_ORDER_OP(16, "suborderop"),
    LOGISTICS_HOLDER(17, "logisticsholder"),
    SERVICE_INFO(18, "serviceinfo"),
    STEP(19, "step"),
    RECOMMEND_HOLDER(20, "recommendholder"),
    GALLERY(21, "gallery"),
    TEMPLATE(22, "template"),
	PAY_DETAIL_V2(23, "paydetailV2"),
	ORDER_TIMEOUT(24, "ordertimeout"),
	CUN_VILLAGER(30, "cunVillager"),
	UNKNOWN(99, "unknown");
    
    /**
     * Numeric codes are not contiguous, running 1 to 9, 11, 12, 15 to 24, then 30 and 99.
     */
    public int index;
    public String desc;
    
    /**
     * Filled once in the static block from every constant's desc; lookups are exact and
     * case-sensitive, so paydetailV2 matches but paydetailv2 gives UNKNOWN.
     */
    private static Map<String, ComponentTag> m = new HashMap<String, ComponentTag>();
    static {
    	ComponentTag[] types = values();
    	for(ComponentTag ct:types){
    		m.put(ct.desc, ct);
    	}
    }
    
    public static ComponentTag getComponentTagByDesc(String desc){
    	ComponentTag ct = m.get(desc);
    	return ct == null ? UNKNOWN : ct;
    }
    
    public static int size(){
    	// Counts all 23 constants including UNKNOWN, which is not the largest index plus one.
    	return values().length;
    }
    
    private ComponentTag(int i, String desc){
    	this.index = i;
    	this.desc = desc;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public String toString(){
    	return desc;
    }
}
