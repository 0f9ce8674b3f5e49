package com.taobao.android.minivideo.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * This object represents a connection between two thumbs along the seekbar.
 */
public class ConnectingLine {

    private final float mY;
    private final float mConnectingLineWeight;
    private final Paint mPaint;

    /**
     * connectingLineWeight is in dp and converted once to pixels; y is used as given and stays
     * fixed for the line's life.
     */
    public ConnectingLine(Context context, float y, float connectingLineWeight, int connectingLineColor) {

        // Find the line weight in pixels
        mConnectingLineWeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, connectingLineWeight,
                context.getResources().getDisplayMetrics());

        // Initialize the paint, set values
        mPaint = new Paint();
        mPaint.setColor(connectingLineColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);

        mY = y;
    }

    /**
     * Draws the connection between two thumbs.
     *
     * @param canvas     The canvas to draw on
     * @param leftThumb  The left thumb
     * @param rightThumb The right thumb
     */
    void drawConnection(Canvas canvas, Thumb leftThumb, Thumb rightThumb) {

        // Draw a line connecting the two thumbs
        canvas.drawLine(leftThumb.getX(), mY, rightThumb.getX(), mY, mPaint);
    }
}
