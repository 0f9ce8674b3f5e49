/*
 * Stand-in for the scan-code SDK: the camera scan's result handler. The SDK's result cards are not
 * rebuilt: a code read goes to the caller's callback action as a broadcast and the scan stops.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.support.v4.app.FragmentActivity;

import com.taobao.android.scancode.common.object.ScancodeResult;
import com.taobao.android.scancode.common.object.ScancodeType;
import com.taobao.taobao.scancode.Monitor.ScancodeGlobalState;
import com.taobao.taobao.scancode.Monitor.ScancodeInfoMonitor;
import com.taobao.taobao.scancode.common.util.CommonUtils;
import com.taobao.taobao.scancode.gateway.activity.OutParams;
import com.taobao.taobao.scancode.v2.result.MaResult;

public class CustomDecodeResultProcesser extends AbsDecodeResultProcesser {
    private final OutParams mOutParams;
    private final ScancodeController mScancodeController;
    private final FragmentActivity mActivity;
    private PreviewController mPreviewController;
    private ScancodeGlobalState mState;
    private boolean mResumed;

    public CustomDecodeResultProcesser(OutParams outParams, ScancodeController controller, FragmentActivity activity) {
        mOutParams = outParams;
        mScancodeController = controller;
        mActivity = activity;
    }

    public void setMonitor(ScancodeInfoMonitor monitor) {
    }

    public void setPreviewController(PreviewController previewController) {
        mPreviewController = previewController;
    }

    public void setScancodeGlobalState(ScancodeGlobalState state) {
        mState = state;
    }

    public void setPageName(String pageName) {
    }

    public void onResume() {
        mResumed = true;
    }

    public void onStop() {
        mResumed = false;
    }

    @Override
    public boolean processResult(MaResult result) {
        if (result == null || !mResumed) {
            return false;
        }
        if (mState != null) {
            mState.onSingleFrameResult(true, String.valueOf(result.getType()));
        }
        if (mPreviewController != null) {
            mPreviewController.stopPreview();
        }
        if (mOutParams != null && mOutParams.callbackAction != null) {
            ScancodeResult scancodeResult = new ScancodeResult();
            scancodeResult.code = result.getText();
            scancodeResult.type = ScancodeType.QR;
            CommonUtils.sendCallbackBroadcast(mActivity, mOutParams.callbackAction, scancodeResult);
        }
        return true;
    }
}
