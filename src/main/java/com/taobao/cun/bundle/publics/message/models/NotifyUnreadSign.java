/*
 * Process-wide unread flag: pushNewMsg sets it, clearAllUnread resets it, and hasUnreadMsg reads
 * it, each under the class lock.
 */
package com.taobao.cun.bundle.publics.message.models;

public class NotifyUnreadSign {
	
	private static boolean hasUnread = false;
	
	public static synchronized void pushNewMsg() {
		hasUnread = true;
	}
	
	public static synchronized void clearAllUnread() {
		hasUnread = false;
	}
	
	public static synchronized boolean hasUnreadMsg() {
		return hasUnread;
	}
	
}
