/*
 * Operation that the activator registers under the name imagemask. On execute, it opens the boot
 * screen page, passing the first entry's image and page as URL parameters. It does nothing when
 * the image list is missing or empty.
 */
package com.alibaba.taobao.cun.dynamicbootscreen;

import android.content.Context;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.dynamicrouter.operations.Operation;
import com.taobao.cun.util.UrlBuilder;

import java.util.List;

public class CunBootScreenOperation extends Operation<CunBootScreenOperation.Config> {

    public CunBootScreenOperation(String version, String operationContent){
        super(version, operationContent);
    }

    @Override
    public void execute(Context context, Callback callback) {
        if(config.images == null || config.images.isEmpty()){
            return;
        }
        // Only the first image entry is used; any further entries are ignored.
        String url = new UrlBuilder().setScheme("cunpartner").setHost("main/bootScreen")
                .addParam("image", config.images.get(0).image)
                .addParam("page", config.images.get(0).page).build();
        BundlePlatform.route(context, url, null);
    }

    /**
     * Shape of the operation content: a list of entries, each pairing an image with a page.
     */
    public static class Config {
        public List<Image> images;

        public static class Image {
            public String image;
            public String page;
        }
    }
}
