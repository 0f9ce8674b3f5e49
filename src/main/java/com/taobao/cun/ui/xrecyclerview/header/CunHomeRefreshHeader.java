/*
 * Subclasses ArrowRefreshHeader with no changes, offering only the Context constructor.
 */
package com.taobao.cun.ui.xrecyclerview.header;

import android.content.Context;

/**
 * 首页风格的下拉刷新头，行为同 {@link ArrowRefreshHeader}
 */
public class CunHomeRefreshHeader extends ArrowRefreshHeader {

    public CunHomeRefreshHeader(Context context) {
        super(context);
    }
}
