/*
 * Builds a bottom-anchored popup shell around a subclass's content: getContainer() inflates the
 * view through the subclass's inflate(), wires the title and the cancel/OK bar, and wraps it in a
 * dimmed full-screen LinearLayout inside a FrameLayout. It also creates the fade and slide
 * animations that show() and dismiss() play. getContainer() must run before show(), dismiss() or
 * setTitle(), since those use fields it sets. dismiss() only starts the exit animations; the
 * fade-out's end listener is what closes popupWindow. Subclasses supply inflate(), fillData() and
 * confirm().
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;

/**
 * 底部弹上来的面板 
 */
public abstract class PopupPanel<T> extends AbsPanel<T> {
	
	protected View vContent;
	

	public PopupPanel(Activity activity) {
		super(activity);
	}

	@Override
	public View getContainer() {
		vContent = inflate();
        // Marking the content clickable makes it consume its own taps, so taps inside the panel
        // never reach llMediator's dismiss-on-click listener.
        vContent.setClickable(true);
		
		initTitle();
		initBottomBar();
		
		// 保持宽度占满屏幕，高度占屏幕 60%
		int maxHeight = (int)(PurchaseUtils.screenHeight(vContent.getContext()) * 0.6);
		ViewGroup.LayoutParams lps = vContent.getLayoutParams();
		if(lps==null){
			lps = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int)(maxHeight * 0.6));
			vContent.setLayoutParams(lps);
		}
		// Whatever size the inflated layout declared is replaced here. For example, a 1920 px tall
		// screen gives maxHeight = 1152.
		lps.width = LayoutParams.MATCH_PARENT;
		lps.height = maxHeight;
		
		// LinearLayout实现让内容居底部显示
		llMediator = new LinearLayout(vContent.getContext());
		llMediator.setGravity(Gravity.BOTTOM);
		llMediator.setBackgroundColor(Color.parseColor("#7F000000"));
		
		// 禁止在popup状态下，点击底层控件
		llMediator.addView(vContent);
		llMediator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the backdrop stops further taps from calling dismiss() again during
				// the 200 ms exit animation.
				llMediator.setEnabled(false);
				dismiss();
			}
		});
		
		// 这个layout的作用是让llMediator的大小占满整个屏幕
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(vContent.getContext());
		fl.addView(llMediator, layoutParams);
		
		alphaAnimationIn = new AlphaAnimation(0, 1);
		alphaAnimationIn.setDuration(200);
		alphaAnimationOut = new AlphaAnimation(1, 0);
		alphaAnimationOut.setDuration(200);
		alphaAnimationOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				// The window is removed only when the fade-out finishes, so a dismiss() call
				// returns while the panel is still on screen.
				popupWindow.dismiss();
			}
		});
		
		// Y runs from 1 to 0 of the view's own height, so the content slides up from just below
		// its final position; translateAnimationOut reverses this.
		translateAnimationIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		translateAnimationIn.setDuration(200);
		translateAnimationOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		translateAnimationOut.setDuration(200);
		
		// The frame must be focusable in touch mode to receive key events. On BACK key-down it
		// starts dismiss(). Returning false leaves the event unconsumed for other handlers.
		fl.setFocusable(true);
		fl.setFocusableInTouchMode(true);
		fl.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
					}
				}
				return false;
			}
		});
		
		return fl;
	}
	
	/**
	 * 初始化底部关闭/确定按钮
	 */
	protected void initBottomBar() {
		initTvCancel();
		initTvOK();
	}

	protected void initTvOK() {
		TextView tv = (TextView) vContent.findViewById(R.id.tv_OK);
		if (tv != null) {
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Disabling the button blocks a second tap. confirm() is posted to the current
					// thread's looper, so it runs on a later pass, after the exit animations have
					// started.
					v.setEnabled(false);
					dismiss();
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							confirm();
						}
					});
				}
			});
		}
	}
	
	protected void initTvCancel() {
		TextView tv = (TextView) vContent.findViewById(R.id.tv_cancel);
		if (tv != null) {
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					v.setEnabled(false);
					dismiss();
				}
			});
		}
	}
	
	private TextView tvTitle;
	private LinearLayout llMediator;
	private AlphaAnimation alphaAnimationIn;
	private TranslateAnimation translateAnimationIn;
	private AlphaAnimation alphaAnimationOut;
	private TranslateAnimation translateAnimationOut;
	
	protected void initTitle() {
		tvTitle = (TextView) vContent.findViewById(R.id.tv_title);
	}

	@Override
	public void show(T data) {
		llMediator.startAnimation(alphaAnimationIn);
		vContent.startAnimation(translateAnimationIn);
		// The entry animations are started before the base class shows the panel.
		super.show(data);
	}

	@Override
	public void dismiss() {
		// This does not call the base dismiss; closing happens in alphaAnimationOut's end
		// listener.
		llMediator.startAnimation(alphaAnimationOut);
		vContent.startAnimation(translateAnimationOut);
	}
	
	@Override
	public void setTitle(String title) {
		// tvTitle is set by initTitle() during getContainer().
		tvTitle.setText(title);
	}

}
