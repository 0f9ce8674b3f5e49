// Stand-in for the DinamicX renderer SDK (see README, stand-ins).
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXNotificationResult {
    public final List<DXTemplateItem> finishedTemplateItems = new ArrayList<DXTemplateItem>();
    public final List<DXTemplateUpdateRequest> templateUpdateRequestList = new ArrayList<DXTemplateUpdateRequest>();
}
