/*
 * Serializable holder with public fields for one route entry, its notice roles, minimum version
 * code and notice message.
 */
package com.alibaba.cun.assistant.work.model.bean;

import java.io.Serializable;
import java.util.List;

public class OrangeRouteData implements Serializable {

    public String orangeKey;
    public List<String> noticeRoles;
    public String routeUrl;
    public String routeCount;
    public String minimumVersionCode;
    public String routeNoticeMsg;
}
