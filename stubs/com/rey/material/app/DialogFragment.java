package com.rey.material.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Stand-in for the material widget library's dialog fragment (its served release needs AndroidX,
 * which this app does not use): a support DialogFragment whose dialog its builder makes.
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Makes the dialog and hears its cancel.
     */
    public interface Builder {
        Dialog build(@NonNull android.content.Context context);

        void onCancel(android.content.DialogInterface dialog);
    }

    protected Builder mBuilder;

    public static DialogFragment newInstance(Builder builder) {
        DialogFragment fragment = new DialogFragment();
        fragment.mBuilder = builder;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mBuilder == null ? super.onCreateDialog(savedInstanceState) : mBuilder.build(getActivity());
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (mBuilder != null) {
            mBuilder.onCancel(dialog);
        }
    }
}
