/*
 * Plain data holder for a refresh record: a nick, item strings and a refresh time.
 */
package com.taobao.alimama.cpm;

public class PullToRefresh {
    public String nick;
    public String[] items;
    public long refreshTime;
}
