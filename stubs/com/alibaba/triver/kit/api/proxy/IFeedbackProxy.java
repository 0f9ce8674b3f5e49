// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;

public interface IFeedbackProxy {
    void openFeedback(Context context, Page page);
}
