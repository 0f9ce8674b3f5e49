/*
 * Stand-in for the liveness SDK: the base of its liveness screen: the shared verification context,
 * the caller's settings (the intent's extras) and the result sent back to the caller.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;

public class BaseFaceActivity extends Activity {
    protected AuthContext authContext = AuthContext.getInstance();
    protected FaceParamsHelper faceParams = FaceParamsHelper.explain(null);
    protected int dialogType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceParams = FaceParamsHelper.explain(getIntent().getExtras());
    }

    public FaceParamsHelper getFaceParams() {
        return faceParams;
    }

    /** The kind of the dialog shown last. */
    protected int getDialogType() {
        return dialogType;
    }

    /** Ends the session with a result code (LivenessResult's codes): to the caller, then closes. */
    protected void sendResult(int resultCode) {
        setResult(RESULT_OK, new Intent().putExtra("FACE_RESULT", resultCode));
        if (authContext.getAuthCallback() != null) {
            if (resultCode == LivenessResult.RESULT_SUCCESS) {
                authContext.getAuthCallback().onSuccess(authContext, new Bundle());
            } else {
                authContext.getAuthCallback().onError(authContext, resultCode, new Bundle());
            }
        }
        finish();
    }
}
