/*
 * Carries a row position and its new height between event listener and subscribers.
 */
package com.alibaba.cun.assistant.module.market.dynamic.event;

import java.io.Serializable;

public class WeexHeightChangeMessage implements Serializable {


    public int position;
    public float height;
}
