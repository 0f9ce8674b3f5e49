/*
 * Process-wide singleton queue of one-time guides, each tied to an anchor view. Registered for
 * activity lifecycle callbacks, it tries to show the next guide whenever an activity resumes.
 * showNextGudie pops the first queued guide that storage says has not been shown, marks it shown
 * and overlays a GuideMaskView on the activity's decor view. Tapping the mask removes it and
 * chains to the next guide. isShowing keeps it to one mask at a time and is cleared on tap or when
 * the activity that holds the mask is destroyed. An anchor detaching from its window drops its
 * guide.
 */
package com.taobao.cun.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 引导管理器
 */
public class GuideController implements Application.ActivityLifecycleCallbacks,View.OnAttachStateChangeListener{
	/**
	 * List order is show order: addGuide appends and addGuideFromHead prepends.
	 */
	private ArrayList<Guide> guides=new ArrayList<Guide>();
	/**
	 * Held weakly; onActivityDestroyed compares against it to release isShowing.
	 */
	private WeakReference<Activity> currentActivity;
	private boolean isShowing;
	/**
	 * Needs CunAppContext.getApplication() to be available the first time getInstance is called.
	 */
	private GuideController(){
		CunAppContext.getApplication().registerActivityLifecycleCallbacks(this);
	}
	/**
	 * Holder class: the JVM creates the instance on the first getInstance call, and class
	 * initialization makes that step thread-safe.
	 */
	static class GuideControllerInstance{
		private static GuideController instance=new GuideController();
	}
	public static GuideController getInstance(){
		return GuideControllerInstance.instance;
	}
	static class Guide{
		View anchor;
		String text;
		int drawableId;
		String name;
		public Guide(View anchor,int stringId,int drawableId,String name){
			this.anchor=anchor;
			this.text=CunAppContext.getApplication().getResources().getString(stringId);
			this.drawableId=drawableId;
			this.name=name;
		}
		public Guide(View anchor,String text,int drawableId,String name){
			this.anchor=anchor;
			this.text=text;
			this.drawableId=drawableId;
			this.name=name;
		}
	}
	/**
	 * This takes name before text, while the Guide constructor takes text before name.
	 */
	public void addGuide(View anchor,String name, int stringId,int drawableId){
		addGuide(anchor,name, CunAppContext.getApplication().getResources().getString(stringId), drawableId);
	}
	public void addGuide(View anchor,String name, String text,int drawableId){
		if(anchor==null){
			return;
		}
		// Listens for the anchor detaching so its guide can be removed from the queue.
		anchor.addOnAttachStateChangeListener(this);
		guides.add(new Guide(anchor, text, drawableId,name));
	}
	public void addGuideFromHead(View anchor,String name, int stringId,int drawableId){
		if(anchor==null){
			return;
		}
		anchor.addOnAttachStateChangeListener(this);
		guides.add(0,new Guide(anchor, stringId, drawableId,name));
	}
	public boolean showNextGudie(final Activity activity){
		// Also reports true while a mask is already on screen.
		if(isShowing){
			return true;
		}
		// Records the activity even when nothing ends up being shown.
		currentActivity=new WeakReference<Activity>(activity);
		View decorView = activity.getWindow().getDecorView();
		if (!(decorView instanceof ViewGroup)) {
			return false;
		}
		Guide guide=popNext();
		if(guide!=null){
			// popNext has already stored this guide as shown, so returning here for a hidden
			// anchor means it will not come up again.
			if(guide.anchor==null||guide.anchor.getVisibility()!=View.VISIBLE){
				return false;
			}
			final GuideMaskView maskView = new GuideMaskView(activity);
			final ViewGroup root=(ViewGroup)decorView;
			maskView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					maskView.clearAnchor();
					root.removeView(maskView);
					isShowing=false;
					// Chains to the next ready guide in the same activity.
					showNextGudie(activity);
				}
			});
			maskView.setAnchor(guide.anchor, guide.text, guide.drawableId);
			root.addView(maskView);
			
			// addView gives the mask default layout params, which are then stretched to fill the
			// decor view.
			maskView.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
			maskView.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
			isShowing=true;
			return true;
		}
		return false;
	}
	/**
	 * Only checks; it neither removes guides nor marks them shown.
	 */
	public boolean hasGuideNeedToShow(){
		Iterator<Guide> it = guides.listIterator();
		while(it.hasNext()){
			if(readyToShow(it.next())){
				return true;
			}
		}
		return false;
	}
	/**
	 * Guides already shown are dropped from the queue while searching.
	 */
	private Guide popNext(){
		while(guides.size()>0){
			Guide guide=guides.remove(0);
			if(readyToShow(guide)){
				store(guide.name);
				return guide;
			}
		}
		return null;
	}
	private boolean readyToShow(Guide guide){
		// The storage key is "guide#" plus the name, and a missing value reads as 0, meaning never
		// shown. Guides with the same name share one flag.
		return BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption()).getInt("guide#"+guide.name, 0)==0;
	}
	private void store(String name){
		// Writing 1 makes readyToShow false for this name from then on.
		BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption()).saveInt("guide#"+name, 1);
	}
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// getInstance() returns this same singleton.
		getInstance().showNextGudie(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Activity currentActivity=this.currentActivity!=null?this.currentActivity.get():null;
		if(currentActivity==activity){
			isShowing = false;
			this.currentActivity=null;
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// Removes the first queued guide with this anchor, then unregisters from the view.
		for(int i=0;i<guides.size();i++){
			if(guides.get(i).anchor==v){
				guides.remove(i);
				break;
			}
		}
		v.removeOnAttachStateChangeListener(this);
	}
}
