/*
 * Pairs one result card with a security mark of W, B or U. The DBarcodeInfoResult constructor
 * reads both to build its content and security fields.
 */
package com.taobao.taobao.scancode.huoyan.object;

public class DBarcodeResult extends BaseResult {

    private static final long serialVersionUID = 6303089067769377628L;

    public static final String SECURITY_WHITE = "W";//白名单
    public static final String SECURITY_BLACK = "B";//黑名单
    public static final String SECURITY_UNKNOWN = "U";//未知

    private String security;//W 白，B黑名单，U默认未标记

    /**
     * Typed as the base card. DBarcodeInfoResult tests its concrete class to find a link.
     */
    private BaseCard card;

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public BaseCard getCard() {
        return card;
    }

    public void setCard(BaseCard card) {
        this.card = card;
    }


}
