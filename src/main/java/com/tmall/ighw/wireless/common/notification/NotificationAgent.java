/*
 * Posts notifications through the system manager. When both a tag and a key are given, it also
 * records their ids, so they can later be cancelled singly, by tag and key, by tag, or by key. Ids
 * are kept in int arrays in a table keyed first by tag and then by key, where 0 marks a free slot.
 * Every table access happens under the table's lock. The bulk cancels take the ids out under the
 * lock and call the system manager after releasing it.
 */
package com.tmall.ighw.wireless.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.android.common.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * Notification代理，存储所有已发出的Notification，提供批量取消等管理功能
 *
 */
public class NotificationAgent {
	
	private static final String TAG = "NotificationAgent";
	
	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built agent.
	 */
	private static volatile NotificationAgent instance = null;
	
	private NotificationManager notificationManager = null;
	private final MultiKeyHashTable<String, Integer, int[]> notificationIds;
	private NotificationAgent() {
		notificationManager = (NotificationManager) ServiceProxyFactory.getProxy().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationIds = MultiKeyHashTable.create();
	}
	
	public static NotificationAgent getInstance() {
		if(instance == null) {
			synchronized(NotificationAgent.class) {
				if(instance == null) {
					instance = new NotificationAgent();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 记录Notification到agent中，以便管理
	 * @param tag 要记录到的tag，第一级
	 * @param key 要记录到的key，是在tag下的第二级，可以为空
	 * @param id 记录的Notification的Id
	 * @param notification 发出的Notification
	 */
	public void postNotification(String tag, Integer key, int id, Notification notification) {
		if(notification == null)
			return;
		
		// The notification is shown even when the tag or key is null; in that case it is simply
		// not recorded.
		notificationManager.notify(id, notification);
		if(tag == null || key == null) 
			return;
		
		synchronized(notificationIds) {
			int[] ids = notificationIds.get(tag, key);
			if(ids == null) {
				ids = new int[5];
				notificationIds.put(tag, key, ids);
			}
			// Takes the first slot that is free or already holds this id, so reposting an id
			// reuses its slot. Because 0 marks a free slot, an id of 0 leaves no record.
			int i = 0;
			for(; i < ids.length; i++) {
				if(ids[i] == 0 || ids[i] == id) {
					ids[i] = id;
					break;
				}
			}
			
			// When no slot was found, the array grows by 5. For example, with ids 11 to 15 filling
			// all five slots, posting 16 gives a 10-slot array with 16 at index 5.
			if(i == ids.length) {
				int[] newids = new int[ids.length + 5];
				System.arraycopy(ids, 0, newids, 0, ids.length);
				ids = newids;
				ids[i] = id;
				notificationIds.put(tag, key, ids);
			}
		}
	}
	
	/**
	 * 取消一个Notification
	 */
	public void cancel(String tag, Integer key, int notificationId) {
		notificationManager.cancel(notificationId);
		if(tag == null || key == null)
			return;
		
		synchronized(notificationIds) {
			int[] ids = notificationIds.get(tag, key);
			
			if(ids == null) 
				return;
			
			// Every slot holding the id is set to 0, and the array is kept so later posts can
			// reuse the slot.
			for(int i = 0; i < ids.length; i++) {
				if(ids[i] == notificationId) {
					ids[i] = 0;
				}
			}
		}
	}
	
	/**
	 * 按 <tag, key>关键字批量取消Notification
	 */
	public void cancelGroup(String tag, Integer key) {
		// With a null key, remove returns null and nothing is cancelled. The system cancels run
		// outside the lock.
		if(tag == null)
			return;
		
		// Every non-zero id is cancelled here, negative ones included. The whole array is removed,
		// so the next post for this tag and key starts a fresh 5-slot array.
		int[] ids = null;
		
		synchronized(notificationIds) {
			ids = notificationIds.remove(tag, key);
			
		}
		
		if(ids != null) {
			for(int id : ids) {
				if(id != 0) {
					notificationManager.cancel(id);
				}
			}
		}
		
	}
	
	/**
	 * 按tag取消一组Notification
	 */
	public void cancelByTag(String tag) {
		if(tag == null)
			return;
		
		int[] ids = new int[20];
		int idsSize = 0;
		
		synchronized(notificationIds) {
			Map<Integer, int[]> column = notificationIds.row(tag);
			if(column == null || column.size() == 0)
				return;
			
			// iterate over a copy: remove modifies this row map
			for(Integer key : new ArrayList<Integer>(column.keySet())) {
				int[] tempIds = notificationIds.remove(tag, key);
				if(tempIds != null && tempIds.length > 0) {
					// The buffer grows only when the remaining room is less than the array's
					// length. For example, with 20 slots, 18 used and a 5-slot array, the room is
					// 2, so it grows by 10 to 30 slots and the size becomes 23.
					int deltaSize = ids.length - idsSize < tempIds.length ? (tempIds.length > 10 ? tempIds.length + 5 : 10) : 0;
					if(deltaSize > 0) {
						int[] newids = new int[ids.length + deltaSize];
						System.arraycopy(ids, 0, newids, 0, ids.length);
						ids = newids;
					}
					
					System.arraycopy(tempIds, 0, ids, idsSize, tempIds.length);
					idsSize += tempIds.length;
				}
			}
		}
		
		// Only positive ids are cancelled.
		for(int i = 0; i < idsSize; i++) {
			if(ids[i] > 0) {
				notificationManager.cancel(ids[i]);
			}
		}
	}
	
	/**
	 * 按Keys来批量取消一组Notifications
	 */
	public void cancelByKey(Integer key) {
		// column returns a fresh map, so removing rows while iterating its keys is fine. The
		// array grows by 15, or by len + 10 when len > 15.
		if(key == null)
			return;
		
		int[] ids = new int[30];
		int idsSize = 0;
		
		synchronized(notificationIds) {
			Map<String, int[]> column = notificationIds.column(key);
			if(column == null || column.size() == 0)
				return;
			
			for(String tag : column.keySet()) {
				int[] tempIds = notificationIds.remove(tag, key);
				if(tempIds != null && tempIds.length > 0) {
					// For example, with 30 slots, 28 used and a 5-slot array, the room is 2, so
					// the buffer grows by 15 to 45 slots.
					int deltaSize = ids.length - idsSize < tempIds.length ? (tempIds.length > 15 ? tempIds.length + 10 : 15) : 0;
					if(deltaSize > 0) {
						int[] newids = new int[ids.length + deltaSize];
						System.arraycopy(ids, 0, newids, 0, ids.length);
						ids = newids;
					}
					
					System.arraycopy(tempIds, 0, ids, idsSize, tempIds.length);
					idsSize += tempIds.length;
				}
			}
		}
		
		for(int i = 0; i < idsSize; i++) {
			if(ids[i] > 0) {
				notificationManager.cancel(ids[i]);
			}
		}
		
	}
	
}
