/*
 * Adapts the image strategy builder to AliImageStrategyConfigBuilderInterface. Each setter
 * forwards its value to the wrapped ImageStrategyConfig.Builder and returns this, so calls can be
 * chained. build returns the wrapped builder's result typed as a plain Object. The adapter keeps
 * no option state of its own, so what each option does depends on the wrapped builder.
 */
package com.taobao.android;

import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class ImageStrategyConfigBuilderAdapter implements AliImageStrategyConfigBuilderInterface{


    private final ImageStrategyConfig.Builder builder;



    public ImageStrategyConfigBuilderAdapter(ImageStrategyConfig.Builder builder) {
        this.builder = builder;
    }


    public ImageStrategyConfigBuilderAdapter setSharpen(boolean sharpen) {
        builder.a(sharpen);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setWidth(int width) {
        builder.a(width);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setHeight(int height) {
        builder.b(height);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setCutType(TaobaoImageUrlStrategy.CutType cutType) {
        builder.a(cutType);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setLowQuality(boolean lowQuality) {
        builder.b(lowQuality);
        return this;
    }


    /**
     * Converts between the two enums through the toString text, so each AliSizeLimitType constant
     * needs a SizeLimitType constant with the same name. valueOf throws IllegalArgumentException
     * when no constant matches, and a null argument fails with NullPointerException.
     */
    public ImageStrategyConfigBuilderAdapter applySizeLimitType(AliSizeLimitType sizeLimitType) {
        builder.a(ImageStrategyConfig.SizeLimitType.valueOf(sizeLimitType.toString()));
        return this;
    }

    @Override
    public AliImageStrategyConfigBuilderInterface setSizeLimitType(AliSizeLimitType ImageStrategyConfig) {
        return applySizeLimitType(ImageStrategyConfig);
    }

    public ImageStrategyConfigBuilderAdapter setSkipCache(boolean skipCache) {
        builder.c(skipCache);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setForceReload(boolean forceReload) {
        builder.d(forceReload);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setProgressive(boolean progressive) {
        builder.e(progressive);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setCircle(boolean cut) {
        builder.f(cut);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setBlur(boolean blur) {
        builder.g(blur);
        return this;
    }


    public ImageStrategyConfigBuilderAdapter setImageQuality(TaobaoImageUrlStrategy.ImageQuality quality) {
        builder.a(quality);
        return this;
    }

    @Override
    public Object build() {
        return builder.a();
    }
}
