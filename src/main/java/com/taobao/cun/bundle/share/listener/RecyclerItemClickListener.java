/*
 * Turns touches on a RecyclerView into item clicks: a gesture detector recognises a single tap,
 * and the intercept hook then finds the child under the touch and reports it.
 */
package com.taobao.cun.bundle.share.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a list item: the list, the item's view and its position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onItemClick(RecyclerView parent, View view, int position);
	}

	private final OnItemClickListener mListener;
	private final GestureDetector mGestureDetector;

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		mListener = listener;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true makes the detector's onTouchEvent return true on the up event
				// that ends a single tap, which is when a click fires.
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView parent, MotionEvent e) {
		View child = parent.findChildViewUnder(e.getX(), e.getY());
		if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
			// The position can be RecyclerView.NO_POSITION (-1) when the child has no adapter
			// position. Returning true intercepts the event.
			mListener.onItemClick(parent, child, parent.getChildAdapterPosition(child));
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView parent, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
