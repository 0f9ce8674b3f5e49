/*
 * Describes one item tag in one of two forms, marked by type: an image tag with a URL and pixel
 * size, or a text tag with a label and colors. Each constructor fills only the fields of its own
 * form.
 */
package com.taobao.tao.recommend.model;

public class TagModel extends BaseModel{
	
	public static String TYPE_URL = "type_url";
	public static String TYPE_TEXT = "type_text";
	
	public String type;
	public String url;
	public int width;
	public int height;
	
	public String iconText;
	public String iconColor;
	public String iconBgColor;
	
	public TagModel(String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.type = TYPE_URL;
	}
	
	public TagModel(String iconText, String iconColor, String iconBgColor) {
		this.iconText = iconText;
		this.iconColor = iconColor;
		this.iconBgColor = iconBgColor;
		this.type = TYPE_TEXT;
	}
	
}
