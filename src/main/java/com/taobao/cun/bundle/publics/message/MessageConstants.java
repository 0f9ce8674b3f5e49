/*
 * Mutable static holder for five message API names; they start null and are assigned by
 * MessageActivator when it starts.
 */
package com.taobao.cun.bundle.publics.message;

public class MessageConstants {
	
	public static String API_NAME_GET_MSG_MAIN;
	public static String API_NAME_GET_MSG_LIST;
	public static String API_NAME_GET_MSG_DETAIL;
	public static String API_NAME_SET_STATUS;
	public static String API_NAME_GET_UNREAD_MSG_COUNT;
	
}
