/*
 * Stand-in for the scan-code SDK: the handler of a code read from an album picture: the result is
 * handed to the target intent (extra "result"), if any.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.taobao.taobao.scancode.v2.result.MaResult;

public class DecodeResultQrFromAlbumProccesser extends AbsDecodeResultProcesser {
    private final FragmentActivity mActivity;
    private final Intent mTargetIntent;
    private final boolean mFinishWhileExit;

    public DecodeResultQrFromAlbumProccesser(ScancodeController controller, FragmentActivity activity,
                                             Intent targetIntent, boolean finishWhileExit) {
        mActivity = activity;
        mTargetIntent = targetIntent;
        mFinishWhileExit = finishWhileExit;
    }

    @Override
    public boolean processResult(MaResult result) {
        if (result == null || mActivity == null) {
            return false;
        }
        if (mTargetIntent != null) {
            mActivity.startActivity(new Intent(mTargetIntent).putExtra("result", result.getText()));
        }
        if (mFinishWhileExit) {
            mActivity.finish();
        }
        return true;
    }
}
