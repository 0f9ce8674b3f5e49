/*
 * Renders a TableComponent as a vertical stack of TextViews, one per table row. Each row's cells
 * are joined into a single string, and each cell's slice is colored by its own text style.
 * bindData first adds or removes child views until their count equals the row count, then fills
 * each child. SpanWrapper records each cell's span and offsets while the string is being built,
 * because the SpannableString can only be created once the full row text exists.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableSlot;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;

import java.util.ArrayList;
import java.util.List;

public class TableViewHolder extends PurchaseViewHolder {

    protected LinearLayout ll;

    /**
     * One LayoutParams instance, full width and content height, is shared by every row view this
     * holder adds.
     */
    private LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

    public TableViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View rootView = View.inflate(context, R.layout.purchase_holder_table, null);

        this.ll = (LinearLayout) rootView.findViewById(R.id.ll_table);
        // Vertical orientation stacks the row TextViews so that child index i matches table row i.
        this.ll.setOrientation(LinearLayout.VERTICAL);

        return rootView;
    }

    @Override
    public void bindData() {
        TableComponent tableComponent = (TableComponent) component;
        int childCount = ll.getChildCount();
        int rowCount = tableComponent.getRowNum();

        // This reconciles child views with rows. With 2 children and 5 rows, 3 views are added.
        // With 6 children and 4 rows, indices 5 and then 4 are removed, going backward so the
        // remaining indices stay valid. Equal counts change nothing.
        if(childCount < rowCount){
            for (int i=childCount;i<rowCount;i++){
                TextView tv = new TextView(context);
                // The 14dp text size applies only to newly added rows. Reused rows keep whatever
                // they already have.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                ll.addView(tv,params);
            }
        }else if(childCount > rowCount){
            for (int i=childCount-1;i>=rowCount;i--){
                ll.removeViewAt(i);
            }
        }
        for (int i=0;i<rowCount;i++){
            int columnCount = tableComponent.getColumnNum(i);
            List<SpanWrapper> spanList = new ArrayList<>(columnCount);
            StringBuilder stringBuilder = new StringBuilder();
            for (int j=0;j<columnCount;j++){
                // The start offset is taken before the cell text is appended, so it marks where
                // this cell's slice begins.
                int start = stringBuilder.length();
                TableSlot tableSlot = tableComponent.getSlot(i,j);
                String text = tableSlot.getValue();
                // A null value is treated as empty, so the cell still gets its separator and its
                // own span.
                if (text==null){
                    text = "";
                }
                stringBuilder.append(text);
                // A four-space separator follows every cell, including the last, and the span's
                // end includes it. Cells "A" and "BC" give "A    BC    " with spans [0,5) and
                // [5,11).
                stringBuilder.append("    ");
                int end = stringBuilder.length();
                // Black is used when there is no style or no color string. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, and nothing here catches
                // it.
                int color = Color.BLACK;
                TextStyle textStyle = tableSlot.getTextStyle();
                if (textStyle!=null){
                    String colorStr = textStyle.getColor();
                    if (!TextUtils.isEmpty(colorStr)){
                        color = Color.parseColor(colorStr);
                    }
                }
                SpanWrapper spanWrapper = new SpanWrapper(new android.text.style.ForegroundColorSpan(color),
                        start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanList.add(spanWrapper);
            }
            // Spans are applied only after the whole row string exists, using the offsets recorded
            // during the cell loop.
            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            for (SpanWrapper spanWrapper : spanList){
                spannableString.setSpan(spanWrapper.getSpan(),spanWrapper.getStart(),spanWrapper.getEnd(),spanWrapper.getFlag());
            }
            TextView textView = (TextView) ll.getChildAt(i);
            textView.setText(spannableString);
        }
    }

    /**
     * Holds a color span together with its start, end and flags until the row's SpannableString
     * can be built.
     */
    static class SpanWrapper {
        private ForegroundColorSpan span;
        private int start;
        private int end;
        private int flag;
        public SpanWrapper(ForegroundColorSpan span, int start, int end, int flag){
            this.span = span;
            this.start = start;
            this.end = end;
            this.flag = flag;
        }

        public ForegroundColorSpan getSpan() {
            return span;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public int getFlag() {
            return flag;
        }
    }
}
