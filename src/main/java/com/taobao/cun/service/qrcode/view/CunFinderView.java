/*
 * Camera viewfinder overlay that draws white corner marks around its whole area and a scan-light
 * image sweeping down inside it, with a zoom SeekBar along the bottom. onSizeChanged records the
 * size and builds the frame and the scaled image. onDraw places the light from the time elapsed in
 * a one-second cycle and posts its own redraw every 20ms. Progress on the SeekBar, set by touch or
 * by the zoom methods, maps 0–100 onto the camera manager's maximum zoom, and the bar fades one
 * second after its last change. Tapping the view asks the manager to focus.
 */
package com.taobao.cun.service.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.manager.CunCameraManager;
import com.taobao.cun.service.qrcode.util.BitmapUtil;
import com.taobao.cun.service.qrcode.util.QRCodeTraceUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;

import java.util.HashMap;

/**
 * 自定义取景框
 */
public final class CunFinderView extends RelativeLayout implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "CunFinderView";

    private Context context;
    private DisplayMetrics metrics;
    private Resources resources;
    private Paint paint;
    private int cornerColor;
    // 取景框四角的尺寸
    private static final int VIEWFINDER_CORNER_WIDTH = 8;
    /**
     * Each corner is drawn as a 32×8 horizontal bar and an 8×32 vertical bar meeting at the frame
     * corner, in raw pixels with no density scaling.
     */
    private static final int VIEWFINDER_CORNER_HEIGHT = 32;
    // 扫描光的当前位置
    private int slideTop;
    private int height;
    private int width;
    private Rect frame;
    private Bitmap coverImg;
    /**
     * False until the first onDraw sets the sweep start; reset on detach so the sweep restarts
     * when the view is shown again.
     */
    private boolean isFirst = false;
    private Interpolator interpolator;
    /**
     * 动画时间
     */
    private static final long DURATION_TIME = 1000;
    /**
     * Redraw interval for the sweep, which gives about 50 redraws per second.
     */
    private static final long ANIMATION_DELAY = 20;
    /**
     * When false, onDraw still draws the corners and keeps redrawing but skips the light image.
     */
    private boolean shouldStartAnim = true;
    /**
     * Start of the current sweep cycle; set on the first draw and again by getCurMoving each time
     * a cycle completes.
     */
    private long startTime;
    private int maskColor;
    private CunCameraManager cunCameraManager;
    private View seekbarLayout;
    private SeekBar seekBar;
    private Handler hideHandler = new Handler();
    private TraceService traceService;
    HashMap<String, String> params = new HashMap<>();


    public CunFinderView(Context context) {
        super(context);
        initView(context);
    }

    public CunFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CunFinderView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initView(context);
    }

    /**
     * Adds the zoom bar 18dp tall, aligned to the bottom with 4dp margins, then starts its hide
     * timer through showSeekBar. setWillNotDraw(false) is needed because a ViewGroup skips onDraw
     * by default.
     */
    public void initView(Context con){
        this.context = con;
        this.resources = getResources();
        this.metrics = this.context.getResources().getDisplayMetrics();
        this.interpolator = new AccelerateInterpolator();

        seekbarLayout = LayoutInflater.from(con).inflate(R.layout.qrcode_finder_view_seekbar,null);
        seekBar = (SeekBar) seekbarLayout.findViewById(R.id.cun_finder_view_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dip2px(getContext(),18));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = UIHelper.dip2px(getContext(),4);
        params.leftMargin = UIHelper.dip2px(getContext(),4);
        params.rightMargin = UIHelper.dip2px(getContext(),4);
        this.addView(seekbarLayout,params);

        setOnClickListener(this);
        showSeekBar();
        traceService = BundlePlatform.getService(TraceService.class);
        setWillNotDraw(false);
    }

    /**
     * Fades the bar to transparent over DURATION_TIME; it stays laid out and touchable while
     * invisible.
     */
    public void hideSeekBarAnim(){
        if(null != seekbarLayout){
            seekbarLayout.clearAnimation();
            seekbarLayout.animate().alpha(0).setDuration(DURATION_TIME);
        }
    }

    /**
     * Restores full opacity and restarts the one-second hide timer, so repeated calls keep pushing
     * the fade back.
     */
    public void showSeekBar(){
        if(null != seekbarLayout){
            seekbarLayout.clearAnimation();
            seekbarLayout.setAlpha(1);
        }
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable,DURATION_TIME);
    }

    /**
     * Clamps the result at 100; for example, progress 95 plus 10 gives 100. The resulting progress
     * change applies the zoom through onProgressChanged.
     */
    public void addCameraZoom(int range){
        if(null != seekBar){
            int progress = seekBar.getProgress() + range;
            progress = progress>100?100:progress;
            seekBar.setProgress(progress);
        }
    }

    public void reduceCameraZoom(int range){
        if(null != seekBar){
            int progress = seekBar.getProgress() - range;
            progress = progress<0?0:progress;
            seekBar.setProgress(progress);
        }
    }

    /**
     * Clamps the value into 0–100 first; for example, 150 becomes 100 and -5 becomes 0.
     */
    public void setCameraZoom(int percent){
        if(null != seekBar){
            if(percent < 0){
                percent = 0;
            }
            else if(percent>100){
                percent = 100;
            }
            seekBar.setProgress(percent);
        }
    }

    public void setCunCameraManager(CunCameraManager cunCameraManager) {
        this.cunCameraManager = cunCameraManager;
    }

    /**
     * A tap anywhere on the overlay triggers focusing, but only after a camera manager has been
     * set.
     */
    @Override
    public void onClick(View v) {
        if(null != cunCameraManager){
            cunCameraManager.startFocus();
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSeekBarAnim();
        }
    };

    /**
     * Called on each size change. The light image is scaled only when both sizes are positive, so
     * coverImg stays null until then and onDraw skips it.
     */
    public void initResources(){
        cornerColor = ContextCompat.getColor(getContext(), R.color.finder_corner);
        BitmapDrawable b = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.viewfinder_ray));
        if(width>0 && height>0){
            coverImg=BitmapUtil.scaleImage(b.getBitmap(), width, height);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frame = getViewFinderRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
        width = w;
        height = h;
        initResources();
    }


    /**
     * Nothing is drawn and no redraw is posted until the first size change creates frame. The
     * light's top moves from frame.top-height to frame.bottom+10; with top 0 and height 800 that
     * is -800 to 810. Clipping to the frame makes the image slide in from above. The final
     * postInvalidateDelayed keeps the loop going only over the frame area.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if(null == frame) {
            return;
        }
        if(!isFirst){
            isFirst = true;
            slideTop = frame.top-height;
            //打开界面的时候，设置起始时间
            startTime=System.currentTimeMillis();
        }
        // 画四个角
        paint.setColor(Color.WHITE);
        // 左上角
        canvas.drawRect(frame.left, frame.top, frame.left + VIEWFINDER_CORNER_HEIGHT,frame.top + VIEWFINDER_CORNER_WIDTH, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + VIEWFINDER_CORNER_WIDTH,frame.top + VIEWFINDER_CORNER_HEIGHT, paint);
        //右上角
        canvas.drawRect(frame.right - VIEWFINDER_CORNER_HEIGHT, frame.top, frame.right,frame.top + VIEWFINDER_CORNER_WIDTH, paint);
        canvas.drawRect(frame.right - VIEWFINDER_CORNER_WIDTH, frame.top, frame.right,frame.top + VIEWFINDER_CORNER_HEIGHT, paint);
        // 左下角
        canvas.drawRect(frame.left, frame.bottom - VIEWFINDER_CORNER_WIDTH, frame.left + VIEWFINDER_CORNER_HEIGHT,frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - VIEWFINDER_CORNER_HEIGHT, frame.left + VIEWFINDER_CORNER_WIDTH,frame.bottom, paint);
        // 右下角
        canvas.drawRect(frame.right - VIEWFINDER_CORNER_HEIGHT, frame.bottom - VIEWFINDER_CORNER_WIDTH, frame.right,frame.bottom, paint);
        canvas.drawRect(frame.right - VIEWFINDER_CORNER_WIDTH, frame.bottom - VIEWFINDER_CORNER_HEIGHT, frame.right,frame.bottom, paint);
        // 画动态扫描光
        //获取当前时间点扫描光的位置，周期为1000ms
        slideTop= getCurMoving(frame.top-height, frame.bottom+10, System.currentTimeMillis());
        // getCurMoving can return a value past the end when a frame lands just after a cycle ends.
        // For example, at 1020ms the interpolator gives about 1.04, which is roughly 875 and above
        // 810, so the light is put back at the top.
        if (slideTop > frame.bottom + 10){
            slideTop = frame.top - height;
        }
        canvas.save();
        canvas.clipRect(frame);
        if(shouldStartAnim){
            if (coverImg != null) {
                canvas.drawBitmap(coverImg, frame.left, slideTop,paint);
            }
        }
        canvas.restore();
        // 进行刷新
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,frame.right, frame.bottom);
    }

    /**
     * The frame is the whole view, so the corners sit at the view's own edges.
     */
    private Rect getViewFinderRect(){
        return new Rect(0,0,width,height);
    }

    /**
     * Clearing isFirst makes the next onDraw restart the sweep timing from the moment the view is
     * drawn again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context = null;
        resources = null;
        isFirst = false;
        metrics = null;
    }

    /*获取某一时间段当前的位置情况*/
    public int getCurMoving(int from,int to,long time) {
        // The fraction counts seconds since startTime, matching DURATION_TIME. Once it reaches 1,
        // startTime is reset for the next call, but this call still returns a position for the
        // full fraction. With AccelerateInterpolator the fraction is squared: at 500ms, 0.25 gives
        // -800 + 1610×0.25 = -397 after truncation.
        float fraction = (time - startTime) / 1000f;
        if (fraction >= 1) { //重新开始计时
            startTime = System.currentTimeMillis();
        }
        return (int) (from + (to - from) * interpolator.getInterpolation(fraction));
    }

    /**
     * Only toggles whether the light image is drawn; redrawing and timing continue regardless.
     */
    public void startAnim(){
        shouldStartAnim = true;
    }

    public void stopAnim(){
        shouldStartAnim = false;
    }


    /**
     * Every progress change, including one set from code, shows the bar again and, when a camera
     * is open, logs a trace event and sets the zoom to maxZoom × progress/100, truncated. For
     * example, a maximum of 30 at progress 33 gives 9.9, so the zoom is 9.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.i(TAG,"seekbar progress: " + progress);
        showSeekBar();
        if(null != cunCameraManager && null!=cunCameraManager.getCamera()){
            QRCodeTraceUtil.widgetUsed("ScanChangeZoom",null);
           int zoom = (int)(cunCameraManager.getMaxZoom()*(progress/100.0f));
           cunCameraManager.setZoomParameter(zoom);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
