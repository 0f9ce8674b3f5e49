/*
 * Stand-in for the scan-code SDK: the scan controller. It hands each preview frame (while the page
 * lets it) to the current decode flow, and an album picture to the album flow; a code found goes to
 * the flow's result handler and frames stop until the page resumes. Image search is not rebuilt.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.etao.feimagesearch.intelli.IntelliDetectManger;
import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.util.ArrayList;
import java.util.List;

public class ScancodeController {
    public Rect cameraPreviewRect;
    public Rect viewfinderRect;
    public int viewfinderHuoyanViewWidth;
    public volatile boolean isFragmentStarted;

    private final PreviewController mPreviewController;
    private final List<AbsDecodeFlow> mFlows = new ArrayList<>();
    private AbsDecodeFlow mAlbumDecodeFlow;
    private AbsDecodeFlow mPreviewFlow;
    private MaType[] mMaTypes = new MaType[0];
    private boolean mForbidPreviewDetect;
    private boolean mDecodeSuccess;
    private boolean mPreviewing;
    private int mTaskCount;

    public ScancodeController(PreviewController previewController) {
        mPreviewController = previewController;
    }

    public void registerDecodeResultProcesser(AbsDecodeFlow flow) {
        mFlows.add(flow);
    }

    public void setmAlbumDecodeFlow(AbsDecodeFlow flow) {
        mAlbumDecodeFlow = flow;
    }

    public void setMaTypes(MaType[] maTypes) {
        mMaTypes = maTypes;
    }

    public void setDefault(boolean isDefault) {
    }

    public void setCurrentPreviewDecodeFlow(AbsDecodeFlow flow) {
        mPreviewFlow = flow;
    }

    public void startPreview() {
        mPreviewing = true;
        mDecodeSuccess = false;
    }

    public void setIntelliDetectManger(IntelliDetectManger manger) {
    }

    public void removeIntelliDetectManger() {
    }

    public void setDetectMangerPrepared() {
    }

    public void setForbidPreviewDetect(boolean forbid) {
        mForbidPreviewDetect = forbid;
    }

    public boolean isForbidPreviewDetect() {
        return mForbidPreviewDetect;
    }

    public void setRootView(View rootView) {
    }

    public void setTaskCount(int count) {
        mTaskCount = count;
    }

    public void setDecodeSuccess(boolean success) {
        mDecodeSuccess = success;
    }

    /** Decodes one preview frame, unless a code was already found; true when one is found. */
    public boolean onPreviewFrame(byte[] data, int width, int height, int format) {
        if (!mPreviewing || mDecodeSuccess || mPreviewFlow == null) {
            return false;
        }
        KakaLibImageWrapper image = new KakaLibImageWrapper(data, width, height, format);
        image.cameraPreviewRect = cameraPreviewRect;
        image.viewfinderRect = viewfinderRect;
        image.viewfinderHuoyanViewWidth = viewfinderHuoyanViewWidth;
        image.setMatypes(mMaTypes);
        mTaskCount++;
        return handle(mPreviewFlow, mPreviewFlow.decode(image));
    }

    /** Decodes the picture at path with the album flow; true when a code was found. */
    public boolean performDecodeFromPath(String path, int orientation, String uri, Context context) {
        if (mAlbumDecodeFlow == null) {
            return false;
        }
        KakaLibImageWrapper image = new KakaLibImageWrapper(path);
        image.setImageUri(uri);
        image.setImageContext(context);
        return handle(mAlbumDecodeFlow, mAlbumDecodeFlow.decode(image));
    }

    public void imageSearchDecodeAlbum(String path, int orientation) {
    }

    private boolean handle(AbsDecodeFlow flow, MaResult result) {
        if (result == null) {
            return false;
        }
        mDecodeSuccess = true;
        if (mPreviewController != null) {
            mPreviewController.stopPreview();
        }
        if (flow.processer != null) {
            flow.processer.processResult(result);
        }
        return true;
    }
}
