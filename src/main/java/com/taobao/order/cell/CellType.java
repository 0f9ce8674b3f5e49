/*
 * Lists the kinds of order-list cell, each pairing a numeric index with the string name the server
 * sends. A static map is filled from every constant's name, so getComponentTypeByDesc turns a raw
 * cell type string into a constant and gives UNKNOWN for any string it does not hold. toString
 * returns that name, so string concatenation and logging show the wire name, not the constant
 * name.
 */
package com.taobao.order.cell;

import java.util.HashMap;
import java.util.Map;

public enum CellType {
    /**
     * 组件容器
     */
    STORAGE(0, "storage"),

    /**
     * 店铺信息
     */
    HEAD(1, "head"),

    /**
     * 子订单布局
     */
    SUB(2, "sub"),

    /**
     * 订单操作布局
     */
    ORDER_OP(3, "orderop"),

    /**
     * 支付布局
     */
    PAY(4, "pay"),

    /**
     * 地址布局
     */
    ADDRESS(5, "address"),

    /**
     * 联系卖家
     */
    TALK_SELLER(6, "talkseller"),

    /**
     * 信息布局(商品级)
     */
    ORDER_INFO(7, "orderinfo"),

    PAY_DETAIL(8, "paydetail"),

    /**
     * 商家信息布局
     */
    SELLER(9, "seller"),

    /**
     * 状态布局(支付方式/拍下时间)
     */
    STATUS(10, "status"),

    /**
     * 备注
     */
    MEMO(11, "memo"),

    /**
     * 保持位置
     */
    HOLDER(12, "holder"),


    /**
     * 订单简版
     */
    STEP(13, "step"),

    /**
     * Container,自定义的容器
     */
    CONTAINER(16, "container"),

    /**
     * 一般订单
     */
    MAIN(17, "custom1"),


    /**
     * 订单时间限制
     */
    ORDER_TIMEOUT(18, "ordertimeout"),


    RECOMMEND(19, "recommend"),


    LOGISTICS(20, "logistics"),

    /**
     * 首页的轮播图
     */
    BANNER(21, "banner"),

    /**
     * 首页的第二排的轮播图
     */
    GALLERY(22, "gallery"),

    /**
     * pay detail v2
     */
    PAY_DETAIL_V2(23, "paydetailV2"),


    CUN_VILLAGER(30, "cunVillager"),


    /**
     * The lookup key is the name string "_cunTbOrder", not the constant name, so JSON must carry
     * that exact string to get this type.
     */
    TAOBAO_HEAD(31, "_cunTbOrder"),

    CUN_ORDER_OP(32, "_cun_order_op"),

    CUN_SUB(33, "_cun_sub"),

    ITEM_DIVIDER_BG(94, "item_divider_bg"),

    LABEL(95, "label"),

    ITEM_DIVIDER(96, "item_divider"),

    /**
     * 线条分割
     */
    LINE_DIVIDER(97, "line_divider"),

    /**
     * bundle divider, 白色背景的bar
     */
    BUNDLE_DIVIDER(98, "bundle_divider"),

    /**
     * doesn't support
     */
    UNKNOWN(99, "unknown");


    /**
     * Keys are the names of all constants; every name here is distinct, so no constant overwrites
     * another's entry.
     */
    private static Map<String, CellType> descToType = new HashMap<String, CellType>();

    static {
        // This runs after all constants are built, so every desc is already set when it is read.
        CellType[] types = CellType.values();
        for (CellType type : types) {
            descToType.put(type.desc, type);
        }
    }

    /**
     * Both fields are public and can be changed; the indexes are not contiguous, so they cannot be
     * used as positions in values().
     */
    public int index;
    public String desc;

    CellType(int index, String desc) {
        this.index = index;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The match is exact and case-sensitive ("paydetailV2" differs from "paydetailv2"); null or
     * any unmatched string yields UNKNOWN, never null.
     */
    public static CellType getComponentTypeByDesc(String type) {
        CellType componentType = descToType.get(type);
        if (componentType == null)
            return UNKNOWN;
        return componentType;
    }


    /**
     * Counts every constant, UNKNOWN included.
     */
    public static int size() {
        return values().length;
    }

    @Override
    public String toString() {
        return desc;
    }
}
