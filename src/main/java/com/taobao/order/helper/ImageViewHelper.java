/*
 * Loads remote images into ImageViews through Phenix. Each URL is first rewritten by
 * ImageStrategyDecider for the given size, using a sharpen-enabled "default" strategy. A
 * WeakHashMap keeps the pending request for each view: a repeat call with the same URL is skipped,
 * and a different URL cancels the old request. An entry is removed once its bitmap is delivered or
 * its view is collected. The map belongs to the instance and is created lazily, so separate helper
 * instances do not dedupe requests against each other.
 */
package com.taobao.order.helper;

import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ImageViewHelper {

    private static final int DEFAULT_BIZ_ID = 20;

    /**
     * Weak keys, so a pending ticket does not keep a detached view alive.
     */
    private WeakHashMap<ImageView, PhenixTicket> imageView2TicketMap;

    /**
     * Static factories for callers; loadImage builds its own sharpened config instead of using
     * these.
     */
    public static ImageStrategyConfig getImageStrategyConfig(){
        return ImageStrategyConfig.newBuilderWithName("default", DEFAULT_BIZ_ID).build();
    }

    public static ImageStrategyConfig getImageStrategyConfig(boolean enableSharpen){
        return ImageStrategyConfig.newBuilderWithName("default", DEFAULT_BIZ_ID).enableSharpen(enableSharpen).build();
    }

    /**
     * 加载图片
     *
     * @param url       图片URL
     * @param width     控件宽度
     * @param height    控件高度
     * @param imageView 控件
     * @return 总是返回true
     */
    public boolean loadImage(String url, int width, int height, ImageView imageView) {
        if (imageView2TicketMap == null) {
            imageView2TicketMap = new WeakHashMap<>();
        }
        ImageStrategyConfig config = ImageStrategyConfig.newBuilderWithName("default", DEFAULT_BIZ_ID).enableSharpen(true).build();
        url = ImageStrategyDecider.decideUrl(url, width, height, config);
        // The lookup comes after the URL rewrite, so theSame compares against the size-adjusted
        // URL.
        PhenixTicket mPhenixTicket = imageView2TicketMap.get(imageView);
        if (null != mPhenixTicket) {
            // A pending request for the same URL is left running; once a load succeeds its entry
            // is removed, so a later call with that URL fetches again.
            if (!mPhenixTicket.theSame(url)) {
                mPhenixTicket.cancel();
                imageView2TicketMap.remove(imageView);
                reload(url, imageView, config);
            }
        } else {
            reload(url, imageView, config);
        }
        return true;
    }

    /**
     * Removes any old entry, then stores the new ticket so the next loadImage call can compare or
     * cancel it.
     */
    private void reload(String url, ImageView imageView, Object imageStrategyConfig) {
        imageView2TicketMap.remove(imageView);
        PhenixTicket mPhenixTicket = Phenix.instance().with(imageView.getContext()).load(url)
                .setImageStrategyInfo(imageStrategyConfig)
                .succListener(new PhenixSuccessListener(imageView)).fetch();
        imageView2TicketMap.put(imageView, mPhenixTicket);
    }

    class PhenixSuccessListener implements IPhenixListener<SuccPhenixEvent> {

        private WeakReference<ImageView> weakReference;

        public PhenixSuccessListener(ImageView imageView) {
            weakReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {

            // Only a non-null drawable and a still-reachable view get the bitmap; otherwise the
            // map entry stays until the view is collected.
            if (null != event.getDrawable() && null != weakReference.get()) {
                ImageView imageView = weakReference.get();
                imageView.setImageBitmap(event.getDrawable().getBitmap());
                imageView2TicketMap.remove(imageView);
            }
            return true;
        }
    }
}
