/*
 * Stand-in for the scan-code SDK's barcode product (a gateway data object): the product's name,
 * picture and its offline and online prices as the gateway gives them (with a unit after the
 * number).
 */
package com.taobao.taobao.scancode.barcode.object;

import java.io.Serializable;

public class BarcodeProductInfoDTO implements Serializable {
    private String keyword;
    private String pic;
    private String offline;
    private String online;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
