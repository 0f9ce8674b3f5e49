/*
 * Lets the user edit the quantity of a QuantityComponent. fillData must run before the content
 * view is built, because getContentView, increase, decrease and confirm all read
 * quantityComponent. getContentView puts the current quantity in the field, asks for the soft
 * keyboard shortly afterwards, and wires the plus and minus icons. Those icons change only the
 * field's text, in steps of the component's step. The component changes only when the default
 * confirm listener dismisses the dialog and calls confirm, which passes the text through
 * changeQuantity. Dismissing the dialog hides the keyboard again.
 */
package com.taobao.android.purchase.kit.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.android.trade.ui.dialog.AbsTradeDialog;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

public class QuantityEditDialog extends AbsTradeDialog {
    private EditText etNum;

    /**
     * Assigned only by fillData; it must be non-null by the time the content view is built.
     */
    private QuantityComponent quantityComponent;

    @Override
    public View getContentView(ViewGroup container) {
        View view = View.inflate(getActivity(), R.layout.purchase_dialog_quantity, null);
        etNum = (EditText) view.findViewById(R.id.et_num);
        etNum.setText(String.valueOf(quantityComponent.getQuantity()));
        // The keyboard request is posted with a 100 ms delay, so it runs after this method has
        // returned the view rather than while the field is still detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etNum.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etNum, 0);
            }
        }, 100);
        ImageView ivIncrease = (ImageView) view.findViewById(R.id.iv_increase);
        ImageView ivDecrease = (ImageView) view.findViewById(R.id.iv_decrease);
        // The icons only rewrite the text; nothing reaches the component until confirm.
        ivIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
            }
        });
        ivDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrease();
            }
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View.OnClickListener cancelButtonListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        View.OnClickListener confirmButtonListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss comes first. confirm still works afterwards because it reads etNum and
                // quantityComponent from fields, not from the dialog window.
                dismiss();
                confirm();
            }
        };

        this.setCancelable(true);
        // Defaults are installed only where the caller has not set a listener. A caller-supplied
        // confirm listener therefore replaces the confirm() path, and the quantity is not applied
        // unless that listener applies it.
        if (mConfirmButtonClickedListener == null) {
            this.setConfirmButtonClickListener(confirmButtonListener);
        }
        if (mCancelButtonClickedListener == null) {
            this.setCancelButtonClickListener(cancelButtonListener);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hides the keyboard that getContentView opened explicitly, whichever button or cancel closed
     * the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PurchaseUtils.dismissKeyboard(getActivity());
    }

    public void confirm() {
        changeQuantity(quantityComponent, etNum);
    }

    /**
     * Empty text counts as 0, so an empty field plus step 2 becomes "2", and "3" plus step 2
     * becomes "5". Text that does not parse leaves the field unchanged. No upper bound applies
     * here; the maximum is enforced later in changeQuantity.
     */
    private void increase() {
        try {
            String value = etNum.getText().toString();
            int quantity = 0;
            if (!TextUtils.isEmpty(value)) {
                quantity = Integer.parseInt(value);
            }
            quantity += quantityComponent.getStep();
            etNum.setText(String.valueOf(quantity));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamped at 0: "1" minus step 2 gives -1, which becomes "0". changeQuantity later treats 0 as
     * a clear and restores the old value.
     */
    private void decrease() {
        try {
            String value = etNum.getText().toString();
            int quantity = 0;
            if (!TextUtils.isEmpty(value)) {
                quantity = Integer.parseInt(value);
            }
            quantity -= quantityComponent.getStep();
            if (quantity <= 0) {
                quantity = 0;
            }
            etNum.setText(String.valueOf(quantity));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the field text into a component quantity. Empty text restores the current value and
     * returns. Unparseable or overflowing text becomes Integer.MAX_VALUE, so it falls into the
     * over-max branch. With max 10, input "15" shows "10", raises a toast and stores 10.
     */
    public void changeQuantity(QuantityComponent component, TextView textView) {
        String inputStr = textView.getText().toString();
        if ("".equals(inputStr)) {
            textView.setText(String.valueOf(component.getQuantity()));
        }

        // 有可能是空
        int newQuantity = component.getQuantity();
        if (inputStr.length() > 0) {
            newQuantity = Integer.MAX_VALUE;
            try {
                newQuantity = Integer.parseInt(inputStr);
            } catch (NumberFormatException e) {
            }
        }

        // An unchanged value (including the empty case) does not call setQuantity.
        if (newQuantity == component.getQuantity()) {
            return;
        }

        if (newQuantity > component.getMax()) {
            textView.setText(String.valueOf(component.getMax()));
            // 提示：已到最大购买数量
            newQuantity = component.getMax();

            Toast toast = Toast.makeText(getActivity(), "已达到最大购买数量", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // 清空
        else if (newQuantity == 0) {
            textView.setText(String.valueOf(component.getQuantity()));
            return;
        }
        component.setQuantity(newQuantity);
    }

    /**
     * Must be called before the dialog creates its content view.
     */
    public void fillData(QuantityComponent component) {
        this.quantityComponent = component;
    }
}
