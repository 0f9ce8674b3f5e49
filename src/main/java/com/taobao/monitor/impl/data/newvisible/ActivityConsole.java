/*
 * Wraps one TextView, inflated from a layout for a given activity, which displays whatever text
 * the console interface receives. The caller attaches the view itself through getTextView.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.taobao.android.applicationmonitor.impl.R;

public class ActivityConsole implements IConsole {

    private TextView mTextView;

    ActivityConsole(Activity activity) {
        // Inflated with no parent, so nothing shows until a caller adds the view to a container.
        mTextView = (TextView) LayoutInflater.from(activity).inflate(R.layout.console_text, null, false);
        mTextView.setTag(-307, "INVALID");
        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        mTextView.setLongClickable(false);
    }

    @Override
    public void showInfo(String text) {
        this.mTextView.setText(text);
    }

    public TextView getTextView(){
        return mTextView;
    }
}
