package com.taobao.taobao.scancode.gateway.object;

/** One banner of the scan page: its picture, link and id. */
public class ScancodeBannerInfo {
    public String pic;
    public String link;
    public String id;
}
