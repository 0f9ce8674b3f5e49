/*
 * A date picker dialog that keeps the soft keyboard hidden when it opens. It overrides onStop with
 * an empty body, so none of the parent's stop handling runs.
 */
package com.taobao.cun.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class DatePickerDialogCancel extends DatePickerDialog {

    public DatePickerDialogCancel(Context context, OnDateSetListener callBack, int year, int monthOfYear,
        int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override protected void onStop() {
        // 不调用父类实现
    }

}
