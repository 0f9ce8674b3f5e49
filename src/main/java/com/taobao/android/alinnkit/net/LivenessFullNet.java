/*
 * Runs a liveness model through a generic AliNNNet. prepareNet checks its arguments, then a
 * NetPrepareTask loads the two model files named below and wraps the loaded net through a factory.
 * inference turns an NV21 frame into a 144x144 tensor, normalizes and runs it, and copies the
 * output's last dimension into a new float array. release frees the net once and clears the
 * reference.
 */
package com.taobao.android.alinnkit.net;

import android.content.Context;

import com.taobao.android.alinnkit.core.AliNNNet;
import com.taobao.android.alinnkit.core.AliNNTensor;
import com.taobao.android.alinnkit.help.AliNNMonitor;
import com.taobao.android.alinnkit.help.NetPrepareTask;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

public class LivenessFullNet extends AliNNKitBaseNet {

    /**
     * Tensor creation scales every source frame to this size, whatever srcWidth and srcHeight are.
     */
    private static final int TargetWidth = 144;
    private static final int TargetHeight = 144;
    private static final String ModelFileName = "lv/lv_00001_i8_t_01";
    private static final String WeightFileName = "lv/lv_00001_i8_n_01";

    private AliNNNet mNet;

    public LivenessFullNet(AliNNNet net) {
        mNet = net;
    }

    public static void prepareNet(Context context, NetPreparedListener<LivenessFullNet> listener)
            throws IllegalArgumentException {

        if (context == null || listener == null) {
            throw new IllegalArgumentException("parameter cannot be null");
        }

        if (checkIfNativeUnavailable(listener)) {
            return;
        }

        // Passing the application context keeps the background task from holding a short-lived
        // caller context.
        new NetPrepareTask<LivenessFullNet>(context.getApplicationContext(),
                listener, new AliNNKitNetFactory<LivenessFullNet>() {
            @Override
            public LivenessFullNet newAliNNKitNet(AliNNNet net) {
                return new LivenessFullNet(net);
            }
        }).execute(ModelFileName, WeightFileName);
    }

    public float[] inference(byte[] nv21Data, int srcWidth, int srcHeight) {

        AliNNTensor inTensor = AliNNTensor.nativeCreateFromYUV420SP(
                nv21Data, srcWidth, srcHeight, TargetWidth, TargetHeight);

        AliNNTensor outTensor;
        float[] result;

        if (!AliNNMonitor.InferenceRecords.enableThisTime()) {

            // If the net computes (x - mean) * norm, pixel 0 maps to -0.99609375 and pixel 255
            // maps to 0.99609375.
            float[] mean = new float[]{127.5f, 127.5f, 127.5f};
            float[] norm = new float[]{0.0078125f, 0.0078125f, 0.0078125f};
            outTensor = mNet.inference(inTensor, mean, norm);

            // The array length equals the output's third dimension, so it matches the region that
            // getRegionData fills below.
            result = new float[outTensor.getD3()];
        } else {

            AliNNMonitor.InferenceRecords records = new AliNNMonitor.InferenceRecords();

            float[] mean = new float[]{127.5f, 127.5f, 127.5f};
            float[] norm = new float[]{0.0078125f, 0.0078125f, 0.0078125f};
            outTensor = mNet.inferenceWithMonitor(inTensor, mean, norm, records);

            result = new float[outTensor.getD3()];
            // The sum check on the next line reads result[0] through result[2], so this path needs
            // an output dimension of at least 3.
            outTensor.getRegionData(new int[]{0, 0, 0}, new int[]{1, 1, -1}, result);

            // the output scores are expected to sum to about 1
            boolean okState = (result[0] + result[1] + result[2] - 1f) <= 1e-06;

            // On success this commits status "0" with 1 and -998.999 as the last two values.
            // Otherwise it commits "10001" with those two values swapped.
            records.commit("ALINN_UNCOMMIT_VALUE", "ALINN_UNCOMMIT_VALUE",
                    "lv_00001_i8_01",
                    okState ? "0" : "10001",
                    okState ? 1f : -998.999F,
                    okState ? -998.999F : 1f);
        }

        // The scores are copied into a Java array before the tensors are released, so the returned
        // array does not depend on native memory.
        outTensor.getRegionData(new int[]{0, 0, 0}, new int[]{1, 1, -1}, result);
        outTensor.release();
        inTensor.release();
        return result;
    }

    @Override
    public void release() {
        // The null check, together with clearing mNet, makes repeated release calls harmless.
        if(mNet != null) {
            mNet.release();
            mNet = null;
        }
    }
}
