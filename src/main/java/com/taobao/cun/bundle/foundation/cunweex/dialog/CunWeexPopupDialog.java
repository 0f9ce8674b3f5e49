/*
 * Shows a Weex page inside a centered popup dialog that is set up through the nested Builder.
 * Builder holds raw settings, and build() attaches it to a new dialog; show(activity) removes any
 * earlier dialog with the same tag and commits this one. onCreateView inflates the layout and
 * bindData starts loading the URL. Render callbacks then switch between the Weex view, the
 * progress bar and the error text, and tapping the error text reloads. onShow sizes the window
 * from the Builder, and while the dialog is alive any CunWeexPopupMessage posted on the default
 * EventBus dismisses it.
 */
package com.taobao.cun.bundle.foundation.cunweex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.cunweex.R;
import com.taobao.cun.bundle.foundation.cunweex.view.CunWeexView;
import com.taobao.cun.bundle.foundation.cunweex.view.ICunRenderListener;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import de.greenrobot.event.EventBus;

public class CunWeexPopupDialog extends DialogFragment implements DialogInterface.OnShowListener,
		View.OnClickListener,ICunRenderListener{

	private static final String TAG = "CunWeexPopupDialog";
	/**
	 * Filled in onCreateDialog and read again in onShow; its pixel width and height are the
	 * fallback size when the Builder gives no width or height, or one that cannot be parsed.
	 */
	private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	/**
	 * When null, bindData returns at once and onShow sizes the window to the full display with the
	 * style's default dim.
	 */
	public Builder builder;
	//用于加载Bundle
	private String bundleUrl ;
	private CunWeexView cunWeexView ;
	private ProgressBar progressTv;
	private TextView errorTv;
	/**
	 * Captured in onCreateDialog; onShow later writes the computed size and dim amount into its
	 * attributes.
	 */
	private Window mDialogWindow;
	/**
	 * Inflated without a parent, so its layout params exist only once the dialog has attached it;
	 * onShow, which runs after that, overwrites them with the window size.
	 */
	private View root;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with EventBus.getDefault().unregister(this) in onDestroy; change both together or neither.
		EventBus.getDefault().register(this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Touch outside starts disabled; bindData may later enable it from the Builder.
		Dialog dialog = new Dialog(getActivity(), R.style.cunweex_popup_dialog_style);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(this);
		//Configure window information
		mDialogWindow = dialog.getWindow();
		mDialogWindow.setGravity(Gravity.CENTER);
		mDialogWindow.setWindowAnimations(R.style.cunweex_pop_window_anim_style);
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// A transparent window background leaves only root's own background visible, which
		// bindData may set from the Builder's color.
		if(getDialog().getWindow()!=null) {
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		root = LayoutInflater.from(getActivity()).inflate(R.layout.cun_weex_popup_dialog,null);
		cunWeexView = (CunWeexView) root.findViewById(R.id.cun_weex_dialog_view);
		// The listener must be registered before bindData starts the load, or early render
		// callbacks would not reach this dialog.
		cunWeexView.registerRenderListener(this);
		progressTv = (ProgressBar) root.findViewById(R.id.cun_weex_view_dialog_progress);
		errorTv = (TextView)root.findViewById(R.id.cun_weex_view_dialog_error);
		errorTv.setOnClickListener(this);
		// Called last because it uses the views looked up above.
		bindData();

		return root;
	}

	private void bindData(){
		if(builder==null){
			return;
		}

		// Only a non-blank URL starts a load: the Weex view stays invisible and the progress bar
		// shows until a render or exception callback changes them.
		if (StringUtil.isNotBlank(builder.getWeexUrl())){
			cunWeexView.setVisibility(View.INVISIBLE);
			progressTv.setVisibility(View.VISIBLE);
			errorTv.setVisibility(View.GONE);
			bundleUrl = builder.getWeexUrl();
			if(StringUtil.isNotBlank(bundleUrl)) {
				cunWeexView.loadByUrl(bundleUrl,builder.getInitData());
			}

			if(StringUtil.isNotBlank(builder.getBackgroundColor())){
				// Applies only the color strings Color.parseColor understands; other strings are
				// ignored.
				try {
					root.setBackgroundColor(Color.parseColor(builder.getBackgroundColor()));
				} catch (IllegalArgumentException e) {
				}
			}
		}

		// The cancel flags are applied even when no URL was given; Builder defaults are cancelable
		// true and tap outside false.
		if(getDialog()!=null) {
			getDialog().setCancelable(builder.isCancelable());
			getDialog().setCanceledOnTouchOutside(builder.isMaskViewHasTapAction());
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Logger.i("CunWeexDialog","CunWeexDialog--->onShow");
		// Skips sizing once the host activity is gone, since the window and screen queries need
		// it.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Reads the metrics again so the full-size fallback matches the current display.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		if(mDialogWindow!=null) {
			WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
			//Configure window width and height information
			if(builder!=null && StringUtil.isNotBlank(builder.getWidth())){
				try{
					// Width is in units where the screen width is 750: width "375" on a 1080 px
					// screen gives 375/750*1080 = 540 px. Non-numeric text throws and falls back
					// to full width.
					lp.width = (int)(Integer.parseInt(builder.getWidth())/750f*UIHelper.getScreenWidth(getActivity()));
				} catch (Exception e){
					lp.width = mDisplayMetrics.widthPixels;
				}

			} else {
				lp.width = mDisplayMetrics.widthPixels;
			}
			if(builder!=null && StringUtil.isNotBlank(builder.getHeight())){
				try{
					// ratio is the screen height in 750-wide units, so the height uses the same
					// scale as the width: on 1080x1920, ratio = 1333.3 and height "400" gives
					// 400/1333.3*1920 = 576 px, the same as 400/750*1080.
					float ratio = UIHelper.getScreenHeight(getActivity())*750f/UIHelper.getScreenWidth(getActivity());
					lp.height = (int)(Integer.parseInt(builder.getHeight())/ratio*UIHelper.getScreenHeight(getActivity()));
				} catch (Exception e){
					lp.height = mDisplayMetrics.heightPixels;
				}
			} else {
				lp.height = mDisplayMetrics.heightPixels;
			}
			//Whether to hide maskView
			if(builder!=null && builder.isHideMaskView()){
				lp.dimAmount = 0.0f;
				lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			} else {
				// The mask alpha string becomes the dim amount; unparseable text keeps the dim
				// already in the attributes.
				if(builder!=null && StringUtil.isNotBlank(builder.getMaskViewAlpha())) {
					try {
						lp.dimAmount = Float.parseFloat(builder.getMaskViewAlpha());
					} catch (Exception e) {
					}
				}
			}

			//更新root布局的参数
			ViewGroup.LayoutParams params = root.getLayoutParams();
			// Root is given the same size as the window so the content fills it exactly.
			params.width = lp.width;
			params.height = lp.height;
			root.setLayoutParams(params);
			//更新Window的参数
			mDialogWindow.setAttributes(lp);
			Logger.i("CunWeexDialog","width: "+lp.width+" height: "+lp.height);
		}
	}

	public void show(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		try {
			// Removing an earlier fragment with the same tag keeps only one popup; addToBackStack
			// lets back pop this transaction. Any exception is dropped, so a failed show leaves no
			// dialog and reports nothing.
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
			Fragment prev = activity.getFragmentManager().findFragmentByTag(TAG);
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			show(ft, TAG);
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss(){
		// The EventBus close path also goes through here, and it does nothing once the activity is
		// finishing.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		super.dismiss();
	}

	public void setBuilder(Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onJsBundleDownload(byte[] s) {
		Logger.i("CunWeexDialog","CunWeexDialog--->onViewCreated");
		cunWeexView.setVisibility(View.VISIBLE);
		progressTv.setVisibility(View.GONE);
		errorTv.setVisibility(View.GONE);
	}

	@Override
	public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
		Logger.i("CunWeexDialog","CunWeexDialog--->onViewCreated");
		cunWeexView.setVisibility(View.VISIBLE);
		progressTv.setVisibility(View.GONE);
		errorTv.setVisibility(View.GONE);
	}

	@Override
	public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
		Logger.i("CunWeexDialog","CunWeexDialog--->onRenderSuccess");
		cunWeexView.setVisibility(View.VISIBLE);
		progressTv.setVisibility(View.GONE);
		errorTv.setVisibility(View.GONE);
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
		Logger.i("CunWeexDialog","CunWeexDialog--->onRefreshSuccess");
		cunWeexView.setVisibility(View.VISIBLE);
		progressTv.setVisibility(View.GONE);
		errorTv.setVisibility(View.GONE);
	}

	@Override
	public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
		Logger.i("CunWeexDialog","CunWeexDialog--->onException");
		// INVISIBLE keeps the view's layout space while the error text is shown; tapping that text
		// retries through onClick.
		cunWeexView.setVisibility(View.INVISIBLE);
		progressTv.setVisibility(View.GONE);
		errorTv.setVisibility(View.VISIBLE);
		// The raw exception strings are shown only in debug builds.
		if (CunAppContext.isDebugMode()){
			Toast.makeText(getActivity(), "weeex-onException: s: " + s + " s1: " + s1, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters first, then destroys the Weex view and drops the Builder's callback;
		// cunWeexView is null if no view was ever created.
		EventBus.getDefault().unregister(this);
		if(cunWeexView!=null) {
			cunWeexView.onDestroy();
		}
		if(builder!=null){
			builder.onDestroy();
		}
	}

	/**
	 * Collects settings as raw strings that are parsed only in bindData and onShow, so bad values
	 * fall back instead of failing here.
	 */
	public static class Builder {

		//Parameters Passed to JS

		private String initData;

		/**
		 * Design width where 750 is the full screen width, parsed as an int in onShow.
		 */
		private String width;

		/**
		 * Design height on the same 750-wide scale as width.
		 */
		private String height;

		/**
		 * Any string Color.parseColor accepts, applied to root.
		 */
		private String backgroundColor;

		//Whether the mask hides
		private boolean hideMaskView;

		//Mask transparency
		private String maskViewAlpha;

		//Whether the mask view has a touch event
		private boolean maskViewHasTapAction;

		//Whether dialog can be canceled
		private boolean cancelable = true;

		//Call callback
		private JSCallback jsCallback;

		//weex url
		private String weexUrl;

		public String getInitData() {
			return initData;
		}

		public Builder setInitData(String initData) {
			this.initData = initData;
			return this;
		}

		public String getBackgroundColor() {
			return backgroundColor;
		}

		public Builder setBackgroundColor(String backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public boolean isHideMaskView() {
			return hideMaskView;
		}

		public Builder setHideMaskView(boolean hideMaskView) {
			this.hideMaskView = hideMaskView;
			return this;
		}

		public String getMaskViewAlpha() {
			return maskViewAlpha;
		}

		public Builder setMaskViewAlpha(String maskViewAlpha) {
			this.maskViewAlpha = maskViewAlpha;
			return this;
		}

		public boolean isCancelable() {
			return this.cancelable;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public boolean isMaskViewHasTapAction() {
			return maskViewHasTapAction;
		}

		public Builder setMaskViewHasTapAction(boolean maskViewHasTapAction) {
			this.maskViewHasTapAction = maskViewHasTapAction;
			return this;
		}

		/**
		 * Clears the callback so the destroyed dialog no longer holds it.
		 */
		public void onDestroy(){
			jsCallback = null;
		}

		public JSCallback getJsCallback() {
			return jsCallback;
		}

		public String getWidth() {
			return width;
		}

		public Builder setWidth(String width) {
			this.width = width;
			return this;
		}

		public String getHeight() {
			return height;
		}

		public Builder setHeight(String height) {
			this.height = height;
			return this;
		}

		public String getWeexUrl() {
			return weexUrl;
		}

		public Builder setJsCallback(JSCallback jsCallback) {
			this.jsCallback = jsCallback;
			return this;
		}

		public Builder setWeexUrl(String weexUrl) {
			this.weexUrl = weexUrl;
			return this;
		}

		/**
		 * Each call makes a new dialog that shares this same Builder instance.
		 */
		public CunWeexPopupDialog build(){
			CunWeexPopupDialog cunWeexPopupDialog = new CunWeexPopupDialog();
			cunWeexPopupDialog.setBuilder(this);
			return cunWeexPopupDialog;
		}
	}

	@Override
	public void onClick(View v) {
		// Retry: the progress bar replaces the error text and the Weex view refreshes; later
		// render callbacks decide what is shown.
		if(v==errorTv){
			errorTv.setVisibility(View.GONE);
			progressTv.setVisibility(View.VISIBLE);
			cunWeexView.refresh();
		}
	}

	/**
     * Closes the dialog in the main thread
     */
    @Keep
    public void onEventMainThread(CunWeexPopupMessage cunWeexPopupMessage) {
        // EventBus calls this method on the main thread because of its name, and @Keep keeps that
        // name. Every registered popup receives the message, so one post closes all open ones.
        dismiss();
    }
}
