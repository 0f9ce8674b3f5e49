// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.widget.Button;

/** Stand-in for the chat SDK: the chat page's hold-to-record button. */
public class RecordButton extends Button {
    public RecordButton(Context context) {
        super(context);
    }
}
