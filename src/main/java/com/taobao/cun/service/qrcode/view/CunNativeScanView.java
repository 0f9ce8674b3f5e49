/*
 * A FrameLayout that inflates a scan layout, hands itself to a QrCodeCameraHolder, and passes
 * decoded results to an OnScanResultListener. The holder is created once the first global layout
 * pass finishes, or earlier by whichever open or start call arrives first. The view's own height
 * drives the camera. onSizeChanged closes the scan when the height drops to zero and opens it when
 * the height rises from zero, and it records the height in lastViewHeight, which onPause and
 * onSurfaceChanged also read. Whenever preview is stopped, the background and mask views are
 * shown, and tapping the background restarts preview.
 */
package com.taobao.cun.service.qrcode.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.cun.service.qrcode.DecodeCodeType;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.internal.IQrCodeUI;
import com.taobao.cun.service.qrcode.internal.QrCodeCameraHolder;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.taobao.scancode.v2.result.MaType;

public class CunNativeScanView extends FrameLayout implements View.OnClickListener, IQrCodeUI, QrCodeCameraHolder.OnCameraStatusChangeListener {

    /**
     * Set true by stopPreview and closeCameraDriver, and false by startPreview and
     * openCameraDriver. It is also read and written through the IQrCodeUI getter and setter.
     */
    protected boolean isProcessScan = false;
    private View bgView;
    private View maskView;
    private CunFinderView cunFinderView;
    /**
     * Starts true. stopPreview clears it and startPreview sets it; onResume reads it to stop
     * preview again after reopening the camera.
     */
    private boolean isScaning = true;
    private TextView mannualInputTv;
    /**
     * Stays -1 until the first onSizeChanged. A value of 0 marks a collapsed view: onPause then
     * skips closing the camera, and onSurfaceChanged closes the scan.
     */
    private int lastViewHeight = -1;
    private static final int SCAN_VIEW_HEIGHT = 142;
    /**
     * Guards openScanAction and closeScanAction so that each acts only when the scan state
     * actually changes.
     */
    private boolean hasOpenScan;
    private View scaLayout;
    private OnScanResultListener onScanResultListener;

    public CunNativeScanView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CunNativeScanView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CunNativeScanView(@NonNull Context context,
            @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Log.d("CunWeexScanView", "initView");
        // Inflated without a root, so its layout params come only from the addView call below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cun_qrcode_layout_cun_scan_view, null);
        cunFinderView = (CunFinderView) view.findViewById(R.id.viewfinder_view);
        bgView = view.findViewById(R.id.viewfinder_view_bg_layout);
        maskView = view.findViewById(R.id.qrcode_scan_mask_view);
        scaLayout = view.findViewById(R.id.cun_scan_view_layout);
        mannualInputTv = (TextView) view.findViewById(R.id.activity_scancode_manualinput);
        mannualInputTv.setOnClickListener(this);
        bgView.setOnClickListener(this);
        // Index 0 puts the scan layout first in drawing order, beneath any children added later.
        super.addView(view,0, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // One-shot listener: after the first layout it positions the scan area for the recorded
        // height, removes itself, and only then creates the camera holder.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("CunWeexScanView", "initView---->initView");
                changeScanViewHeight(lastViewHeight);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initCameraHolder();
            }
        });
    }

    /**
     * Makes the scan layout one screen tall and shifts it up so that its middle lines up with the
     * middle of a view viewHeight tall. Example: screen 1920 and viewHeight 600 give topMargin
     * -(960 - 300) = -660, so the midpoint sits at -660 + 960 = 300. A height of 0 is treated as
     * 140dp (70dp as the half). A height of -1 gives -1/2 = 0 in integer math, so the margin is
     * -960.
     */
    public void changeScanViewHeight(int viewHeight){
        if (scaLayout == null) {
            return;
        }
        LayoutParams params = (LayoutParams) scaLayout.getLayoutParams();
        params.height = UIHelper.getScreenHeight(getContext());
        if (viewHeight == 0){
            params.topMargin = - (UIHelper.getScreenHeight(getContext()) / 2 - UIHelper.dip2px(getContext(), 70.0F));
        } else {
            params.topMargin = - (UIHelper.getScreenHeight(getContext()) / 2 - viewHeight / 2);
        }
        scaLayout.setLayoutParams(params);
    }


    public QrCodeCameraHolder qrCodeCameraHolder;

    public void initCameraHolder() {
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException. This view is passed in three argument positions.
        qrCodeCameraHolder = new QrCodeCameraHolder(this, (Activity) getContext(), this, false, this);
    }

    /**
     * Creates the holder if needed, marks the scan open, and opens the camera. A repeated call
     * does nothing.
     */
    public void openScanAction(){
        if (hasOpenScan) return;
        Log.d("CunWeexScanView", "openScanAction");
        if (qrCodeCameraHolder == null) {
            initCameraHolder();
        }
        hasOpenScan = true;
        openCameraDriver();
    }

    /**
     * Mirror of openScanAction: the call has an effect only while the scan is marked open.
     */
    public void closeScanAction(){
        if (!hasOpenScan) return;
        Log.d("CunWeexScanView", "closeScanAction");
        if (qrCodeCameraHolder == null) {
            initCameraHolder();
        }
        hasOpenScan = false;
        closeCameraDriver();
    }

    @Override
    public void handleResult(String result, MaType maType) {
        if (onScanResultListener != null) {
            onScanResultListener.onHandleResult(result, maType);
            try {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
            } catch (Exception e) {}
        }
        stopPreview();
    }

    @Override
    public DecodeCodeType getDecodeType() {
        // The same decode type is returned on every call.
        return DecodeCodeType.DECODE_BAR__CODE;
    }

    @Override
    public void setProcessScan(boolean isProcessScan) {
        this.isProcessScan = isProcessScan;
    }

    @Override
    public boolean isProcessScan() {
        return isProcessScan;
    }

    @Override
    public Rect buildDecodeRect(int measuredWidth, int measuredHeight) {
        return null;
    }

    public void startPreview() {
        // Hides both overlays and starts the finder animation, then starts the holder's preview
        // and clears isProcessScan.
        if (qrCodeCameraHolder == null) {
            initCameraHolder();
        }
        isScaning = true;
        bgView.setVisibility(GONE);
        maskView.setVisibility(View.GONE);
        if (cunFinderView != null) {
            cunFinderView.startAnim();
        }
        if (qrCodeCameraHolder != null) {
            qrCodeCameraHolder.startPreview();
            isProcessScan = false;
        }
    }

    public void stopPreview() {
        // Returns before touching any state if the holder does not exist yet. Otherwise it shows
        // both overlays, stops the animation and preview, and sets isProcessScan.
        if (qrCodeCameraHolder == null) return;
        isScaning = false;
        bgView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        if (cunFinderView != null) {
            cunFinderView.stopAnim();
        }
        if (qrCodeCameraHolder != null) {
            qrCodeCameraHolder.stopPreview();
            isProcessScan = true;
        }

    }

    public void closeCameraDriver() {
        // Sets isProcessScan before closing, and hides the background rather than showing it.
        if (qrCodeCameraHolder == null) return;
        isProcessScan = true;
        bgView.setVisibility(GONE);
        qrCodeCameraHolder.closeCameraDriver();
    }

    public void openCameraDriver() {
        // The holder is built lazily, so the null check below covers a failed creation path.
        if (qrCodeCameraHolder == null) {
            initCameraHolder();
        }
        if (qrCodeCameraHolder != null) {
            bgView.setVisibility(GONE);
            qrCodeCameraHolder.openCameraDriver();
            isProcessScan = false;
        }
    }

    public void onResume() {
        // Reopens the camera, then stops preview again if scanning had been stopped before the
        // pause, which restores the visible overlays.
        if (qrCodeCameraHolder == null) return;
        openCameraDriver();
        if (!isScaning) {  //如果不是扫描状态，要停止预览
            stopPreview();
        }
    }

    public void onPause() {
        // A collapsed view skips closing here, because collapsing already goes through
        // closeScanAction.
        if (lastViewHeight == 0) {
            return;
        }
        closeCameraDriver();
    }

    public void onDestroy() {
        if (qrCodeCameraHolder == null) return;
        qrCodeCameraHolder.onDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setOnScanResultListener(OnScanResultListener onScanResultListener) {
        this.onScanResultListener = onScanResultListener;
    }

    @Override
    public void onClick(View v) {
        // Tapping the background resumes scanning, and tapping the input text hands off to the
        // holder's manual input.
        if (v == bgView) {
            startPreview();
        } else if (v == mannualInputTv) {
            if (qrCodeCameraHolder != null) {
                qrCodeCameraHolder.manualInput();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.i("CunWeexScanView", "width: " + w + " height: " + h + " oldWidth: " + oldw + " oldHeight: " + oldh);
        // Traced cases: 600→0 closes the scan; 0→600 with lastViewHeight 0 opens the scan and
        // repositions; 600→800 with lastViewHeight 600 only repositions. The first call 0→600 with
        // lastViewHeight -1 matches no branch, so only the height is recorded and the layout
        // listener does the positioning.
        if (h != 0 || (h == 0 && oldh != 0)) {
            if (h == 0 && oldh != 0) {
                closeScanAction();
            } else if (h != 0 && lastViewHeight == 0) {
                openScanAction();
                changeScanViewHeight(h);
            } else if (h != 0 && oldh != 0 && lastViewHeight != 0) {
                changeScanViewHeight(h);
            }
        }
        lastViewHeight = h;
    }

    @Override
    public void onInitCamera() {
        // Once the camera is initialised, the finder view receives the holder's camera manager,
        // provided both the holder and the manager exist.
        if (cunFinderView != null && qrCodeCameraHolder != null && qrCodeCameraHolder.getCameraManager() != null) {
            cunFinderView.setCunCameraManager(qrCodeCameraHolder.getCameraManager());
        }
    }

    @Override
    public void onStartPreView() {

    }

    @Override
    public void onCloseCameraDriver() {

    }

    @Override
    public void onStopPreView() {

    }

    @Override
    public void onSurfaceChanged() {
        // Marking the scan open first lets the closeScanAction below pass its guard when the view
        // is collapsed.
        hasOpenScan = true;
        Logger.d("CunWeexScanView", "CunPartnerNativeScanView--->surfaceChanged");
        Logger.d("CunWeexScanView", "lastViewHeight: " + lastViewHeight);
        if (lastViewHeight == 0) {
            closeScanAction();
        }
    }

    public boolean isScaning() {
        return isScaning;
    }

    public TextView getMannualInputTv() {
        return mannualInputTv;
    }

    /**
     * Invoked from handleResult before the vibration and before preview stops.
     */
    public interface OnScanResultListener{
        void onHandleResult(String resultString, MaType maType);
    }
}
