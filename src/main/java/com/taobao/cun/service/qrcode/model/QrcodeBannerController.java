/*
 * Drives the scan screen's scrolling banner: the constructor finds the banner view and attaches an
 * adapter, then bindData fetches the banner config through QrcodeNoticeModel and applies it in the
 * callback. If the layout has no banner view, both the constructor and bindData stop early, so the
 * adapter is never created or used.
 */
package com.taobao.cun.service.qrcode.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.ui.BannerView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.handler.BannerItemHandler;
import com.taobao.cun.util.StringUtil;

public class QrcodeBannerController {
    private BannerView bannerView;
    private BannerItemHandler.BannerAdapter bannerAdapter;

    public QrcodeBannerController(Activity activity) {
        bannerView = (BannerView) activity.findViewById(R.id.scan_scroll_banner);
        if (bannerView == null) return;

        bannerAdapter = new BannerItemHandler.BannerAdapter();
        bannerView.setBannerAdapter(bannerAdapter);
    }

    public void bindData(final Context context) {
        if (bannerView == null) return;
        QrcodeNoticeModel.getScrollBannerData(new QrcodeNoticeModel.ScrollBannerDataCallback() {
            @Override
            public void onResult(QrcodeBannerResponse data) {
                // Hides the banner when images or targets are missing or empty, which also covers
                // the null sent when config parsing fails or permission is denied.
                if (data == null || data.imageUrls == null || data.imageUrls.isEmpty()
                        || data.targets == null || data.targets.isEmpty()) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }

                // Height is screen width divided by the ratio; for example, a 1080-pixel-wide
                // screen with aspectRatio "2.5" gives 432. A ratio that fails to parse is ignored
                // and the current height is kept.
                ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
                if (StringUtil.isNotBlank(data.aspectRatio)) {
                    try {
                        float apectRatio = Float.parseFloat(data.aspectRatio);
                        lp.height = (int) (UIHelper.getScreenWidth(context) / apectRatio);
                    } catch (Exception e) {}
                }
                bannerView.setLayoutParams(lp);

                bannerView.updateIndicator(data.imageUrls.size());

                // A single image has nothing to scroll to, so auto-scroll is stopped; two or more
                // start it.
                if (data.imageUrls.size() == 1) {
                    bannerView.stopAutoScroll();
                } else {
                    bannerView.startAutoScroll();
                }
                bannerAdapter.setBannerUrls(data.imageUrls, data.targets);
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }
}
