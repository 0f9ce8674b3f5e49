/*
 * Base callback for a face detection run that keeps a detection state and the latest
 * FaceDetectResult, while subclasses receive each detected face through onFaceDetected. Within
 * this class only onSuccess changes state, moving it to STATE_SUCCESS; onMessage and onError are
 * empty, and STATE_FAIL is set only through setState or the public field.
 */
package com.alibaba.security.biometrics.face;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;

public abstract class FaceDetectCallback implements AuthContext.AuthCallback {
    public static final int STATE_DETECTING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;
    /**
     * Public and mutable; starts at STATE_DETECTING until onSuccess or setState changes it.
     */
    public int state = STATE_DETECTING;
    public FaceDetectResult faceDetectResult = null;

    public FaceDetectResult getFaceDetectResult() {
        return faceDetectResult;
    }

    public void setFaceDetectResult(FaceDetectResult faceDetectResult) {
        this.faceDetectResult = faceDetectResult;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onMessage(AuthContext authContext, String msg, Bundle extInfo) {
    }

    @Override
    public void onSuccess(AuthContext authContext, Bundle extInfo) {
        state = STATE_SUCCESS;
    }

    @Override
    public void onError(AuthContext authContext, int errorCode, Bundle extInfo) {
    }

    public abstract void onFaceDetected(AuthContext authContext, FaceDetectResult result, FaceFrame faceFrame);

}
