package com.alibaba.cun.assistant.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.ui.dragview.bean.SimpleTitleTip;
import com.taobao.cun.ui.dragview.bean.Tip;

/**
 * 可拖动格子的视图：图标、标题，编辑时右上角显示删除按钮
 */
public class TipItemView extends FrameLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView deleteView;
    private Tip tip;
    private int position;
    private OnDeleteClickListener onDeleteClickListener;

    public TipItemView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (8 * density);
        content.setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        content.addView(iconView, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setTextColor(Color.WHITE);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setBackgroundColor(Color.parseColor("#E0413B"));
        deleteView.setVisibility(GONE);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(tip, position, TipItemView.this);
                }
            }
        });
        addView(deleteView, new LayoutParams((int) (18 * density), (int) (18 * density), Gravity.TOP | Gravity.END));
    }

    public void setTip(Tip tip, int position) {
        this.tip = tip;
        this.position = position;
        titleView.setText(tip instanceof SimpleTitleTip ? ((SimpleTitleTip) tip).getTip() : null);
    }

    public Tip getTip() {
        return tip;
    }

    public int getPosition() {
        return position;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setEditing(boolean editing) {
        deleteView.setVisibility(editing ? VISIBLE : GONE);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(Tip tip, int position, View view);
    }
}
