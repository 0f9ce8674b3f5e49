/*
 * Keeps one static stack of live activities, which the lifecycle callbacks push on creation and
 * remove on destruction. It uses that stack to find the top or parent page and to finish pages
 * from the top down. It also tells whether the app is in the background, either by asking the
 * system or by reading the flag the callbacks maintain.
 */
package com.taobao.cun;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.taobao.cun.util.Logger;

import java.util.List;
import java.util.Stack;

/**
 * 管理Activity生命周期
 *
 */
public class CunAppActivitiesManager {
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	
	/***
	 * 获取顶端的Activity
	 * @return
	 */
	public static Activity getTopActivityInstance() {
		// Walks from the top down and skips pages that are already finishing, so a page closing
		// right now is not returned; gives null when the stack is empty or every entry is
		// finishing.
		if (!activityStack.empty()) {
			for (int i = activityStack.size() - 1; i >= 0; i--) {
				Activity act = activityStack.get(i);
				if (!act.isFinishing()) {
					return act;
				}
			}
		}
		return null;
	}
	
	public static void pushActivity(Activity activity) {
		// A page that is already finishing when it is created is never tracked.
		if (null != activity && !activity.isFinishing()) {
			activityStack.push(activity);
		}
	}
	
	public static void popupActivity(Activity activity) {
		if (null != activity) {
			activityStack.remove(activity);
		}
	}

	
	public static Activity getParentActivity() {
		Activity parentActivity = null;
		if (CunAppActivitiesManager.activityStack.size() > 1) {
			// With pages A, B and C pushed in that order, size is 3 and index 1 yields B; this
			// entry is not checked for finishing.
			parentActivity = CunAppActivitiesManager.activityStack.get(CunAppActivitiesManager.activityStack.size() - 2);
		}
		return parentActivity;
	}
	


	/**
	 * 结束push_number个页面 
	 */
	public static void finishActivity(int push_number){
		// The post-decrement runs the body exactly push_number times for a positive count and not
		// at all for zero or less; for example, 2 closes the two topmost pages.
		while(push_number-->0){
			
			if(activityStack.isEmpty()){
				break;
			}
			
			// Popping removes the page before its destroy callback arrives, so the later
			// popupActivity call for that page finds nothing to remove.
			Activity act = activityStack.pop();
			if (!act.isFinishing()) {
				act.finish();
			}
		}
	}
	
	/**
	 * 结束全部页面 
	 */
	public static void finishAllActivity(){
		while(!activityStack.isEmpty()){
			Activity act = activityStack.pop();
			act.finish();
		}
	}
	
	public static int getActivitiesSize(){
		return activityStack.size();
	}
	
	public static Activity peekActivityStack(){
		return activityStack.isEmpty() ? null : activityStack.peek();
	}

	/**
	 * 判断应用的UI是否处于后台.
	 *
	 * @return true if in background
	 */
	public static boolean isAppBackRun(Context context) {

		// Returns true when the keyguard is locked or this process is not at foreground
		// importance. Any exception reports foreground (false).
		try {
			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

			if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
				Logger.d(CunAppContext.TAG, "App Run Background. keyguard locked");
				return true;
			}

			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
				if (processes != null) {
					for (ActivityManager.RunningAppProcessInfo process : processes) {
						if (process.pid == android.os.Process.myPid()) {
							return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e(CunAppContext.TAG, "Check appBackRun failed", e);
			return false;
		}

		// Reached when the activity service or this process's entry is unavailable, and then reports
		// background.
		return true;
	}

	/**
	 * 获取应用当前是否处于前台.
	 *
	 * @return true 当前在前台, 否则在后台
	 */
	public static boolean isForeground() {
		// Reads the flag that the lifecycle callbacks set on resume and clear on stop, without
		// asking the system.
		return CunAppActivityLifecycleCallbacks.isForeground;
	}
}
