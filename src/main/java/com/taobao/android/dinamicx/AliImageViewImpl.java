/*
 * Adapts the image service to the DX image-view interface: buildView asks the service for a new
 * view, and setImage applies an ImageOption to such a view. Each option is applied only when its
 * has-check passes, so unset options leave the view as it was.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.android.AliImageServiceFetcher;
import com.taobao.android.AliImageStrategyConfigBuilderInterface;
import com.taobao.android.AliUrlImageViewInterface;
import com.taobao.android.dinamic.constructor.DImageViewConstructor;
import com.taobao.android.dinamic.property.DAttrUtils;
import com.taobao.android.dinamic.property.ScreenTool;

public class AliImageViewImpl implements DImageViewConstructor.DXWebImageInterface {

    public AliImageViewImpl(){
    }


    @Override
    public ImageView buildView(Context context) {

        return (ImageView) AliImageServiceFetcher.getImageService().newUrlImageView(context);
    }

    @Override
    public void setImage(ImageView imageView, String url, DImageViewConstructor.ImageOption imgOption) {
        // Throws ClassCastException unless the view came from buildView or otherwise implements
        // AliUrlImageViewInterface.
        AliUrlImageViewInterface wrapper = (AliUrlImageViewInterface) imageView;

        if(imgOption.hasImageUrl()){
            // The url parameter is what gets set; the option only decides whether it is set.
            wrapper.setImageUrl(url);
        }

        if (imgOption.hasCornerRadius()) {
            // The same pixel radius is applied to all four corners.
            float radius = ScreenTool.getPx(imageView.getContext(), imgOption.cornerRadius, 0);
            wrapper.setCornerRadius(radius, radius, radius, radius);
            wrapper.setShape(1);
        }

        if(imgOption.hasBorderWidth()) {
            wrapper.setStrokeWidth(ScreenTool.getPx(imageView.getContext(), imgOption.borderWidth, 0));
        }

        if(imgOption.hasBorderColor()) {
            wrapper.setStrokeColor(DAttrUtils.parseColor(imgOption.borderColor, 0));
        }

        if (imgOption.hasSizeType()) {
            // Only heightLimit is handled; any other sizeType leaves the strategy unchanged.
            if ("heightLimit".equals(imgOption.sizeType)) {
                AliImageStrategyConfigBuilderInterface builder = wrapper.newImageStrategyConfigBuilder(imgOption.module);
                builder.setSizeLimitType(AliImageStrategyConfigBuilderInterface.AliSizeLimitType.HEIGHT_LIMIT);
                wrapper.setStrategyConfig(builder.build());
            }
        }

        if(imgOption.hasRatio()) {
            wrapper.setOrientation(imgOption.orientation);
            wrapper.setRatio(imgOption.ratio);
        }

    }
}
