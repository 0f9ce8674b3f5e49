/*
 * Holds string values for a text-and-image description: url, desc, width, height and templateId.
 */
package com.order.pojo.refundorder.querylist.meta;

public class Extend {
	
	/**
	 * 图文说明，此字段是选填，图文说明的，服务端提供json地址，这里为url
	 */
	public String url;
	public String desc;
	public String width;
	public String height;
	public String templateId;
}
