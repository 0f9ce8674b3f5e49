// Stand-in for the social share SDK (see README, stand-ins): the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wechat", "com.tencent.mm"),
    WEIXIN_CIRCLE("wxcircle", "com.tencent.mm");

    private final String name;
    private final String packageName;

    SHARE_MEDIA(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    /** The app that takes shares of this target. */
    public String getPackageName() {
        return packageName;
    }
}
