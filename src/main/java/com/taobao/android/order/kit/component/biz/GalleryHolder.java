/*
 * Shows one banner image for an order cell, with a height set by a ratio to the screen width and
 * an optional close button. makeViewInternal inflates the layout and caches the image and button.
 * bindDataInternal reads the cell's business gallery component, loads its first picture and wires
 * both clicks to events sent through postEvent. When there is no usable picture or the ratio is
 * zero, the whole root view is hidden and the bind reports false. Clicks are not handled here: the
 * image posts a web-view event with the picture link, and the close button posts the cell itself.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.GalleryComponent;

import java.util.List;

/**
 * 类说明：轮播背景控件
 */
public class GalleryHolder extends AbsHolder<OrderCell> {
    private AliImageView mGalleryIv;

    private Button mCloseBtn;

    public GalleryHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(final ViewGroup parent) {
        final ViewGroup container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.order_gallery,
                parent, false);
        mGalleryIv = (AliImageView) container.findViewById(R.id.gallery_iv);
        mCloseBtn = (Button) container.findViewById(R.id.gallery_close_btn);
        return container;
    }

    @Override
    protected boolean bindDataInternal(final OrderCell content) {
        // The cell is dereferenced before any check, so callers must pass a non-null cell.
        Component component = content.getComponent(ComponentType.BIZ,
                ComponentTag.GALLERY);

        // If no component exists under the gallery tag, or it is another type, the method returns
        // false without changing visibility.
        if (null != component && component instanceof GalleryComponent) {
            final GalleryComponent galleryComponent = (GalleryComponent)component;
            List<GalleryComponent.PicField> picFields = galleryComponent.getPicField();
            // A missing or empty picture list, or a ratio of 0, hides the root view. A zero ratio
            // would give the image a height of zero.
            if (picFields == null || picFields.size() < 1 || galleryComponent.getRate() == 0) {
                mView.setVisibility(View.GONE);
                return false;
            }

            // Only the first picture is used; later entries are ignored.
            final GalleryComponent.PicField picField = picFields.get(0);
            if (null == picField || TextUtils.isEmpty(picField.img)) {
                mView.setVisibility(View.GONE);
                return false;
            }
            // The image loads into the cached view while the layout height is set below.
            ImageManagerHelper.getInstance().loadImageUrl(picField.img, mGalleryIv, false);

            ViewGroup.LayoutParams layoutParams = mGalleryIv.getLayoutParams();
            // The height is the ratio times the screen width, cut to an int. For example, a ratio
            // of 0.25 on a 1080-wide screen gives 270.
            layoutParams.height = (int)(galleryComponent.getRate() * Constants.screen_width);
            mGalleryIv.setLayoutParams(layoutParams);

            // The description is written only when present, so an empty value leaves the view's
            // existing description in place.
            if (!TextUtils.isEmpty(picField.contentDesc)) {
                mGalleryIv.setContentDescription(picField.contentDesc);
            }

            // The listener captures picField, so a click sends the link of the picture bound at
            // that moment.
            mGalleryIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postEvent(EventId.EVENT_ID_WEBVIEW, new EventParam().setUrl(picField.href));
                }
            });

            // The close button is shown and wired only when the component asks for it; otherwise
            // it is hidden.
            if (galleryComponent.getGalleryClose()) {
                mCloseBtn.setVisibility(View.VISIBLE);
                mCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries the cell under the extra key orderCell, so the
                        // receiver knows which cell was closed.
                        postEvent(EventId.EVENT_ID_GALLERY_COLSE_BTN, new EventParam().addExtraParams("orderCell",content));
                    }
                });
            } else {
                mCloseBtn.setVisibility(View.GONE);
            }

            // Visibility is set back explicitly because an earlier bind on this view may have
            // hidden it.
            mView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public static class Factory implements ICellHolderFactory<GalleryHolder> {

        @Override
        public GalleryHolder create(Context context) {
            return new GalleryHolder(context);
        }
    }

}
