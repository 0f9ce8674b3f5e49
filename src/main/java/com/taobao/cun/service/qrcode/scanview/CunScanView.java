/*
 * A barcode scanning view that inflates its own layout, builds a QrCodeCameraHolder around itself
 * and passes decoded results to an OnScanResultListener. The holder calls back into it both as
 * IQrCodeUI and as a camera status listener. After each result the preview stops and a background
 * and mask cover the camera; tapping the background starts it again. Host screens forward
 * onResume, onPause and onDestroy so the camera driver opens and closes with the screen.
 */
package com.taobao.cun.service.qrcode.scanview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.cun.service.qrcode.DecodeCodeType;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.internal.IQrCodeUI;
import com.taobao.cun.service.qrcode.internal.QrCodeCameraHolder;
import com.taobao.cun.service.qrcode.view.CunFinderView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.taobao.scancode.v2.result.MaType;

public class CunScanView extends LinearLayout implements View.OnClickListener, IQrCodeUI, QrCodeCameraHolder.OnCameraStatusChangeListener{


    public QrCodeCameraHolder qrCodeCameraHolder;

    //是否处于处理中状态
    protected boolean isProcessScan = false;


    private View bgView;
    private View maskView;

    private CunFinderView cunFinderView;

    //是否处于扫码中状态
    private boolean isScaning = true;

    //扫码监听器
    private OnScanResultListener onScanResultListener;

    public CunScanView(Context context) {
        super(context);
        initView();
    }

    public CunScanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CunScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The context must be an Activity, since it is cast for the camera holder, and the parent must
     * supply RelativeLayout params, since the layout listener casts them.
     */
    private void initView() {
        View scanView = LayoutInflater.from(getContext()).inflate(R.layout.qrcode_layout_cun_scan_view, null);
        cunFinderView = (CunFinderView) scanView.findViewById(R.id.viewfinder_view);
        bgView = scanView.findViewById(R.id.viewfinder_view_bg_layout);
        maskView = scanView.findViewById(R.id.qrcode_scan_mask_view);
        qrCodeCameraHolder = new QrCodeCameraHolder(this, (Activity) getContext(), scanView, false, this);
        bgView.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scanView, lp);

        // Runs once after the first layout: the view takes the full screen height and moves up by
        // half the screen minus 116dp; with a 1920px screen and dip2px returning 348, topMargin is
        // -(960 - 348) = -612. The listener then removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) getLayoutParams();
                params.height=UIHelper.getScreenHeight(getContext());
                params.topMargin=-(UIHelper.getScreenHeight(getContext())/2- UIHelper.dip2px(getContext(), 116));
                setLayoutParams(params);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }


    /**
     * The listener is told first, then the preview stops and is covered until startPreview runs
     * again.
     */
    @Override
    public void handleResult(String result, MaType maType) {
        //得到扫码结果
        if(onScanResultListener!=null){
            onScanResultListener.onHandleResult(result,maType);
        }

        stopPreview();
    }

    @Override
    public Rect buildDecodeRect(int width, int height) {
        return null;
    }

    @Override
    public DecodeCodeType getDecodeType() {
        return DecodeCodeType.DECODE_BAR__CODE;
    }

    /**
     * Exposed through IQrCodeUI; besides this setter, startPreview and openCameraDriver clear the
     * flag while stopPreview and closeCameraDriver set it.
     */
    @Override
    public void setProcessScan(boolean processScan) {
        isProcessScan=processScan;
    }

    @Override
    public boolean isProcessScan() {
        return isProcessScan;
    }

    //开始预览
    public void startPreview() {
        // Hides the background and mask so the live camera shows; the processing flag is cleared
        // only when the holder exists.
        isScaning=true;
        bgView.setVisibility(GONE);
        maskView.setVisibility(GONE);
        if(qrCodeCameraHolder!=null){
            qrCodeCameraHolder.startPreview();
            isProcessScan =false;
        }
    }

    //停止预览
    public void stopPreview(){
        // Shows the background and mask over the camera; the background is clickable, so a tap
        // leads back to startPreview through onClick.
        isScaning=false;
        bgView.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        if(qrCodeCameraHolder!=null){
            qrCodeCameraHolder.stopPreview();
            isProcessScan =true;
        }
    }

    /**
     * Sets the processing flag and hides the background but leaves isScaning alone, so onResume
     * can tell whether a result was taken before the pause.
     */
    public void closeCameraDriver(){
        if(qrCodeCameraHolder!=null){
            isProcessScan=true;
            bgView.setVisibility(GONE);
            qrCodeCameraHolder.closeCameraDriver();
        }
    }

    public void openCameraDriver(){
        if(qrCodeCameraHolder!=null){
            bgView.setVisibility(GONE);
            qrCodeCameraHolder.openCameraDriver();
            isProcessScan =false;
        }
    }

    /**
     * Reopens the camera, then stops the preview again if a result had arrived before the pause,
     * which brings back the background and mask.
     */
    public void onResume(){
        openCameraDriver();
        if(!isScaning){
            //已经扫码了就直接停止扫码
            stopPreview();
        }
    }

    public void onPause(){
        closeCameraDriver();
    }

    public void onDestroy(){
        qrCodeCameraHolder.onDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public interface OnScanResultListener{
        void onHandleResult(String result,MaType maType);
    }

    public void setOnScanResultListener(OnScanResultListener onScanResultListener) {
        this.onScanResultListener = onScanResultListener;
    }

    @Override
    public void onStartPreView() {

    }

    @Override
    public void onStopPreView() {

    }

    @Override
    public void onCloseCameraDriver() {

    }

    @Override
    public void onClick(View v) {
        // Only the background view is registered with this listener, so a tap on it restarts
        // scanning.
        if(v==bgView){
            startPreview();
        }
    }


    @Override
    public void onSurfaceChanged() {

    }

    @Override
    public void onInitCamera() {
        // Once the camera is initialized, the finder view gets the holder's camera manager, if one
        // exists.
        if(cunFinderView!=null&&qrCodeCameraHolder!=null){
            if(qrCodeCameraHolder.getCameraManager()!=null){
                cunFinderView.setCunCameraManager(qrCodeCameraHolder.getCameraManager());
            }
        }
    }

    /**
     * False from a result or stopPreview until the next startPreview.
     */
    public boolean isScaning() {
        return isScaning;
    }
}
