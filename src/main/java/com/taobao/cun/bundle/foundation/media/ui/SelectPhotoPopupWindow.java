/*
 * Shows a bottom sheet with take-photo, pick-from-gallery and cancel buttons, and dims the host
 * window while it is open. A click stores the choice in mOption and dismisses the sheet. The
 * dismiss listener animates the window alpha back to 1. Only when that animation ends or is
 * cancelled is the choice acted on: permissions are requested, then the camera or the multi-select
 * picker is launched. The popup then registers itself as the activity's result listener, and
 * onActivityResult passes the returned photos to SelectPhotoHelper. setParam must run before
 * showing, because every outcome reports through mCallback.
 */
package com.taobao.cun.bundle.foundation.media.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.Constants;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.callback.SelectPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.MediaType;
import com.taobao.cun.bundle.foundation.media.helper.SelectPhotoHelper;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultListener;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultRegListener;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.utils.AndroidUtils;
import com.taobao.cun.bundle.foundation.media.utils.StorageUtils;
import com.taobao.runtimepermission.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义底部拍照选照片的弹出窗
 * SelectPhotoPopupWindow
 *
 */
public final class SelectPhotoPopupWindow<T extends Activity & OnActivityResultRegListener> extends PopupWindow implements OnActivityResultListener {

    /**
     * Host activity. It must also accept result listeners, because that is how the popup receives
     * the camera and picker results.
     */
    private final T mActivity;

    private final Resources mResources;

    /**
     * Host window. Its alpha is animated to dim the screen behind the sheet and to restore it
     * afterwards.
     */
    private final Window mWindow;

    private final View takePhotoBtn;

    private final View takePhotoDivider;

    private final View pickPhotoBtn;

    private final View pickPhotoDivider;

    /**
     * Pending choice: 0 is cancel or no choice, 1 is take photo, 2 is pick from gallery. It is
     * read only after the dismiss animation finishes.
     */
    private int mOption = 0;

    // 最多可选多图
    private int mMaxCount;

    /**
     * Passed unchanged to SelectPhotoHelper together with the returned photos.
     */
    private PhotoSize mComprePara;

    private SelectPhotoResultCallback mCallback;

    /**
     * Assigned just before the camera is launched. onActivityResult reads its path when the
     * take-photo result arrives.
     */
    private File mCameraTempFile;

    /**
     * The window's own attribute object. setBackgroundAlpha writes alpha into it and reapplies it
     * to the window.
     */
    private final android.view.WindowManager.LayoutParams mParams;

    /**
     * Stays false until a photo request result has been handled. The activity reads it through
     * isNeedRemoveAfterInvoke to decide whether to drop this listener.
     */
    private boolean isNeedRemote = false;

    public SelectPhotoPopupWindow(T activity) {
        super(activity);
        mActivity = activity;
        mResources = mActivity.getResources();
        mWindow = mActivity.getWindow();
        mParams = mWindow.getAttributes();

        // 统一处理点击、关闭和动画回调的监听
        CommonCallbackListener commonCallbackListener = new CommonCallbackListener();
        // The throwaway FrameLayout parent, with attachToRoot false, lets the root's layout
        // attributes resolve without attaching the view anywhere.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.cun_media_popup_selectphoto, new FrameLayout(mActivity), false);
        takePhotoBtn = contentView.findViewById(R.id.media_popup_selectphoto_takephoto);
        takePhotoDivider = contentView.findViewById(R.id.media_popup_selectphoto_takephoto_divider);
        pickPhotoBtn = contentView.findViewById(R.id.media_popup_selectphoto_pickphoto);
        pickPhotoDivider = contentView.findViewById(R.id.media_popup_selectphoto_pickphoto_divider);
        takePhotoBtn.setOnClickListener(commonCallbackListener);
        pickPhotoBtn.setOnClickListener(commonCallbackListener);
        contentView.findViewById(R.id.media_popup_selectphoto_cancel).setOnClickListener(commonCallbackListener); // 底部取消键
        setContentView(contentView);

        // 宽度铺满，高度自适应
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置是否获取焦点
        setFocusable(true);
        // true:点击外部应该消失
        setOutsideTouchable(true);
        // Dismissing starts the alpha restore animation, and its end runs the stored option. So
        // the camera or picker opens only after the sheet is gone.
        setOnDismissListener(commonCallbackListener);
        // 设置动画
        setAnimationStyle(R.style.cun_media_SelectPhotoAnimStyle);
    }

    public final void showAtBottomOnScreen() {
        // Places the sheet at the screen bottom with zero offsets, using the override below.
        showAtLocation(new View(mActivity), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Resetting to 0 on every show means that closing by an outside touch or back press counts
        // as cancel, not as an earlier choice.
        mOption = 0; // 复位默认设置
        // 设置背景透明度
        ObjectAnimator.ofFloat(this, "backgroundAlpha", getBackgroundAlpha(), 0.6f).setDuration(mResources.getInteger(android.R.integer.config_shortAnimTime)).start();
    }

    @SuppressWarnings("all")
    @Keep
    private void setBackgroundAlpha(float bgAlpha) {
        // 1 means undimmed and 0.6 is the dim level used while the sheet is shown.
        mParams.alpha = bgAlpha;
        mWindow.setAttributes(mParams);
    }

    @Keep
    @SuppressWarnings("all")
    private float getBackgroundAlpha() {
        return mParams.alpha;
    }

    /**
     * optionType 1 hides the gallery button and its divider, leaving camera only. 2 hides the
     * camera button and its divider. Any other value hides nothing. maxCount caps the gallery
     * selection.
     */
    public final void setParam(int maxCount, PhotoSize comprePara, int optionType, @NonNull SelectPhotoResultCallback callback) {
        mMaxCount = maxCount;
        mComprePara = comprePara;
        mCallback = callback;
        switch (optionType) {
            case 1:
                pickPhotoBtn.setVisibility(View.GONE);
                pickPhotoDivider.setVisibility(View.GONE);
                break;
            case 2:
                takePhotoBtn.setVisibility(View.GONE);
                takePhotoDivider.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two photo request codes are handled here. Any other code leaves isNeedRemote
        // unchanged.
        switch (requestCode) {
            case Constants.REQUEST_CODE_SELECTPHOTO:
            case Constants.REQUEST_CODE_TAKEPHOTO:
                // A non-OK result, such as a cancelled camera, reports no selection without
                // reading data.
                if (resultCode != Activity.RESULT_OK) {
                    mCallback.onNoSelected();
                } else {
                    List<Object> photoDatas = new ArrayList<>();
                    switch (requestCode) {
                        case Constants.REQUEST_CODE_SELECTPHOTO:
                            // Entries are added unchecked (the chosen SystemMediaPhotoBeans). A missing list ends as
                            // an empty selection and reports onNoSelected.
                            ArrayList photos = data.getExtras().getParcelableArrayList("extra_multiselectimage");
                            if (photos != null) {
                                photoDatas.addAll(photos);
                            }
                            break;
                        case Constants.REQUEST_CODE_TAKEPHOTO:
                            // The camera wrote into the file URI given at launch, so the result is
                            // just that file's path.
                            photoDatas.add(mCameraTempFile.getAbsolutePath());
                            break;
                        default:
                        	if (CunAppContext.isDebugMode()) {
                                throw new IllegalStateException("the requestCode is illegal!");
                            }
                    }

                    // An empty list reports no selection. Otherwise the callback is told storing
                    // begins. The last argument marks whether the photo came from the camera.
                    if (photoDatas.size() == 0) {
                    	mCallback.onNoSelected();
                    } else {
                        mCallback.onBeginStore();
                        SelectPhotoHelper.getInstance().addNewSelectPhotoTask(photoDatas, mComprePara, mCallback, requestCode == Constants.REQUEST_CODE_TAKEPHOTO);
                    }
                }
                // 标记本监听在回调后移除
                isNeedRemote = true;
                break;
        }
    }

    @Override
    public boolean isNeedRemoveAfterInvoke() {
        return isNeedRemote;
    }

    /**
     * A single object serves as click, dismiss and animator listener. This lets the dismiss
     * animation it starts call back into the stored mOption.
     */
    class CommonCallbackListener implements Animator.AnimatorListener, View.OnClickListener, PopupWindow.OnDismissListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs the stored choice once the window is fully undimmed.
            onProcessSelectedOptionWhenClose(mOption);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // 动画取消时直接恢复透明度并继续处理所选项
            setBackgroundAlpha(1f);
            onAnimationEnd(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onClick(View v) {
            // Clicks on any other view are ignored and do not dismiss the sheet.
            int id = v.getId();
            if (id == R.id.media_popup_selectphoto_takephoto) {
                mOption = 1;
            } else if (id == R.id.media_popup_selectphoto_pickphoto) {
                mOption = 2;
            } else if (id == R.id.media_popup_selectphoto_cancel) {
                mOption = 0;
            } else {
                return;
            }
            dismiss();
        }

        @Override
        public void onDismiss() {
            // Animates alpha from its current value back to 1, with this listener attached so that
            // onAnimationEnd performs the choice.
            ObjectAnimator object = ObjectAnimator.ofFloat(SelectPhotoPopupWindow.this, "backgroundAlpha",
                    SelectPhotoPopupWindow.this.getBackgroundAlpha(), 1f).setDuration(
                    SelectPhotoPopupWindow.this.mResources.getInteger(android.R.integer.config_shortAnimTime));
            object.addListener(this);
            object.start();
        }

    }

    /**
     * 1 launches the camera after storage and camera permissions, and 2 launches the gallery
     * picker after storage permission. 0 reports onNoSelected. Any other value throws in debug
     * mode and otherwise reports onNoSelected.
     */
    private void onProcessSelectedOptionWhenClose(int optionType) {
        switch (optionType) {
            case 1:
                PermissionUtil.buildPermissionTask(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                        .setRationalStr("调用相机拍照需要使用您的相机和存储功能")
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                // The temp file goes in the app's photo cache folder "Temp". Its
                                // name carries the current millisecond time, so consecutive shots
                                // get distinct files.
                                File tempPhotoDir = StorageUtils.getAppMediaCacheDirectory(mActivity, MediaType.PHOTO, "Temp");
                                mCameraTempFile = new File(tempPhotoDir, "ali_crm_" + System.currentTimeMillis() + ".jpg");
                                AndroidUtils.takePhoto(mActivity, Uri.fromFile(mCameraTempFile), Constants.REQUEST_CODE_TAKEPHOTO);
                                // Registering right after the launch routes the camera result to
                                // onActivityResult.
                                mActivity.addOnActivityResultListener(SelectPhotoPopupWindow.this);
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                // On denial only a toast is shown. mCallback is not called on this
                                // path.
                                Toast.makeText(mActivity, "请到设置中开启相机和存储访问权限", Toast.LENGTH_LONG).show();
                            }
                        })
                        .execute();
                break;
            case 2:
                PermissionUtil.buildPermissionTask(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .setRationalStr("查看手机相册需要使用您的存储访问权限")
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                // The picker is limited to mMaxCount photos and answers with
                                // REQUEST_CODE_SELECTPHOTO.
                                AndroidUtils.multiSelectPhoto(mActivity, Constants.REQUEST_CODE_SELECTPHOTO, mMaxCount);
                                mActivity.addOnActivityResultListener(SelectPhotoPopupWindow.this);
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, "请到设置中开启存储访问权限", Toast.LENGTH_LONG).show();
                            }
                        })
                        .execute();
                break;
            case 0:
                mCallback.onNoSelected();
                break;
            default:
                if (CunAppContext.isDebugMode()) {
                    throw new IllegalStateException("the option type is illegal and the optionType is " + optionType);
                }
                mCallback.onNoSelected();
        }
    }

}
