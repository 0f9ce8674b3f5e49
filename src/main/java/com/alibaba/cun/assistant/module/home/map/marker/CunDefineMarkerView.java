/*
 * Builds one map marker's content view from a CunMapMarkerBuilder.Builder: a title with optional
 * color, size and height, and an optional icon. The callback tells the caller when the view is
 * ready. That may be immediate or after Glide finishes an asynchronous image load. The icon source
 * is chosen in order: image URL, then a named define icon, then a default resource, otherwise
 * none.
 */
package com.alibaba.cun.assistant.module.home.map.marker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapDataManager;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

/**
 * 根据code 重新绘制一份marker
 */
public class CunDefineMarkerView extends LinearLayout {
    private TextView titleTv;
    private ImageView iconImg;

    public CunDefineMarkerView(Context context) {
        super(context);

        initView();
    }

    public CunDefineMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CunDefineMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){

        // The inflated layout is wrapped inside this LinearLayout at wrap-content size.
        View view = View.inflate(getContext(), R.layout.home_map_marker_view,null);
        titleTv = (TextView) view.findViewById(R.id.cun_marker_title);
        iconImg = (ImageView) view.findViewById(R.id.cun_marker_img);
        addView(view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null builder returns without calling the callback, so a caller waiting on onComplete is
     * never notified.
     */
    public void bindViewData(CunMapMarkerBuilder.Builder builder, BinMarkerDataCallback callback){
        if (builder == null) return ;
        // A blank title both hides the text view and clears its text.
        titleTv.setVisibility(StringUtil.isBlank(builder.title)?GONE:VISIBLE);
        titleTv.setText(StringUtil.isBlank(builder.title)?"":builder.title);

        if (StringUtil.isNotBlank(builder.textColor)){
            // A color string that parseColor rejects is ignored, and the previous text color
            // stays.
            try {
                titleTv.setTextColor(Color.parseColor(builder.textColor));
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (StringUtil.isNotBlank(builder.textSize)) {
            try {
                // Only whole numbers parse, so "12.5" is ignored. The value goes to setTextSize,
                // which treats it as sp.
                titleTv.setTextSize(Integer.parseInt(builder.textSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Text-only markers drop the title background, hide the icon and finish at once, before
        // any icon sizing or loading. An exception from the callback here is caught and printed.
        if (builder.markerType == CunMapMarkerBuilder.MarkerType.TEXT_MARKER) {
            try {
                titleTv.setBackgroundResource(0);
                iconImg.setVisibility(View.GONE);
                callback.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Sizing applies only when both width and height are given; each goes through the same
        // Weex width conversion.
        if (StringUtil.isNotBlank(builder.iconWidth)
                && StringUtil.isNotBlank(builder.iconHeight)){
            try{
                ViewGroup.LayoutParams layoutParams = iconImg.getLayoutParams();
                layoutParams.width = CommonUtil.convertWeexWidth(getContext(), Integer.parseInt(builder.iconWidth));
                layoutParams.height = CommonUtil.convertWeexWidth(getContext(), Integer.parseInt(builder.iconHeight));
                iconImg.setLayoutParams(layoutParams);

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (StringUtil.isNotBlank(builder.textHeight)) {
            try {
                ViewGroup.LayoutParams layoutParams = titleTv.getLayoutParams();
                layoutParams.height = CommonUtil.convertWeexWidth(getContext(), Integer.parseInt(builder.textHeight));
                titleTv.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The image is decoded at 36 dp square. Both the failure and success handlers call
        // onComplete, so the caller is notified even when the load fails.
        if (StringUtil.isNotBlank(builder.imageUrlIcon)){
            iconImg.setVisibility(VISIBLE);
            Glide.with(getContext()).load(builder.imageUrlIcon).dontAnimate().
                    override(UIHelper.dip2px(getContext(), 36), UIHelper.dip2px(getContext(), 36)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    callback.onComplete();
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if(resource != null){
                        iconImg.setImageDrawable(resource);
                    }
                    callback.onComplete();
                }
            });

        } else if (StringUtil.isNotBlank(builder.defineIcon) && CunMapDataManager.getInstance().getDefineIcon(builder.defineIcon) != -1){
            iconImg.setVisibility(VISIBLE);
            iconImg.setImageResource(CunMapDataManager.getInstance().getDefineIcon(builder.defineIcon));
            callback.onComplete();

        } else if (builder.defaultResIcon != 0){
            iconImg.setVisibility(VISIBLE);
            iconImg.setImageResource(builder.defaultResIcon);
            callback.onComplete();

        }else {
            iconImg.setVisibility(GONE);
            callback.onComplete();

        }
    }

    /**
     * Called after the marker content is set, on every path except a null builder.
     */
    public interface BinMarkerDataCallback{
        void onComplete();
    }
}
