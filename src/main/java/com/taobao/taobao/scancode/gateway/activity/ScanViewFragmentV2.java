/*
 * Builds and drives the scan screen's viewfinder overlay: onCreateView reads remote config, then
 * inflates the layout and wires up the viewfinder, the top tip area, the zoom seek bar and the
 * torch button. The setters for mode, view type, description, scan-activity flag and top click
 * listener must run before the view is created, because initView and updateViewfinderTop read
 * those values only there. The camera manager, by contrast, is read at each torch tap and zoom
 * step, so it can be set later. A one-finger vertical drag on the viewfinder body moves the seek
 * bar and sets camera zoom; a tap shows the seek bar, which hides again two seconds after release.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.scancode.R;
import com.taobao.android.scanui.util.EasyOriginal;
import com.taobao.android.scanui.util.ScanLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;
import com.taobao.tao.util.DensityUtil;
import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.taobao.scancode.gateway.object.ScanViewType;
import com.taobao.taobao.scancode.gateway.object.ScancodeMode;
import com.taobao.taobao.scancode.huoyan.ui.ViewfinderHuoyanViewV2;
import com.taobao.taobao.scancode.huoyan.views.CameraScanVerticalSeekBar;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class ScanViewFragmentV2 extends Fragment {

    private static final String TAG = "ScanViewFragmentV2";
    /**
     * Promo text for the box under the viewfinder, read from remote config; it stays empty unless
     * the config supplies it.
     */
    private String boxText = "";
    /**
     * Raw epoch-millisecond strings from remote config; isActvityInvalid parses them into the time
     * window for the promo text.
     */
    private String endTime = "";
    private String startTime = "";
    private CameraManager mCameraManager;
    private View rootView;
    private ViewGroup scanContentLayout;
    /**
     * Pixel height used to scale touch thresholds; it starts at 266dp converted to pixels and is
     * replaced by the measured height once layout runs.
     */
    private int heightOfViewfinder;
    private ViewfinderHuoyanViewV2 viewfinderHuoyanView;
    private ScanViewType currentScanViewType;
    private CameraScanVerticalSeekBar cameraScanVerticalSeekBar;
    private View seekBarComponent;
    private View.OnClickListener viewfinderTopClickedListener;
    private boolean isScanActivity;
    private ViewfinderTouchListener viewfinderTouchListener = new ViewfinderTouchListener();
    private String description;
    private TIconFontTextView torchBtn;
    private ScancodeMode scancodeMode;
    /**
     * True only while the current time lies inside the configured window; together with boxText
     * and a DEFAULT view type, it gates the promo text.
     */
    private boolean isSpeActivity = false;

    private String defaultTip = "";

    /**
     * Set true by each initConfig call and cleared once the promo text's hide animation ends, so
     * the text plays its in-and-out sequence once.
     */
    private boolean isFrist = false;

    /**
     * Image URL used as a nine-patch background of the viewfinder body.
     */
    private String mDynamicViewFinderNineBackground = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Config is read before the null check so the promo window and tip text are ready when
        // initView runs.
        initConfig();
        if (scancodeMode == null) {
            // Without a mode, the Fragment default is returned and rootView stays null; show and
            // hide check for that null.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(R.layout.scanview_default_huoyan_v2, container, false);
        initView(rootView);
        return rootView;
    }

    public View getViewfinderMain() {
        // Needs rootView, so it may only be called after onCreateView has inflated the layout.
        return rootView.findViewById(com.taobao.android.scancode.R.id.viewfinder_main);
    }

    public ViewGroup getViewfinderTop() {
        // Looked up lazily and cached, so updateViewfinderTop can call this repeatedly without
        // searching the tree each time.
        if (scanContentLayout == null) {
            scanContentLayout = (ViewGroup) rootView.findViewById(com.taobao.android.scancode.R.id.scan_content_layout);
        }
        return scanContentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The torch button starts hidden on every resume; callers show it again through
        // changeTorchVisible.
        changeTorchVisible(false);
    }

    private void initConfig(){
        // The config value is expected to be a JSON object with the keys read below; an empty
        // value skips the whole block.
        String config = OrangeConfig.getInstance().getConfig("android_scancode_client", "speActivity","");
        if(!TextUtils.isEmpty(config)) {
            try {
                JSONObject obj = JSONObject.parseObject(config);
                if(obj != null) {
                    startTime = obj.getString("activityStartTime");
                    endTime = obj.getString("activityEndTime");
                    // Long.valueOf throws on non-numeric times; the catch below logs it, leaving
                    // isSpeActivity false and boxText empty.
                    isSpeActivity = isActvityInvalid(startTime, endTime);
                    boxText = obj.getString("scancodeBoxText");
                }
            } catch (Exception e) {
                TaoLog.e("ScanViewFragment", e.getMessage());
            }
        }

        // Falls back to the bundled string resource when remote config has no tip.
        defaultTip = OrangeConfig.getInstance().getConfig("scancode_top_tip", "default_tip", getResources().getString(R.string.scancode_top_tip_default_v2));
        isFrist = true;
    }


    private void initView(View rootView) {
        try {
            EasyOriginal.uiTreeTransform(getContext(), rootView);
        } catch (Throwable e) {
            ScanLog.dealException(e, "uiTreeTransform error");
        }
        // Default until the posted runnable below supplies the real measured height.
        heightOfViewfinder = DensityUtil.dip2px(getContext(), 266);
        viewfinderHuoyanView = (ViewfinderHuoyanViewV2) rootView.findViewById(R.id.viewfinder_main);
        // post runs after the view is laid out, when getHeight returns the real size; a height of
        // zero or less keeps the 266dp default.
        viewfinderHuoyanView.post(new Runnable() {
            @Override
            public void run() {
                int height = viewfinderHuoyanView.getHeight();
                if (height > 0) {
                    heightOfViewfinder = height;
                }
            }
        });
        // Both updates read the setter values, so the setters must be called before onCreateView.
        updateViewfinder(getActivity(), rootView, currentScanViewType);
        updateViewfinderTop();
        cameraScanVerticalSeekBar = (CameraScanVerticalSeekBar) rootView.findViewById(R.id.kakalib_seekbar);
        seekBarComponent = rootView.findViewById(R.id.seekbarComponent);
        // Touches on the viewfinder body, not the whole root, drive the zoom seek bar.
        viewfinderHuoyanView.getViewfinderBody().setOnTouchListener(viewfinderTouchListener);
        torchBtn = (TIconFontTextView) rootView.findViewById(R.id.btn_torch);
        // Writes the Boolean tag that getTorchStatus unboxes, so this must come before any click
        // on the torch button.
        setTorchStatus(false);
        changeTorchVisible(false);
        torchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the state before this tap; for example, if it is false, the camera
                // torch is set on and the tag becomes true.
                Boolean isOpen = getTorchStatus();
                if (mCameraManager != null) {
                    mCameraManager.setTorch(!isOpen);
                    setTorchStatus(!isOpen);
                    // Turning the torch off also hides the button; turning it on leaves the button
                    // visible.
                    if(isOpen){
                        changeTorchVisible(false);
                    }
                }
            }
        });
        // Applies a background URL passed through setViewFinderBackground before the view existed.
        if (!TextUtils.isEmpty(mDynamicViewFinderNineBackground)) {
            updateViewFinderBackground(mDynamicViewFinderNineBackground);
        }
    }

    public void setViewFinderBackground(String url) {
        // Only stores the URL; once the view exists, updateViewFinderBackground must be called to
        // apply it.
        mDynamicViewFinderNineBackground = url;
    }

    /**
     * Loads the image at the given URL and sets it as a nine-patch background of the viewfinder body.
     */
    public void updateViewFinderBackground(final String url) {
        // Returns quietly before the view is built; setViewFinderBackground covers that case
        // instead.
        if (TextUtils.isEmpty(url) || viewfinderHuoyanView == null || viewfinderHuoyanView.getViewfinderBody() == null) {
            return;
        }
        ScanLog.i("[festivalSkin]updateViewFinderBackground begin update:" + url);
        final View target = viewfinderHuoyanView.getViewfinderBody();
        Phenix.instance().with(Globals.getApplication())
                .load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                try {
                    long start = System.currentTimeMillis();
                    BitmapDrawable drawable = succPhenixEvent.getDrawable();
                    if (drawable != null && drawable.getBitmap() != null) {
                        // stretch only around the center of the image
                        Drawable nineDrawable = new NinePatchBuilder().addStretchSegmentX(0.5f, 0.51f).addStretchSegmentY(0.5f, 0.51f).build(ScanViewFragmentV2.this.getResources(), drawable.getBitmap());
                        // setBackground exists from API 16; older platforms need the deprecated
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            target.setBackground(nineDrawable);
                        } else {
                            target.setBackgroundDrawable(nineDrawable);
                        }
                        ScanLog.i("[festivalSkin]updateViewFinderBackground success:" + succPhenixEvent.getUrl() + ",cost time:" + (System.currentTimeMillis() - start));
                    }
                    return true;
                } catch (Throwable e) {
                    ScanLog.dealException(e, "[festivalSkin]updateViewFinderBackground load image error");
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                ScanLog.e("[festivalSkin]updateViewFinderBackground load viewfinder background image error:" + url);
                return false;
            }
        }).fetch();
    }

    public void setTorchStatus(boolean isOn){
        // The tag is the single source of torch state; the icon text mirrors it.
        torchBtn.setTag(isOn);
        torchBtn.setText(isOn ? R.string.uik_icon_flash_light_open : R.string.uik_icon_flash_light_close);
    }

    public boolean getTorchStatus() {
        // Unboxes the tag written by setTorchStatus, so it may be called only after that method
        // has run.
        return (boolean) torchBtn.getTag();
    }

    public void setScanActivity(boolean isScanActivity) {
        this.isScanActivity = isScanActivity;
    }

    public void setScancodeMode(ScancodeMode scancodeMode) {
        this.scancodeMode = scancodeMode;
    }

    public void setViewfinderTopClickedListener(View.OnClickListener viewfinderTopClickedListener) {
        this.viewfinderTopClickedListener = viewfinderTopClickedListener;
    }

    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCurrentScanViewType(ScanViewType currentScanViewType) {
        this.currentScanViewType = currentScanViewType;
    }

    /**
     * Enum for touch mode This is used by seek bar
     */
    enum TouchMode {
        VERTICAL, NONE
    }

    private void updateViewfinder(final Context context, View rootView, ScanViewType viewType) {
        if (rootView == null) {
            return;
        }
        // The laser image is made visible for every view type.
        ImageView laserView = (ImageView) rootView.findViewById(R.id.viewfinder_laser);
        if (laserView != null) {
            laserView.setVisibility(View.VISIBLE);
        }

        final TextView scan_box_text = (TextView) rootView.findViewById(R.id.viewfinder_box_text);
        // All three conditions must hold; any failure leaves the box text view untouched.
        if (!TextUtils.isEmpty(boxText) && currentScanViewType== ScanViewType.DEFAULT && isSpeActivity) {
            if (isFrist) {
                scan_box_text.setText(boxText);
                scan_box_text.setVisibility(View.VISIBLE);
                final Animation showAni = AnimationUtils.loadAnimation(context, R.anim.scancode_push_up_in);
                final Animation hideAni = AnimationUtils.loadAnimation(context, R.anim.scancode_push_up_out);
                // The show animation is attached, not started; it runs when the view next draws.
                scan_box_text.setAnimation(showAni);

                showAni.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Chaining this way makes the text slide in, then slide out, with no pause
                        // between.
                        scan_box_text.setAnimation(hideAni);
                    }
                });
                hideAni.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // After sliding out, the text stays hidden and isFrist is cleared so it
                        // does not play again.
                        scan_box_text.setVisibility(View.INVISIBLE);
                        isFrist = false;
                    }
                });
            } else {
                // When isFrist is already false, the text is hidden without any animation.
                scan_box_text.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateViewfinderTop() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Clears any earlier tip so repeated calls never stack layouts.
        getViewfinderTop().removeAllViews();
        // Branch order matters: the scan-activity flag wins over the FRIEND type, and anything
        // else gets the default tip.
        if (isScanActivity) {
            // With attachToRoot true, inflate returns the container, so this listener and the
            // top_tip lookup act on the whole top area.
            View descriptionView = layoutInflater.inflate(R.layout.scancode_gateway_desc_scan_activity, getViewfinderTop(), true);
            descriptionView.setOnClickListener(viewfinderTopClickedListener);
            // An empty description keeps the layout's own text.
            if (!TextUtils.isEmpty(description)) {
                TextView tv = (TextView) descriptionView.findViewById(R.id.top_tip);
                tv.setText(description);
            }
            try {
                EasyOriginal.uiTreeTransform(descriptionView.getContext(), descriptionView);
            } catch (Throwable e) {
            }
        } else if (currentScanViewType == ScanViewType.FRIEND) {
            View descriptionView = layoutInflater.inflate(R.layout.scancode_gateway_desc_friend, getViewfinderTop(), true);
            try {
                EasyOriginal.uiTreeTransform(descriptionView.getContext(), descriptionView);
            } catch (Throwable e) {
            }
        } else {
            layoutInflater.inflate(R.layout.scancode_gateway_desc_default_v2, getViewfinderTop(), true);
            TextView textView = (TextView) getViewfinderTop().findViewById(R.id.scan_content_tip_default_tv);
            // defaultTip comes from remote config, or from the bundled string when none is set.
            textView.setText(defaultTip);
            try {
                EasyOriginal.uiTreeTransform(textView.getContext(), textView);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * progressChange is in seek-bar units; for example, progress 40 plus a change of 5.6 gives 45
     * after the int cast, then it is clamped to the range 0 to max.
     */
    private void zoomSeekBar(float progressChange) {
        int seekbarCurrentProgress = cameraScanVerticalSeekBar.getProgress();
        int newProgress = (int) (seekbarCurrentProgress + progressChange);
        if (newProgress < 0)
            newProgress = 0;
        if (newProgress > cameraScanVerticalSeekBar.getMax())
            newProgress = cameraScanVerticalSeekBar.getMax();
        cameraScanVerticalSeekBar.setProgress(newProgress);

        try {
            // Zoom is the seek-bar fraction; with max 100 and progress 45, setZoom receives 0.45.
            float newRate = (float) cameraScanVerticalSeekBar.getProgress() / cameraScanVerticalSeekBar.getMax();
            if (mCameraManager != null) {
                mCameraManager.setZoom(newRate);
            }

        } catch (Throwable e) {
            // Any zoom failure is printed and swallowed, so the seek bar may move while the camera
            // zoom stays unchanged.
            e.printStackTrace();
        }
    }

    // viewfinder listener
    class ViewfinderTouchListener implements View.OnTouchListener {
        private static final int THRESHOLD_FLING_DISTANCE = 100;
        private float startX, startY;
        private float lastX, lastY;

        /**
         * Counts fingers down; moves are acted on only when exactly one finger is down.
         */
        private int touchPoint = 0;
        /**
         * Set on each ACTION_DOWN and cleared after the first zoom step, so the zoom drag is
         * logged at most once per gesture.
         */
        private boolean trackZoomDrag = false;
        /**
         * Only one hide task is kept, so a new touch can cancel the pending hide and restart the
         * two-second timer.
         */
        private AsyncTask<Void, Void, Void> hideSeekBarTask;

        /**
         * Stays NONE until a move passes the threshold and is mostly vertical, and is reset only
         * on ACTION_UP.
         */
        private volatile TouchMode touchMode = TouchMode.NONE;


        class HideSeekBarTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // An interrupt from cancel(true) ends the wait early; because the task is
                    // cancelled, AsyncTask skips onPostExecute and the seek bar stays visible.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread two seconds after a release that left the seek bar
                // showing.
                seekBarComponent.setVisibility(View.GONE);
                super.onPostExecute(result);
            }

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // One percent of the viewfinder height; for example, 798 px gives a threshold of 7.98
            // px, used for tap detection, direction choice and zoom steps.
            final float threshold = (float) (heightOfViewfinder * 0.01);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    touchPoint = 0;
                    touchMode = TouchMode.NONE;
                    // A release counts as a tap when the total of horizontal and vertical travel
                    // from the down point is under the threshold.
                    boolean isTouchUp = (Math.abs(event.getX() - startX) + Math.abs(event.getY() - startY)) < threshold;
                    if (isTouchUp) {
                        seekBarComponent.setVisibility(View.VISIBLE);
                        seekBarComponent.bringToFront();
                        TBS.Adv.ctrlClicked(CT.Button, "click");
                    }
                    // Any release that leaves the seek bar showing, after a tap or a drag,
                    // schedules a fresh hide two seconds later.
                    if (seekBarComponent.isShown()) {
                        if (hideSeekBarTask != null) {
                            hideSeekBarTask.cancel(true);
                        }
                        hideSeekBarTask = new HideSeekBarTask();
                        hideSeekBarTask.execute(null, null, null);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    touchPoint--;
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchPoint = 1;
                    // The start point feeds tap and direction checks, while last points track each
                    // zoom step.
                    startX = lastX = event.getX();
                    startY = lastY = event.getY();
                    trackZoomDrag = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchPoint++;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchPoint == 1) {
                        float newY = event.getY();
                        float newX = event.getX();

                        if (touchMode == TouchMode.NONE) {
                            // determine tracking direction
                            if (Math.abs(newY - startY) >= threshold || Math.abs(newX - startX) >= threshold) {
                                if (Math.abs(newY - startY) > Math.abs(newX - startX)) {
                                    touchMode = TouchMode.VERTICAL;
                                }

                            }
                        }
                        if (touchMode == TouchMode.VERTICAL) {
                            seekBarComponent.setVisibility(View.VISIBLE);
                            seekBarComponent.bringToFront();
                            // Cancels a pending hide so the seek bar stays up while the drag goes
                            // on.
                            if (hideSeekBarTask != null) {
                                hideSeekBarTask.cancel(true);
                            }

                            // Zoom steps happen only after more than one threshold of vertical
                            // travel since the last step; smaller moves add up until they do.
                            if (Math.abs(newY - lastY) > threshold) {
                                if (trackZoomDrag) {
                                    if(ScanViewType.DEFAULT== currentScanViewType){
                                        TBS.Adv.ctrlClickedOnPage("ScanHome", CT.Button, "zoomdrag");
                                    }

                                    trackZoomDrag = false;
                                }
                                // Upward drags give positive progress; a 40 px rise at a 7.98 px
                                // threshold gives about 5.01, which zoomSeekBar casts to +5.
                                float progress = (lastY - newY) / threshold;
                                zoomSeekBar(progress);
                                lastY = newY;
                            }
                        }
                    }
                    break;
                default:

                    break;

            }
            // Every event is consumed so the body keeps receiving the whole gesture, including
            // moves and the release.
            return true;
        }

    }

    public void changeTorchVisible(boolean isVisible) {
        // Safe to call before the view is built; onResume relies on this.
        if (torchBtn == null) {
            return;
        }
        torchBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private boolean isActvityInvalid(String startTime, String endTime) {
        // Missing bounds count as no active window.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        long start = Long.valueOf(startTime);
        long end = Long.valueOf(endTime);
        long currentTime = System.currentTimeMillis();
        // The window includes both ends: with bounds 1000 and 2000, a current time of 2000 returns
        // true and 2001 returns false.
        if (currentTime >= start && currentTime <= end ) {
            return true;
        } else {
            return false;
        }
    }

    public void show() {
        if (rootView != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(300L);
            // Keeps the final alpha after the animation ends. The view is made visible first so
            // the animation can run.
            alphaAnimation.setFillAfter(true);
            // The view must be visible for the fade-in to draw.
            rootView.setVisibility(View.VISIBLE);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.startAnimation(alphaAnimation);
        }
    }

    public void hide() {
        if (rootView != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300L);
            // fillAfter keeps alpha at zero, so even after the view is set back to visible the
            // next show fades in from nothing.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is applied only after the fade ends, so the view stays touchable for
                    // the 300 ms of the fade.
                    rootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.startAnimation(alphaAnimation);
        }
    }
}
