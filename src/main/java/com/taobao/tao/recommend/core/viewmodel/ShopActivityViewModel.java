/*
 * Sizes a screen-wide activity banner from the image width and height in the item's ext map,
 * keeping the image's aspect ratio.
 */
package com.taobao.tao.recommend.core.viewmodel;

import android.content.Context;

import com.taobao.tao.recommend.model.RecommendItemModel;
import com.taobao.tao.recommend.util.CommConfig;

import java.util.Map;

/**
 * 店铺活动item，宽度为屏幕宽度，高度按图片宽高比计算
 */
public class ShopActivityViewModel extends RecommendViewModel<RecommendItemModel> {
    public String picUrl;
    public String targetUrl;

    public int viewWidth;
    public int viewHeight;

    public ShopActivityViewModel(Context mContext, RecommendItemModel recommendItemModel) {
        super(mContext, recommendItemModel);
        picUrl = recommendItemModel.getPicUrl();
        targetUrl = recommendItemModel.getTargetUrl();

        viewWidth = CommConfig.screenWidth;

        Map map = recommendItemModel.getExtMap();
        if (map != null && !map.isEmpty()) {
            // Missing, null or non-numeric sizes fall back to 0; a null value throws on toString
            // and is caught the same way.
            int height = 0;
            if (map.containsKey("height")) {
                try {
                    height = Integer.valueOf(map.get("height").toString());
                } catch (Exception e) {
                    height = 0;
                }
            }

            int width = 0;
            if (map.containsKey("width")) {
                try {
                    width = Integer.valueOf(map.get("width").toString());
                } catch (Exception e) {
                    width = 0;
                }
            }


            // Example: an image 750 wide and 300 high on a 1080 screen gives 300/750*1080 = 432.
            // Any size of 0 gives height 0, and a null or empty ext map leaves viewHeight at its
            // default 0.
            if (height > 0 && width > 0) {
                viewHeight = (int) (((float) height / width) * viewWidth);
            }else{
                viewHeight = 0;
            }

        }
    }

    @Override
    public int getViewModelType() {
        return ViewModelType.SHOPACTIVITY;
    }

    @Override
    public String getViewType() {
        return "shop_activity";
    }
}
