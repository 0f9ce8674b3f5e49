/*
 * Shows a Weex page, loaded from a URL, inside a centred dialog sized in Weex's 750-unit width
 * scale. The nested Builder holds the options, and build() creates the dialog and attaches the
 * Builder to it. show(Activity) commits the fragment. onCreateDialog sets up the window,
 * onCreateView inflates the views and starts the load through bindData, and onShow sizes and dims
 * the window once it is visible. Render callbacks switch between three states: the Weex view, a
 * progress bar and a tappable error text that retries. The dialog listens on EventBus from
 * onCreate until onDestroy; a CunWeexDialogMessage hands its payload to the Builder's JS callback
 * and closes the dialog.
 */
package com.alibaba.cun.assistant.module.home.weex.moudle;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.weex.bean.DismissWeexDialogInfo;
import com.alibaba.cun.assistant.work.message.CunWeexDialogMessage;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.cunweex.view.CunWeexView;
import com.taobao.cun.bundle.foundation.cunweex.view.ICunRenderListener;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import de.greenrobot.event.EventBus;

/**
 * Weex DialogFragment容器
 */

public class CunWeexDialog extends DialogFragment implements DialogInterface.OnShowListener,View.OnClickListener, ICunRenderListener {

   /**
    * Used both as the log tag and as the fragment tag that show(Activity) uses to find and replace
    * an earlier instance.
    */
   private static final String TAG = "CunWeexDialog";

    private View root;
    private CunWeexView cunWeexView;
    private ProgressBar progressTv;
    private TextView errorTv;
    /**
     * Filled in onCreateDialog and again in onShow; its widthPixels is the base for the default
     * width.
     */
    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    /**
     * Kept from the Builder so onJsBundleDownload can form its cache key, "weex_" followed by this
     * URL.
     */
    private String bundleUrl;
    /**
     * Captured in onCreateDialog; onShow writes the size and dim amount into its attributes.
     */
    private Window mDialogWindow;
    /**
     * 参数builder
     */
    public Builder  builder;
    /**
     * Registers before any view exists, and onDestroy unregisters, so onEventMainThread receives
     * dismiss messages for the whole fragment lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Outside taps are off by default here; bindData replaces this with the Builder's setting when
     * getDialog() is non-null.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.home_goods_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        // Sizing is left to onShow, which runs once the dialog is on screen.
        dialog.setOnShowListener(this);
        mDialogWindow = dialog.getWindow();
        mDialogWindow.setGravity(Gravity.CENTER);
        mDialogWindow.setWindowAnimations(R.style.pop_window_anim_style);
        //获得手机屏幕参数
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; onShow later reads these layout params and overwrites them
        // with the window size.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.cun_weex_view_dialog,null);

        cunWeexView=(CunWeexView) root.findViewById(R.id.cun_weex_dialog_view);
        // Makes this fragment the listener for the render callbacks below, which switch the
        // visible state.
        cunWeexView.registerRenderListener(this);


        // loading
        progressTv=(ProgressBar) root.findViewById(R.id.cun_weex_view_dialog_progress);
        // 错误view
        errorTv=(TextView) root.findViewById(R.id.cun_weex_view_dialog_error);
        // The error text doubles as a retry button; see onClick.
        errorTv.setOnClickListener(this);

        // Runs after the three views are found, because bindData changes their visibility.
        bindData();

        return root;
    }


    /**
     * Without a Builder nothing happens. With a blank URL no load starts, and the views keep the
     * visibility the layout gives them. The cancel options are applied whether or not a URL is
     * present.
     */
    private void bindData(){

        if(builder==null)return;

        if (StringUtil.isNotBlank(builder.getWeexUrl())) {
            cunWeexView.setVisibility(View.INVISIBLE);
            progressTv.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);

            bundleUrl = builder.getWeexUrl();

            if (StringUtil.isNotBlank(bundleUrl)) {
                cunWeexView.loadByUrl(bundleUrl,null);// 不缓存bundle
            }
            if (StringUtil.isNotBlank(builder.getBackgroundColor())) {
                // Applies only the color strings Color.parseColor understands, such as "#RRGGBB"
                // or "#AARRGGBB"; other strings are ignored.
                try {
                    root.setBackgroundColor(Color.parseColor(builder.getBackgroundColor()));
                } catch (IllegalArgumentException e) {
                }
            }
        }

        // setCancelable governs the back key, as the Builder notes. The outside-tap flag replaces
        // the false set in onCreateDialog.
        if(getDialog()!=null){
            setCancelable(builder.isCancelable());
            getDialog().setCanceledOnTouchOutside(builder.isMaskViewHasTapAction());
        }


    }

    /**
     * Returns early when the activity is gone or finishing. It re-reads the screen metrics because
     * they may have changed since onCreateDialog.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        Logger.i(TAG,"CunWeexDialog--->onShow");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        //获得手机屏幕参数
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        if (mDialogWindow != null) {

            WindowManager.LayoutParams attributes = mDialogWindow.getAttributes();

            // 设置Dialog显示的宽度比例
            if(builder!=null&& StringUtil.isNotBlank(builder.getWidth())){
                try {
                    // Builder width is in 750-wide units. For example, "600" on a 1080 px wide
                    // screen gives 600 / 750 * 1080 = 864 px. A non-integer falls back to the
                    // screen width minus 36 dp.
                    attributes.width = (int) ( (float)Integer.parseInt(builder.getWidth()) / 750f * UIHelper.getScreenWidth(getActivity()));
                } catch (Exception e) {
                    attributes.width = mDisplayMetrics.widthPixels - UIHelper.dip2px(getActivity(), 36);
                }
            }else {
                attributes.width = mDisplayMetrics.widthPixels - UIHelper.dip2px(getActivity(), 36);
            }

            // 设置Dialog显示的高度比例
            if(builder!=null&& StringUtil.isNotBlank(builder.getHeight())){
                try {
                    // Screen height in the same 750-wide units. On a 1080x1920 screen this is 1920
                    // * 750 / 1080 ≈ 1333.3, so a height of "500" gives 500 / 1333.3 * 1920 = 720
                    // px. A blank or unparseable height leaves the window's existing height.
                    float weexScreenHeight = ( (float)UIHelper.getScreenHeight(getActivity()) * 750f / (float)UIHelper.getScreenWidth(getActivity()) );
                    attributes.height = (int) ((float) Integer.parseInt(builder.getHeight()) / weexScreenHeight * UIHelper.getScreenHeight(getActivity()));
                } catch (Exception e) {}
            }

            // hideMaskView wins over maskViewAlpha. The dim amount is set to 0 while
            // FLAG_DIM_BEHIND stays set, so nothing visibly darkens.
            if(builder!=null&&builder.isHideMaskView()){
                attributes.dimAmount = 0.0f;
                attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }else if(builder!=null&&StringUtil.isNotBlank(builder.getMaskViewAlpha())){
                try {
                    // The Builder documents a range of 0.0 to 1.0, where larger is darker. An
                    // unparseable string keeps the window's current dim amount.
                    attributes.dimAmount = Float.parseFloat(builder.getMaskViewAlpha());
                } catch (Exception e) {
                }
            }

            // Gives the root view the same size as the window, so the content fills the dialog.
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = attributes.width;
            layoutParams.height = attributes.height;
            root.setLayoutParams(layoutParams);

            // 应用窗口属性
            mDialogWindow.setAttributes(attributes);
            Logger.i(TAG,"width: "+attributes.width+" height: "+attributes.height);
        }
    }

    /**
     * Does nothing for a null or finishing activity. Any earlier dialog under TAG is removed in
     * the same transaction that adds this one, and the transaction goes on the back stack.
     * Exceptions are swallowed, so the caller gets no signal on failure.
     */
    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag(TAG);
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);
            this.show(transaction, TAG);
        }catch (Exception e){
        }
    }

    @Override
    public void dismiss(){
        // Skips the dismiss when the activity is gone or finishing, so callers such as
        // onEventMainThread may call this at any time.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismiss();
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Stores the downloaded bundle text in shared preferences under "weex_" plus the URL. The
     * synchronous commit() runs on a background thread. The bytes are decoded with the platform's
     * default charset. The dialog then switches to showing the Weex view.
     */
    @Override
    public void onJsBundleDownload(final byte[] jsBundleData) {
        //缓存bundle
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isNotBlank(bundleUrl)) {
                    String s = new String(jsBundleData);
                    SpCacheUtil.getInstance().getSharedPreferences().edit().putString("weex_" + bundleUrl, s).commit();
                }
            }
        });



        Logger.i(TAG,"CunWeexDialog--->onViewCreated");
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        Logger.i(TAG,"CunWeexDialog--->onViewCreated");
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        Logger.i(TAG,"CunWeexDialog--->onRenderSuccess");
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        Logger.i(TAG,"CunWeexDialog--->onRefreshSuccess");
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
        Logger.i(TAG,"CunWeexDialog--->onException");
        cunWeexView.setVisibility(View.INVISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
        if (CunAppContext.isDebugMode()) {
            Toast.makeText(getActivity(), "weeex-onException: s: "+s+" s1: "+s1, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if(cunWeexView!=null){
            cunWeexView.onDestroy();
        }
        if(builder!=null){
            builder.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if(v==errorTv){
            errorTv.setVisibility(View.GONE);
            progressTv.setVisibility(View.VISIBLE);
            cunWeexView.refresh();
        }
    }



    @Keep
    public void onEventMainThread(CunWeexDialogMessage message) {
        if(builder!=null&&builder.getJsCallback()!=null){
            Logger.i("CunWeexDialogModule","onEventMainThread: "+message.jsonString);
            builder.getJsCallback().invoke(new DismissWeexDialogInfo(message.jsonString));
        }
        dismiss();
    }

    /**
     * 参数builder类
     */
    public static class Builder{
        /**
         * Must be a string Color.parseColor accepts; anything else is ignored in bindData.
         */
        private String backgroundColor;

        private String maskViewAlpha;//0.0-1.0 值越大越深

        /**
         * Width and height are integer strings in 750-wide Weex units, converted to pixels in
         * onShow.
         */
        private String width;
        private String height;
        private String weexUrl;

        /**
         * Invoked once with a DismissWeexDialogInfo when a dismiss message arrives; cleared by
         * onDestroy.
         */
        private JSCallback jsCallback;
        /**
         * 是否点击dialog之外区域消失
         */
        private boolean maskViewHasTapAction;
        /**
         * 是否隐藏maskView
         * 优先级hideMaskView 其次 maskViewAlpha
         */
        private boolean hideMaskView;
        /**
         * 是否可返回键取消
         */
        private boolean cancelable=true;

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
            return cancelable;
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


        public void onDestroy(){
            this.jsCallback=null;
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
         * Each call creates a new dialog that shares this Builder, including its callback.
         */
        public CunWeexDialog build() {
            CunWeexDialog weexDialog=new CunWeexDialog();
            weexDialog.setBuilder(this);
            return weexDialog;
        }
    }
}
