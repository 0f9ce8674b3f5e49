/*
 * Holds the RecommendGoodsItem list for one barcode; the list stays null until the parser sets it,
 * so check before iterating.
 */
package com.taobao.taobao.scancode.barcode.object.recommend;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The recommended goods of a barcode. */
public class RecommendQueryResponseData implements IMTOPDataObject {
    private List<RecommendGoodsItem> list;

    public List<RecommendGoodsItem> getList() {
        return list;
    }

    public void setList(List<RecommendGoodsItem> list) {
        this.list = list;
    }
}
