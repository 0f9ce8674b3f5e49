/*
 * Looks up a URL among the app's res/raw resources. It builds the resource name from the URL's
 * host and path: dots, slashes and hyphens become underscores and the result is lowercased.
 */
package com.tmall.ighw.cache.datasource;

import android.content.Context;

import com.tmall.ighw.cache.Request;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.common.storage.IReadableStorage;
import com.tmall.ighw.common.utility.MimeTypeParser;
import com.tmall.ighw.common.utility.UrlUtils;

import java.io.IOException;

/**
 * res文件夹中raw目录
 * 从 res/raw目录读取
 */
public class RawResSource implements IReadableStorage<Request, ResourceItem> {
    private Context context;

    public RawResSource(Context context) {
        this.context = context;
    }

    private String getKey(String url) {
        // Example: a host and path of a.com/js/main-v2.js gives the name a_com_js_main_v2_js.
        return UrlUtils.getHostAndPath(url).replaceAll("\\.", "_").replaceAll("/", "_").replaceAll("-", "_").toLowerCase();
    }

    @Override
    public ResourceItem get(Request request) throws IOException {
        String key = getKey(request.getUrl());
        try {
            int id = context.getResources().getIdentifier(key, "raw", context.getPackageName());

            // getIdentifier returns 0 when no raw resource has that name, which is reported as a
            // miss. Any failure is rethrown as an IOException carrying only the message.
            if (id > 0) {
                return new ResourceItem(context.getResources().openRawResource(id), null, getStorageId(), key,
                        MimeTypeParser.getInstance().getMimeType(UrlUtils.getExtension(request.getUrl())));
            }

            return null;
        } catch (Throwable e1) {
            throw new IOException(e1.getMessage());
        }
    }

    @Override
    public int getStorageId() {
        return ResourceItem.TYPE_RAW;
    }
}
