// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;

public interface IShareProxy {

    void share(Context context, Page page, ShareInfo shareInfo, IShareListener listener);

    class ShareInfo {
        public String title;
        public String url;
    }

    interface IShareListener {
        void onShareResult(boolean success);
    }
}
