/*
 * Drives the home screen's scrolling banner. bindData fetches banner data through HomeNoticeModel,
 * and the async callback either hides the banner or sizes it, sets indicators and auto-scroll,
 * loads the URLs and targets into the adapter and shows it. The caller learns the outcome only
 * through LoadBannerCallback.
 */
package com.alibaba.cun.assistant.module.home.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.model.HomeNoticeModel;
import com.alibaba.cun.assistant.module.home.model.bean.HomeBannerResponse;
import com.taobao.cun.ui.BannerView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.handler.BannerItemHandler;
import com.taobao.cun.util.StringUtil;

public class BannerController {
    private BannerView bannerView;
    private BannerItemHandler.BannerAdapter bannerAdapter;
    /**
     * Set only after a successful bind; a failed or empty response leaves it unchanged.
     */
    private long lastRefreshTime;
    private long refreshDuration = 1 * 60 * 1000;

    public BannerController(View contentView) {
        // The layout must contain home_scroll_banner; the adapter made next is attached once and
        // refilled on every successful load.
        this.bannerView = (BannerView)contentView.findViewById(R.id.home_scroll_banner);

        bannerAdapter = new BannerItemHandler.BannerAdapter();
        bannerView.setBannerAdapter(bannerAdapter);
    }

    public void bindData(final String staffId, final Context context, final LoadBannerCallback callback) {
        // Covers a layout lacking the banner view; in that case the callback is never invoked.
        if (bannerView == null) {
            return;
        }

        HomeNoticeModel.getScrollBannerData(staffId, new HomeNoticeModel.ScrollBannerDataCallback() {
            @Override
            public void onResult(HomeBannerResponse response) {
                // Image URLs and targets must both be non-empty, though their sizes are not
                // compared; otherwise the banner is hidden and the callback gets false.
                if (response == null || response.imageUrls == null || response.imageUrls.isEmpty()
                    || response.targets == null || response.targets.isEmpty()) {
                    bannerView.setVisibility(View.GONE);

                    if (callback != null) {
                        callback.onComplete(false);
                    }

                    return;
                }

                ViewGroup.LayoutParams bannerLayoutParams = bannerView.getLayoutParams();

                if (StringUtil.isNotBlank(response.aspectRatio)) {
                    try {
                        float aspectValue = Float.parseFloat(response.aspectRatio);
                        // Height is two thirds of the screen width divided by the ratio: a 1080 px
                        // wide screen with ratio "2" gives 720 / 2 = 360. An unparsable ratio is
                        // swallowed and the current height is kept.
                        int bannerHeight = (int)((UIHelper.getScreenWidth(context) * 2/3) / aspectValue);
                        bannerLayoutParams.height = bannerHeight;
                    } catch (Exception e) {
                    }
                }
                bannerView.setLayoutParams(bannerLayoutParams);

                bannerView.updateIndicator(response.imageUrls.size());
                // A single image has nothing to rotate, so auto-scroll stops; two or more start
                // it.
                if (response.imageUrls.size() == 1) {
                    bannerView.stopAutoScroll();
                } else {
                    bannerView.startAutoScroll();
                }
                bannerAdapter.setBannerUrls(response.imageUrls, response.targets);
                bannerView.setVisibility(View.VISIBLE);

                lastRefreshTime = System.currentTimeMillis();

                if (callback != null) {
                    callback.onComplete(true);
                }
            }
        });
    }

    public interface LoadBannerCallback {
        void onComplete(boolean result);
    }
}
