/*
 * Width and height that a container row uses to lay out each child.
 */
package com.taobao.tao.recommend.core.impl;

public interface IMultiple {
    public int getWidth();
    public void setWidth(int width);
    public int getHeight();
    public void setHeight(int height);
}
