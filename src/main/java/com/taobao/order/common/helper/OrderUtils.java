package com.taobao.order.common.helper;

import android.text.TextUtils;

import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.template.BasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Small list helpers of the order screens.
 */
public class OrderUtils {

    /** The tabs that have a code; null when none is left. */
    public static List<BasicInfo> filterTabData(List<BasicInfo> tabs) {
        if (tabs == null) {
            return null;
        }
        List<BasicInfo> result = new ArrayList<>();
        for (BasicInfo tab : tabs) {
            if (tab != null && !TextUtils.isEmpty(tab.code)) {
                result.add(tab);
            }
        }
        return result.isEmpty() ? null : result;
    }

    /** A picture link as the image loader takes it: a scheme-relative "//..." link gets "http:". */
    public static String getOriPicLinker(String url) {
        return url != null && url.startsWith("//") ? "http:" + url : url;
    }

    public static void onDestroyHolder(List<? extends AbsFrameHolder> holders) {
        if (holders == null) {
            return;
        }
        for (AbsFrameHolder holder : holders) {
            if (holder != null) {
                holder.onDestroy();
            }
        }
        holders.clear();
    }
}
