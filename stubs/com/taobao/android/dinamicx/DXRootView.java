// Stand-in for the DinamicX renderer SDK (see README, stand-ins). A rendered template's root view.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXRootView extends FrameLayout {
    DXTemplateItem templateItem;
    JSONObject data;

    public DXRootView(Context context) {
        super(context);
    }

    public DXTemplateItem getDxTemplateItem() {
        return templateItem;
    }

    public JSONObject getData() {
        return data;
    }
}
