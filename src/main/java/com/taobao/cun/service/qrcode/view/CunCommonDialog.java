/*
 * Shows a popup with an optional title, message, image, custom view and up to two buttons, all
 * configured through the nested Builder. Builder.build creates the fragment and hands it the
 * builder. onCreateDialog makes the styled, centred window, then onCreateView inflates the layout
 * and bindBuildData copies each builder value into its view, hiding views whose text is blank.
 * When the window appears, onShow widens it and notifies the builder's status listener, and
 * dismiss notifies the same listener before closing.
 */
package com.taobao.cun.service.qrcode.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

/**
 * 自定义dialog
 */
public class CunCommonDialog extends DialogFragment implements DialogInterface.OnShowListener,View.OnClickListener {
    /**
     * Fragment tag used by show(Activity) both to find an earlier instance and to add this one, so
     * a new dialog replaces an old one under the same tag in a single transaction.
     */
    private static final String TAG = "CunCommonDialog";

    private View root;
    private FrameLayout frameLayout;
    /* 标题文字*/
    private TextView titleTv;
    /* 话语信息*/
    private TextView contentTv;
    /*左侧按钮*/
    private TextView leftButtonTv;
    /*右侧按钮*/
    private TextView rightButtonTv;
    /*图片View*/
    private ImageView imageView;
    // 对话框的窗口对象，用于修改对话框的布局设置
    private Window mDialogWindow;
    /**
     * Supplies every value the dialog displays. bindBuildData does nothing while it is null, and
     * onShow, dismiss and onClick check it before use.
     */
    public Builder builder;
    /**
     * Reused buffer, filled here in onCreateDialog and refilled in onShow so the width follows the
     * current screen.
     */
    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Outside touches are off by default here; bindBuildData later replaces this with the
        // builder's value when the dialog exists.
        Dialog dialog = new Dialog(getActivity(),R.style.cun_qrcode_common_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        // Registering this fragment means onShow runs once the window is on screen, which is when
        // its width is adjusted.
        dialog.setOnShowListener(this);
        // Kept so onShow can change the window's layout attributes after the dialog appears.
        mDialogWindow = dialog.getWindow();
        mDialogWindow.setGravity(Gravity.CENTER);
        mDialogWindow.setWindowAnimations(R.style.cun_pop_window_anim_style);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as the dialog's content view.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.cun_qrcode_simple_dialog,null);
        frameLayout = (FrameLayout) root.findViewById(R.id.cun_simple_dialog__container);
        titleTv = (TextView) root.findViewById(R.id.cun_simple_dialog_tv_title);
        imageView = (ImageView) root.findViewById(R.id.cun_simple_dialog_dialog_img);
        contentTv = (TextView) root.findViewById(R.id.cun_simple_dialog_tv_content);
        leftButtonTv = (TextView) root.findViewById(R.id.cun_simple_dialog_tv_button_left);
        rightButtonTv = (TextView) root.findViewById(R.id.cun_simple_dialog_tv_button_right);

        // onClick tells the buttons apart by identity against these two fields, so they must be
        // assigned before the listeners can fire.
        leftButtonTv.setOnClickListener(this);
        rightButtonTv.setOnClickListener(this);
        // Binding happens each time the view is created, so a recreated view picks up the
        // builder's current values.
        bindBuildData();
        return root;
    }

    /**
     * Each text has the same rule: non-blank text is set, otherwise the view is GONE. For example,
     * a null or blank title hides the title line entirely. Colour strings are applied only when
     * non-blank, even to a hidden button.
     */
    private void bindBuildData(){
        if(null == builder){
            return;
        }
        if(StringUtil.isNotBlank(builder.getTitle())){
            titleTv.setText(builder.getTitle());
        }else{
            titleTv.setVisibility(View.GONE);
        }
        if(StringUtil.isNotBlank(builder.getContent())){
            contentTv.setText(builder.getContent());
        }else{
            contentTv.setVisibility(View.GONE);
        }
        if(StringUtil.isNotBlank(builder.getLeftButtonText())){
            leftButtonTv.setText(builder.getLeftButtonText());
        }else{
            leftButtonTv.setVisibility(View.GONE);
        }
        if(StringUtil.isNotBlank(builder.getLeftButtonTextColor())){
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the builder colours must be in a form it accepts, such as "#FF0000".
            leftButtonTv.setTextColor(Color.parseColor(builder.getLeftButtonTextColor()));
        }
        if(StringUtil.isNotBlank(builder.getRightButtonTextColor())){
            rightButtonTv.setTextColor(Color.parseColor(builder.getRightButtonTextColor()));
        }
        if(StringUtil.isNotBlank(builder.getRightButtonText())){
            rightButtonTv.setText(builder.getRightButtonText());
        }else{
            rightButtonTv.setVisibility(View.GONE);
        }

        // The image is loaded through the platform PhotoMediaService and shown only when a URL is
        // present.
        if (StringUtil.isNotBlank(builder.imageUrl)) {
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(builder.imageUrl, imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        leftButtonTv.setOnClickListener(this);
        rightButtonTv.setOnClickListener(this);
        // A View can have only one parent, and addView throws IllegalStateException otherwise. The
        // custom view is therefore detached from any previous parent, such as an earlier instance
        // of this dialog, before it goes into the container.
        if(builder.getUserDefineView()!=null){
            ViewGroup vp = (ViewGroup) builder.getUserDefineView().getParent();
            if (vp != null) {
                vp.removeView(builder.getUserDefineView());
            }
            frameLayout.addView(builder.getUserDefineView());
        }

        // Skipped when no Dialog exists; otherwise the builder's back-key and outside-touch
        // settings replace the defaults from onCreateDialog.
        if (getDialog() != null) {
            getDialog().setCancelable(this.builder.isCancelable());
            getDialog().setCanceledOnTouchOutside(this.builder.isCanceledOnTouchOutside());
        }
    }

    /**
     * Does nothing once the activity is gone. Otherwise it sets the width to the screen width
     * minus 84dp, and with centre gravity that leaves equal side margins. For example, if dip2px
     * gives 252px on a 1080px screen, the dialog is 828px wide.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        if (mDialogWindow != null) {
            WindowManager.LayoutParams params = mDialogWindow.getAttributes(); //获取对话框当前的参数值
            params.width = mDisplayMetrics.widthPixels - UIHelper.dip2px(getActivity(), 84);
            mDialogWindow.setAttributes(params);
        }
        if(builder != null && builder.getOnDialogShowListener() != null){
            builder.getOnDialogShowListener().onShow();
        }
    }

    /**
     * Does nothing for a null or finishing activity. Any earlier fragment under TAG is removed in
     * the same transaction that shows this one. Adding the transaction to the back stack lets the
     * back key reverse it. Any exception ends the call silently, without showing.
     */
    public void show(Activity activity){
        if (null == activity || activity.isFinishing()) {
            return;
        }
        try {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            Fragment prev = activity.getFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);
            show(transaction, TAG);
        }catch (Exception e){

        }
    }

    /**
     * First commits a separate removal of this same instance, so one that was already added is
     * taken out before the normal show; exceptions are only printed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is gone. The listener's onDismiss runs before the dialog
     * closes, and only on this path: a back-key or outside-touch close does not go through this
     * method, so it does not reach the listener.
     */
    @Override
    public void dismiss() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            if(builder != null && builder.getOnDialogShowListener() != null){
                builder.getOnDialogShowListener().onDismiss();
            }
            super.dismiss();
        }catch (Exception e){

        }
    }

    /**
     * Must be called before the view is created, because bindBuildData reads the builder only at
     * that point; build does this for you.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * With auto-dismiss on (the default), the dialog is closed before the button's listener runs.
     * With it off, the dialog stays open and the listener decides whether to close it.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButtonTv) {
            if(builder != null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if(builder != null && builder.getLeftBtnClickListener()!=null){
                builder.getLeftBtnClickListener().onClick(v);
            }
        } else if (v == rightButtonTv) {
            if(builder != null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if(builder != null && builder.getRightBtnClickListener()!=null){
                builder.getRightBtnClickListener().onClick(v);
            }
        }
    }

    /**
     * Collects the dialog settings through chainable setters. The dialog keeps this same builder
     * rather than a copy, so changes made before its view is created still appear.
     */
    public static class Builder {

        /** canceledOnTouchOutside 默认不允许点击屏幕其他地方取消dialog*/
        private boolean canceledOnTouchOutside;

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** cancelable 是否允许back键取消dialog，默认允许*/
        private boolean cancelable = true;

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** show dismiss 回调接口*/
        private com.taobao.cun.service.qrcode.view.CunCommonDialog.Builder.OnDialogStatusListener onDialogShowListener;


        /**
         * One listener receives both events: onShow after the window is sized, and onDismiss from
         * dismiss().
         */
        public com.taobao.cun.service.qrcode.view.CunCommonDialog.Builder setOnDialogShowListener(OnDialogStatusListener onDialogShowListener) {
            this.onDialogShowListener = onDialogShowListener;
            return this;
        }

        public OnDialogStatusListener getOnDialogShowListener() {
            return onDialogShowListener;
        }

        /**弹框提示标题*/
        private String title;
        /**弹框提示内容*/
        private String content;
        /**左侧按钮文案*/
        private String leftButtonText;
        /**左侧按钮点击回调*/
        private View.OnClickListener leftBtnClickListener;
        /**右侧按钮文案*/
        private String rightButtonText;
        /**右侧按钮点击回调*/
        private View.OnClickListener rightBtnClickListener;
        /**自定义的view*/
        private View userDefineView;
        /**自定义的图片url*/
        private String imageUrl;
        /**点击按钮自动消失*/
        private boolean canAutoDismiss = true;
        /**左侧按钮文案颜色*/
        private String leftButtonTextColor;
        /**右侧按钮文案颜色*/
        private String rightButtonTextColor;

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Text and listener are set together; blank text hides the button, and its listener can
         * then never be triggered.
         */
        public Builder setLeftButtonText(String leftButtonText,View.OnClickListener listener){
            this.leftButtonText = leftButtonText;
            this.leftBtnClickListener = listener;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText,View.OnClickListener listener) {
            this.rightButtonText = rightButtonText;
            this.rightBtnClickListener = listener;
            return this;
        }

        public Builder setUserDefineView(View userDefineView){
            this.userDefineView = userDefineView;
            return this;
        }

        public Builder setImageUrl(String url){
            this.imageUrl = url;
            return this;
        }

        /**
         * When false, button clicks leave the dialog open and only run the button listeners.
         */
        public Builder setCanAutoDismiss(boolean can){
            this.canAutoDismiss = can;
            return this;
        }

        /**
         * Parsed with Color.parseColor when the view is bound, so an unparseable value throws at
         * that point rather than here.
         */
        public Builder setLeftButtonTextColor(String leftColor){
            this.leftButtonTextColor = leftColor;
            return this;
        }

        public Builder setRightButtonTextColor(String rightColor){
            this.rightButtonTextColor = rightColor;
            return this;
        }

        public String getLeftButtonTextColor() {
            return leftButtonTextColor;
        }

        public String getRightButtonTextColor() {
            return rightButtonTextColor;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLeftButtonText() {
            return leftButtonText;
        }

        public String getRightButtonText() {
            return rightButtonText;
        }

        public View getUserDefineView() {
            return userDefineView;
        }

        public View.OnClickListener getLeftBtnClickListener() {
            return leftBtnClickListener;
        }

        public View.OnClickListener getRightBtnClickListener() {
            return rightBtnClickListener;
        }

        public boolean isCanAutoDismiss() {
            return canAutoDismiss;
        }

        /**
         * Creates a fresh fragment on each call, each sharing this builder.
         */
        public CunCommonDialog build(){
            CunCommonDialog dialog = new CunCommonDialog();
            dialog.setBuilder(this);
            return dialog;
        }

        /**
         * onShow is called from the dialog's onShow callback after the width is set; onDismiss is
         * called from dismiss() before the dialog closes.
         */
        public interface OnDialogStatusListener {
            void onShow();
            void onDismiss();
        }
    }
}
