// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;

public interface IRouterProxy {
    void openURL(Context context, Page page, String url, Bundle bundle);
}
