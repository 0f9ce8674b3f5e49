/*
 * Shows a confirm dialog and turns the user's choice into the id of the next operation. The JSON
 * config gives a title, a message and two buttons, "confirm" mapped to left and "cancel" mapped to
 * right, each with a label and a next id that defaults to the success marker. execute stores the
 * engine callback for the click and cancel listeners this class implements. A config with neither
 * button skips the dialog and reports success at once.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.operations;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

@Keep
public class ConfirmOperation extends Operation<ConfirmOperation.Config> implements
        DialogInterface.OnCancelListener, View.OnClickListener {

    private Callback callback;

    public ConfirmOperation(String id, String data) {
        super(id, data);
    }

    @Override
    public void execute(Context context, Callback callback) {
        if (config == null || !config.isValid()) {
            callback.onResult(Operation.NEXT_SUCCESS);
            return;
        }

        this.callback = callback;
        // Reported before the dialog opens; the result arrives later through onClick or onCancel.
        callback.asyncMode(false, false);

        String confirm = config.left != null ? config.left.label : null;
        String cancel = config.right != null ? config.right.label : null;
        UIHelper.showAliInfoDialog(context, config.title, config.message, confirm,
                this, null, null, cancel, this, this, Gravity.CENTER, false, true);
    }

    @Override
    public void onClick(View view) {
        if (callback == null || view.getTag() == null) {
            callback.onResult(Operation.NEXT_SUCCESS);
        } else {
            // The clicked view's tag selects the button: "1" picks left (confirm), and any other
            // value, including a tag that does not parse and becomes -1, picks right. Example: tag
            // "2" reports config.right.next.
            int pos = StringUtil.parseInt(view.getTag().toString(), -1);
            Btn btn = pos == 1 ? config.left : config.right;
            callback.onResult(btn.next);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (callback != null) {
            // Dismissing the dialog counts as pressing cancel, and falls back to success when no
            // cancel button is configured.
            callback.onResult(config.right != null ? config.right.next : Operation.NEXT_SUCCESS);
        }
    }

    public static class Btn {
        public String label;
        /**
         * Used when the button's JSON sets no next id.
         */
        public String next = NEXT_SUCCESS;
    }

    public static class Config {
        public String title = "";
        public String message = "";

        @JSONField(name = "confirm")
        public Btn left;

        @JSONField(name = "cancel")
        public Btn right;

        public boolean isValid() {
            // One button is enough to show the dialog.
            return left != null || right != null;
        }
    }
}
