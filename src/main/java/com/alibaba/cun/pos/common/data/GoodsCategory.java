/*
 * A serializable pair of front-end category id and name; ALL ("-1") and ALL_NAME together stand
 * for the all-categories choice.
 */
package com.alibaba.cun.pos.common.data;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class GoodsCategory implements Serializable {

    public static final String ALL = "-1";

    public static final String ALL_NAME = "全部类目";

    public String frontEndCategoryId;
    public String frontEndCategoryName;

}
