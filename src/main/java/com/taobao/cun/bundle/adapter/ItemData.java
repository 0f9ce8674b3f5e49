/*
 * Pair of values shown side by side in one two-cell row, one on the left and one on the right.
 */
package com.taobao.cun.bundle.adapter;

 public class ItemData<T> {
    public T left;
    public T right;
}
