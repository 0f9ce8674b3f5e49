/*
 * Turns touches on a 3x3 grid into an ordered list of cell numbers and judges it when the finger
 * lifts. onTouchEvent maps each point to a cell with cellAt and appends new cells through select,
 * which redraws and reports each one. On release, finishGesture applies the rule for the current
 * mode and reports the outcome to the listener. The chosen cells, mode, expected answer and
 * remaining tries are shared state, so setState and setAnswer must be called before a drawing for
 * the mode rule to see them.
 */
package com.taobao.cun.security.guard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.cun.security.guard.helper.GuardHelper;
import com.taobao.cun.security.guard.message.SecurityLock;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture grid of the lock screen. Cells are numbered 1 to 9; a drawing is the string of
 * the cells passed. In input mode a drawing of four cells or more matches; in re-input mode it
 * must equal the answer; in verify and reset modes it must equal the stored PIN, and each miss
 * lowers the tries left until the boundary is exceeded.
 */
public class GestureLockViewGroup extends View {

    /**
     * Fewest cells an input-mode drawing needs to count as matched.
     */
    private static final int MIN_CELLS = 4;

    public enum LockMode {
        STATE_INPUT_PSW, STATE_RE_INPUT_PSW, STATE_VERIFY_INPUT_PSW, STATE_RESET_PSW
    }

    public interface OnGestureLockViewGroupListener {
        void onBlockSelected(int cId);

        void onGestureEvent(boolean matched, LockMode mode, int unmatched);

        void onUnmatchedExceedBoundary();
    }

    /**
     * Cells of the current drawing in the order they were passed; the contains() checks keep each
     * cell in the list at most once.
     */
    private final List<Integer> chooseItem = new ArrayList<>();
    private List<Integer> answer = new ArrayList<>();
    private LockMode mode = LockMode.STATE_INPUT_PSW;
    private OnGestureLockViewGroupListener listener;
    /**
     * Tries left in the verify and reset modes. Only setUnMatchExceedBoundary raises it; a
     * finished drawing can only lower it.
     */
    private int tryTimes = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewGroupListener listener) {
        this.listener = listener;
    }

    public void setUnMatchExceedBoundary(int boundary) {
        tryTimes = boundary;
    }

    public void setState(LockMode mode) {
        this.mode = mode;
    }

    public void setAnswer(List<Integer> answer) {
        // Copied so later changes to the caller's list do not alter the expected drawing.
        this.answer = new ArrayList<>(answer);
    }

    public List<Integer> getChooseItem() {
        return new ArrayList<>(chooseItem);
    }

    public String getPassword() {
        StringBuilder sb = new StringBuilder();
        // Cell numbers are single digits, so the string has one character per cell; for example,
        // cells 1, 5, 9 give "159".
        for (Integer id : chooseItem) {
            sb.append(id);
        }
        return sb.toString();
    }

    public void reset() {
        chooseItem.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int cell = cellAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the old drawing, then falls through to MOVE so the cell under
                // the first touch is selected too.
                reset();
            case MotionEvent.ACTION_MOVE:
                if (cell > 0 && !chooseItem.contains(cell)) {
                    // If GuardHelper.supplementGestureId returns a positive cell for the last and
                    // the new cell, that cell is added first, unless it was already chosen.
                    if (!chooseItem.isEmpty()) {
                        int middle = GuardHelper.supplementGestureId(chooseItem.get(chooseItem.size() - 1), cell);
                        if (middle > 0 && !chooseItem.contains(middle)) {
                            select(middle);
                        }
                    }
                    select(cell);
                }
                // Returning true for every action keeps the rest of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never crossed a cell is not judged.
                if (!chooseItem.isEmpty()) {
                    finishGesture();
                }
                return true;
            default:
                return true;
        }
    }

    private void select(int cell) {
        chooseItem.add(cell);
        invalidate();
        if (listener != null) {
            listener.onBlockSelected(cell);
        }
    }

    private void finishGesture() {
        boolean matched;
        switch (mode) {
            case STATE_INPUT_PSW:
                matched = chooseItem.size() >= MIN_CELLS;
                break;
            case STATE_RE_INPUT_PSW:
                // List equality needs the same cells in the same order.
                matched = chooseItem.equals(answer);
                break;
            default:
                matched = getPassword().equals(SecurityLock.getSecurityLockPin());
                if (!matched) {
                    // The try is used up even when no listener is set.
                    tryTimes--;
                }
                break;
        }
        if (listener == null) {
            return;
        }
        // Only verify and reset modes can reach the limit. With a boundary of 3, the first two
        // misses report 2 and then 1 tries left; the third takes the count to 0 and fires the
        // boundary callback instead of onGestureEvent.
        if (!matched && tryTimes <= 0
            && (mode == LockMode.STATE_VERIFY_INPUT_PSW || mode == LockMode.STATE_RESET_PSW)) {
            listener.onUnmatchedExceedBoundary();
        } else {
            listener.onGestureEvent(matched, mode, tryTimes);
        }
    }

    private int cellAt(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        // Outside the view, or before layout has given it a size, no cell is hit.
        if (w <= 0 || h <= 0 || x < 0 || y < 0 || x >= w || y >= h) {
            return -1;
        }
        // The cell is row times three plus column plus one. For example, a 300x300 view touched at
        // (250, 120) is row 1, column 2, giving cell 6.
        return (int) (y * 3 / h) * 3 + (int) (x * 3 / w) + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f;
        float ch = getHeight() / 3f;
        // The radius is a quarter of the smaller cell side, so a dot spans at most half its cell.
        float r = Math.min(cw, ch) / 4f;
        for (int i = 0; i < 9; i++) {
            // Chosen cells take the highlight colour and the rest are grey.
            paint.setColor(chooseItem.contains(i + 1) ? Color.rgb(0xFF, 0x66, 0x00) : Color.GRAY);
            canvas.drawCircle(cw * (i % 3) + cw / 2, ch * (i / 3) + ch / 2, r, paint);
        }
    }
}
