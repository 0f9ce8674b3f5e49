/*
 * Handles a verification-code input with a send button that counts down. A TextWatcher writes
 * every edit back into the component, and bindData detaches that watcher while it refills the
 * field so its own setText calls are not written back. Once the button has been clicked, the
 * component tracks the remaining seconds. This holder runs a CountDownTimer that updates the
 * button label and then restores the button through finishCountDown. The timer is cancelled on
 * every rebind and when the view detaches from its window.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.VerificationCodeComponent;

@ScanEvent
public class VerificationCodeViewHolder extends PurchaseViewHolder implements View.OnAttachStateChangeListener {
    protected EditText et;
    protected TextView tvTitle;
    /**
     * The send button is the field annotated with the send-verification-code event id.
     */
    @BindEvent(EventIds.EVENT_ID_SEND_VERIFICATION_CODE)
    public Button btnSend;
    /**
     * Only afterTextChanged does work: it copies the full field text into the component's value.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            ((VerificationCodeComponent) component).setValue(value);
        }
    };

    /**
     * At most one timer is kept, and bindData cancels it before creating a replacement.
     */
    protected CountDownTimer timer;

    public VerificationCodeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_verification_code, null);
        // The holder listens to attach state so the timer can be stopped when the view leaves the
        // window.
        view.addOnAttachStateChangeListener(this);

        et = (EditText) view.findViewById(R.id.et_input);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        btnSend = (Button) view.findViewById(R.id.btn_send);
        return view;
    }

    @Override
    public void bindData() {
        VerificationCodeComponent verificationCodeComponent = (VerificationCodeComponent) component;

        // The watcher is removed before setText and re-added at the end of bindData, so the bound
        // value is not pushed back into the component.
        et.removeTextChangedListener(textWatcher);

        String titleText = verificationCodeComponent.getTitle();
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        String hint = verificationCodeComponent.getPlaceholder();
        if (hint == null || hint.isEmpty()) {
            et.setHint("");
        } else {
            et.setHint(hint);
        }

        String value = verificationCodeComponent.getValue();
        if (value == null || value.isEmpty()) {
            et.setText("");
        } else {
            et.setText(value);
        }

        // The old timer is cancelled first so two timers never drive the same button label.
        if (this.timer != null) {
            timer.cancel();
        }

        if (!TextUtils.isEmpty(verificationCodeComponent.getBtnTitle())) {
            btnSend.setVisibility(View.VISIBLE);

            // A click count above zero starts the countdown phase. beginCountDown runs only if the
            // component reports that it has not begun, so rebinding does not restart the count.
            if (verificationCodeComponent.getBtnClickCount() > 0) {
                if (!verificationCodeComponent.isBeginCountDown()) {
                    verificationCodeComponent.beginCountDown();
                }

                // With 60 seconds remaining, the button is disabled, reads "60", and a 60000 ms
                // timer ticks every second.
                if (verificationCodeComponent.getRemainBtnCountDownSecond() > 0) {
                    btnSend.setEnabled(false);
                    btnSend.setText(String.valueOf(verificationCodeComponent.getRemainBtnCountDownSecond()));
                    this.timer = new CountDownTimer(verificationCodeComponent.getRemainBtnCountDownSecond() * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Milliseconds are rounded to the nearest second, so 59400 shows "59"
                            // and 59600 shows "60".
                            btnSend.setText(String.valueOf(Math.round(millisUntilFinished / 1000.0f)));
                        }

                        @Override
                        public void onFinish() {
                            finishCountDown();
                        }
                    };
                    this.timer.start();
                } else {
                    // With no seconds left, the button is restored at once without starting a
                    // timer.
                    finishCountDown();
                }
            } else {
                // Never clicked: the button is enabled and shows the plain button title.
                btnSend.setEnabled(true);
                btnSend.setText(verificationCodeComponent.getBtnTitle());
            }
        } else {
            // With no button title, the button is hidden. Any earlier timer was already cancelled
            // above.
            btnSend.setVisibility(View.GONE);
        }

        et.addTextChangedListener(textWatcher);
    }

    /**
     * Re-enables the button and labels it with the countdown title, which differs from the initial
     * button title. It is called from the timer's onFinish and when no seconds remain.
     */
    public void finishCountDown() {
        VerificationCodeComponent verificationCodeComponent = (VerificationCodeComponent) component;
        if (this.timer != null) {
            this.timer.cancel();
        }

        btnSend.setEnabled(true);
        btnSend.setText(verificationCodeComponent.getBtnCountDownTitle());
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The timer stops on detach. Attaching does not restart it; only the next bindData does.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
