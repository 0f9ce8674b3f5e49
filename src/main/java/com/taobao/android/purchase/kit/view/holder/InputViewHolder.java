/*
 * Shows one editable text field bound to an InputComponent. makeView inflates the layout and
 * caches the field and its title. bindData copies the title, hint, value and input type from the
 * component. A single TextWatcher passes each later edit to the component's realTimeValidate. The
 * watcher is detached while bindData writes to the field and re-attached at the end, so only edits
 * made after binding reach it. Edits made while the component's plugin is CONTACTS are also stored
 * in the static cellPhoneNum.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponentPlugin;

public class InputViewHolder extends PurchaseViewHolder {

    /**
     * Static, so one value is shared by every instance; afterTextChanged overwrites it with the
     * full text of a CONTACTS-plugin field on each edit.
     */
    public static String cellPhoneNum; // user input cellphone number from InputViewHolder

    protected EditText et;
    protected TextView tvTitle;

    public InputViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_input, null);
        et = (EditText) view.findViewById(R.id.et_input);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void bindData() {
        InputComponent inputComponent = (InputComponent) component;

        // Detached first so the setHint and setText calls below do not fire afterTextChanged,
        // which would revalidate and overwrite cellPhoneNum with bound data instead of typed
        // input.
        et.removeTextChangedListener(textWatcher);

        String title = inputComponent.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        String placeholder = inputComponent.getPlaceholder();
        if (placeholder != null && !placeholder.isEmpty()) {
            et.setHint(placeholder);
        } else {
            et.setHint("");
        }

        String value = inputComponent.getValue();
        if (value != null && !value.isEmpty()) {
            et.setText(value);
        } else {
            et.setText("");
        }

        InputComponentPlugin plugin = inputComponent.getPlugin();

        // CONTACTS fields get numeric input; every other plugin value gets plain text input.
        switch (plugin) {
            case CONTACTS:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                et.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        et.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String newContent = s.toString();
            InputComponent component = (InputComponent) InputViewHolder.this.component;
            if (component.getPlugin() == InputComponentPlugin.CONTACTS) {
                cellPhoneNum = newContent;
            }
            component.realTimeValidate(newContent);
        }
    };

}
