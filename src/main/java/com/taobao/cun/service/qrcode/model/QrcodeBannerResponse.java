/*
 * Banner config parsed from JSON: a decision id gating display, an optional width-to-height ratio,
 * and image URLs paired with click targets.
 */
package com.taobao.cun.service.qrcode.model;

import android.support.annotation.Keep;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

import java.util.List;

@Keep
public class QrcodeBannerResponse implements MTOPDataObject {
    public String permissionName;
    public String decisionId;
    public String crowdKeys;
    public String aspectRatio;
    public List<String> imageUrls;
    public List<String> targets;
}
