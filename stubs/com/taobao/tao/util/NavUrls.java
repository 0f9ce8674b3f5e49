/*
 * Stand-in for the host framework's table of page URLs: the shop page the order cells open.
 */
package com.taobao.tao.util;

public class NavUrls {
    public static final String[] nav_urls_shop = {"https://shop.m.taobao.com/shop/shop_index.htm"};
}
