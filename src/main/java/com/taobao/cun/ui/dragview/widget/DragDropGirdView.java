/*
 * Grid view whose long press starts a drag. The pressed cell is drawn into a bitmap shown in a
 * separate overlay ImageView, and touch events then move that overlay and report hovered cells and
 * the release point. Each drag step goes to the nested DragDropController, which passes it to
 * registered listeners in the order they were added. The dragging flag is the shared state: a long
 * press sets it, up or cancel clears it, and while it is set the grid's own touch handling is
 * bypassed.
 */
package com.taobao.cun.ui.dragview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.taobao.cun.ui.dragview.listener.OnDragDropListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按格子后可拖动排序的 GridView：拖动时格子的影子跟着手指走，经过的格子和放下的位置交给监听者
 */
public class DragDropGirdView extends GridView implements AdapterView.OnItemLongClickListener {

    /**
     * Created once per grid; callers register their listeners on it through getDragDropController.
     */
    private final DragDropController dragDropController = new DragDropController();
    private ImageView dragShadowOverlay;
    private boolean dragging;
    /**
     * Offset of the pressed cell's top-left corner from the grid's top-left corner, in pixels.
     */
    private int touchOffsetX;
    private int touchOffsetY;

    public DragDropGirdView(Context context) {
        this(context, null);
    }

    public DragDropGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public DragDropController getDragDropController() {
        return dragDropController;
    }

    /** 拖动时显示格子影子的 ImageView（与本 View 同一个父布局） */
    public void setDragShadowOverlay(ImageView overlay) {
        this.dragShadowOverlay = overlay;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragging = true;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] self = new int[2];
        getLocationOnScreen(self);
        // Subtracting the two screen positions makes the offset grid-relative, e.g. a cell at
        // (340, 900) in a grid at (20, 600) gives (320, 300).
        touchOffsetX = location[0] - self[0];
        touchOffsetY = location[1] - self[1];
        // A zero-sized view cannot back a bitmap, so the shadow is skipped but the drag still
        // starts.
        if (dragShadowOverlay != null && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap shadow = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // Draws the cell's current content into the bitmap, so the overlay looks like the
            // cell.
            view.draw(new Canvas(shadow));
            dragShadowOverlay.setImageBitmap(shadow);
            dragShadowOverlay.setVisibility(VISIBLE);
            moveShadow(touchOffsetX, touchOffsetY);
        }
        dragDropController.onDragStarted(touchOffsetX, touchOffsetY, view);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void moveShadow(int x, int y) {
        if (dragShadowOverlay != null) {
            // Adding the grid's own position turns grid-relative coordinates into the parent's,
            // which holds only when the overlay shares the grid's parent; the shadow's top-left
            // goes to the given point.
            dragShadowOverlay.setX(getX() + x);
            dragShadowOverlay.setY(getY() + y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Outside a drag, scrolling and clicks work as in a plain GridView.
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveShadow(x, y);
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index, e.g. position 14 with 12 first visible is
                // child 2.
                int position = pointToPosition(x, y);
                // Moving over gaps between cells reports nothing.
                if (position != INVALID_POSITION) {
                    dragDropController.onDragHovered(x, y, getChildAt(position - getFirstVisiblePosition()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release, so listeners get onDragFinished and the
                // overlay is hidden in both cases.
                dragging = false;
                if (dragShadowOverlay != null) {
                    dragShadowOverlay.setVisibility(GONE);
                    // Clearing the drawable drops the overlay's reference to the shadow bitmap.
                    dragShadowOverlay.setImageDrawable(null);
                }
                dragDropController.onDragFinished(x, y);
                break;
            default:
                break;
        }
        // Every event during a drag is consumed, and super is not called, so the grid does not
        // scroll under the finger.
        return true;
    }

    /** 把拖动事件分发给各个监听者 */
    public static class DragDropController implements OnDragDropListener {
        /**
         * Kept in registration order; adding a listener already present, by equals, does nothing.
         */
        private final List<OnDragDropListener> listeners = new ArrayList<>();

        public void addOnDragDropListener(OnDragDropListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void onDragStarted(int x, int y, View view) {
            for (OnDragDropListener listener : listeners) {
                listener.onDragStarted(x, y, view);
            }
        }

        @Override
        public void onDragHovered(int x, int y, View view) {
            for (OnDragDropListener listener : listeners) {
                listener.onDragHovered(x, y, view);
            }
        }

        @Override
        public void onDragFinished(int x, int y) {
            for (OnDragDropListener listener : listeners) {
                listener.onDragFinished(x, y);
            }
        }

        @Override
        public void onDroppedOnRemove() {
            // Nothing in the grid calls this; it reaches the listeners only when a caller invokes
            // it on the controller.
            for (OnDragDropListener listener : listeners) {
                listener.onDroppedOnRemove();
            }
        }
    }
}
