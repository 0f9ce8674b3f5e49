/*
 * Int constants 0 to 8 for the route planning strategy. They match the style values 0 to 8
 * documented beside AmapApp's style query parameter, and lint checks them through the
 * source-retained IntDef.
 */
package com.taobao.cun.bundle.foundation.lbs.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 路线搜索方式
 * FASTEST(速度优先（时间）)
 * CHEAPEST(费用优先（不走高速）)
 * SHORTEST(距离优先)
 */
@IntDef({NaviSearchType.FASTEST, NaviSearchType.CHEAPEST, NaviSearchType.SHORTEST, NaviSearchType.NOEXPRESSWAY, NaviSearchType.NOBLOCKUP,
        NaviSearchType.NOEXPRESSWAY_CHEAPER, NaviSearchType.NOEXPRESSWAY_NOBLOCKUP, NaviSearchType.CHEAPER_NOBLOCKUP,
        NaviSearchType.NOEXPRESSWAY_CHEAPER_NOBLOCKUP})
@Retention(RetentionPolicy.SOURCE)
public @interface NaviSearchType {

    // FASTEST is 0, the same value that AmapApp's existence probe sends as its placeholder style.
    int FASTEST = 0;

    int CHEAPEST = 1;

    int SHORTEST = 2;

    /**
     * 不走高速
     */
    int NOEXPRESSWAY = 3;

    /**
     * 躲避拥堵
     */
    int NOBLOCKUP = 4;
    /**
     * 不走高速且避免收费
     */
    int NOEXPRESSWAY_CHEAPER = 5;
    /**
     * 不走高速且躲避拥堵
     */
    int NOEXPRESSWAY_NOBLOCKUP = 6;
    /**
     * 躲避收费和拥堵
     */
    int CHEAPER_NOBLOCKUP = 7;
    /**
     * 不走高速躲避收费和拥堵
     */
    int NOEXPRESSWAY_CHEAPER_NOBLOCKUP = 8;
}
