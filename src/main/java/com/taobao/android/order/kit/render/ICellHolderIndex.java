/*
 * Contract for mapping cell type strings to integer view-type indexes and for creating a holder
 * from a type string.
 */
package com.taobao.android.order.kit.render;

import android.content.Context;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.order.cell.OrderCell;

public interface ICellHolderIndex {

	public int INVALID = -1;

	int size();

	int type(String type);

	void clear();

	AbsHolder<? extends OrderCell> createView(String type, Context cxt);
}
