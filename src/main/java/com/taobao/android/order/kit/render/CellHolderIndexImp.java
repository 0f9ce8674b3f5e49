/*
 * Process-wide registry, held by the single enum constant, that gives each cell type string a
 * stable integer index and a holder factory. All methods synchronize on that instance.
 */
package com.taobao.android.order.kit.render;

import android.content.Context;
import android.util.Pair;

import com.taobao.android.order.kit.component.basic.EmptyViewHolder;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.order.cell.OrderCell;

import java.util.HashMap;
import java.util.Map;

public enum CellHolderIndexImp implements ICellHolderIndex {

	INSTANCE;

	private int counter = 0;
	private Map<String, Pair<ICellHolderFactory, Integer>> types = new HashMap<>();

	/**
	 * Adding a type again replaces its factory but keeps its index: add a, add b, add a gives a=0,
	 * b=1, counter 2.
	 */
	public synchronized final void add(String type, ICellHolderFactory factory) {
		int idx;
		if (types.containsKey(type)) {
			idx = types.get(type).second;
		} else {
			idx = counter++;
		}
		types.put(type, new Pair<ICellHolderFactory, Integer>(factory, idx));
	}

	@Override
	public synchronized int size() {
		// Reports one more than the number of registered types.
		return types.size() + 1;
	}

	@Override
	public synchronized int type(String type) {
		if (types.containsKey(type)) {
			return types.get(type).second;
		}
		return INVALID;
	}

	@Override
	public synchronized void clear() {
		counter = 0;
		types.clear();
	}

	@Override
	public synchronized AbsHolder<OrderCell> createView(String type, Context cxt) {
		if (types.containsKey(type)) {
			return (AbsHolder<OrderCell>) types.get(type).first.create(cxt);
		}
		// Unknown types get an EmptyViewHolder instead of null.
		return new EmptyViewHolder(cxt);
	}
}
