/*
 * Base class for AutoFormatAdapter subclasses that show a list of items as styled TextViews. The
 * constructor computes spacing and size values once through UIHelper.dip2px, and the overridden
 * getters hand them to the base class. setData stores the list whose size drives getItemCount.
 * createView builds one styled view per position and lets the subclass's onBindView fill it.
 */
package com.alibaba.cun.assistant.work.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.autoformat.AutoFormatAdapter;

import java.util.List;

public abstract class BaseAutoFormatAdapter<T> extends AutoFormatAdapter {

    private Context context;

    private int verticalMargin;

    private int horizontalMargin;

    private int verticalPadding;

    private int horizontalPadding;

    private int itemHeight;

    private int textSize;

    private List<T> data;

    /**
     * Called from createView after the shared styling, so settings made here take precedence over
     * those defaults.
     */
    public abstract void onBindView(TextView tv, int position);

    public BaseAutoFormatAdapter(Context context) {
        this.context = context;
        verticalMargin = UIHelper.dip2px(context, 4);
        horizontalMargin = UIHelper.dip2px(context, 6);
        verticalPadding = UIHelper.dip2px(context, 2);
        horizontalPadding = UIHelper.dip2px(context, 14);
        itemHeight = UIHelper.dip2px(context, 32);
        textSize = UIHelper.dip2px(context, 12);
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero items, so the adapter can be attached before setData is
        // called.
        return data == null ? 0 : data.size();
    }

    public void setData(List<T> list) {
        // The caller's list is kept by reference, so later changes to it appear after refreshData.
        this.data = list;
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears the caller's own list through the shared reference. setData must have been given
        // a non-null list first, or this throws NullPointerException.
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public TextView createView(int position) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context,R.color.primary_text));
        // Sets 14 in dip units here; the cached textSize is only returned by getTextSize and never
        // read in this class.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setBackgroundResource(R.drawable.work_base_search_history_gray_bg);
        textView.setGravity(Gravity.CENTER);
        // Setting a listener, even one that does nothing, makes the TextView clickable.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        onBindView(textView,position);
        return textView;
    }

    @Override
    public int getVerticalMargin() {
        return verticalMargin;
    }

    @Override
    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    @Override
    public int getItemHeight() {
        return itemHeight;
    }
    @Override
    public int getTextSize() {
        return textSize;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public List<T> getData() {
        return data;
    }
}
