/*
 * Stand-in for the ffmpeg video compressor SDK. There is no encoder here: every command ends
 * with a non-zero code, so its callers keep the original video.
 */
package com.sherry.ffmpegdemo;

public class FfmpegKit {
    public static final int NO_ENCODER = 1;

    public static void exec(String[] cmds, OnExecListener listener) {
        if (listener != null) {
            listener.onExecuted(NO_ENCODER);
        }
    }

    public interface OnExecListener {
        void onExecuted(int code);
    }
}
