/*
 * Serves a URL from the APK assets at WEB_RES/ followed by UrlUtils.getHostAndPath of the URL. A
 * missing asset returns null, and other IO errors from AssetManager.open propagate to the caller.
 */
package com.tmall.ighw.cache.datasource;

import android.content.Context;
import android.content.res.AssetManager;

import com.tmall.ighw.cache.Request;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.common.storage.IReadableStorage;
import com.tmall.ighw.common.utility.MimeTypeParser;
import com.tmall.ighw.common.utility.UrlUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AssetDataSource implements IReadableStorage<Request, ResourceItem> {
    private static final String ROOT_PATH = "WEB_RES/";
    private AssetManager mAssetMgr;

    public AssetDataSource(Context context) {
        this(context.getAssets());
    }

    public AssetDataSource(AssetManager assetMgr) {
        mAssetMgr = assetMgr;
    }

    @Override
    public ResourceItem get(Request request) throws IOException {
        String path = ROOT_PATH + UrlUtils.getHostAndPath(request.getUrl());

        try {
            // The MIME type comes from the URL's extension, and the asset path is kept as the
            // item's location.
            return new ResourceItem(mAssetMgr.open(path), null, getStorageId(), path,
                    MimeTypeParser.getInstance().getMimeType(UrlUtils.getExtension(request.getUrl())));
        } catch (FileNotFoundException e) {
            return null;
        }

    }

    @Override
    public int getStorageId() {
        return ResourceItem.TYPE_ASSET;
    }
}
