/*
 * Runs the screen for a face liveness check: the camera preview, a dimming mask with a central
 * circle, action prompts with animated guide images, a result icon, short tips and an error panel.
 * After inflation, initViews must run before anything else: it finds every child view, loads the
 * animations, scales the layout to the display and returns the screen to its idle state. Callers
 * then drive it through the public methods, such as showStartAnimation, showDetectAction,
 * showProcessingView and setResultState. Clicks go out through ActionCallback. Camera surface
 * events pass through a wrapping CameraSurfaceView.SurfaceViewListener that refits the preview
 * when the camera starts and drops frames while the error panel is showing.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.build.AnimationHelper;
import com.alibaba.security.biometrics.build.ExceptionReporter;
import com.alibaba.security.biometrics.build.FeatureDecoder;
import com.alibaba.security.biometrics.build.ViewFinder;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * The constructors only pass through to RelativeLayout, so every view and animation field stays
 * null until initViews runs; any method that touches a child before that throws a
 * NullPointerException.
 */
public class LivenessDetectActionLayout extends RelativeLayout {
    /**
     * fitCameraSurface casts this view's layout params to FrameLayout.LayoutParams, so in the
     * inflated layout it must sit inside a FrameLayout; coverImage has the same requirement.
     */
    CameraSurfaceView cameraSurfaceView;
    /**
     * 覆盖第一帧图片
     */
    protected ImageView coverImage;                         // 覆盖图片，和camerasurface同步缩放
    protected TextView actionPrompt;                        // 动作提示文字
    protected ImageView actionPromptImage;                  // 动作提示图片
    protected ImageView actionPromptImageBg;                // 动作提示图片背景
    protected TextView frameInfoText;

    /**
     * 动作提示
     */
    protected RelativeLayout actionTipsLayout;              // 动作提示布局
    protected TextView actionTipsText;                      // 动作提示文字
    /**
     * 顶部
     */
    protected RelativeLayout titleBar;                      // 顶部标题
    protected View closeArea;
    protected ImageView closeIcon;
    protected View soundSwitchArea;
    protected ImageView soundSwitchIcon;
    /**
     * 底下的遮罩
     */
    protected ImageView maskView;                           // 底下遮罩部分
    protected ImageView maskCenter;                         // 中间圆背景
    protected View maskTop;
    protected View maskBottom;
    protected ImageView startIcon;                      // 动作中间circleinner切换的钥匙icon
    protected ImageView startCircleInner;               // 动作开始时中间circleinner的动画
    protected ImageView startCircleRadius;              // 动作开始时的扇形渐入动画
    protected ImageView startCircleHalf;
    protected ImageView circleInnerBackground;              // 圆圈中间的图片（进度条，绿圈，红圈)
    /**
     * Loaded from resources in initViews; rotateClockAnim is later reused inside the AnimationSet
     * built by showProcessingView.
     */
    protected Animation circleScaleAnim;                    // 圆圈缩放动画
    protected Animation rotateClockAnim;
    protected Animation rotateAntiClockAnim;
    protected ImageView resultIconBackground;               // 对勾或者x
    protected Animation resultIconShowAnim;
    protected TextView announceText;                        // 等待动画文本提示
    /**
     * 错误处理
     */
    protected RelativeLayout errorPromptLayout;
    protected TextView errorTitleText;
    protected TextView errorContentText;
    protected ImageView errorBackButton;
    protected Button errorButton;
    protected Button errorOtherButton;
    /**
     * 左上角其他的动画
     */
    protected RelativeLayout waitingLayout;                 // 闪动展示框
    protected ImageView waitingImage;                       // 闪动展示框图片
    /**
     * 变量和动画
     */
    Animation promptOutAnim;
    Animation promptInAnim;
    Animation alphaShortcutAnim;                            // 照片透明动画
    Animation alphaRepeatAnim;                              // 提示文案透明动画
    View detectActionView;                      // 检测展示小方块图片
    WindowManager windowManager;
    /**
     * Set true on every showActionPrompt call, including calls that return early, and back to
     * false when the translate-in animation ends or resetActionPrompt runs.
     */
    boolean promptShowing;
    /**
     * Vertical centre of the mask in pixels, set by fitInScreen; each circle layer is centred on
     * it through topMargin = centerY - height / 2.
     */
    private int centerY;
    TextView mineText;                                      // 检测左上角toast
    TextView timeText;
    /**
     * Guards showProcessingView so its spin starts once; only resetCircleBackground clears it.
     */
    private boolean processingShowing;
    protected ActionCallback callback;
    /**
     * Mirrors the sound icon state; the sound switch click flips it and setSoundEnable overwrites
     * it.
     */
    private boolean soundEnabled;
    private int stepCount = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this layout; the delayed tip hides and every timed step of showStartAnimation run through
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Kept after fitInScreen has scaled it, because getCircleBottom reads its topMargin and height
     * later.
     */
    private RelativeLayout.LayoutParams circleInnerParams;  // 圆圈层
    /**
     * The caller's listener; the wrapper installed by setSurfaceListener forwards to this field.
     */
    CameraSurfaceView.SurfaceViewListener surfaceListener;

    public LivenessDetectActionLayout(Context context) {
        super(context);
    }

    public LivenessDetectActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivenessDetectActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run once, after the children are inflated, because it fills every field by id and then
     * lays out and resets using them.
     */
    public void initViews() {
        LogUtil.d("initViews");
        cameraSurfaceView = ViewFinder.findView(this, R.id.abface_camera_surfaceview, CameraSurfaceView.class);
        cameraSurfaceView.setVisibility(VISIBLE);
        coverImage = ViewFinder.findView(this, R.id.abface_coverimage, ImageView.class);
        actionPrompt = ViewFinder.findView(this, R.id.liveness_action_prompt, TextView.class);
        actionPromptImage = ViewFinder.findView(this, R.id.liveness_action_prompt_image, ImageView.class);
        actionPromptImageBg = ViewFinder.findView(this, R.id.liveness_action_prompt_image_bg, ImageView.class);
        actionTipsLayout = ViewFinder.findView(this, R.id.face_action_tips_layout, RelativeLayout.class);
        actionTipsText = ViewFinder.findView(this, R.id.face_action_tips_textview, TextView.class);
        maskView = ViewFinder.findView(this, R.id.face_action_mask, ImageView.class);
        maskCenter = ViewFinder.findView(this, R.id.face_action_mask_center, ImageView.class);
        maskTop = ViewFinder.findView(this, R.id.face_action_mask_top, View.class);
        maskBottom = ViewFinder.findView(this, R.id.face_action_mask_bottom, View.class);
        startIcon = ViewFinder.findView(this, R.id.face_start_icon, ImageView.class);
        startCircleInner = ViewFinder.findView(this, R.id.face_start_circle_inner, ImageView.class);
        startCircleRadius = ViewFinder.findView(this, R.id.face_start_circle_radius, ImageView.class);
        startCircleHalf = ViewFinder.findView(this, R.id.face_start_circle_half, ImageView.class);
        circleInnerBackground = ViewFinder.findView(this, R.id.face_circle_inner_background, ImageView.class);
        circleScaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_scale);
        rotateClockAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_rotate_clock);
        // setInterpolator replaces whatever interpolator the animation resource declares, so both
        // spins turn at a constant rate.
        rotateClockAnim.setInterpolator(new LinearInterpolator());
        rotateAntiClockAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_rotate_anti_clock);
        rotateAntiClockAnim.setInterpolator(new LinearInterpolator());
        resultIconBackground = ViewFinder.findView(this, R.id.face_result_icon_background, ImageView.class);
        resultIconShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_result_icon_show);
        resultIconShowAnim.setInterpolator(new LinearInterpolator());
        errorPromptLayout = ViewFinder.findView(this, R.id.face_error_prompt, RelativeLayout.class);
        errorTitleText = ViewFinder.findView(this, R.id.face_error_prompt_title_text, TextView.class);
        errorContentText = ViewFinder.findView(this, R.id.face_error_prompt_content_text, TextView.class);
        errorButton = ViewFinder.findView(this, R.id.face_error_prompt_button, Button.class);
        errorOtherButton = ViewFinder.findView(this, R.id.face_error_prompt_other_button, Button.class);
        errorBackButton = ViewFinder.findView(this, R.id.face_error_prompt_button_back, ImageView.class);
        titleBar = ViewFinder.findView(this, R.id.face_liveness_title_bar, RelativeLayout.class);
        closeIcon = ViewFinder.findView(this, R.id.face_action_close, ImageView.class);
        closeArea = ViewFinder.findView(this, R.id.simple_close_area, View.class);
        soundSwitchIcon = ViewFinder.findView(this, R.id.face_action_sound_switch, ImageView.class);
        soundSwitchArea = ViewFinder.findView(this, R.id.simple_sound_switch_area, View.class);
        promptOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_steptext_trans_out);
        promptInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_steptext_trans_in);
        alphaRepeatAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_alpha_repeater);
        detectActionView = ViewFinder.findView(this, R.id.face_detect_action, View.class);
        alphaShortcutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_alpha_shotcut);
        // Taken from the application context; fitInScreen and fitCameraSurface read the display
        // size through it.
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mineText = ViewFinder.findView(this, R.id.simple_mine, TextView.class);
        timeText  = ViewFinder.findView(this, R.id.simple_time, TextView.class);
        frameInfoText = ViewFinder.findView(this, R.id.face_frameinfo_textview, TextView.class);
        announceText = ViewFinder.findView(this, R.id.face_auth_announce_text, TextView.class);
        waitingLayout = ViewFinder.findView(this, R.id.face_waiting_layout, RelativeLayout.class);
        waitingImage = ViewFinder.findView(this, R.id.face_waiting_image, ImageView.class);
        // The order matters: the listeners only need the views, fitInScreen needs windowManager
        // and the found views, and resetView then sets visibilities on the sized layout.
        initClickListeners();
        fitInScreen();
        resetView();
    }

    /**
     * Scales the XML sizes to the real display. Each value read from the layout params is
     * multiplied by w/750 or h/1334 in place, so this must run only once; a second run would scale
     * the already scaled values again. Integer arithmetic multiplies before it divides, which
     * keeps the rounding loss under one pixel.
     */
    private void fitInScreen() {
        LogUtil.d("fitInScreen");
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        RelativeLayout.LayoutParams maskTopParam = (RelativeLayout.LayoutParams) maskTop.getLayoutParams();
        // For example, an XML height of 200 on a 1920 px tall display becomes 200 * 1920 / 1334 =
        // 287.
        maskTopParam.height = maskTopParam.height * h / 1334;
        maskTop.setLayoutParams(maskTopParam);

        RelativeLayout.LayoutParams maskParam = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        maskParam.width = w;
        // The mask spans the full width and keeps a 566:750 height-to-width ratio: on a 1080 px
        // wide display, 1080 * 566 / 750 = 815; it starts right under maskTop.
        maskParam.height = maskParam.width * 566 / 750;
        maskParam.topMargin = maskTopParam.height;
        maskView.setLayoutParams(maskParam);

        // With the numbers above, centerY = 287 + 815 / 2 = 287 + 407 = 694.
        centerY = maskParam.topMargin + (maskParam.height/2);
        RelativeLayout.LayoutParams maskCenterParam = (RelativeLayout.LayoutParams) maskCenter.getLayoutParams();
        // The centre disc is square and 4 px taller than the mask (819 in the example), so it
        // overlaps the mask edges; its topMargin is 694 - 409 = 285.
        maskCenterParam.height = maskParam.height + 4;
        maskCenterParam.width = maskCenterParam.height;
        maskCenterParam.topMargin = centerY - (maskCenterParam.height / 2);
        maskCenter.setLayoutParams(maskCenterParam);

        RelativeLayout.LayoutParams startIconParam = (RelativeLayout.LayoutParams) startIcon.getLayoutParams();
        // Width and height are both scaled by w/750, so the icon keeps its XML aspect ratio; the
        // circle layers below copy the scaled width into the height to stay round.
        startIconParam.width = startIconParam.width * w / 750;
        startIconParam.height = startIconParam.height * w / 750;
        startIconParam.topMargin = centerY - (startIconParam.height / 2);
        startIcon.setLayoutParams(startIconParam);

        RelativeLayout.LayoutParams startInnerParam = (RelativeLayout.LayoutParams) startCircleInner.getLayoutParams();
        startInnerParam.width = startInnerParam.width * w / 750;
        startInnerParam.height = startInnerParam.width;
        startInnerParam.topMargin = centerY - (startInnerParam.height / 2);
        startCircleInner.setLayoutParams(startInnerParam);

        RelativeLayout.LayoutParams startRadiusParam = (RelativeLayout.LayoutParams) startCircleRadius.getLayoutParams();
        startRadiusParam.width = startRadiusParam.width * w / 750;
        startRadiusParam.height = startRadiusParam.width;
        startRadiusParam.topMargin = centerY - (startRadiusParam.height / 2);
        startCircleRadius.setLayoutParams(startRadiusParam);

        RelativeLayout.LayoutParams startCircleHalfParam = (RelativeLayout.LayoutParams) startCircleHalf.getLayoutParams();
        startCircleHalfParam.width = startCircleHalfParam.width * w / 750;
        startCircleHalfParam.height = startCircleHalfParam.height * w / 750;
        startCircleHalfParam.topMargin = centerY - (startCircleHalfParam.height / 2);
        startCircleHalf.setLayoutParams(startCircleHalfParam);

        // Stored in the field so getCircleBottom can use the scaled values after this method
        // returns.
        circleInnerParams = (RelativeLayout.LayoutParams) circleInnerBackground.getLayoutParams();
        circleInnerParams.width = circleInnerParams.width * w / 750;
        circleInnerParams.height = circleInnerParams.width;
        circleInnerParams.topMargin = centerY - (circleInnerParams.height / 2);
        circleInnerBackground.setLayoutParams(circleInnerParams);
        LogUtil.d("==temp== W=" + w + "H=" + h + " circleInnerParam.width=" + circleInnerParams.width +
                "circleInnerParam.height=" + circleInnerParams.height + ",circleInnerParam.topMargin" + circleInnerParams.topMargin);

        RelativeLayout.LayoutParams resultIconBackgroundParam = (RelativeLayout.LayoutParams) resultIconBackground.getLayoutParams();
        resultIconBackgroundParam.width = resultIconBackgroundParam.width * w / 750;
        resultIconBackgroundParam.height = resultIconBackgroundParam.width;
        resultIconBackgroundParam.topMargin = centerY - (resultIconBackgroundParam.height / 2);
        // Places the result icon at a fixed fraction of the width from the left: 554 * 1080 / 750
        // = 797 px on a 1080 px display.
        resultIconBackgroundParam.leftMargin = 554 * w / 750;
        resultIconBackground.setLayoutParams(resultIconBackgroundParam);
        LogUtil.d("==temp==  resultIconBackgroundParam.width=" + resultIconBackgroundParam.width +
                "resultIconBackgroundParam.height=" + resultIconBackgroundParam.height +
                ",resultIconBackgroundParam.topMargin=" + resultIconBackgroundParam.topMargin);

        RelativeLayout.LayoutParams titleTextParam = (RelativeLayout.LayoutParams) errorTitleText.getLayoutParams();
        // The error title starts 46 * h / 1334 px below the bottom of the inner circle (66 px on a
        // 1920 px display).
        titleTextParam.topMargin = circleInnerParams.topMargin +
                circleInnerParams.height + 46 * h / 1334;
        int titleOffset = 0;
        // When the title would start above the circle bottom, titleOffset moves it down to 5 * h /
        // 1334 px below it; a third of the same offset is later taken off the back button's bottom
        // margin.
        if (titleTextParam.topMargin < getCircleBottom()) {
            titleOffset = getCircleBottom() - titleTextParam.topMargin + 5 * h / 1334;
        }
        titleTextParam.topMargin = titleTextParam.topMargin + titleOffset;
        // The height is 1.5 times the text size scaled by h/1334, and it reads the text size
        // before the next line rescales it; getTextSize returns pixels, hence COMPLEX_UNIT_PX when
        // the size is set back.
        titleTextParam.height = (int) (errorTitleText.getTextSize() * 1.5 * h / 1334);
        titleTextParam.width = 610 * w / 750;
        errorTitleText.setLayoutParams(titleTextParam);
        errorTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTitleText.getTextSize() * h / 1334);

        RelativeLayout.LayoutParams errorContentTextParam = (RelativeLayout.LayoutParams) errorContentText.getLayoutParams();
        errorContentTextParam.topMargin = errorContentTextParam.topMargin * h / 1334;
        errorContentTextParam.height = (int) (errorContentText.getTextSize() * 1.5 * h / 1334);
        errorContentTextParam.width = 650 * w / 750;
        errorContentText.setLayoutParams(errorContentTextParam);
        errorContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorContentText.getTextSize() * h / 1334);

        RelativeLayout.LayoutParams errorBackButtonParam = (RelativeLayout.LayoutParams) errorBackButton.getLayoutParams();
        errorBackButtonParam.height = errorBackButtonParam.height * h / 1334;
        errorBackButtonParam.leftMargin = errorBackButtonParam.leftMargin * w / 750;
        errorBackButtonParam.rightMargin = errorBackButtonParam.leftMargin;
        errorBackButtonParam.bottomMargin = errorBackButtonParam.bottomMargin * h / 1334 - (titleOffset/3);
        // space is the distance from the top of the screen to the top of the back button, assuming
        // the button is laid out from the bottom by its bottomMargin.
        int space = h - (errorBackButtonParam.bottomMargin + errorBackButtonParam.height);
        // If that space cannot hold the content text's top margin, its height and a 20 * h / 1334
        // gap, the bottom margin shrinks by the shortfall; for example, space 300 against a need
        // of 340 lowers the button by 40 px.
        if (space < errorContentTextParam.topMargin + errorContentTextParam.height + (20 * h / 1334)) {
            errorBackButtonParam.bottomMargin = errorBackButtonParam.bottomMargin - (errorContentTextParam.topMargin + errorContentTextParam.height + (20 * h / 1334) - space);
        }
        errorBackButton.setLayoutParams(errorBackButtonParam);

        RelativeLayout.LayoutParams errorButtonParam = (RelativeLayout.LayoutParams) errorButton.getLayoutParams();
        errorButtonParam.height = errorButtonParam.height * h / 1334;
        errorButton.setLayoutParams(errorButtonParam);
        errorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorButton.getTextSize() * h / 1334);

        RelativeLayout.LayoutParams errorOtherButtonParam = (RelativeLayout.LayoutParams) errorOtherButton.getLayoutParams();
        errorOtherButtonParam.topMargin = errorOtherButtonParam.topMargin * h / 1334;
        errorOtherButton.setLayoutParams(errorOtherButtonParam);
        errorOtherButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorOtherButton.getTextSize() * h / 1334);

        // The action prompt takes the same vertical spot as the error title before any offset: 46
        // * h / 1334 px below the circle bottom.
        RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams) actionPrompt.getLayoutParams();
        textParam.topMargin = circleInnerParams.topMargin +
                circleInnerParams.height + 46 * h / 1334;
        actionPrompt.setLayoutParams(textParam);
        actionPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionPrompt.getTextSize() * h / 1334);

        // 设置动作图片的位置, 比CircleInner要靠近右下一点点
        int actionImageCenterX = w / 2 + (int)(circleInnerParams.height*0.3535);
        // 0.3535 times the circle diameter equals the radius times cos 45 degrees, so the guide
        // image is centred on the circle edge, 45 degrees down and to the right; for a 600 px
        // circle both offsets are 212 px from (w / 2, centerY).
        int actionImageCenterY = centerY + (int)(circleInnerParams.height*0.3535);
        RelativeLayout.LayoutParams actionPromptImageParam = (RelativeLayout.LayoutParams) actionPromptImage.getLayoutParams();
        // The guide image and its background are squares sized by h/1334 and share the same
        // centre, so the background stays exactly behind the image.
        actionPromptImageParam.height = actionPromptImageParam.height * h / 1334;
        actionPromptImageParam.width = actionPromptImageParam.height;
        actionPromptImageParam.topMargin = actionImageCenterY - (actionPromptImageParam.height/2);
        actionPromptImageParam.leftMargin = actionImageCenterX - (actionPromptImageParam.width/2);
        actionPromptImage.setLayoutParams(actionPromptImageParam);

        RelativeLayout.LayoutParams actionPromptImageBgParam = (RelativeLayout.LayoutParams) actionPromptImageBg.getLayoutParams();
        actionPromptImageBgParam.height = actionPromptImageBgParam.height * h / 1334;
        actionPromptImageBgParam.width = actionPromptImageBgParam.height;
        actionPromptImageBgParam.topMargin = actionImageCenterY - (actionPromptImageBgParam.height/2);
        actionPromptImageBgParam.leftMargin = actionImageCenterX - (actionPromptImageBgParam.width/2);
        actionPromptImageBg.setLayoutParams(actionPromptImageBgParam);

        RelativeLayout.LayoutParams actionTipsLayoutParam = (RelativeLayout.LayoutParams) actionTipsLayout.getLayoutParams();
        actionTipsLayoutParam.height = actionTipsLayoutParam.height * h / 1334;
        // The tips bar is as wide as the centre disc and is centred vertically on centerY.
        actionTipsLayoutParam.width = maskCenterParam.height;
        actionTipsLayoutParam.topMargin = centerY - actionTipsLayoutParam.height / 2;
        actionTipsLayout.setLayoutParams(actionTipsLayoutParam);

        RelativeLayout.LayoutParams announceTextParam = (RelativeLayout.LayoutParams) announceText.getLayoutParams();
        announceTextParam.bottomMargin = announceTextParam.bottomMargin * h / 1334;
        announceText.setLayoutParams(announceTextParam);
        announceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, announceText.getTextSize() * h / 1334);

        RelativeLayout.LayoutParams waitingImageParam = (RelativeLayout.LayoutParams) waitingImage.getLayoutParams();
        // The waiting image keeps a 358:459 width-to-height shape tied to the display height: 515
        // x 660 px on a 1920 px tall display.
        waitingImageParam.height = h * 459 / 1334;
        waitingImageParam.width = h * 358 / 1334;
        waitingImage.setLayoutParams(waitingImageParam);
    }

    public int getCircleBottom() {
        // Bottom edge of the inner circle in pixels; circleInnerParams is null until fitInScreen
        // has run, so calling this earlier throws a NullPointerException.
        return circleInnerParams.topMargin + circleInnerParams.height;
    }

    /**
     * Sizes the preview so it covers the whole display without distortion: one side matches the
     * display and the other overflows it. coverImage gets the same size so the snapshot lines up
     * with the preview.
     */
    public void fitCameraSurface(int cameraImageWidth, int cameraImageHeight) {
        // A zero or negative preview size leaves both views untouched; this also keeps the
        // divisions below from dividing by zero.
        if (cameraImageHeight <= 0 || cameraImageWidth <= 0) {
            return;
        }
        int giveCameraImageWidth = cameraImageWidth;
        int giveCameraImageHeight = cameraImageHeight;
        // The preview size is turned to portrait so that the width is the shorter side; 1280 x 720
        // and 720 x 1280 both become width 720, height 1280.
        if (cameraImageWidth < cameraImageHeight) {
            giveCameraImageWidth = cameraImageWidth;
            giveCameraImageHeight = cameraImageHeight;
        } else {
            giveCameraImageWidth = cameraImageHeight;
            giveCameraImageHeight = cameraImageWidth;
        }
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        FrameLayout.LayoutParams cameraSurfaceViewParam = (FrameLayout.LayoutParams) cameraSurfaceView.getLayoutParams();
        // Only when Build.MODEL equals the first string checked is the gravity cleared and the
        // view centred with explicit margins below; every other model keeps the gravity from the
        // layout.
        if(Build.MODEL.equals("2013022")) {
            cameraSurfaceViewParam.gravity = Gravity.NO_GRAVITY;
        } else if(Build.MODEL.equals("HONOR H30-L01")) {
        }
        // Compares the aspect ratios by cross-multiplying to stay in integers. For a 720 x 1280
        // preview on a 1080 x 1800 display, 1080 * 1280 = 1382400 > 1800 * 720 = 1296000, so the
        // width is fixed at 1080 and the height becomes 1080 * 1280 / 720 = 1920, taller than the
        // screen.
        if (w * giveCameraImageHeight > h * giveCameraImageWidth) { // 宽度固定
            cameraSurfaceViewParam.width = w;
            cameraSurfaceViewParam.height = w * giveCameraImageHeight / giveCameraImageWidth;
            if(Build.MODEL.equals("2013022")) {
                cameraSurfaceViewParam.topMargin = (h - cameraSurfaceViewParam.height) / 2;
                cameraSurfaceViewParam.bottomMargin = cameraSurfaceViewParam.topMargin;
            } else if(Build.MODEL.equals("HONOR H30-L01")) {
            }
        } else { // 高度固定
            // On a 1080 x 2160 display, 1382400 < 1555200 lands here: the height is 2160 and the
            // width is 2160 * 720 / 1280 = 1215, wider than the screen; equal ratios, as on 1080 x
            // 1920, also land here and fit exactly.
            cameraSurfaceViewParam.height = h;
            cameraSurfaceViewParam.width = h * giveCameraImageWidth / giveCameraImageHeight;
            if(Build.MODEL.equals("2013022")) {
                cameraSurfaceViewParam.leftMargin = (w - cameraSurfaceViewParam.width) / 2;
                cameraSurfaceViewParam.rightMargin = cameraSurfaceViewParam.leftMargin;
            } else if(Build.MODEL.equals("HONOR H30-L01")) {
            }
        }
        LogUtil.d("mCameraSurfaceView.setLayoutParams W=" + w + ", H=" + h +
                 ", cameraImageWidth= " + giveCameraImageWidth + ", cameraImageHeight=" + giveCameraImageHeight +
                 ",cameraSurfaceViewParam.width=" + cameraSurfaceViewParam.width +
                 ",cameraSurfaceViewParam.height = " + cameraSurfaceViewParam.height +
                 ",cameraSurfaceViewParam.leftMargin = " + cameraSurfaceViewParam.leftMargin +
                 ",cameraSurfaceViewParam.topMargin = " + cameraSurfaceViewParam.topMargin +
                 ",cameraSurfaceViewParam.gravity = " + cameraSurfaceViewParam.gravity);

        cameraSurfaceView.setLayoutParams(cameraSurfaceViewParam);

        // The cover takes the preview's size, and its margins on the same special model, so a
        // frame drawn into it lines up with the live preview.
        FrameLayout.LayoutParams coverImageParam = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        if(Build.MODEL.equals("2013022")) {
            coverImageParam.leftMargin = cameraSurfaceViewParam.leftMargin;
            coverImageParam.rightMargin = cameraSurfaceViewParam.rightMargin;
            coverImageParam.topMargin = cameraSurfaceViewParam.topMargin;
            coverImageParam.bottomMargin = cameraSurfaceViewParam.bottomMargin;
        }
        coverImageParam.width = cameraSurfaceViewParam.width;
        coverImageParam.height = cameraSurfaceViewParam.height;
        coverImage.setLayoutParams(coverImageParam);
    }


    /**
     * Leaves the layout space of both views in place by using INVISIBLE rather than GONE.
     */
    public void hideTipsAndCover() {
        actionTipsLayout.setVisibility(INVISIBLE);
        coverImage.setVisibility(INVISIBLE);
    }

    /**
     * Also makes the preview visible again in case stopSurfaceView hid it; setDetectStep(1) is the
     * hook for step-dependent UI.
     */
    public void showDetectView() {
        detectActionView.setVisibility(VISIBLE);
        actionPrompt.setVisibility(VISIBLE);
        // into detect view to show cameraSurfaceView
        cameraSurfaceView.setVisibility(VISIBLE);
        setDetectStep(1);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden label gives up its space in the layout.
     */
    public void setMineVisible(boolean isShow) {
        if (isShow) {
            mineText.setVisibility(VISIBLE);
        } else {
            mineText.setVisibility(GONE);
        }
    }
    /**
     * Setting text always shows the label, whatever setMineVisible set before.
     */
    public void setMineText(String text) {
        mineText.setText(text);
        mineText.setVisibility(VISIBLE);
    }

    /**
     * The icon and its larger touch area are hidden together, so the hidden switch cannot be
     * tapped.
     */
    public void hideSoundSwitch() {
        soundSwitchIcon.setVisibility(INVISIBLE);
        soundSwitchArea.setVisibility(INVISIBLE);
    }
    public void showSoundSwitch() {
        soundSwitchIcon.setVisibility(VISIBLE);
        soundSwitchArea.setVisibility(VISIBLE);
    }
    public void showTitleBar() {
        titleBar.setVisibility(VISIBLE);
    }

    /**
     * Visibility only; whether the camera actually runs is set through setSurfaceViewEnabled.
     */
    public void startSurfaceView() {
        LogUtil.d("startSurfaceView");
        cameraSurfaceView.setVisibility(VISIBLE);
    }

    public void stopSurfaceView() {
        LogUtil.d("stoptSurfaceView");
        cameraSurfaceView.setVisibility(GONE);
    }

    /**
     * Both clicks reach the caller only through the callback field, so with no callback set a
     * close tap does nothing and a sound tap still flips the icon.
     */
    private void initClickListeners() {
        closeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCloseClicked();
                }
            }
        });
        soundSwitchArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is sent to the callback before the icon changes; setSoundEnable
                // then writes the same value back to soundEnabled.
                soundEnabled = !soundEnabled;
                if (callback != null) {
                    callback.onSoundSwitched(soundEnabled);
                }
                setSoundEnable(soundEnabled);
            }
        });
    }

    /**
     * Also stores the state, so a later tap on the switch toggles from this value.
     */
    public void setSoundEnable(boolean isEnabled) {
        soundEnabled = isEnabled;
        if (isEnabled) {
            soundSwitchIcon.setBackgroundResource(R.drawable.face_top_sound_on);
        } else {
            soundSwitchIcon.setBackgroundResource(R.drawable.face_top_sound_off);
        }
    }

    /**
     * Returns the screen to its idle state: empty prompt with no guide image, title bar shown,
     * tips hidden, default circle, no result icon, fully opaque mask, and neither cover nor tips.
     */
    public void resetView() {
        LogUtil.d("LivenessDetectActionLayout.reset");
        actionPrompt.setText("");
        AnimationHelper.stopDrawableAnimation(actionPromptImage);
        actionPromptImage.setVisibility(INVISIBLE);
        actionPromptImageBg.setVisibility(INVISIBLE);
        actionTipsLayout.setVisibility(GONE);           // 恢复到初始状态
        showTitleBar();
        setMineVisible(false);
        // Runs the subclass hook before the circle, result icon and mask are reset, so an override
        // sees the screen just before those steps.
        onResetExtra();
        resetCircleBackground();
        hideResultIcon();
        resetMask();
        cameraSurfaceView.setVisibility(VISIBLE);
        detectActionView.setVisibility(VISIBLE);
        hideTipsAndCover();                                              // 覆盖的第一帧去掉
    }

    /**
     * Alpha goes back to 1 and all three mask parts become visible, undoing both setMaskAlpha and
     * setMaskAlphaAnimation.
     */
    protected void resetMask() {
        LogUtil.d("resetMask");
        setMaskAlpha(1);
        maskView.setVisibility(VISIBLE);
        maskBottom.setVisibility(VISIBLE);
        maskTop.setVisibility(VISIBLE);
    }
    // Honeycomb才能用
    public void setMaskAlpha(final float toAlpha) {
        // View.setAlpha exists only from Honeycomb on, so on older versions this does nothing; a
        // change under 0.001 from the mask's current alpha is skipped, and only maskView's alpha
        // is compared even though all three parts are set.
        LogUtil.d("setMaskAlpha toAlpha=" + toAlpha);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Math.abs(maskView.getAlpha() - toAlpha) > 0.001) {
                maskView.setAlpha(toAlpha);
                maskBottom.setAlpha(toAlpha);
                maskTop.setAlpha(toAlpha);
            }
        }
    }

    public void setMaskAlphaAnimation(final float toAlpha, int duration) {
        // 动画的方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Fades all three mask parts from maskView's current alpha to toAlpha over duration
            // ms; below Honeycomb only an error is logged and the mask does not change.
            LogUtil.d("setMaskAlphaAnimation from=" + maskView.getAlpha() + ", to=" + toAlpha);
            if (Math.abs(maskView.getAlpha() - toAlpha) > 0.001) {              // 透明度改变才做动画
                // A fade already attached to maskView makes this call a no-op; the end listener
                // clears it, after which a new fade can start.
                if (maskView.getAnimation() == null) {
                    // The start value is read before setMaskAlpha(1) below, so the fade starts
                    // from the alpha the user currently sees.
                    AlphaAnimation innerAnimation = new AlphaAnimation(maskView.getAlpha(), toAlpha);
                    innerAnimation.setInterpolator(new LinearInterpolator());
                    innerAnimation.setDuration(duration);
                    innerAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            maskView.setVisibility(VISIBLE);
                            maskBottom.setVisibility(VISIBLE);
                            maskTop.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                // When the fade ends, the target alpha is written to the views
                                // themselves and the animations are cleared, so the mask keeps its
                                // final look without relying on fill-after.
                                maskView.setAlpha(toAlpha);
                                maskBottom.setAlpha(toAlpha);
                                maskTop.setAlpha(toAlpha);
                            }
                            maskView.clearAnimation();
                            maskBottom.clearAnimation();
                            maskTop.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setInterpolator(new LinearInterpolator());
                    animationSet.addAnimation(innerAnimation);
                    // An AlphaAnimation multiplies the view's own alpha, so the views are set to 1
                    // first; otherwise a mask at 0.5 fading to 0.2 would show 0.25 to 0.1.
                    setMaskAlpha(1);
                    // The parts stay hidden until onAnimationStart shows them, so the alpha reset
                    // to 1 never flashes on screen before the fade takes over.
                    maskView.setVisibility(INVISIBLE);
                    maskBottom.setVisibility(INVISIBLE);
                    maskTop.setVisibility(INVISIBLE);
                    // One AnimationSet object drives all three views, so they fade in step and
                    // share one listener; its end fires once per view.
                    maskView.startAnimation(animationSet);
                    maskBottom.startAnimation(animationSet);
                    maskTop.startAnimation(animationSet);
                }
            }
        } else {
            LogUtil.e("setMaskAlphaAnimation Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB");
        }
    }


    // 结果图标隐藏、动画停止
    protected void hideResultIcon() {
        // The null check lets this run from resetView even if the view was not found.
        if (resultIconBackground != null) {
            resultIconBackground.setVisibility(INVISIBLE);
            resultIconBackground.clearAnimation();
        }
    }

    /**
     * Clearing processingShowing here is what allows the next showProcessingView call to animate
     * again.
     */
    protected void resetCircleBackground() {
        processingShowing = false;
        if (circleInnerBackground != null) {
            circleInnerBackground.setVisibility(VISIBLE);
            circleInnerBackground.setImageResource(R.drawable.face_circle_inner_bg);
        }
    }

    /**
     * Starts the processing look once per reset: the guide image is hidden, the prompt text is
     * cleared, and the inner circle spins while it fades in from 0 to 1 over 1000 ms. Later calls
     * return at once until resetCircleBackground clears the flag. Any exception is reported, not
     * thrown.
     */
    public void showProcessingView(Bitmap bmp) {
        LogUtil.d("showProcessingView");
        if (processingShowing) {
            LogUtil.d("processingShowing");
            return;
        }
        processingShowing = true;
        try {
            hideActionPromptImage();
            final int duration = 1000;
            AnimationSet as = new AnimationSet(true);
            as.setInterpolator(new LinearInterpolator());
            as.addAnimation(rotateClockAnim);
            AlphaAnimation am = new AlphaAnimation(0, 1);
            // Fill before and after keep the circle transparent before the fade starts and opaque
            // after it ends, inside the shared AnimationSet.
            am.setFillBefore(true);
            am.setFillAfter(true);
            am.setInterpolator(new LinearInterpolator());
            am.setDuration(duration);
            as.addAnimation(am);
            circleInnerBackground.startAnimation(as);
            actionPrompt.setText("");
        } catch (Throwable e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * The success flag picks the pair of drawables for the result icon and the circle; the centre
     * disc is hidden and the result icon fades in from 0 to 1 over 100 ms.
     */
    public void showProcessingResultView(boolean success) {
        LogUtil.d("showProcesssingResultView:" + success);
        hideActionPromptImage();
        if (success) {
            resultIconBackground.setImageResource(R.drawable.face_result_icon_ok_bg);
            circleInnerBackground.setImageResource(R.drawable.face_circle_inner_ok);
        } else {
            resultIconBackground.setImageResource(R.drawable.face_result_icon_fail_bg);
            circleInnerBackground.setImageResource(R.drawable.face_circle_inner_fail);
        }
        maskCenter.setVisibility(INVISIBLE);
        AnimationHelper.alphaAnimate(resultIconBackground, 0, 1, 100, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade, the animation is cleared and the icon is made visible, so it
                // stays shown without the animation; showActionTip tests this visibility to skip
                // tips.
                resultIconBackground.clearAnimation();
                resultIconBackground.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void showFaceDetectedCircleAnimation() {
        LogUtil.d("showFaceDetectedCircleAnimation");
    }

    /**
     * Empty hook that subclasses can override; resetView calls it on every reset.
     */
    protected void onResetExtra() {
    }

    /**
     * Shows the text for the action and swaps in its looping guide image. A type with no guide
     * image (for example NONE or null, where the lookup returns -1) hides the image and its
     * background instead.
     */
    public void showDetectAction(LivenessDetector.DetectType detectType) {
        showActionPrompt(getDetectActionText(detectType));
        final int actionIcon = getDetectGuideImage(detectType);
        // The old image fades out over 200 ms only if one is already showing; the first action
        // gets 0 ms so its image appears at once.
        int duration = actionPromptImageBg.getVisibility() == VISIBLE ? 200 : 0;
        actionPromptImageBg.setVisibility(VISIBLE);
        if (actionIcon > 0) {
            AnimationHelper.alphaAnimate(actionPromptImage, 1, 0, duration, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The new drawable is set only after the old image has faded out, then it
                    // fades in over 500 ms.
                    AnimationHelper.alphaAnimate(actionPromptImage, 0, 1, 500, null);
                    setActionPromptImage(actionIcon);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            actionPromptImage.setVisibility(INVISIBLE);
            actionPromptImageBg.setVisibility(INVISIBLE);
        }
    }

    public void hideActionPromptImage() {
        LogUtil.d("hideActionPromptImage");
        if (actionPromptImage != null) {
            actionPromptImage.clearAnimation();
            actionPromptImage.setVisibility(INVISIBLE);
            actionPromptImageBg.setVisibility(INVISIBLE);
        }
    }

    /**
     * The frame animation is stopped before the drawable is replaced and started again after, so
     * the new guide image plays from its first frame.
     */
    public void setActionPromptImage(int actionIcon) {
        if (actionPromptImage != null) {
            actionPromptImage.setVisibility(VISIBLE);
            actionPromptImageBg.setVisibility(VISIBLE);
            AnimationHelper.stopDrawableAnimation(actionPromptImage);
            actionPromptImage.setImageResource(actionIcon);
            AnimationHelper.startDrawableAnimation(actionPromptImage);
        }
    }

    /**
     * Clears the text and stops any translate animation; showErrorPrompt calls it so no prompt
     * slides over the error panel.
     */
    protected void resetActionPrompt() {
        actionPrompt.setText("");
        actionPrompt.setVisibility(INVISIBLE);
        actionPrompt.clearAnimation();
        promptShowing = false;
    }

    /**
     * Picks one of three transitions: an empty new prompt slides the old one out, an empty old
     * prompt slides the new one in, and two non-empty prompts slide out then in. Nothing happens
     * when both are empty or when the error panel is visible.
     */
    public void showActionPrompt(final String prompt) {
        LogUtil.d("showActionPrompt:" + prompt);
        promptShowing = true;
        String oldPrompt = actionPrompt.getText().toString();
        // Emptiness is tested with FeatureDecoder.isEmpty, on the text currently in the view and
        // on the argument.
        if (FeatureDecoder.isEmpty(oldPrompt) && FeatureDecoder.isEmpty(prompt)) {
            return;
        }
        if (errorPromptLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Every prompt that gets past the checks above is sent to ExceptionReporter.reportEvent
        // with the text under the key "hint_c".
        Bundle data = new Bundle();
        data.putString("hint_c", prompt);
        ExceptionReporter.getInstance().reportEvent("10007", data);
        if (FeatureDecoder.isEmpty(prompt)) {
            LogUtil.i("translateOut");
            translateOutPrompt(prompt);
        } else if (FeatureDecoder.isEmpty(oldPrompt)) {
            LogUtil.i("translateIn");
            translateInPrompt(prompt);
            if(!FeatureDecoder.isEmpty(prompt)) {
                if (errorPromptLayout.getVisibility() != View.VISIBLE) {
                    actionPrompt.setVisibility(VISIBLE);
                    actionPrompt.setText(prompt);
                }
            }
        } else {
            LogUtil.i("translateOutAndIn");
            translateOutAndInPrompt(prompt);
        }
    }

    /**
     * promptOutAnim is one shared object, so this call replaces any listener set earlier; the text
     * is changed to the new, empty prompt only when the slide-out ends.
     */
    private void translateOutPrompt(final String prompt) {
        promptOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionPrompt.setText(prompt);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (errorPromptLayout.getVisibility() != View.VISIBLE) {
            actionPrompt.setVisibility(VISIBLE);
            actionPrompt.startAnimation(promptOutAnim);
        }
    }

    /**
     * The text is set before the slide-in starts, so it animates in with its content; the error
     * panel check stops it from showing over the error.
     */
    private void translateInPrompt(final String prompt) {
        setTranslateInListener();
        if(!FeatureDecoder.isEmpty(prompt)) {
            if (errorPromptLayout.getVisibility() != View.VISIBLE) {
                actionPrompt.setVisibility(VISIBLE);
                actionPrompt.setText(prompt);
                actionPrompt.startAnimation(promptInAnim);
            }
        }
    }

    public void setTranslateInListener() {
        // Each call installs a new listener on the shared promptInAnim, replacing the last one;
        // its only effect is to clear promptShowing when the slide-in ends.
        promptInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                promptShowing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides the old text out and the new one in, using the same shared animations as the other
     * two paths.
     */
    private void translateOutAndInPrompt(final String prompt) {
        setTranslateInListener();
        promptOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slide-in is posted instead of started inside the end callback, so it runs
                // after the current animation pass has finished; the error panel is checked again
                // at that point.
                actionPrompt.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!FeatureDecoder.isEmpty(prompt)) {
                            if (errorPromptLayout.getVisibility() != View.VISIBLE) {
                                actionPrompt.setVisibility(VISIBLE);
                                actionPrompt.setText(prompt);
                                actionPrompt.startAnimation(promptInAnim);
                            }
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Any running prompt animation is cleared first, and the slide-out is posted, so it starts
        // on the next message loop pass with the new listener in place.
        actionPrompt.clearAnimation();
        actionPrompt.post(new Runnable() {
            @Override
            public void run() {
                if (errorPromptLayout.getVisibility() != View.VISIBLE) {
                    actionPrompt.setVisibility(VISIBLE);
                    actionPrompt.startAnimation(promptOutAnim);
                }
            }
        });
    }

    /**
     * While the result icon is visible the tip is skipped. Otherwise the tip text is shown and a
     * hide is posted for timePass + 1000 ms; each call posts its own hide, and none is cancelled,
     * so an earlier call's timer can hide a tip shown later.
     */
    public void showActionTip(int totalTime, String tips, int timePass) {
        if (resultIconBackground.getVisibility() == View.VISIBLE) {
            LogUtil.d("showActionTip while resultIconBackground is visible");
            return;
        }
        actionTipsText.setText(tips);
        actionTipsLayout.setVisibility(VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionTipsLayout.setVisibility(GONE);
            }
        }, timePass + 1000);
    }

    public void hideActionTip() {
        try {
            // Wrapped in try/catch so a call before initViews, when the field is null, is reported
            // instead of thrown.
            actionTipsLayout.setVisibility(GONE);
        } catch (Throwable e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    private int getDetectGuideImage(LivenessDetector.DetectType detectType) {
        // A null type is treated as NONE so the switch does not throw; -1 means there is no guide
        // image, and showDetectAction treats any value of 0 or less that way.
        detectType = detectType == null ? LivenessDetector.DetectType.NONE : detectType;
        switch (detectType) {
            case BLINK:
            case BLINK_STILL:
                return R.drawable.face_guide_blink_anim;
            case POS_YAW_RIGHT:
            case POS_YAW_LEFT:
            case POS_YAW:
            case YAW_STILL:
                return R.drawable.face_guide_yaw_anim;
            case POS_PITCH_UP:
            case PITCH_STILL:
            case POS_PITCH_DOWN:
                return R.drawable.face_guide_pitch_anim;
            case MOUTH:
            case MOUTH_STILL:
                return R.drawable.face_guide_mouth_anim;
            default:
                return -1;
        }
    }

    private String getDetectActionText(LivenessDetector.DetectType detectType) {
        String detectText = "";
        // Same null handling as getDetectGuideImage; types with no text return an empty string,
        // which showActionPrompt treats as a request to slide the old prompt out.
        detectType = detectType == null ? LivenessDetector.DetectType.NONE : detectType;
        switch (detectType) {
            case BLINK:
            case BLINK_STILL:
                detectText = getResources().getString(R.string.face_detect_action_blink);
                break;
            case POS_YAW_RIGHT:
                detectText = getResources().getString(R.string.face_detect_action_turn_right);
                break;
            case POS_YAW_LEFT:
                detectText = getResources().getString(R.string.face_detect_action_turn_left);
                break;
            case YAW_STILL:
            case POS_YAW:
                detectText = getResources().getString(R.string.face_detect_action_turn_right_or_left);
                break;
            case MOUTH:
            case MOUTH_STILL:
                detectText = getResources().getString(R.string.face_detect_action_mounth);
                break;
            case POS_PITCH_UP:
            case PITCH_STILL:
                detectText = getResources().getString(R.string.face_detect_action_raise_head);
                break;
            case POS_PITCH_DOWN:
                detectText = getResources().getString(R.string.face_detect_action_pitch_down_head);
                break;
            case NONE:
                detectText = "";
                break;
            default:
                detectText = "";
                break;
        }
        return detectText;
    }

    /**
     * Installs a wrapper around the given listener; a null listener or a missing preview view
     * leaves the current one unchanged. The wrapper reads the surfaceListener field on each event,
     * so the listener most recently passed here receives everything.
     */
    public void setSurfaceListener(CameraSurfaceView.SurfaceViewListener listener) {
        LogUtil.d("setSurfaceListener");
        if (cameraSurfaceView != null && listener != null) {
            cameraSurfaceView.setSurfaceViewListener(listener);
            surfaceListener = listener;
            cameraSurfaceView.setSurfaceViewListener(new CameraSurfaceView.SurfaceViewListener() {
                @Override
                public void onSurfaceCreated() {
                    if (surfaceListener != null) {
                        surfaceListener.onSurfaceCreated();
                    }
                }

                @Override
                public void onSizeChanged(int width, int height) {
                    if (surfaceListener != null) {
                        surfaceListener.onSizeChanged(width, height);
                    }
                }

                @Override
                public void onSurfaceDestroyed() {
                    if (surfaceListener != null) {
                        surfaceListener.onSurfaceDestroyed();
                    }
                }

                @Override
                public void onCameraStarted() {
                    // The preview and cover are resized from CameraMgr's preview size before the
                    // caller hears that the camera started, so the caller sees the fitted layout.
                    fitCameraSurface(CameraMgr.getInstance().getPreviewWidth(), CameraMgr.getInstance().getPreviewHeight());
                    if (surfaceListener != null) {
                        surfaceListener.onCameraStarted();
                    }
                }

                @Override
                public void onFrame(byte[] data, Camera camera) {
                    if (surfaceListener != null) {
                        // Frames are dropped while the error panel is visible, so no detection
                        // runs behind it.
                        if (errorPromptLayout == null || errorPromptLayout.getVisibility() != View.VISIBLE) {
                            surfaceListener.onFrame(data, camera);
                        }
                    }
                }

                @Override
                public void onError(int error) {
                    if (surfaceListener != null) {
                        surfaceListener.onError(error);
                    }
                }
            });
        }
    }

    /**
     * May be null; the close and sound clicks check for null before calling it.
     */
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the error panel, fading in over 500 ms, after hiding the guide image, tips and prompt.
     * The retry button always shows; the second button only when showSetting is true. Each button
     * removes its own click listener on the first tap, so a double tap calls back once. A null
     * callback throws inside the click and is reported, not thrown.
     */
    public void showErrorPrompt(final int errorCode, final String title, final String content, final String retryText,
                                final ActionCallback retryCallBack, final String settingText, final ActionCallback settingCallBack, boolean showSetting) {
        try {
            LogUtil.d("showErrorPrompt");
            actionPromptImage.setVisibility(INVISIBLE);
            actionTipsLayout.setVisibility(GONE);
            resetActionPrompt();
            errorTitleText.setText(title);
            errorButton.setText(retryText);
            AnimationHelper.showAnimated(errorPromptLayout, 500);
            if (content != null) {
                errorContentText.setText(content);
            } else {
                errorContentText.setText("");
            }
            // A null content hides the line; an empty string keeps it visible but blank.
            errorContentText.setVisibility(content == null ? INVISIBLE : VISIBLE);

            errorButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        errorButton.setOnClickListener(null);
                        errorPromptLayout.setVisibility(INVISIBLE);
                        // Retry reports the errorCode it was given with 0 as the second argument;
                        // the other button below always reports 157 with 1.
                        retryCallBack.onSurfaceChanged(errorCode, 0);
                    } catch (Throwable e) {
                        ExceptionReporter.getInstance().reportException(e);
                    }
                }
            });
            if (showSetting) {
                errorOtherButton.setVisibility(View.VISIBLE);
                errorOtherButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            errorOtherButton.setOnClickListener(null);
                            errorPromptLayout.setVisibility(INVISIBLE);
                            settingCallBack.onSurfaceChanged(157, 1);
                        } catch (Throwable e) {
                            ExceptionReporter.getInstance().reportException(e);
                        }
                    }
                });
            } else {
                errorOtherButton.setVisibility(INVISIBLE);
            }
        } catch (Throwable e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * Shown through AnimationHelper over 50; hideWaitingView hides it at once without an
     * animation.
     */
    public void showWaitingView() {
        AnimationHelper.showAnimated(waitingLayout, 50);
    }
    public void hideWaitingView() {
        waitingLayout.setVisibility(INVISIBLE);
    }
    /**
     * A timed opening: the inner start ring scales and fades in, then 87 ms later the inner circle
     * does the same. When that ends, the start ring turns 90 degrees over 525 ms while the radius
     * and half layers fade in at 43 and 131 ms. 175 ms after the turn, five start views fade out
     * over 87 and the listener gets onAnimationEnd(null). Every step is timed through the same
     * handler.
     */
    public void showStartAnimation(final Animation.AnimationListener listener) {
        LogUtil.d("showStartAnimation");
        // 钥匙 + 中间动画
        startIcon.setVisibility(VISIBLE);
        circleInnerBackground.setVisibility(INVISIBLE);
        // This sets the background resource, not the image, which resetCircleBackground and
        // showProcessingResultView set instead.
        circleInnerBackground.setBackgroundResource(R.drawable.face_circle_inner_bg);
        maskCenter.setVisibility(VISIBLE);
        AnimationHelper.showAnimated(maskCenter, 10);
        AnimationHelper.scaleAndAlphaAnimate(startCircleInner, 0.8f, 1f, 0.3f, 1f, 175, null);
        // 175/2 is integer division, so the delay is 87 ms, not 87.5.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.scaleAndAlphaAnimate(circleInnerBackground, 0.8f, 1f, 0.3f, 1f, 175, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startCircleInner.clearAnimation();

                        RotateAnimation anim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(525);
                        // Fill after keeps the ring turned 90 degrees until it is cleared 175 ms
                        // after the turn ends.
                        anim.setFillAfter(true);
                        anim.setInterpolator(new DecelerateInterpolator());//设置旋转速度变化;
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startCircleInner.clearAnimation();
                                        AnimationHelper.alphaAnimate(maskCenter, 1f, 0f, 87, null);
                                        AnimationHelper.alphaAnimate(startCircleInner, 1f, 0f, 87, null);
                                        AnimationHelper.alphaAnimate(startIcon, 1f, 0f, 87, null);
                                        AnimationHelper.alphaAnimate(startCircleRadius, 1f, 0f, 87, null);
                                        AnimationHelper.alphaAnimate(startCircleHalf, 1f, 0f, 87, null);
                                        if (listener != null) {
                                            // The listener is called with a null Animation, so an
                                            // implementation must not use its argument.
                                            listener.onAnimationEnd(null);
                                        }
                                    }
                                }, 175);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        startCircleInner.startAnimation(anim);
                        // The delays are cast to int: 175 * 0.25 = 43.75 becomes 43 ms and 175 *
                        // 0.75 = 131.25 becomes 131 ms, counted from the start of the turn.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnimationHelper.scaleAndAlphaAnimate(startCircleRadius, 1f, 1f, 0.3f, 1f, 175, null);
                            }
                        }, (int) (175*0.25));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnimationHelper.scaleAndAlphaAnimate(startCircleHalf, 1f, 1f, 0.3f, 1f, 175, null);
                            }
                        }, (int) (175*0.75));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 175/2);

    }

    public void setSurfaceViewEnabled(boolean enableSurfaceView) {
        // Starts or stops the camera through the preview view; a null view is skipped.
        if (cameraSurfaceView != null) {
            cameraSurfaceView.startCamera(enableSurfaceView);
        }
    }

    /** Shows a message in the tips line for duration ms. */
    public void showToast(int type, String text, int duration) {
        // The type argument does not change the look; the hide is posted on the shared handler and
        // is not cancelled by later calls.
        actionTipsText.setText(text);
        actionTipsLayout.setVisibility(VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionTipsLayout.setVisibility(GONE);
            }
        }, duration);
    }

    /** Back to the pre-detection state; the camera is started again when it was stopped. */
    public void resetDetectView(boolean restartCamera) {
        // resetView always runs first; the camera restart is optional and goes through
        // setSurfaceViewEnabled.
        resetView();
        if (restartCamera) {
            setSurfaceViewEnabled(true);
        }
    }

    public void onDetectStart() {
        // Forwards to showDetectView, which also shows the preview and calls setDetectStep(1).
        showDetectView();
    }

    public void showActionHint(String text) {
        showActionPrompt(text);
    }

    /** The first frame's cover and the tips go once the actions can start. */
    public void onActionReady() {
        hideTipsAndCover();
    }

    public void showCountdown() {
        // Only shows the label; its text is not set by any code in this class.
        timeText.setVisibility(VISIBLE);
    }

    public void onActionEnd() {
        hideActionPromptImage();
    }

    public void onFaceDetected() {
        showFaceDetectedCircleAnimation();
    }

    /** Fades the mask over the preview to the given alpha. */
    public void brightenPreview(float alpha, int duration) {
        setMaskAlphaAnimation(alpha, duration);
    }

    /** Shows the picture over the preview; null takes it away. */
    public void showSnapshot(Bitmap snapshot) {
        // The bitmap is always set, so null also clears the old picture.
        coverImage.setImageBitmap(snapshot);
        coverImage.setVisibility(snapshot == null ? INVISIBLE : VISIBLE);
    }

    public void onReflectEnd() {
        // Undoes mask fades set by brightenPreview.
        resetMask();
    }

    public void onReflectReset() {
        // Also resets the circle, which clears processingShowing so the processing spin can run
        // again.
        resetMask();
        resetCircleBackground();
    }

    public void setResultState(boolean success) {
        showProcessingResultView(success);
    }

    public void setDebugVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden debug line takes no space.
        frameInfoText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showDebugInfo(String info) {
        frameInfoText.setText(info);
    }

    /** Devices whose camera must be let go while paused. */
    public void pauseForSpecialDevice() {
        stopSurfaceView();
    }

    public void resumeForSpecialDevice() {
        startSurfaceView();
    }

    public void setDetectStep(int step) {
    }

    /**
     * Callbacks this layout raises from its own clicks; the error buttons reuse onSurfaceChanged
     * to report which button was tapped.
     */
    public interface ActionCallback {
        /**
         * Called from the error panel with (errorCode, 0) for retry and (157, 1) for the other
         * button.
         */
        void onSurfaceChanged(int resultFaceIdentityFailed, int i);
        void onSoundSwitched(boolean toSwitch);
        void onCloseClicked();
    }
}
