/*
 * Keeps a list of hints and, through TExecutor, passes each posted event to every hint that
 * matches it. The list is guarded by its own monitor and copied before dispatch, so hints can be
 * added or removed while an event is being handled. Separately, it tracks a busy state as a count
 * plus a deadline, guarded by this.
 */
package com.tmall.ighw.wireless.common.notification;

import android.os.SystemClock;
import android.util.Log;

import com.tmall.ighw.wireless.common.executor.TExecutor;
import com.tmall.ighw.wireless.common.executor.job.TJob;
import com.tmall.ighw.wireless.common.notification.hint.Hint;
import com.tmall.ighw.wireless.common.notification.hint.HintEvent;

import java.util.ArrayList;

public class HintManager {
	
	private static String TAG = "HintManager";
	
	private static HintManager INSTANCE = new HintManager();
	private final ArrayList<Hint> hints = new ArrayList<Hint>();
	
	private int busyCount = 0;
	private long busyUntil = 0;
	private volatile boolean enabled = false;
	
	private HintManager(){}
	
	public static HintManager getInstance(){
		return INSTANCE;
	}
	
	private void checkInit(){
		if (!hints.isEmpty()){
			return;
		}
		synchronized (hints) {
			if (hints.size() > 0){
				Log.i(TAG, "hint already init, no need init.");
				return;
			}
		}
	}
	
	public void addHint(Hint hint){
		if (hint != null){
			synchronized (hints) {
				hints.add(hint);
			}
		}
	}
	
	public void removeHint(Hint hint){
		if (hint != null){
			synchronized (hints) {
				for (int i = 0; i < hints.size(); i++){
					// Only the first matching hint is removed, and it is reset as it leaves the
					// list.
					if (hints.get(i).isSameHint(hint)){
						Hint h = hints.remove(i);
						h.reset();
						break;
					}
				}
			}
		}
	}
	
	public void postEvent(final HintEvent event){
		TExecutor.execute(new TJob("hint") {
			@Override
			public void run() {
				handleEvent(event);
			}
		});
	}
	
	private void handleEvent(HintEvent event){
		if (event == null || event.what == 0){
			return;
		}
		if (hints.isEmpty()){
			Log.e(TAG, "hints is not init, please check!!!!! Got event:" + event.what + event.tag);
			checkInit();
		}
		Object[] tempHints;
		
		synchronized (hints) {
			tempHints = hints.toArray();
		}
		if (tempHints.length == 0){
			Log.e(TAG, "hints is empty, handle failed :" + event.what);
			return;
		}
		for (Object tempHint : tempHints){
			if (!(tempHint instanceof Hint)){
				continue;
			}
			Hint hint = (Hint)tempHint;
			// Each hint's exceptions are logged, so one failing hint does not stop the rest.
			try{
				if (hint.matches(event)) {
					hint.handleEvent(event);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Each busy call raises the count and moves the deadline to the later of the old deadline and
	 * now plus time. For example, busy 1000 at 5000 ms gives 6000, and a following busy 500 at
	 * 5200 keeps 6000 with a count of 2. A not-busy call lowers the count and, at zero, clears the
	 * deadline.
	 */
	public void setBusy(boolean busy, long time){
		synchronized (this) {
			if(busy){
				busyCount ++;
				long until = SystemClock.elapsedRealtime() + time;
				this.busyUntil = busyUntil > until ? busyUntil : until;
			}else{
				busyCount --;
				if (busyCount <= 0){
					busyCount = 0;
					busyUntil = 0;
				}
			}
		}
	}
	
	public boolean isBusy(){
		synchronized (this) {
			// Once the deadline has passed the count drops to zero, so busy calls that were never
			// matched expire.
			if (busyCount > 0
					&& SystemClock.elapsedRealtime() > busyUntil) {
				this.busyCount = 0;
			}
			return busyCount > 0;
		}
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	public boolean isEnabled(){
		return this.enabled;
	}
}
