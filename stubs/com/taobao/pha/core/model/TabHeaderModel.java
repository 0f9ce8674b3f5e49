package com.taobao.pha.core.model;

/** Stand-in for the PHA container SDK: a manifest's header page. */
public class TabHeaderModel extends PageModel {
}
