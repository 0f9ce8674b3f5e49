package com.alibaba.cun.assistant.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.cun.assistant.module.home.widget.CunPartnerPluginEditView;
import com.alibaba.cun.assistant.module.home.widget.TipItemView;
import com.alibaba.cun.assistant.work.model.bean.PluginTip;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.ui.dragview.adapter.AbsTipAdapter;
import com.taobao.cun.ui.dragview.bean.Tip;
import com.taobao.cun.util.StringUtil;

import java.util.List;

/**
 * 我的应用中已添加的插件：长按拖动排序，编辑时可删除，非编辑时点击打开
 */
public class DragTipAdapter extends AbsTipAdapter {
    private final Context context;
    private final TipItemView.OnDeleteClickListener onDeleteClickListener;
    private OnFirstDragStartCallback firstDragStartCallback;
    private CunPartnerPluginEditView.OnSelectedListener itemSelectedListener;
    private ImageView overlay;
    private boolean editing;
    private boolean dragStarted;

    public DragTipAdapter(Context context, DragDropListener dragDropListener,
                          TipItemView.OnDeleteClickListener onDeleteClickListener) {
        super(context, dragDropListener);
        this.context = context;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setFirtDragStartCallback(OnFirstDragStartCallback callback) {
        this.firstDragStartCallback = callback;
    }

    public void setItemSelectedListener(CunPartnerPluginEditView.OnSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setOverlay(ImageView overlay) {
        this.overlay = overlay;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing() {
        editing = true;
        refreshData();
    }

    public void cancelEditingStatus() {
        editing = false;
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        refreshData();
    }

    public List<Tip> getData() {
        return tips;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public void onDragStarted(int x, int y, View view) {
        if (!dragStarted && firstDragStartCallback != null) {
            dragStarted = true;
            firstDragStartCallback.firstDragStartCallback();
        }
        super.onDragStarted(x, y, view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipItemView itemView = convertView instanceof TipItemView ? (TipItemView) convertView : new TipItemView(context);
        Tip tip = getItem(position);
        itemView.setTip(tip, position);
        itemView.setOnDeleteClickListener(onDeleteClickListener);
        itemView.setEditing(editing);
        // The blank entry holds the dragged tile's place and shows nothing.
        itemView.setVisibility(tip == BLANK_ENTRY ? View.INVISIBLE : View.VISIBLE);
        if (tip instanceof PluginTip && StringUtil.isNotBlank(((PluginTip) tip).getPluginUrl())) {
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(((PluginTip) tip).getPluginUrl(), itemView.getIconView());
        }
        // Taps are taken by the grid, so that its long press still starts a drag.
        if (parent instanceof AdapterView && ((AdapterView) parent).getOnItemClickListener() == null) {
            ((AdapterView) parent).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    if (!editing && itemSelectedListener != null) {
                        itemSelectedListener.onTileSelected(getItem(pos), pos);
                    }
                }
            });
        }
        return itemView;
    }

    @Override
    protected Tip getDragEntity(View dragView) {
        return ((TipItemView) dragView).getTip();
    }

    public interface OnFirstDragStartCallback {
        void firstDragStartCallback();
    }
}
