/*
 * Lays out a title and an icon from an inflated layout and fills them from a
 * CunMapMarkerBuilder.Builder, so that CunMapMarkerBuilder can snapshot the view into a marker
 * icon with BitmapDescriptorFactory.fromView. bindViewData works synchronously: it applies text,
 * sizes and a filled circle, then calls the callback before returning. The one exception is a null
 * builder, which returns without calling back. Values that fail to parse are printed and the
 * layout's own defaults stay.
 */
package com.alibaba.cun.assistant.module.home.map.marker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

/**
 * 圆形标记物
 */
public class CunRoundMarkerView extends LinearLayout {
    /**
     * 标记物的图标和标题
     */
    private ImageView iconImg;
    private TextView titleTv;

    public CunRoundMarkerView(Context context) {
        super(context);
        initView();
    }

    public CunRoundMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CunRoundMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflated without a parent, then added with wrap-content sizes so this view takes the
        // size of its contents when it is rendered.
        View nearContainer = inflate(getContext(), R.layout.home_map_marker_round_view, null);
        titleTv = (TextView)nearContainer.findViewById(R.id.cun_marker_title);
        iconImg = (ImageView)nearContainer.findViewById(R.id.cun_marker_img);
        addView(nearContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Steps run in this order: title, colour and size first; the text-only case then stops;
     * otherwise icon size, title height and finally the fill circle. The circle reads the icon
     * width set by the earlier step, so that order must be kept.
     */
    public void bindViewData(CunMapMarkerBuilder.Builder builder, BinMarkerDataCallback binMarkerDataCallback) {
        if (builder == null) {
            return;
        }

        titleTv.setVisibility(StringUtil.isBlank(builder.title) ? View.GONE : View.VISIBLE);
        titleTv.setText(StringUtil.isBlank(builder.title) ? "" : builder.title);

        if (StringUtil.isNotBlank(builder.textColor)) {
            try {
                titleTv.setTextColor(Color.parseColor(builder.textColor));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtil.isNotBlank(builder.textSize)) {
            try {
                // TextView.setTextSize(float) uses scaled-pixel units, so "14" gives 14sp; a
                // decimal like "14.5" fails parseInt and keeps the layout size.
                titleTv.setTextSize(Integer.parseInt(builder.textSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Text markers remove the title background and hide the icon, so only the text is
        // rendered; the size and fill steps are skipped.
        if (builder.markerType == CunMapMarkerBuilder.MarkerType.TEXT_MARKER) {
            try{
                titleTv.setBackgroundResource(0);
                iconImg.setVisibility(View.GONE);
                binMarkerDataCallback.onComplete();
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }


        // Both dimensions are required; a width without a height leaves the layout's icon size
        // unchanged.
        if (StringUtil.isNotBlank(builder.iconWidth) && StringUtil.isNotBlank(builder.iconHeight)) {
            try {
                ViewGroup.LayoutParams layoutParams = iconImg.getLayoutParams();
                layoutParams.width = CommonUtil.convertWeexWidth(getContext(), Integer.parseInt(builder.iconWidth));
                layoutParams.height = CommonUtil.convertWeexWidth(getContext(), Integer.parseInt(builder.iconHeight));
                iconImg.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(StringUtil.isNotBlank(builder.textHeight)){
            try {
                ViewGroup.LayoutParams layoutParams = titleTv.getLayoutParams();
                layoutParams.height = CommonUtil.convertWeexWidth(getContext(), Integer.parseInt(builder.textHeight));
                titleTv.setLayoutParams(layoutParams);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // The circle radius is half the icon width when that width is positive; otherwise, for
        // example with a wrap-content width of -2, it is 18dp converted to pixels. An unparsable
        // fillColor falls back to a fixed colour in the catch.
        if (StringUtil.isNotBlank(builder.fillColor)) {
            try {
                BitmapDrawable colorImg = new BitmapDrawable(null, CommonUtil.drawCircle(
                    iconImg.getLayoutParams().width > 0 ? iconImg.getLayoutParams().width / 2 :
                        UIHelper.dip2px(getContext(), 18.0F), Color.parseColor(builder.fillColor)));
                iconImg.setImageDrawable(colorImg);
            } catch (Exception e) {
                BitmapDrawable colorImg = new BitmapDrawable(null, CommonUtil.drawCircle(
                    iconImg.getLayoutParams().width > 0 ? iconImg.getLayoutParams().width / 2 :
                        UIHelper.dip2px(getContext(), 18.0F), Color.parseColor("#1774FF")));
                iconImg.setImageDrawable(colorImg);
            }
        }

        // Reached on every path except the null-builder and text-only returns, so a non-text
        // marker always completes here.
        if(binMarkerDataCallback != null){
            binMarkerDataCallback.onComplete();
        }
    }

    public interface BinMarkerDataCallback{
        void onComplete();
    }
}
