package com.taobao.taobao.scancode.lottery;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.alibaba.android.lottery.SimpleMaDecoder;
import com.alibaba.android.lottery.SimpleResult;

/**
 * Decodes one preview frame off the main thread and hands the result (null for none) to the
 * page. The frame's size and format are read from the camera when the task is made.
 */
public class DecodeTask extends AsyncTask<Void, Void, SimpleResult> {
    private final IHandleLotteryResult handler;
    private final byte[] data;
    private int width;
    private int height;
    private int format;
    private Rect viewfinderRect;
    private boolean doubleScan;

    public DecodeTask(IHandleLotteryResult handler, byte[] data, Camera camera) {
        this.handler = handler;
        this.data = data;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        width = size.width;
        height = size.height;
        format = parameters.getPreviewFormat();
    }

    public void setViewfinderRect(Rect rect, int viewfinderWidth) {
        viewfinderRect = rect;
    }

    public void setFlags(boolean decodeQr, boolean decodeBar) {
    }

    public void setDoubleScan(boolean doubleScan) {
        this.doubleScan = doubleScan;
    }

    @Override
    protected SimpleResult doInBackground(Void... params) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        SimpleMaDecoder.sGreyData = data;
        return SimpleMaDecoder.decode(new YuvImage(data, format, width, height, null), null);
    }

    @Override
    protected void onPostExecute(SimpleResult result) {
        handler.handleResult(result);
    }
}
