package com.order.pojo.search.component;

/**
 * 搜索提示组件
 * 
 */
public class SuggestComponent implements Component {

    /* 搜索提示的内容 */
    public String title;

}
