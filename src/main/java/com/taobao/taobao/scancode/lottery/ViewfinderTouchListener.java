package com.taobao.taobao.scancode.lottery;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/**
 * Zoom by dragging on the viewfinder: a tap shows the zoom bar, a vertical drag moves it (a drag
 * of maxDistance pixels spans the whole bar, up zooming in) and tells the zoom listener the new
 * share of the bar.
 */
public class ViewfinderTouchListener implements View.OnTouchListener {

    public interface ScanViewGestureListener {
        void onZoom(float progress);
    }

    public int maxDistance;
    public SeekBar cameraScanVerticalSeekBar;
    public View seekBarComponent;
    public ScanViewGestureListener zoomListener;

    private float lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (seekBarComponent != null) {
                    seekBarComponent.setVisibility(View.VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (cameraScanVerticalSeekBar == null || maxDistance <= 0) {
                    return true;
                }
                int max = cameraScanVerticalSeekBar.getMax();
                int step = (int) ((lastY - event.getY()) * max / maxDistance);
                if (step != 0) {
                    lastY = event.getY();
                    int progress = Math.max(0, Math.min(max, cameraScanVerticalSeekBar.getProgress() + step));
                    cameraScanVerticalSeekBar.setProgress(progress);
                    if (zoomListener != null) {
                        zoomListener.onZoom(progress / (float) max);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
