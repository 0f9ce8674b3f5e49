/*
 * A ListView with drag handling on top of its own touch handling. A long press records the row in
 * dragPosition. On release, the sideways distance from the press point chooses between the remove
 * listener and the drop listener, and in either case dragPosition is cleared and the event
 * consumed. A new press or a cancel also clears it.
 */
package com.taobao.cun.bundle.dataview.widget.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows are moved by dragging: a long press picks a row up, releasing it over another
 * row drops it there ({@link DropListener}), and releasing it after sliding more than half the
 * list's width sideways removes it ({@link RemoveListener}).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    /**
     * INVALID_POSITION when no row is held; only the long-press handler sets it to a real row.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * X of the last press, which the release compares against for the sideways-slide test.
     */
    private float downX;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                dragPosition = position;
                // Returning true consumes the long click, so no item click follows on the same
                // press.
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragPosition = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_UP:
                if (dragPosition != INVALID_POSITION) {
                    int from = dragPosition;
                    dragPosition = INVALID_POSITION;
                    // For example, with a width of 600, a release more than 300px left or right of
                    // the press removes the row, whatever row the finger ends over.
                    if (Math.abs(ev.getX() - downX) > getWidth() / 2f) {
                        if (removeListener != null) {
                            removeListener.remove(from);
                        }
                        return true;
                    }
                    // If the release is over no row, a point above the list maps to row 0 and any
                    // other point to the last row.
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to == INVALID_POSITION) {
                        to = ev.getY() < 0 ? 0 : getCount() - 1;
                    }
                    // Dropping a row on its own position calls nothing.
                    if (to != from && dropListener != null) {
                        dropListener.drop(from, to);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        // While a row is held, moves are reported as consumed even when ListView's own handling
        // declines them.
        return super.onTouchEvent(ev) || dragPosition != INVALID_POSITION;
    }
}
