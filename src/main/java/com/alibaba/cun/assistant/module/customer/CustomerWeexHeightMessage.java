/*
 * Serializable message carrying one integer height, sectionHeight.
 */
package com.alibaba.cun.assistant.module.customer;

import java.io.Serializable;

public class CustomerWeexHeightMessage implements Serializable {

    public int sectionHeight;
}
