/*
 * String keys that name the recommendation cell types. BRANDTITEL and VENUEINFO both hold
 * "venue_info", so the two compare as equal.
 */
package com.taobao.tao.recommend.core.viewholder;

public class ViewHolderType {
	public static final String BRANDTITEL = "venue_info";
    public static final String VENUEINFO = "venue_info";
    public static final String ITEMINFO = "item_info";
    public static final String PICTITLE = "pic_title";
    public static final String TEXTTITLE = "text_title";
    public static final String SHOPACTIVITY = "shop_activity";
}
