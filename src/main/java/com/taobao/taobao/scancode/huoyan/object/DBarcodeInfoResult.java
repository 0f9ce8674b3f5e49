/*
 * Describes a scanned code as content text, a content type and a security mark. It can be filled
 * by setters or built from a DBarcodeResult, which copies that result's card link and security
 * mark. The three boolean checks test the security mark against the W, B and U constants.
 */
package com.taobao.taobao.scancode.huoyan.object;

public class DBarcodeInfoResult extends BaseResult {

    private static final long serialVersionUID = 6528861001043473361L;

    public static final String TYPE_WEB = "WEB";
    public static final String TYPE_CRD = "CRD";
    public static final String TYPE_TXT = "TXT";

    public static final String SECURITY_WHITE = "W";//白名单
    public static final String SECURITY_BLACK = "B";//黑名单
    public static final String SECURITY_UNKNOWN = "U";//未知

    private String content;
    private String type;
    private String security;//W 白，B黑名单，U默认未标记

    public DBarcodeInfoResult() {

    }

    /**
     * dBarcodeResult must be non-null. The link is read from whichever of the seven listed card
     * classes the card belongs to; a null card or any other class leaves content as "". Type is
     * always set to WEB, whatever the card class.
     */
    public DBarcodeInfoResult(DBarcodeResult dBarcodeResult) {
        BaseCard card = dBarcodeResult.getCard();
        String link = "";
        if (card instanceof SiteCard) {
            link = ((SiteCard) card).getLink();
        } else if (card instanceof TaoShopCard) {
            link = ((TaoShopCard) card).getLink();
        } else if (card instanceof TaoItemCard) {
            link = ((TaoItemCard) card).getLink();
        } else if (card instanceof TaoWeCard) {
            link = ((TaoWeCard) card).getLink();
        } else if (card instanceof ExtensionCard) {
            link = ((ExtensionCard) card).getLink();
        } else if (card instanceof MediaCard) {
            link = ((MediaCard) card).getLink();
        } else if (card instanceof TaoCouponCard) {
            link = ((TaoCouponCard) card).getLink();
        }

        setContent(link);
        setType(TYPE_WEB);
        setSecurity(dBarcodeResult.getSecurity());
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * The constant is the receiver of equals, so a null or unrecognised security value makes this
     * check and the two below return false rather than throw.
     */
    public boolean isUrlWhite() {
        return SECURITY_WHITE.equals(getSecurity());
    }

    public boolean isUrlBlack() {
        return SECURITY_BLACK.equals(getSecurity());
    }

    public boolean isUrlUnknow() {
        return SECURITY_UNKNOWN.equals(getSecurity());
    }
}
