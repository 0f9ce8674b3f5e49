/*
 * Shows a message as a long-duration Android toast, using the context that UpdateRuntime supplies.
 */
package com.taobao.update.adapter.impl;

import android.widget.Toast;

import com.taobao.update.adapter.UIToast;
import com.taobao.update.framework.UpdateRuntime;

public class UIToastImpl implements UIToast {
    @Override
    public void toast(String message) {
        Toast.makeText(UpdateRuntime.getContext(),message,Toast.LENGTH_LONG).show();

    }
}
