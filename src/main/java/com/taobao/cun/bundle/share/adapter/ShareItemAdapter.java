/*
 * Shows a list of share handlers as RecyclerView rows. Each row displays its handler's icon and
 * title resources, and the row view's tag holds that handler so any code with the row view can get
 * it back. The adapter keeps the list it was given and reads it again on every bind.
 */
package com.taobao.cun.bundle.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.handler.CunBasicShareHandler;

import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private List<CunBasicShareHandler> mItemHandlers;

    public ShareItemAdapter(Context context,List<CunBasicShareHandler> itemHandlers) {
        mInflater = LayoutInflater.from(context);
        this.mItemHandlers = itemHandlers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second parameter is really the view type, not a position, and there is only one row
        // type. Inflating with a null parent drops the root layout params of layout_share_item.
        View view = mInflater.inflate(R.layout.layout_share_item, null);
        return new ShareItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CunBasicShareHandler cunBasicShareHandler = mItemHandlers.get(position);
        viewHolder.icon.setImageResource(cunBasicShareHandler.getmIconId());
        viewHolder.label.setText(cunBasicShareHandler.getmIconTitle());
        viewHolder.itemView.setTag(mItemHandlers.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never indexes into it.
        return mItemHandlers == null ? 0: mItemHandlers.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.share_image);
            label = (TextView) itemView.findViewById(R.id.share_text);
        }
    }
}
