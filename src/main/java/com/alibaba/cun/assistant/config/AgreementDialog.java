/*
 * Shows a modal agreement prompt that the user can leave only through its two buttons, and reports
 * acceptance to one registered listener. onCreateDialog builds a non-cancelable dialog that
 * swallows the back key. onViewCreated turns two ranges of the layout text into links, and onStart
 * sizes the window. A caller registers the listener with setOnAgreeListener before show; the
 * positive button dismisses and fires it once, while the negative button only dismisses. show and
 * dismiss ignore an IllegalStateException from the fragment manager.
 */
package com.alibaba.cun.assistant.config;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.cun.assistant.R;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.Logger;

public class AgreementDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set by setOnAgreeListener and cleared after its first call, so a second positive tap cannot
     * run the accepted action twice.
     */
    private OnAgreeListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for KEYCODE_BACK consumes every back event, both key down and key up.
        // Together with setCancelable(false), back can never close the dialog, while other keys
        // pass through unchanged.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_agreement_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView policyView = view.findViewById(R.id.tv_agreement_content);
        // LinkMovementMethod is what lets the ClickableSpans set below receive taps; without it
        // the links would render but do nothing.
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setHintTextColor(getResources().getColor(android.R.color.transparent));
        // The spans cover fixed character offsets 25 to 35 and 35 to the end of the layout text.
        // If the text is shorter than that, setSpan throws, the catch only logs it, and the view
        // keeps its plain, unlinked text.
        try {
            String policy = policyView.getText().toString();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(policy);
            CunClickSpan span1 = new CunClickSpan(getResources().getColor(R.color.colorPrimaryDark), false) {
                @Override
                public void onClick(@NonNull View view) {
                    // The URL is read from the config center at click time, with the Constant
                    // value as the default argument, so the latest config applies on each tap.
                    String privacyUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("config_privacy_agreement_url", Constant.LOGIN_PRIVACY_AGREEMENT);
                    BundlePlatform.route(getActivity(), privacyUrl, null);
                }
            };
            spannableString.setSpan(span1, 25, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CunClickSpan span2 = new CunClickSpan(getResources().getColor(R.color.colorPrimaryDark), false) {
                @Override
                public void onClick(@NonNull View view) {
                    String softUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("config_soft_agreement_url", Constant.LOGIN_SOFT_AGREEMENT);
                    BundlePlatform.route(getActivity(), softUrl, null);
                }
            };
            // Ending at policy.length() makes the second link cover everything after offset 35.
            spannableString.setSpan(span2, 35, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyView.setText(spannableString);
        } catch (Throwable e) {
            Logger.d(Constant.LOGIN_MODULE, "agreement", e.getMessage(), e);
        }
        view.findViewById(R.id.tv_agreement_negative).setOnClickListener(this);
        view.findViewById(R.id.tv_agreement_positive).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is skipped when the dialog, its window or its attributes are missing, because
        // each is dereferenced below.
        if (getDialog() == null || getDialog().getWindow() == null || getDialog().getWindow().getAttributes() == null) {
            return;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives an 864 px wide centered window. The transparent
        // window background leaves only the layout's own drawing visible.
        params.width = (int) (displayMetrics.widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_agreement_negative) {
            dismiss();
        } else if (id == R.id.tv_agreement_positive) {
            // The dialog is dismissed before the callback runs. The listener is then cleared, so
            // only the first positive tap triggers it.
            dismiss();
            if (listener != null) {
                listener.onAgree();
                listener = null;
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The fragment manager can throw IllegalStateException, for example when committing
            // after state is saved. In that case the dialog is simply not shown, and no callback
            // ever fires.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //ignore
        }
    }

    @Override
    public void dismiss() {
        try {
            // The same IllegalStateException guard applies to dismissal, which is reached from
            // both buttons.
            super.dismiss();
        } catch (IllegalStateException e) {
            //ignore
        }
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    public interface OnAgreeListener {

        void onAgree();
    }
}
