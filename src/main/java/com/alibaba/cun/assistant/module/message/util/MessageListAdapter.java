package com.alibaba.cun.assistant.module.message.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.MessageViewModel;
import com.alibaba.cun.assistant.module.message.viewholder.ExpressMessageViewHolder;
import com.alibaba.cun.assistant.module.message.viewholder.MessageViewHolder;
import com.alibaba.cun.assistant.module.message.viewholder.NormalMessageViewHolder;
import com.alibaba.cun.assistant.module.message.viewholder.SystemMessageViewHolder;
import com.alibaba.cun.assistant.module.message.viewholder.TransactionMessageViewHolder;

import java.util.ArrayList;

/**
 * Rows of one message type's list; the type (messageId) picks the row holder, as
 * MessageViewModelFactory picks the row model.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    private final Context context;

    private final String messageId;

    private ArrayList<MessageViewModel> data = new ArrayList<>();

    public MessageListAdapter(Context context, String messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    public ArrayList<MessageViewModel> getData() {
        return data;
    }

    public void setData(ArrayList<MessageViewModel> data) {
        this.data = data;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if ("cunpartnerTransaction".equals(messageId)) {
            return new TransactionMessageViewHolder(inflater.inflate(R.layout.message_list_item_transaction, parent, false));
        }
        View view = inflater.inflate(R.layout.message_list_item_normal, parent, false);
        if ("cunpartnerExpress".equals(messageId)) {
            return new ExpressMessageViewHolder(view);
        }
        if ("cunpartnerSystem".equals(messageId)) {
            return new SystemMessageViewHolder(view);
        }
        return new NormalMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.onBindViewHolder(data, context, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
