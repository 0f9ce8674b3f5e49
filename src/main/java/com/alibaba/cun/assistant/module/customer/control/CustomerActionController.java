/*
 * Shows a small popup on a long-pressed customer row, offering phone, SMS and delete actions for
 * that customer. While the popup shows, the activity window is dimmed and the row is marked
 * selected. The dismiss listener undoes both and clears isShowing. Clicks go through onClick,
 * which first dismisses the popup and then acts on the customer saved by the latest show call.
 */
package com.alibaba.cun.assistant.module.customer.control;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryData;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.PhoneHelper;

public class CustomerActionController implements View.OnClickListener{

    private Activity activity;
    private PopupWindow popupWindow;
    public static final float ON_ALPHA = 0.8f;
    public static final float OFF_ALPHA = 1.0f;
    /**
     * Set to true when the popup is shown and back to false in the dismiss listener, so it
     * reflects the popup's visibility for callers.
     */
    private boolean isShowing;
    private SimpleCustomerQueryData.CustomersResult customersResult;


    public CustomerActionController(Activity activity){
        this.activity = activity;
    }

    /**
     * Each call inflates a new popup and replaces the stored customer, so onClick always acts on
     * the row shown last.
     */
    public void showSelectedPopWindow(final View view, final SimpleCustomerQueryData.CustomersResult customersResult){
        this.customersResult = customersResult;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.customer_long_click_dialog, null);
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.customer_phone_action).setOnClickListener(this);
        contentView.findViewById(R.id.customer_send_msg_action).setOnClickListener(this);
        contentView.findViewById(R.id.customer_delete_action).setOnClickListener(this);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A non-null background lets the focusable popup be dismissed by a touch outside it, which
        // runs the dismiss listener that restores the window alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        setAlpha(activity, ON_ALPHA);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(activity, OFF_ALPHA);
                view.setSelected(false);
                isShowing = false;
            }
        });
        view.setSelected(true);
        // The offset starts the popup near the row's horizontal middle and pulls it up by half the
        // row height. Example: a row 300px wide and 100px tall at density 2 gives x = 150 - 64 =
        // 86 and y = -50.
        this.popupWindow.showAsDropDown(view, view.getWidth() / 2 - UIHelper.dip2px(view.getContext(), 32), -view.getHeight()/2);
        this.isShowing = true;
    }

    /**
     * Changing the window's alpha fades the whole activity window, which gives the dim-behind
     * effect; 1.0 makes it fully opaque again.
     */
    public static void setAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing until a popup has been shown once.
     */
    public void dismiss() {
        if(this.popupWindow!=null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing(){
        return  this.isShowing;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first also restores the alpha and row state through the dismiss listener
        // before the dialer or SMS app opens.
        dismiss();
        // The number the row shows: the contact phone, else the mobile. No API deletes a customer.
        String number = !TextUtils.isEmpty(customersResult.getContactPhone())
                ? customersResult.getContactPhone() : customersResult.getMobile();
        if (view.getId() == R.id.customer_phone_action) {
            PhoneHelper.callNumber(activity, number);
        } else if (view.getId() == R.id.customer_send_msg_action) {
            PhoneHelper.sendSms(activity, number, "");
        }
    }
}
