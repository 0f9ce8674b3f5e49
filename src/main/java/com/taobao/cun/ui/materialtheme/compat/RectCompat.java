/*
 * Mutable holder for four pixel padding values, one per edge, each starting at 0.
 */
package com.taobao.cun.ui.materialtheme.compat;

/**
 * 四边的边距（像素）
 */
public class RectCompat {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
