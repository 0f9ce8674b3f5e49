/*
 * Base for the holders of the message list, whose bind method gets the whole list and the position
 * instead of a single item.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.cun.assistant.module.message.model.MessageViewModel;

import java.util.ArrayList;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {
    public MessageViewHolder(View rootView){
        super(rootView);
    };


    /**
     * Subclasses pick and cast their own entry, so each must match the model type that the adapter
     * put at that position.
     */
    public abstract void onBindViewHolder(ArrayList<MessageViewModel> data,Context c,int position);
}
