// Stand-in for the DinamicX renderer SDK (see README, stand-ins). A template that was replaced, and why.
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXTemplateUpdateRequest {
    public DXTemplateItem item;
    public int reason;
}
