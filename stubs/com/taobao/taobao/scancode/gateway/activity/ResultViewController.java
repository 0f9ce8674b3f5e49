/*
 * Stand-in for the scan-code SDK: the result overlay of the scan page. The anti-fake check shows its
 * progress bar, then its result page (BlueStarFlowerFragment), in the given container; closing it
 * starts the preview again. The SDK's other result cards are not rebuilt.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.antifake.ui.BlueStarFlowerFragment;
import com.taobao.taobao.scancode.antifake.ui.BlueStarProgressBarFragment;
import com.taobao.taobao.scancode.gateway.util.PreviewController;

public class ResultViewController {
    private final int mContainerId;
    private final FragmentManager mFragmentManager;
    private final FragmentActivity mActivity;
    private PreviewController mPreviewController;
    private Fragment mShown;

    public ResultViewController(int containerId, FragmentManager fragmentManager, FragmentActivity activity) {
        mContainerId = containerId;
        mFragmentManager = fragmentManager;
        mActivity = activity;
    }

    public void setPreviewController(PreviewController previewController) {
        mPreviewController = previewController;
    }

    public void showFlowerBar(int anim, String str, String logoUrl) {
        show(new BlueStarProgressBarFragment());
    }

    public void showBlueStarBackgroundView() {
        show(new BlueStarProgressBarFragment());
    }

    public void showBlueStarWebBar(BlueStarResponseDataNew responseData) {
        BlueStarFlowerFragment fragment = new BlueStarFlowerFragment(0, "", "", new BlueStarFlowerFragment.HandleBackListener() {
            @Override
            public void back() {
                closeBlueStarFlower();
            }
        });
        show(fragment);
        fragment.showBlueStarWeb(responseData);
    }

    public void showErrorBlueStarWebBar(String message) {
        hideAntiFakeContainer();
        if (mActivity != null) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean closeBlueStarFlower() {
        return closeAntiOriginDecodeResult();
    }

    /** Closes a shown result; false when none is shown. */
    public boolean closeAntiOriginDecodeResult() {
        if (mShown == null) {
            return false;
        }
        hideAntiFakeContainer();
        if (mPreviewController != null) {
            mPreviewController.startPreview();
        }
        return true;
    }

    protected void hideAntiFakeContainer() {
        if (mShown != null) {
            mFragmentManager.beginTransaction().remove(mShown).commitAllowingStateLoss();
            mShown = null;
        }
    }

    public void onDestroy() {
        mShown = null;
    }

    private void show(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(mContainerId, fragment).commitAllowingStateLoss();
        mShown = fragment;
    }
}
