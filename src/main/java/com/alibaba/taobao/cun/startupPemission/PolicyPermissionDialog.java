/*
 * A DialogFragment that shows a privacy-policy consent prompt with two buttons, configured
 * entirely through the nested Builder. build() creates the fragment and stores the Builder in it.
 * The fragment then reads the Builder when it creates the dialog, binds the views, handles clicks
 * and fires callbacks. show(Activity) first removes any fragment already registered under the
 * shared tag, so one prompt replaces another instead of stacking. Without a Builder, the dialog is
 * neither cancelable nor closed by outside touches, and the two text views get no text.
 */
package com.alibaba.taobao.cun.startupPemission;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.taobao.cun.dynamicdialog.R;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;

public class PolicyPermissionDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * 这里只用一个tag，表示只容许打开一个弹窗
     */
    private static final String TAG = "PolicyPermissionDialog";

    private TextView leftBtn;
    private TextView rightBtn;
    private TextView content1;
    private TextView content2;

    /**
     * Every reader checks this for null; it stays null when the fragment was not made through
     * Builder.build() or setBuilder.
     */
    private Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //对话框样式：无标题
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.policy_goods_dialog_style);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setOnShowListener(this);
        // With no builder, both flags fall back to false, not to the Builder defaults.
        dialog.setCancelable(builder != null && builder.isCancelable());
        dialog.setCanceledOnTouchOutside(builder != null && builder.isCanceledOnTouchOutside());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Because this listener consumes the back key, setting cancelable to true still
                // does not let the back key close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //屏蔽掉点击返回键的消息
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view into its dialog
        // itself.
        return inflater.inflate(R.layout.policy_permission_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leftBtn = (TextView) view.findViewById(R.id.cun_simple_dialog_tv_button_cancel);
        content1 = (TextView) view.findViewById(R.id.cun_simple_dialog_tv_content1);
        content2 = (TextView) view.findViewById(R.id.cun_simple_dialog_tv_content2);
        rightBtn = (TextView) view.findViewById(R.id.cun_simple_dialog_tv_button_confirm);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // The first content line acts as the policy link; onClick routes it to the policy URL.
        content1.setOnClickListener(this);

        // Binding needs the views looked up above, so it must come after them.
        bindBuildData();
    }

    private void bindBuildData() {
        if(builder == null) {
            return;
        }
        String p = "1. 为向您提供商品订单、服务工单、客户及门店管理的相关基本功能，我们会收集、使用必要的信息；\n" +
                "2. 您需授权我们获取您的淘宝平台账户信息、支付宝账户信息或钉钉企业账户信息，拒绝后您将无法正常使用天猫店掌的所有功能及服务；\n" +
                "3. 为帮助您完成服务的交付，您需要授权我们获取位置权限，您有权拒绝或取消授权，取消后不会影响您使用我们提供的其他服务；\n" +
                "4. 我们会采取业界先进的安全措施保护您的信息安全；\n" +
                "5. 未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；\n" +
                "6. 您可以查询、更正、删除您的个人信息，我们也提供注销账户的渠道。";
        // This body text is fixed and does not depend on any Builder value.
        content2.setText(p);
        // Blank detection differs between the two values: a whitespace-only policyName falls back
        // to the default title, but appName is only replaced when null or empty. The policy title
        // is wrapped in coloured, underlined HTML so that it looks like a link.
        String ss = String.format("亲，感谢您对%s一直以来的信任！\n我们更新了 <font color =#065EE2><u>《"
                        + (StringUtil.isNotBlank(builder.policyName) ? builder.policyName : "隐私权政策") + "》</u></font>，特向您说明如下：",
                TextUtils.isEmpty(builder.appName) ? "应用" : builder.appName);
        // fromHtml turns the font and underline tags into styling only; the click is handled on
        // the whole TextView, not on a span.
        content1.setText(Html.fromHtml(ss));

        // Zero means "not set", so the right button keeps its layout colour; a fully transparent
        // colour value of 0 cannot be chosen.
        if(builder.themeColor != 0) {
            rightBtn.setTextColor(builder.themeColor);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window can be missing at this point, and then the size and background are left as
        // they are.
        if(getDialog() == null|| getDialog().getWindow() == null || getDialog().getWindow().getAttributes() == null){
            return;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Leaves 84dp of total horizontal margin. For example, a screen 1080px wide at density 3
        // gives 84*3+0.5 = 252, so the width is 828px.
        params.width = getResources().getDisplayMetrics().widthPixels - dip2px(getActivity(), 84);
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);

        // A transparent window background means only the inflated layout's own background is
        // drawn.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Adds 0.5 before truncating, which rounds positive results to the nearest pixel; for example,
     * 5dp at density 1.5 is 7.5+0.5 = 8px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dialog弹出回调
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Skips the callback once the host activity is gone or finishing.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        if (builder != null) {
            if (builder.getOnDialogShowListener() != null) {
                builder.getOnDialogShowListener().onShow();
            }
        }
    }


    /**
     * 显示弹窗
     */
    public void show(Activity activity) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        try {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            // Any earlier dialog under the same tag is removed in the same transaction that adds
            // this one, so the swap is applied as one step.
            Fragment prev = activity.getFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            // With the transaction on the back stack, popping the back stack can remove the dialog
            // fragment again.
            ft.addToBackStack(null);
            this.show(ft, TAG);
        } catch (Exception e) {
            // Failures such as committing after the activity saved its state are printed and
            // swallowed, so the dialog simply does not appear.
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Commits a removal of this instance before the superclass adds it under the given
            // tag; show(Activity) does not go through here because it uses the transaction
            // overload.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消显示弹窗
     */
    @Override
    public void dismiss() {
        // When the activity is gone, neither the onDismiss callback nor the actual dismissal
        // happens.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        try {
            // The caller's onDismiss runs before the dialog is actually dismissed.
            if (builder != null && builder.getOnDialogShowListener() != null) {
                builder.getOnDialogShowListener().onDismiss();
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // Both buttons follow the same order: an optional auto-dismiss first, then the caller's
        // listener. With canAutoDismiss set to false, the listener itself must call dismiss().
        if (v == rightBtn) {
            if (builder != null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if(builder != null && builder.rightBtnClickListener != null){
                builder.rightBtnClickListener.onClick(v);
            }
        } else if (v == leftBtn) {
            if (builder != null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if(builder != null && builder.leftBtnClickListener != null){
                builder.leftBtnClickListener.onClick(v);
            }
        } else if(v == content1) {
            // Routing happens only when a policy URL was set; otherwise tapping the text does
            // nothing.
            if (builder != null && !TextUtils.isEmpty(builder.policyUrl)) {
                BundlePlatform.route(v.getContext(),builder.policyUrl, null);
            }
        }
    }



    /**
     * Holds public, chainable settings. Defaults are auto-dismiss on, cancelable on, outside-touch
     * cancel off and themeColor 0, which keeps the button's original colour.
     */
    public static class Builder {

        public OnDialogStatusListener onDialogShowListener;
        public boolean canAutoDismiss = true;
        public boolean canceledOnTouchOutside;
        public boolean cancelable = true;
        public String policyName;
        public String appName;
        public int themeColor;
        public String policyUrl;
        public View.OnClickListener leftBtnClickListener;
        public View.OnClickListener rightBtnClickListener;

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        /**
         * 用来设置点击dialog区域外部时，弹窗是否需要随之消失（默认false）
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }


        /**
         * 设置弹窗是否可取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置弹窗弹出和关闭流程的回调接口
         */
        public Builder setOnDialogShowListener(OnDialogStatusListener onDialogShowListener) {
            this.onDialogShowListener = onDialogShowListener;
            return this;
        }


        public OnDialogStatusListener getOnDialogShowListener() {
            return onDialogShowListener;
        }

        /**
         * 弹窗是否能被主动消失。不需要自动消失的时候，请直接设置为 false
         */
        public Builder setCanAutoDismiss(boolean canAutoDismiss) {
            this.canAutoDismiss = canAutoDismiss;
            return this;
        }

        /**
         * 点击按钮后弹窗是否能被主动消失
         *
         * @return true 弹窗主动消失，false 弹窗不能主动消失，可由调用者延迟消失
         */
        public boolean isCanAutoDismiss() {
            return canAutoDismiss;
        }


        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setPolicyUrl(String policyUrl) {
            this.policyUrl = policyUrl;
            return this;
        }

        /**
         * 设置左侧按钮点击回掉事件
         */
        public Builder setLeftBtnClickListener(View.OnClickListener leftBtnClickListener) {
            this.leftBtnClickListener = leftBtnClickListener;
            return this;
        }

        /**
         * 设置右侧按钮点击回掉事件
         */
        public Builder setRightBtnClickListener(View.OnClickListener rightBtnClickListener) {
            this.rightBtnClickListener = rightBtnClickListener;
            return this;
        }

        public Builder setPolicyName(String policyName) {
            this.policyName = policyName;
            return this;
        }

        /**
         * 创建 PolicyPermissionDialog
         *
         * @return PolicyPermissionDialog 弹窗
         */
        public PolicyPermissionDialog build() {
            // Each call makes a new fragment that keeps a reference to this same Builder, so later
            // setter calls change what an already built dialog reads on its next bind or click.
            PolicyPermissionDialog dialog = new PolicyPermissionDialog();
            dialog.setBuilder(this);
            return dialog;
        }

        /**
         * onShow is fired from the dialog's show callback while the activity is alive; onDismiss
         * is fired from dismiss() just before the dialog closes.
         */
        public interface OnDialogStatusListener {
            /**
             * 只在弹窗显示的时候才会回调该方法
             */
            void onShow();

            void onDismiss();
        }

    }
}
