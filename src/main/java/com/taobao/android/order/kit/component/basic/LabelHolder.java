/*
 * Renders a label cell: a row with an optional icon, a title styled by rich-text rules, a
 * description coloured by highlight, a list of name/value/description lines and an optional arrow.
 * When the arrow shows, binding also stores the label and storage components in a map under a view
 * tag keyed by the layout id, and onClick reads that map back. A click then posts either an order
 * operation event or a web view event. Visibility, colour, background and click listener are set
 * on both branches of each choice, so a recycled row does not keep the last cell's state.
 */
package com.taobao.android.order.kit.component.basic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.order.OrderEngine;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.basic.LabelComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelHolder extends AbsHolder<OrderCell> implements View.OnClickListener {

    public LabelHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.order_detail_label, parent, false);
    }

    @Override
    protected boolean bindDataInternal(OrderCell orderCell) {
        if (orderCell == null) {
            return false;
        }

        // The label component is fetched by component type alone with a null tag; the split rule's
        // CONTAINER case builds label cells that hold exactly one label component.
        LabelComponent labelComponent = (LabelComponent) orderCell.getComponent(ComponentType.LABEL, null);
        //显示icon
        AliImageView itemIcon = (AliImageView) mView.findViewById(R.id.label_icon);

        //显示title
        TextView titleView = (TextView) mView.findViewById(R.id.label_title);

        TextView descView = (TextView) mView.findViewById(R.id.label_desc);

        // An empty icon URL hides the icon view, so a previous row's image is not left visible.
        if (!TextUtils.isEmpty(labelComponent.getIcon())) {
            itemIcon.setVisibility(View.VISIBLE);
            ImageManagerHelper.getInstance()
                    .loadImageUrl(labelComponent.getIcon(), itemIcon, itemIcon.getWidth(), itemIcon.getHeight(), false,
                            0);
        } else {
            itemIcon.setVisibility(View.GONE);
        }

        // The title goes through applyRichCss so its styled pieces carry spans; the description is
        // set as plain text.
        Tools.fillView(titleView, applyRichCss(labelComponent.getTitle(), labelComponent.getRickText()),
                new Tools.TextViewFillViewCallback());
        Tools.fillView(descView, labelComponent.getDesc(), new Tools.TextViewFillViewCallback());

        if (labelComponent.isHighLight()) {
            descView.setTextColor(mContext.getResources().getColor(R.color.order_detail_highlight_text_color));
        } else {
            descView.setTextColor(mContext.getResources().getColor(R.color.order_detail_head_text_color));
        }

        // 右箭头是否显示
        if (labelComponent.isShowArrow()) {
            // The row becomes clickable only when the arrow shows. The map tag is what onClick
            // reads, so it must be set in the same bind that sets the listener.
            mView.setOnClickListener(this);
            mView.setBackgroundResource(R.drawable.order_list_shop_bg);
            Map<String, Object> retMap = new HashMap<String, Object>();
            retMap.put("label_component", labelComponent);
            retMap.put("storage_component", orderCell.getStorageComponent());
            mView.setTag(R.layout.order_detail_label, retMap);
            mView.findViewById(R.id.label_arrow).setVisibility(View.VISIBLE);
        } else {
            mView.setBackgroundColor(getContext().getResources().getColor(R.color.order_c_white));
            // Clearing the listener stops a recycled row that had an arrow from reacting to
            // clicks.
            mView.setOnClickListener(null);
            mView.findViewById(R.id.label_arrow).setVisibility(View.GONE);
        }

        addValuesView(labelComponent);
        return false;
    }

    private CharSequence applyRichCss(String org, List<LabelComponent.RichText> richText) {
        if (TextUtils.isEmpty(org) || richText == null || richText.size() <= 0) {
            return org;
        }
        SpannableString spannableBuilder = new SpannableString(org);

        int startIndex = -1;

        for (LabelComponent.RichText rtObj : richText) {
            if (rtObj == null || TextUtils.isEmpty(rtObj.richStr)) {
                continue;
            }

            // indexOf finds only the first occurrence, so each rule styles one span and repeated
            // text is styled once. Example: title "Paid 12.00" with rule text "12.00" gives start
            // 5 and end 10.
            startIndex = org.indexOf(rtObj.richStr);
            if (startIndex >= 0) {
                if (rtObj.css != null && rtObj.css.strikeThrough) {
                    //删除线
                    spannableBuilder.setSpan(new StrikethroughSpan(), startIndex,
                            startIndex + rtObj.richStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (rtObj.css != null && rtObj.css.bold) {
                    spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                            startIndex + rtObj.richStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (rtObj.css != null && !TextUtils.isEmpty(rtObj.css.color)) {
                    try {
                        // Color.parseColor throws on a string it cannot read; the exception is
                        // swallowed, so that rule's other styles still apply.
                        int fontColor = Color.parseColor(rtObj.css.color);
                        ForegroundColorSpan color = new ForegroundColorSpan(fontColor);
                        spannableBuilder.setSpan(color, startIndex, startIndex + rtObj.richStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {

                    }
                }

                if (rtObj.css != null && rtObj.css.fontSize > 0) {
                    // The true flag makes the size count in density-independent pixels, so
                    // fontSize 14 means 14dp on any screen.
                    AbsoluteSizeSpan AbsoluteSizeSpan = new AbsoluteSizeSpan(rtObj.css.fontSize, true);
                    spannableBuilder.setSpan(AbsoluteSizeSpan, startIndex, startIndex + rtObj.richStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableBuilder;
    }

    /**
     * 增加values部分
     */
    private void addValuesView(LabelComponent labelComponent) {
        // The container must be emptied before each bind because holders are reused; otherwise
        // value rows from earlier cells would pile up.
        LinearLayout general = (LinearLayout) mView.findViewById(R.id.label_text_container);
        // 每次bindData前清空一下
        general.removeAllViews();

        List<Component.LabelDesc> list = labelComponent.getValues();

        if (list != null && list.size() > 0) {
            for (Component.LabelDesc ld : list) {
                // Each value row is inflated without a parent and added to the container below,
                // and the title's rich-text rules also style its value.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_label_item, null);
                TextView first = (TextView) v.findViewById(R.id.label_detail_title);
                TextView second = (TextView) v.findViewById(R.id.label_detail_value);
                TextView third = (TextView) v.findViewById(R.id.label_detail_desc);
                Tools.fillView(first, ld.name, new Tools.TextViewFillViewCallback());
                Tools.fillView(second, applyRichCss(ld.value, labelComponent.getRickText()), new Tools
                        .TextViewFillViewCallback());
                Tools.fillView(third, ld.desc, new Tools.TextViewFillViewCallback());
                // 只处理label_detail_value样式
                if ("justify".equals(labelComponent.getAlign())) {
                    // Alignment "justify" right-aligns the value; any other or missing alignment
                    // left-aligns it.
                    second.setGravity(Gravity.RIGHT);
                } else {
                    second.setGravity(Gravity.LEFT);
                }
                // Highlight changes the colour only when set; each row is freshly inflated, so an
                // unhighlighted row keeps the layout's colour.
                if (ld.highLight) {
                    second.setTextColor(mContext.getResources().getColor(R.color.order_detail_highlight_text_color));
                }
                general.addView(v);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.layout.order_detail_label);
        // The tag exists only on rows bound with the arrow, and those are the only rows given this
        // listener.
        if (tag != null && tag instanceof HashMap) {
            Map<String, Object> tagMap = (Map<String, Object>) tag;
            LabelComponent labelComponent = (LabelComponent) tagMap.get("label_component");
            BasicInfo actionUri = null;
            String code =labelComponent.getTag();
            // The operation info is looked up from the engine with "orderop" and the label's tag
            // before the code decides which event to post.
            actionUri = OrderEngine.getInstance().getBasicInfoByEventCode("orderop", code);
            StorageComponent storageComponent = (StorageComponent) tagMap.get("storage_component");
            // A label that triggers an event posts the operation event with the looked-up info and
            // the storage component; otherwise a click does nothing unless the label has a URL.
            if (labelComponent.isTriggerEvent()) {
                postEvent(EventId.EVENT_ID_OP_EVENT, new EventParam(actionUri, storageComponent));
            } else {
                if (!TextUtils.isEmpty(labelComponent.getUrl())) {
                    String tagCode = labelComponent.getTag();
                    if (!TextUtils.isEmpty(tagCode)) {
                        // With a non-empty tag, the looked-up info is replaced by one holding only
                        // the tag as its code; with an empty tag, the looked-up info is sent.
                        actionUri = new BasicInfo();
                        actionUri.code = tagCode;
                    }
                    postEvent(EventId.EVENT_ID_WEBVIEW, new EventParam(labelComponent.getUrl()).setBasicInfo(actionUri).setStorageComponent(storageComponent));
                }
            }
        }
    }

    public static class Factory implements ICellHolderFactory<LabelHolder> {

        @Override
        public LabelHolder create(Context context) {
            return new LabelHolder(context);
        }
    }
}
