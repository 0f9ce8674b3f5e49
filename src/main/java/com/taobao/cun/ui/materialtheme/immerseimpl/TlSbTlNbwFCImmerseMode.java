/*
 * Makes an activity's status and navigation bars translucent so its layout draws underneath them,
 * then lays plain overlay views over the bar areas inside the content frame so callers can color
 * or paint those strips. The constructor sets the window flags, creates the ActivityConfig that
 * supplies the navigation bar geometry, adds both overlays and records each bar's size in the
 * insets rect that getInsetsPadding returns. setContentView must have run before construction,
 * because both setup methods look for the content frame's first child. Without it, debug mode
 * throws; otherwise the overlays stay null and every bar setter does nothing.
 */
package com.taobao.cun.ui.materialtheme.immerseimpl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.materialtheme.IImmerseMode;
import com.taobao.cun.ui.materialtheme.compat.RectCompat;
import com.taobao.cun.ui.materialtheme.manager.ActivityConfig;
import com.taobao.cun.ui.materialtheme.manager.ImmerseGlobalConfig;
import com.taobao.cun.ui.materialtheme.widget.ConsumeInsetsFrameLayout;
import com.taobao.cun.ui.util.WindowUtils;

import java.lang.ref.SoftReference;

/*
 * TranslucentStatusBar + TranslucentNavigationBar + WindowFitContent mode
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class TlSbTlNbwFCImmerseMode implements IImmerseMode {

	/**
	 * Held softly so this mode does not keep the activity alive; the resource-based setters skip
	 * their work once the reference is cleared.
	 */
	private final SoftReference<Activity> mActivityRef;
	private final ActivityConfig mActivityConfig;

	@Nullable
	private final View mCompatStatusBarView;
	@Nullable
	private final View mCompatNavigationBarView;
	/**
	 * Filled only during construction: top gets the status bar height, and bottom or right gets
	 * the navigation bar size, depending on where that bar sits.
	 */
	private final RectCompat mInsetsRect = new RectCompat();

	public TlSbTlNbwFCImmerseMode(@NonNull Activity activity) {
		mActivityRef = new SoftReference<>(activity);
		// set window flags about translucent statusbar and navigationbar
		Window window = activity.getWindow();
		WindowUtils.addWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		WindowUtils.addWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// Must be created before setupNavigationBarView runs, since that method reads the bar's
		// presence, position and size from it.
		mActivityConfig = new ActivityConfig(activity);

		mCompatStatusBarView = setupStatusBarView(activity);
		mCompatNavigationBarView = setupNavigationBarView(activity);
		// Both overlays start transparent, so the bars show the layout beneath them until a color
		// or drawable is set.
		if (mCompatStatusBarView != null) {
			mCompatStatusBarView.setBackgroundColor(Color.TRANSPARENT);
		}
		if (mCompatNavigationBarView != null) {
			mCompatNavigationBarView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	public void setOnInsetsChangeListener(boolean compat,
			@Nullable ConsumeInsetsFrameLayout.OnInsetsChangeListener listener) {

	}

	@Override
	public void setStatusColor(@ColorInt int color) {
		if (mCompatStatusBarView != null) {
			mCompatStatusBarView.setBackgroundColor(color);
		}
	}

	@Override
	public void setStatusColorRes(@ColorRes int resId) {
		final Activity activity = mActivityRef.get();
		if (activity != null) {
			int color = ContextCompat.getColor(activity, resId);
			setStatusColor(color);
		}
	}

	@Override
	public boolean setStatusDrawable(@Nullable Drawable drawable) {
		// Returns true even when there is no overlay, so the result does not tell whether the
		// drawable was applied.
		if (mCompatStatusBarView != null) {
			mCompatStatusBarView.setBackground(drawable);
		}
		return true;
	}

	@Override
	public boolean setStatusDrawableRes(@DrawableRes int resId) {
		final Activity activity = mActivityRef.get();
		if (activity != null) {
			Drawable drawable = ContextCompat.getDrawable(activity, resId);
			setStatusDrawable(drawable);
		}
		return true;
	}

	@Override
	public void setNavigationColor(@ColorInt int color) {
		if (mCompatNavigationBarView != null) {
			mCompatNavigationBarView.setBackgroundColor(color);
		}
	}

	@Override
	public void setNavigationColorRes(@ColorRes int resId) {
		final Activity activity = mActivityRef.get();
		if (activity != null) {
			int color = ContextCompat.getColor(activity, resId);
			setNavigationColor(color);
		}
	}

	@Override
	public boolean setNavigationDrawable(@Nullable Drawable drawable) {
		if (mCompatNavigationBarView != null) {
			mCompatNavigationBarView.setBackground(drawable);
		}
		return true;
	}

	@Override
	public boolean setNavigationDrawableRes(@DrawableRes int resId) {
		final Activity activity = mActivityRef.get();
		if (activity != null) {
			Drawable drawable = ContextCompat.getDrawable(activity, resId);
			setNavigationDrawable(drawable);
		}
		return true;
	}

	@Override
	@NonNull
	public RectCompat getInsetsPadding() {
		return mInsetsRect;
	}

	@Nullable
	private View setupStatusBarView(@NonNull Activity activity) throws IllegalStateException {
		// The content frame holds the layout passed to setContentView as its first child.
		final ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
		View rootView = decorView.getChildAt(0);
		if (rootView != null) {
			// Turning off fitsSystemWindows keeps the layout from being padded inward, so it
			// extends under the translucent status bar.
			rootView.setFitsSystemWindows(false);
			mInsetsRect.top = ImmerseGlobalConfig.getInstance().getStatusBarHeight();

			View compatStatusBarView = new View(activity);
			// Added after the layout, so it draws above it as a full-width strip exactly the
			// status bar's height.
			decorView.addView(compatStatusBarView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mInsetsRect.top));
			return compatStatusBarView;
		}
		else if (CunAppContext.isDebugMode()) {
			throw new IllegalStateException("Plz invode setContentView() method first!");
		}

		return null;
	}

	@Nullable
	private View setupNavigationBarView(@NonNull Activity activity) throws IllegalStateException {
		// With no navigation bar there is no overlay, and the bottom and right insets are left
		// untouched.
		if (!mActivityConfig.hasNavigtionBar()) {
			return null;
		}
		final ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
		if(decorView.getChildAt(0) != null) {
			View compatNavigationBarView = new View(activity);
			FrameLayout.LayoutParams lp;
			// For example, a 48 px bar at the bottom gives a full-width 48 px strip with bottom
			// gravity and insets.bottom = 48. A bar at the side instead gives a full-height strip
			// of the bar's width on the right and sets insets.right.
			if(mActivityConfig.isNavigationAtBottom()) {
				lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActivityConfig.getNavigationBarHeight());
				lp.gravity = Gravity.BOTTOM;
				mInsetsRect.bottom = mActivityConfig.getNavigationBarHeight();
			} else {
				lp = new FrameLayout.LayoutParams(mActivityConfig.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.RIGHT;
				mInsetsRect.right = mActivityConfig.getNavigationBarWidth();
			}
			decorView.addView(compatNavigationBarView, lp);
			return compatNavigationBarView;
		} else if(CunAppContext.isDebugMode()) {
			throw new IllegalStateException("Plz invoke setContentView() method first!");
		}
		return null;
	}
}
