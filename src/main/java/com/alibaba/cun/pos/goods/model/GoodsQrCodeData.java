/*
 * Short-code parse result; GoodsQrCodeHelper reads content as a URL holding the item and SKU ids.
 */
package com.alibaba.cun.pos.goods.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsQrCodeData implements IMTOPDataObject {
    public String content;
    public String imgUrl;
    public String shortCode;
    public String shortUrl;
    public String userId;
}
