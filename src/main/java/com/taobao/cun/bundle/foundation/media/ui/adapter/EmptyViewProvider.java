/*
 * Binds spacer rows. The view holder creators build ViewHolder for view type 0, and bindViewHolder
 * copies the EmptyItemBean height onto that holder's empty_view.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.ui.recycleview.adapter.BaseMultiTypeRecycleViewAdapter;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewProvider;

public class EmptyViewProvider implements IViewProvider {
    
    @Override
    public void bindViewHolder(@NonNull BaseMultiTypeRecycleViewAdapter adapter,
            @NonNull RecyclerView.ViewHolder viewHolder, @NonNull IItemBean itemBean, int position) {
        // Any other holder or bean type is skipped silently.
        if (viewHolder instanceof ViewHolder && itemBean instanceof EmptyItemBean) {
            ViewHolder holder = (ViewHolder) viewHolder;
            EmptyItemBean emptyItemBean = (EmptyItemBean) itemBean;
            final ViewGroup.LayoutParams params = holder.mEmptyView.getLayoutParams();
            // Layout params are reapplied only when the height changes, because setLayoutParams
            // requests a new layout. For example, a recycled spacer already at 40 that binds a
            // bean of height 40 triggers no layout.
            if (params.height != emptyItemBean.mHeight) {
                params.height = emptyItemBean.mHeight;
                holder.mEmptyView.setLayoutParams(params);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private final View mEmptyView;
        
        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so that binding does no view search.
            mEmptyView = itemView.findViewById(R.id.empty_view);
        }
        
    }

}
