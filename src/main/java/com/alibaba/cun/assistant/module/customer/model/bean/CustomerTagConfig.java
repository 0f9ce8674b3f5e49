/*
 * One customer tag group: a title, a colour string such as "#1774FF" and the tag strings in the
 * group. The no-arg constructor leaves all three null.
 */
package com.alibaba.cun.assistant.module.customer.model.bean;

import java.io.Serializable;

public class CustomerTagConfig implements Serializable {
    public String title;
    public String color;
    public String[] tags;

    public CustomerTagConfig() {
    }

    public CustomerTagConfig(String title, String color, String[] tags) {
        this.title = title;
        this.color = color;
        this.tags = tags;
    }
}
