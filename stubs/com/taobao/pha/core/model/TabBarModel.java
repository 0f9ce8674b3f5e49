package com.taobao.pha.core.model;

/** Stand-in for the PHA container SDK: a manifest's tab bar page. */
public class TabBarModel extends PageModel {
}
