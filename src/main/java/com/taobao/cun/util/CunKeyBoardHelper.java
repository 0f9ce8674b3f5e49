/*
 * Reports on-screen keyboard changes to one registered listener by watching global layout passes
 * on the decor view. registerKeyboardHeightChangeListener stores the listener and a weak reference
 * to its activity and hooks the layout observer, while onDestory drops them and unhooks it. Each
 * layout pass measures the visible frame of whichever activity CunAppActivitiesManager reports on
 * top. The shared instance holds only one listener at a time, so a newer registration replaces the
 * older one.
 */
package com.taobao.cun.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

import com.taobao.cun.CunAppActivitiesManager;

public class CunKeyBoardHelper implements ViewTreeObserver.OnGlobalLayoutListener {


    private KeyboardHeightChangeListener listener;

    private WeakReference<Activity> listenerOwner;

    private static CunKeyBoardHelper instance;

    public  static CunKeyBoardHelper getInstance() {
        if (instance == null) {
            instance = new CunKeyBoardHelper();
        }
        return instance;
    }

    private  void KeyBoardHelper(){

    }


    public void registerKeyboardHeightChangeListener(Activity activity,KeyboardHeightChangeListener listener){
        this.listener = listener;
        this.listenerOwner = new WeakReference<Activity>(activity);
        if(activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            View decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }


    public void onDestory(Activity activity){
        // The listener is cleared only when no owner is stored or the owner is this activity, so
        // destroying a different activity keeps a newer registration.
        if (listenerOwner == null || listenerOwner.get() == activity) {
            listener = null;
            listenerOwner = null;
        }
        if(activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            View decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }




    @Override
    public void onGlobalLayout() {
        Activity activity = CunAppActivitiesManager.getTopActivityInstance();
        if(activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            View decorView = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int displayHeight = rect.bottom - rect.top;
            int height = decorView.getHeight();

            // paddingBottom is the part of the decor view hidden below the visible frame; with a
            // 1920 px view and a 1000 px frame it is 920, and the ratio 0.52 marks the keyboard as
            // shown.
            int paddingBottom = height - displayHeight;
            // keyboard counts as shown when less than 80% of the window is visible
            boolean visible = (double) displayHeight / height < 0.8;

            if (listener != null) {
                listener.onKeyboardHeightChange(visible, paddingBottom);
            }
        }

    }

    public interface KeyboardHeightChangeListener {
        public void onKeyboardHeightChange(boolean visible, int height);
    }
}
