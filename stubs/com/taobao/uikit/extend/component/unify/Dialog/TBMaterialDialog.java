/*
 * Stand-in for the UI kit's material dialog: a plain dialog holding the caller's view.
 */
package com.taobao.uikit.extend.component.unify.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TBMaterialDialog extends Dialog {

    public TBMaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            return this;
        }

        public TBMaterialDialog build() {
            TBMaterialDialog dialog = new TBMaterialDialog(context);
            if (customView != null) {
                dialog.setContentView(customView);
            }
            return dialog;
        }
    }
}
