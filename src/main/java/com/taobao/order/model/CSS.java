package com.taobao.order.model;

/**
 * The style the gateway gives a piece of text: colour, size in sp, bold, struck through.
 */
public class CSS {

    public String color;

    public float fontSize;

    public boolean bold;

    public boolean strikeThrough;
}
