/*
 * Dialog fragment that shows which permissions the app needs. A Builder collects the app name,
 * theme colour, permission list, flags and listeners, and build() hands that builder to a new
 * dialog. onCreateView inflates the layout and applies the builder through bindBuildData. There is
 * one icon row each for phone state, external storage and fine location, and only the rows whose
 * permission is listed are shown. On show, the window width is set to the screen width minus 84dp
 * and the status listener is told. The next button can dismiss the dialog and then calls the
 * builder's click listener.
 */
package com.alibaba.taobao.cun.startupPemission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.taobao.cun.dynamicdialog.R;

public class DynamicPermissionDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {

    private Window mDialogWindow;
    /**
     * One instance that is reused. It is refilled in both onCreateDialog and onShow, so the width
     * is computed from the current display.
     */
    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();


    private Builder builder;
    /**
     * Used by show(Activity) to find and replace an earlier instance of this dialog.
     */
    private static final String TAG = DynamicPermissionDialog.class.getSimpleName();

    private View root, nextBtn, deviceImgLayout, locationImgLayout, storageImgLayout;
    private TextView titleTv, noticeTv;
    private ImageView deviceIcon,locationIcon, storageIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.policy_goods_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(this);
        mDialogWindow = dialog.getWindow();
        mDialogWindow.setGravity(Gravity.CENTER);//设置dialog显示的位置
        mDialogWindow.setWindowAnimations(R.style.policy_pop_window_anim_style);  //添加动画
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back never closes the dialog, whatever
                // the cancelable flag says. All other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Every view field is assigned here before bindBuildData runs, because that method relies
        // on them all being non-null.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_permission_dialog, null);
        nextBtn = root.findViewById(R.id.cun_simple_dialog_tv_next_btn);
        deviceImgLayout = root.findViewById(R.id.cun_permission_device_layout);
        locationImgLayout = root.findViewById(R.id.cun_permission_location_layout);
        storageImgLayout = root.findViewById(R.id.cun_permission_storage_layout);
        titleTv = (TextView) root.findViewById(R.id.cun_simple_dialog_tv_title);
        noticeTv = (TextView) root.findViewById(R.id.cun_simple_dialog_tv_content);
        deviceIcon = (ImageView) root.findViewById(R.id.permission_dialog_device);
        storageIcon = (ImageView) root.findViewById(R.id.permission_dialog_storage);
        locationIcon = (ImageView) root.findViewById(R.id.permission_dialog_location);

        nextBtn.setOnClickListener(this);

        bindBuildData();
        return root;
    }

    /**
     * Without a builder, the layout stays as inflated. All three rows are hidden first and then
     * revealed per matching permission. For example, {READ_PHONE_STATE, CAMERA} shows only the
     * device row, and duplicates or unknown strings change nothing.
     */
    private void bindBuildData() {
        if (builder == null) {
            return;
        }

        storageImgLayout.setVisibility(View.GONE);
        deviceImgLayout.setVisibility(View.GONE);
        locationImgLayout.setVisibility(View.GONE);

        if (builder.permissionGroup != null && builder.permissionGroup.length > 0) {

            for (int i = 0; i < builder.permissionGroup.length; i++) {
                String permission = builder.permissionGroup[i];
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    deviceImgLayout.setVisibility(View.VISIBLE);
                }
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    storageImgLayout.setVisibility(View.VISIBLE);
                }
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    locationImgLayout.setVisibility(View.VISIBLE);
                }

            }
        }
        // A null or empty app name falls back to "应用" in both texts.
        titleTv.setText(String.format("开启%s", TextUtils.isEmpty(builder.appName) ? "应用" : builder.appName));
        noticeTv.setText(String.format("为了您正常使用%s，需要以下权限", TextUtils.isEmpty(builder.appName) ? "应用" : builder.appName));

        // 0 is the builder's default and means "no colour set", so the layout's own colours are
        // kept.
        if (builder.themeColor != 0) {
            storageIcon.setColorFilter(builder.themeColor);
            locationIcon.setColorFilter(builder.themeColor);
            deviceIcon.setColorFilter(builder.themeColor);
            nextBtn.setBackgroundColor(builder.themeColor);
            // Only the storage icon's background gets a stroke, 0.2dp wide. The cast fails if that
            // background is not a GradientDrawable, and the failure is only printed.
            try {
                ((GradientDrawable) storageIcon.getBackground()).setStroke(dip2px(getActivity(), (float) 0.2), builder.themeColor);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The dialog may not exist yet. When it does, the builder's flags replace the
        // setCanceledOnTouchOutside(false) from onCreateDialog.
        if (getDialog() != null) {
            getDialog().setCancelable(builder.isCancelable());
            getDialog().setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        }
    }


    @Override
    public void onShow(DialogInterface dialog) {
        // Skipped once the host activity is gone or finishing, so neither the width nor the
        // listener is touched then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        if (mDialogWindow != null) {
            WindowManager.LayoutParams layoutParams = mDialogWindow.getAttributes();
            // 42dp margin on each side. For example, a 1080px screen at density 3 gives 1080 - 252
            // = 828px.
            layoutParams.width = mDisplayMetrics.widthPixels - dip2px(getActivity(), 84.0f);
            mDialogWindow.setAttributes(layoutParams);
        }
        if (builder != null && builder.getOnDialogShowListener() != null) {
            builder.getOnDialogShowListener().onShow();
        }
    }

    /**
     * Any fragment already tagged TAG is removed in the same transaction that shows this one, so
     * at most one such dialog is added through this path. Adding to the back stack ties the dialog
     * to back-stack pops. Exceptions are swallowed silently.
     */
    public void show(Activity activity) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            FragmentTransaction transaction = activity.getFragmentManager()
                    .beginTransaction();

            Fragment preFragment = activity.getFragmentManager().findFragmentByTag(TAG);
            if (preFragment != null) {
                transaction.remove(preFragment);//如果已经存在则删除
            }
            transaction.addToBackStack(null);
            this.show(transaction, TAG);
        } catch (Exception e) {

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance first, so calling show again on an already-added dialog
            // re-adds it instead of failing on a duplicate add.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // With no live activity the call returns early, so onDismiss is not reported either.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            // The listener hears onDismiss before the fragment is actually dismissed.
            if (builder != null && builder.getOnDialogShowListener() != null) {
                builder.getOnDialogShowListener().onDismiss();
            }
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;

    }

    @Override
    public void onClick(View view) {
        if (view == nextBtn) {
            // Dismissal is requested before the click listener runs. With canAutoDismiss false,
            // the listener has to close the dialog itself.
            if (builder != null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if (builder != null && builder.getNextBtnClickListener() != null) {
                builder.getNextBtnClickListener().onClick(view);
            }
        }
    }

    /**
     * Defaults: auto-dismiss on, cancelable on, cancel on outside touch off, no theme colour.
     * Every setter returns the builder so calls can be chained.
     */
    public static class Builder {

        private String appName;

        private OnDialogStatusListener onDialogShowListener;

        private int themeColor;

        private boolean canAutoDismiss = true;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;

        private View.OnClickListener nextBtnClickListener;

        private String[] permissionGroup;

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

        public Builder setNextBtnClick(View.OnClickListener clickListener) {
            this.nextBtnClickListener = clickListener;
            return this;
        }


        public Builder setCanAutoDismiss(boolean canAutoDismiss) {
            this.canAutoDismiss = canAutoDismiss;
            return this;
        }

        public View.OnClickListener getNextBtnClickListener() {
            return nextBtnClickListener;
        }

        public boolean isCanAutoDismiss() {
            return canAutoDismiss;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }


        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setPermissionGroup(String[] permissionGroup) {
            this.permissionGroup = permissionGroup;
            return this;
        }

        /**
         * The dialog keeps a reference to this builder, so setter calls made after build() but
         * before the view is created still take effect.
         */
        public DynamicPermissionDialog build() {
            DynamicPermissionDialog dialog = new DynamicPermissionDialog();
            dialog.setBuilder(this);
            return dialog;
        }


        /**
         * onShow is called from the dialog's show callback and onDismiss from dismiss().
         */
        public interface OnDialogStatusListener {
            void onShow();

            void onDismiss();
        }

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 0.2dp is
        // 0.2*1.5+0.5=0.8, which truncates to 0px at density 1.5, and 0.2*3+0.5=1.1, which gives
        // 1px at density 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
