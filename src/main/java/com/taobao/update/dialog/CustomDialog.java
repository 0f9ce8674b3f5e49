/*
 * Builds and shows a borderless update prompt. Builder gathers the message and click listeners,
 * and create inflates the custom_update_dialog layout and wires its close button, image button and
 * message text to them. Cancelling and the close button both dismiss and report BUTTON_NEGATIVE,
 * while the image button dismisses and reports BUTTON_POSITIVE. show then removes dimming, clears
 * the window background and sizes the window from the screen density.
 */
package com.taobao.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.tao.update.common.R;

public class CustomDialog extends Dialog {

    /**
     * 取消按钮事件监听
     */
    private DialogInterface.OnClickListener mNegativeButtonClickListener;

    /**
     * 确认按钮事件监听
     */
    private DialogInterface.OnClickListener mPositiveButtonClickListener;

    /**
     * Setters only store values and return the builder for chaining; nothing is inflated until
     * create.
     */
    public static class Builder {

        private Context context;
        private DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener;
        private String title, message;
        private String positiveButtonText;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string resource at once through the builder's context.
         */
        public Builder setMessageRes(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitleRes(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButtonRes(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonListener = listener;
            return this;
        }

        /**
         * The image button gets a handler only if a positive listener is set by now. The negative
         * listener is read from the builder each time a cancel or close happens.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context);
            View layout = inflater.inflate(R.layout.custom_update_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final View cardView = layout.findViewById(R.id.card_view);

            if (negativeButtonListener != null) {
                dialog.mNegativeButtonClickListener = negativeButtonListener;
            }

            if (positiveButtonListener != null) {
                dialog.mPositiveButtonClickListener = positiveButtonListener;
            }

            // Touch outside and the back key both cancel, which runs the cancel listener below.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    if (null != negativeButtonListener) {
                        negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            // The close button takes the same path as a cancel: dismiss, then BUTTON_NEGATIVE if a
            // listener exists.
            layout.findViewById(R.id.close_btn)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (null != negativeButtonListener) {
                                negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });

            View imageButton;
            // Without a positive listener the image button gets no click handler, so tapping it
            // does nothing.
            if (positiveButtonListener != null) {
                imageButton = cardView.findViewById(R.id.image_button);
                imageButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            // An empty or unset message leaves the layout's own text in text_content.
            if (!TextUtils.isEmpty(message)) {
                ((TextView) layout.findViewById(R.id.text_content))
                        .setText(message);
            }

            dialog.setContentView(layout);

            return dialog;
        }
    }

    /**
     * Private, so instances come only from Builder.create.
     */
    private CustomDialog(Context context) {
        super(context);
    }

    /**
     * Window attributes are changed after super.show so they apply to the window now on screen;
     * dimAmount 0 keeps the screen behind it undimmed.
     */
    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.0f;
        // Each size is multiplied by half the density and truncated: at density 2.0 the window is
        // 560 by 840 pixels, at 3.0 it is 840 by 1260.
        layoutParams.width = px2dip(getContext(),560);
        layoutParams.height = px2dip(getContext(),840);
        getWindow().setAttributes(layoutParams);
        // A transparent window background lets only the inflated layout's own drawing show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 plus 0.5, giving 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Multiplies by half the density and truncates, with no rounding step.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density/2;
        return (int) (pxValue * scale);
    }

}
