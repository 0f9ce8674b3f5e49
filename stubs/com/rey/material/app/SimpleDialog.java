package com.rey.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * Stand-in for the material widget library's simple dialog builder: a plain dialog in the given
 * style showing the given content layout.
 */
public class SimpleDialog {

    public static class Builder implements DialogFragment.Builder {

        protected final int mStyleId;
        protected int mContentViewId;

        public Builder(int styleId) {
            this.mStyleId = styleId;
        }

        public Builder contentView(int layoutId) {
            this.mContentViewId = layoutId;
            return this;
        }

        @Override
        public Dialog build(@NonNull Context context) {
            Dialog dialog = new Dialog(context, mStyleId);
            if (mContentViewId != 0) {
                dialog.setContentView(mContentViewId);
            }
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
}
