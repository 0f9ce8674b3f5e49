/*
 * Binds the transaction message at a given list position to a card showing a date header, a title
 * and content, and routes to the message's action URL when the card is tapped. The constructor
 * looks up the child views once. onBindViewHolder reads the model at the given position. When the
 * previous item has the same formatted time, it hides the header, so consecutive messages share
 * one date label.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.MessageViewModel;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;

public class TransactionMessageViewHolder extends MessageViewHolder {
    View transactionZone;
    TextView transactionTitleTimeTv;
    TextView transactionMessageTitleTv;
    TextView transactionInfoTv;
    TextView transactionDetailTv;
    private View rootView;
    public TransactionMessageViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        transactionZone = itemView.findViewById(R.id.transaction_zone);
        transactionTitleTimeTv = (TextView)itemView.findViewById(R.id.transaction_title_time);
        transactionMessageTitleTv = (TextView)itemView.findViewById(R.id.transaction_message_title);
        transactionInfoTv = (TextView)itemView.findViewById(R.id.transaction_message_info);
        transactionDetailTv = (TextView)itemView.findViewById(R.id.transaction_message_detail);
    }


    @Override
    public void onBindViewHolder(ArrayList<MessageViewModel> data, final Context context, int position) {
        if(data == null){
            return;
        }
        // The cast assumes the entry at this position is a TransactionMessageViewModel, and so
        // does the cast of the previous entry below.
        final TransactionMessageViewModel item = (TransactionMessageViewModel) data.get(position);
        String timeStr = item.time;
        if(StringUtil.isNotBlank(timeStr)) {
            transactionTitleTimeTv.setText(timeStr);
            if (position > 0) {
                String preTime = ((TransactionMessageViewModel) data.get(position - 1)).time;
                // Compares case-insensitively against the previous item's time string. For
                // example, when two adjacent items have equal time strings, the header shows only
                // on the first of them.
                if (transactionTitleTimeTv.getText().toString().equalsIgnoreCase(preTime)) {
                    transactionTitleTimeTv.setVisibility(View.GONE);
                } else {
                    transactionTitleTimeTv.setVisibility(View.VISIBLE);
                }
            } else {
                transactionTitleTimeTv.setVisibility(View.VISIBLE);
            }
        }
        transactionMessageTitleTv.setText(item.title);
        transactionInfoTv.setText(item.content);
        transactionZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String actionUrl = item.actionUrl;
                String url = actionUrl;
                if(StringUtil.isNotBlank(actionUrl) && actionUrl.startsWith("//")){
                    url = "http:"+actionUrl;
                }
                RouterAnimHelper.router(context, url);
            }
        });

    }
}
