/*
 * Handles share requests by serialising the ShareInfo to JSON with fastjson and writing it to the
 * debug log; the listener is never called and nothing is shared.
 */
package com.alibaba.cun.triver.container.proxy;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.taobao.cun.util.Logger;

public class TriverShareProxy implements IShareProxy {
    @Override
    public void share(Context context, Page page, ShareInfo shareInfo,
                      IShareListener iShareListener) {
        Logger.d("triver container", "share " + JSON.toJSONString(shareInfo));
    }
}
