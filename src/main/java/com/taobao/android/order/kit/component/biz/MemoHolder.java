/*
 * Shows an order memo limited to two lines, with a toggle to expand or collapse it.
 * makeViewInternal caches the content and toggle views. bindDataInternal sets the text and, on the
 * first bind of this view, posts a line-count check that decides whether the toggle is needed. The
 * toggle's tag holds a Boolean expanded flag: null means not yet measured, false means collapsed
 * and true means expanded. setUnfold and setFold switch the maximum lines, arrow icon and label to
 * match.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.MemoComponent;

public class MemoHolder extends AbsHolder<OrderCell> {

    private TextView mMemoContentTextView;
    private TextView mMemoMoreTextView;

    public MemoHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(final ViewGroup parent) {
        final ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.order_detail_memo, parent, false);
        mMemoMoreTextView = (TextView) view.findViewById(R.id.tv_memo_more);
        mMemoContentTextView = (TextView) view.findViewById(R.id.tv_memo_info);
        return view;
    }

    @Override
    protected boolean bindDataInternal(final OrderCell cell) {
        if (cell == null || cell.getComponentList() == null) {
            return false;
        }

        MemoComponent component = (MemoComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.MEMO);
        if (component != null) {
            setTextView(mMemoContentTextView, component.getContent());

            // Each click flips the Boolean tag and applies the matching state. The tag is already
            // a Boolean before any click because it is set to false below.
            mMemoMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(!(Boolean) v.getTag());
                    if ((Boolean) v.getTag()) {
                        setUnfold();
                    } else {
                        setFold();
                    }
                }
            });

            // The measurement runs only while the tag is null, which is once per view. Later binds
            // keep the current fold state and toggle visibility.
            if (null == mMemoMoreTextView.getTag()) {
                //使用post因为解决setText的layout更新之后，getLineCount还旧的
                mMemoContentTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        // More than two lines limits the text to two and shows the toggle. A
                        // four-line memo shows two lines plus the toggle; a two-line memo hides
                        // the toggle.
                        int lineCount = mMemoContentTextView.getLineCount();
                        if (lineCount > 2) {
                            mMemoContentTextView.setMaxLines(2);
                            mMemoMoreTextView.setVisibility(View.VISIBLE);
                        } else {
                            mMemoMoreTextView.setVisibility(View.GONE);
                        }
                    }
                });
                mMemoMoreTextView.setTag(false);
            }
        } else {
            // Without a memo component the content and toggle label are cleared, and their
            // visibility is left unchanged.
            setTextView(mMemoContentTextView, null);
            setTextView(mMemoMoreTextView, null);
        }
        return true;
    }

    private void setUnfold() {
        // The expanded state allows up to 20 lines, so longer memos are still cut off.
        mMemoContentTextView.setMaxLines(20);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.order_icon_public_arrow_up_a);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mMemoMoreTextView.setCompoundDrawables(drawable,null,null,null);
        mMemoMoreTextView.setText("收 起");
    }

    private void setFold() {
        // The collapsed state uses the same two-line limit as the first measurement.
        mMemoContentTextView.setMaxLines(2);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.order_icon_public_arrow_down_a);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mMemoMoreTextView.setCompoundDrawables(drawable,null,null,null);
        mMemoMoreTextView.setText("展开更多");
    }

    public static class Factory implements ICellHolderFactory<MemoHolder> {

        @Override
        public MemoHolder create(Context context) {
            return new MemoHolder(context);
        }
    }
}
