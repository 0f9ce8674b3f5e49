/*
 * Drives the cash payment panel: an amount field, quick-add buttons for 10, 20, 50 and 100, and a
 * confirm button that starts PurchaseContext's cash payment. The field holds a price label, while
 * PurchaseContext holds the fee in hundredths. Every text change, whether typed or set by code, is
 * parsed and pushed into PurchaseContext as the cash fee. A quick-add button adds to the field's
 * value when nothing is selected, and replaces a selection with the button's value alone.
 */
package com.alibaba.cun.minipos.settlement.preview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;
import com.taobao.cun.util.StringUtil;

public class SettlementCashController implements TextWatcher, View.OnClickListener {

    private View content;
    private EditText inputView;

    public SettlementCashController(Context context) {
        content = View.inflate(context, R.layout.mini_pos_fragment_settlement_cash_confirm, null);
        inputView = (EditText) content.findViewById(R.id.pos_settlement_cash_input);
        inputView.addTextChangedListener(this);
        content.findViewById(R.id.pos_settlement_pay_confirm).setOnClickListener(this);
        content.findViewById(R.id.pos_settlement_cash_10).setOnClickListener(this);
        content.findViewById(R.id.pos_settlement_cash_20).setOnClickListener(this);
        content.findViewById(R.id.pos_settlement_cash_50).setOnClickListener(this);
        content.findViewById(R.id.pos_settlement_cash_100).setOnClickListener(this);
    }

    /**
     * Selecting all means the next typed digit or quick-add tap replaces the whole amount. Setting
     * the text also runs afterTextChanged, so the cash fee follows the new value.
     */
    public void setInput(String input) {
        inputView.setText(StringUtil.defaultIfBlank(input));
        inputView.selectAll();
        inputView.requestFocus();
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    public View getContent() {
        return content;
    }

    /**
     * 点击事件
     */

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pos_settlement_pay_confirm) {
            PurchaseContext.getInstance().startCashPayNow(content.getContext());
        } else if (id == R.id.pos_settlement_cash_10) {
            // Quick-add amounts are in hundredths, so 1000 adds 10.00.
            increaseInput(1000);
        } else if (id == R.id.pos_settlement_cash_20) {
            increaseInput(2000);
        } else if (id == R.id.pos_settlement_cash_50) {
            increaseInput(5000);
        } else if (id == R.id.pos_settlement_cash_100) {
            increaseInput(10000);
        }
    }

    private void increaseInput(int increase) {
        try {
            int start = inputView.getSelectionStart();
            int end = inputView.getSelectionEnd();
            double curr = 0;
            // With a non-empty selection, curr stays 0 and the field shows only the button's
            // value. With just a cursor, the value is added. Example: the field reads 12.5 with
            // only a cursor and 20 is tapped, so round(1250 + 2000) = 3250 is shown through
            // processPriceToLabel. Text that does not parse lands in the catch and leaves the
            // field unchanged.
            if (start == -1 || end == -1 || start == end) {
                curr = Double.parseDouble(StringUtil.defaultIfBlank(
                        inputView.getText().toString(), "0"));
            }
            inputView.setText(PurchaseHelper
                    .processPriceToLabel(Math.round(curr * 100 + increase)));
        } catch (Exception e) {
        }
    }

    /**
     * 手动输入修改
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Blank text counts as 0, so clearing the field sets a fee of 0. Rounding absorbs
            // floating-point error: 0.29 * 100 is just below 29 and rounds to 29. Text that does
            // not parse leaves the previous fee in place.
            double curr = Double.parseDouble(StringUtil.defaultIfBlank(s.toString(),
                    "0"));
            long price = Math.round(curr * 100);
            PurchaseContext.getInstance().setCashPayFee(price);
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
