/*
 * Wraps a native face detector that is reached only through a long handle. prepareNet checks its
 * arguments, then runs an AsyncTask that builds the native handle from exactly four model paths on
 * a worker thread and reports the new object or a failure to the listener. inference sends one
 * NV21 frame, with reused scratch arrays, to native code; when monitoring is on for that call it
 * also records elapsed time and native heap growth. release frees the handle and sets it to zero,
 * so a second release throws.
 */
package com.taobao.android.alinnkit.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;

import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.help.AliNNMonitor;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

public class FaceDetectionNet extends AliNNKitBaseNet {

    /**
     * The ordinal of the chosen constant is the integer passed to nativeCreateFrom, so reordering
     * these constants changes what the native side receives.
     */
    public enum FaceDetectMode {

        MOBILE_DETECT_MODE_VIDEO,
        MOBILE_DETECT_MODE_IMAGE
    }

    private long mNativePtr;
    /**
     * Allocated once in the constructor and handed to every nativeInference call along with
     * mTempFloats, so frames reuse the same buffers instead of allocating new ones.
     */
    private final int[] mTempInts;
    private final float[] mTempFloats;

    public static class FaceNetPrepareTask extends AsyncTask<String, Integer, FaceDetectionNet> {

        private final FaceDetectMode mMode;
        private final NetPreparedListener<FaceDetectionNet> mListener;

        public FaceNetPrepareTask(FaceDetectMode mode, NetPreparedListener<FaceDetectionNet> listener) {

            mMode = mode;
            mListener = listener;
        }

        @Override
        protected FaceDetectionNet doInBackground(String... modelPaths) {

            // Reads exactly four paths, which prepareNet guarantees through its length check; a
            // returned handle of 0 means native creation failed.
            long newPtr = nativeCreateFrom(mMode.ordinal(), modelPaths[0],
                    modelPaths[1], modelPaths[2], modelPaths[3]);
            return newPtr == 0 ? null : new FaceDetectionNet(newPtr);
        }

        @Override
        protected void onPostExecute(FaceDetectionNet result) {

            // AsyncTask calls this on the main thread. A null result, caused by a zero handle,
            // reaches the listener as onFailed with a NullPointerException.
            if (result != null) {
                mListener.onSucceeded(result);
            } else {
                mListener.onFailed(new NullPointerException("FaceDetectionNet created from paths is null"));
            }
        }
    }

    public static void prepareNet(Context context, FaceDetectMode mode,
                                  NetPreparedListener<FaceDetectionNet> listener, String... modelPaths)
            throws IllegalArgumentException {

        if (modelPaths == null || context == null || listener == null) {
            throw new IllegalArgumentException("parameter cannot be null");
        }

        if (modelPaths.length != 4) {
            throw new IllegalArgumentException("the length of parameter modelPaths must be 4");
        }

        // If the base-class check reports that native code is unavailable, no task is started.
        if (checkIfNativeUnavailable(listener)) {
            return;
        }

        new FaceNetPrepareTask(mode, listener).execute(modelPaths);
    }

    public FaceDetectionNet(long ptr) {
        mNativePtr = ptr;
        mTempInts = new int[5];
        mTempFloats = new float[322];
    }

    public FaceDetectionReport[] inference(byte[] nv21Data, int srcWidth, int srcHeight, int rotation) {

        // Runs native inference directly when monitoring is not enabled for this call, so
        // unmonitored frames skip both timing and heap sampling.
        if (!AliNNMonitor.InferenceRecords.enableThisTime()) {
            return nativeInference(mNativePtr, nv21Data, srcWidth, srcHeight, rotation, mTempInts, mTempFloats);
        }

        AliNNMonitor.InferenceRecords ir = new AliNNMonitor.InferenceRecords();

        long beginSize = Debug.getNativeHeapAllocatedSize();
        long beginTime = System.currentTimeMillis();

        FaceDetectionReport[] result = nativeInference(mNativePtr, nv21Data, srcWidth, srcHeight, rotation, mTempInts, mTempFloats);

        // Both values are deltas. For example, a start at 100 ms and an end at 130 ms gives 30.
        // The memory delta can be negative if the native heap shrank during the call.
        ir.inferenceCostTime = System.currentTimeMillis() - beginTime;
        ir.memoryIncSize = Debug.getNativeHeapAllocatedSize() - beginSize;
        // The status string is "10002" when native inference returned null and "0" otherwise.
        ir.commit("ALINN_UNCOMMIT_VALUE", "ALINN_UNCOMMIT_VALUE",
                "fd_00002_fp", result == null ? "10002" : "0", 1f, -998.999F);

        return result;
    }

    @Override
    public void release() {
        // Throws if the handle is already 0, so nativeRelease is never called with a zero handle.
        checkValid();
        nativeRelease(mNativePtr);
        mNativePtr = 0;
    }

    private void checkValid() {
        if (mNativePtr == 0) {
            throw new RuntimeException("FaceDetectionNet native pointer is null");
        }
    }

    public static native long nativeCreateFrom(int mode, String s1, String s2, String s3, String s4);

    static native void nativeRelease(long ptr);

    static native FaceDetectionReport[] nativeInference(long ptr, byte[] nv21Data,
                                                        int srcWidth, int srcHeight, int orientation, int[] outInts, float[] outFloats);
}
