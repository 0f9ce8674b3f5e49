/*
 * Loads an image URL into a view through Phenix, and falls back to the option's placeholder
 * resource when the URL is null or empty; a placeholder id of 0 counts as none.
 */
package com.taobao.android.trade.provider;

import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.android.trade.protocol.ImageManager;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.tao.purchase.inject.Implementation;

/**
 * The trade kits' images through the app's image loader; an empty URL shows the placeholder.
 */
@Implementation
public class ImageProvider implements ImageManager {

    @Override
    public void loadImage(String url, ImageView imageView, ImageOption option) {
        // A null view gets nothing, not even the placeholder.
        if (imageView == null) {
            return;
        }
        // With no URL to load, any placeholder is set straight on the view and Phenix is never
        // asked.
        if (TextUtils.isEmpty(url)) {
            if (option != null && option.placeholderResId != 0) {
                imageView.setImageResource(option.placeholderResId);
            }
            return;
        }
        PhenixCreator creator = Phenix.instance().load(url);
        if (option != null && option.placeholderResId != 0) {
            creator.placeholder(option.placeholderResId);
        }
        creator.into(imageView);
    }
}
