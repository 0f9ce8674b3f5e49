/*
 * Shows a centered modal dialog fragment whose title, body, image, two buttons, button colors,
 * custom view and cancel rules all come from a nested Builder. build() creates the fragment and
 * hands it the builder. onCreateView inflates the layout, and bindBuildData copies the builder's
 * values into the views, hiding every view whose value is blank. onShow sizes the window to the
 * screen width minus 84dp and tells the builder's status listener. dismiss tells the same listener
 * before closing. Button clicks can dismiss the dialog first and are then passed on to the
 * builder's listeners.
 */
package com.alibaba.cun.assistant.work.widget;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.base.R;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

public class CunPartnerDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {

    private static final String TAG = "CunPartnerDialog";

    /**
     * Read by bindBuildData, onShow, dismiss and onClick, and each of them checks it for null, so
     * a dialog with no builder shows the bare layout with no listener calls.
     */
    public Builder builder;

    private FrameLayout frameLayout;
    private TextView titleTv;
    private ImageView imageView;
    private TextView contentTv;
    private TextView leftButtonTv;
    private TextView rightButtonTv;
    private View root;

    /**
     * Captured in onCreateDialog so that onShow can later change the window's width; it stays null
     * until then.
     */
    private Window mDialogWindow;
    /**
     * One object reused for every metrics query; it is filled in onCreateDialog and again in each
     * onShow.
     */
    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.home_goods_dialog_style);
        // A default only: bindBuildData later replaces it with the builder's value when
        // getDialog() is non-null.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(this);
        mDialogWindow = dialog.getWindow();
        mDialogWindow.setGravity(Gravity.CENTER);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key, so back never closes the dialog, whatever
                // the builder's cancelable flag says; other keys are not consumed.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the dialog supplies the window that hosts the returned
        // root.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.cun_partner_simple_dialog, null);
        frameLayout = (FrameLayout)root.findViewById(R.id.cun_simple_dialog__container);
        titleTv = (TextView)root.findViewById(R.id.cun_simple_dialog_tv_title);
        imageView = (ImageView)root.findViewById(R.id.cun_simple_dialog_dialog_img);
        contentTv = (TextView)root.findViewById(R.id.cun_simple_dialog_tv_content);
        leftButtonTv = (TextView)root.findViewById(R.id.cun_simple_dialog_tv_button_left);
        rightButtonTv = (TextView)root.findViewById(R.id.cun_simple_dialog_tv_button_right);
        leftButtonTv.setOnClickListener(this);
        rightButtonTv.setOnClickListener(this);
        // Must run after the findViewById lookups above, since it writes into those fields.
        bindBuildData();

        return root;
    }

    private void bindBuildData() {
        if(builder == null) {
            return;
        }

        if(StringUtil.isNotBlank(builder.getTitle())) {
            titleTv.setText(builder.getTitle());
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if(StringUtil.isNotBlank(builder.getContent())) {
            contentTv.setText(builder.getContent());
        } else {
            contentTv.setVisibility(View.GONE);
        }

        if(StringUtil.isNotBlank(builder.getLeftButtonText())) {
            leftButtonTv.setText(builder.getLeftButtonText());
        } else {
            leftButtonTv.setVisibility(View.GONE);
        }

        // Color.parseColor accepts forms such as "#FF5000" or "#80FF5000"; any other non-blank
        // string throws IllegalArgumentException out of onCreateView.
        if (StringUtil.isNotBlank(builder.getLeftButtonTextColor())) {
            leftButtonTv.setTextColor(Color.parseColor(builder.getLeftButtonTextColor()));
        }

        if (StringUtil.isNotBlank(builder.getRightButtonTextColor())) {
            rightButtonTv.setTextColor(Color.parseColor(builder.getRightButtonTextColor()));
        }

        if(StringUtil.isNotBlank(builder.getRightButtonText())) {
            rightButtonTv.setText(builder.getRightButtonText());
        } else {
            rightButtonTv.setVisibility(View.GONE);
        }

        // The private field of the nested Builder is readable here because it belongs to the
        // enclosing class; the platform photo service loads the URL into imageView.
        if (StringUtil.isNotBlank(builder.imageUrl)) {
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(
                builder.imageUrl,imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        leftButtonTv.setOnClickListener(this);
        rightButtonTv.setOnClickListener(this);

        // A View can have only one parent, so the custom view is first detached from any previous
        // container, such as the one from an earlier dialog built from the same builder; addView
        // would otherwise throw IllegalStateException.
        if(builder.getUserDefineView() != null) {
            ViewGroup parent = (ViewGroup)(builder.getUserDefineView().getParent());
            if(parent!=null) {
                parent.removeView(builder.getUserDefineView());
            }
            frameLayout.addView(builder.getUserDefineView());
        }
        // The builder's cancel settings override those set in onCreateDialog; when no dialog
        // exists yet they are not applied.
        if(getDialog() != null) {
            getDialog().setCancelable(builder.isCancelable());
            getDialog().setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {

        // The callback can arrive after the activity has started finishing, and the metrics query
        // below needs a live activity.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Metrics are read again here so the width follows the current screen, for example after a
        // rotation.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        if (mDialogWindow != null) {
            WindowManager.LayoutParams params = mDialogWindow.getAttributes();
            // For example, on a 1080-pixel-wide screen where dip2px(84) returns 252, the dialog is
            // 828 pixels wide.
            params.width = mDisplayMetrics.widthPixels - UIHelper.dip2px(getActivity(),84);
            mDialogWindow.setAttributes(params);
        }
        if(builder!= null && builder.getOnDialogShowListener() != null) {
            builder.getOnDialogShowListener().onShow();
        }
    }

    /**
     * Shows the dialog under the fixed TAG. Any fragment already registered under that tag is
     * removed in the same transaction, and the transaction goes on the back stack. Any exception,
     * such as one from committing after the activity saved its state, ends the call without
     * showing anything.
     */
    public void show(Activity activity) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        try {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();

            //清除之前自己添加的fragment
            Fragment prev = activity.getFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                //采用本类名字
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // This is DialogFragment's show(FragmentTransaction, String), not the override below;
            // it adds this fragment to ft and commits it.
            show(ft, TAG);
        }catch (Exception e) {

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Remove this instance first so it can be shown again
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status listener hears only dismissals that go through this method, such as
     * auto-dismissing button clicks. When the activity is gone, neither the listener nor
     * super.dismiss runs.
     */
    @Override
    public void dismiss() {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        try{
            if(builder!= null && builder.getOnDialogShowListener() != null) {
                builder.getOnDialogShowListener().onDismiss();
            }
            super.dismiss();
        }catch (Exception e) {

        }
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Buttons are matched by identity against the two fields. When auto-dismiss is on, the dialog
     * closes before the listener runs, and the listener still runs even if dismiss returned early.
     */
    @Override
    public void onClick(View v) {
        if(v == leftButtonTv) {
            if(builder!=null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if(builder!= null) {
                if(builder.getLeftBtnClickListener() != null) {
                    builder.getLeftBtnClickListener().onClick(v);
                }
            }
        } else if(v== rightButtonTv) {
            if(builder!=null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if(builder!= null) {
                if(builder.getRightBtnClickListener() != null) {
                    builder.getRightBtnClickListener().onClick(v);
                }
            }
        }

    }

    /**
     * Defaults are auto-dismiss on, cancelable on and cancel-on-outside-touch off. A null or blank
     * text leaves the matching view hidden, and every setter returns this so calls can be chained.
     */
    public static class Builder {
        private String title;
        private String content;
        private String leftButtonText;
        private String rightButtonText;
        private View userDefineView;
        private View.OnClickListener leftBtnClickListener;
        private View.OnClickListener rightBtnClickListener;
        private  String imageUrl;

        private boolean canAutoDismiss = true;
        private String leftButtonTextColor;
        private String rightButtonTextColor;
        private boolean canceledOnTouchOutside;
        private boolean cancelable = true;
        private OnDialogStatusListener onDialogShowListener;

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDialogShowListener(OnDialogStatusListener onDialogShowListener) {
            this.onDialogShowListener = onDialogShowListener;
            return this;
        }

        public OnDialogStatusListener getOnDialogShowListener() {
            return onDialogShowListener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The text and its click listener are set together; with a null listener the button can
         * only auto-dismiss.
         */
        public Builder setLeftButtonText(String leftButtonText, View.OnClickListener onClickListener) {
            this.leftButtonText = leftButtonText;
            this.leftBtnClickListener = onClickListener;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText, View.OnClickListener onClickListener) {
            this.rightButtonText = rightButtonText;
            this.rightBtnClickListener = onClickListener;
            return this;
        }

        public Builder setUserDefineView(View userDefineView) {
            this.userDefineView = userDefineView;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setCanAutoDismiss(boolean canAutoDismiss) {
            this.canAutoDismiss = canAutoDismiss;
            return this;
        }

        public Builder setLeftButtonTextColor(String color) {
            this.leftButtonTextColor = color;
            return this;
        }

        public Builder setRightButtonTextColor(String color) {
            this.rightButtonTextColor = color;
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
         * Each call makes a new dialog that keeps a reference to this same builder, so setters
         * called later still change what that dialog binds the next time its view is created.
         */
        public CunPartnerDialog build() {
            CunPartnerDialog cunPartnerDialog = new CunPartnerDialog();
            cunPartnerDialog.setBuilder(this);
            return cunPartnerDialog;
        }


        /**
         * onShow is called after the window has been resized, and onDismiss is called just before
         * the dialog closes through dismiss().
         */
        public interface OnDialogStatusListener{
            void onShow();
            void onDismiss();
        }

    }
}
