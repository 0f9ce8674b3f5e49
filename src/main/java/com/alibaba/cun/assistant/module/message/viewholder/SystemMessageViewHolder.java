/*
 * Shows a system message with the normal message row, but always hides the number line.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.content.Context;
import android.view.View;

import com.alibaba.cun.assistant.module.message.model.MessageViewModel;

import java.util.ArrayList;

public class SystemMessageViewHolder extends NormalMessageViewHolder {

    public SystemMessageViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void onBindViewHolder(ArrayList<MessageViewModel> data, Context c,int position) {
        super.onBindViewHolder(data, c,position);
        // The entry must be a SystemMessageViewModel, or this cast throws.
        SystemMessageViewModel smvm = (SystemMessageViewModel) data.get(position);
        // This runs after the parent's bind, so it hides the number line even when extInfo
        // supplied a description.
        expressNumTv.setVisibility(View.GONE);
    }
}
