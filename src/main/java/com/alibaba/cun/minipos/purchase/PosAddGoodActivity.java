/*
 * Runs a point-of-sale screen for adding goods to a cart, either by searching a list or by
 * scanning barcodes with the camera or a key-emitting scan gun. Camera and gun input both go to
 * onHandleResult, which asks CartManager to find the good and marks it on the list for the adapter
 * to increase its quantity. openScan and closeScan animate the container's top margin between 93
 * and 188 dp, cross-fade the toolbar views and open or close the camera driver. Cart events from
 * EventBus drive the fly-to-cart animation and the badge count, and a settled trade resets the
 * list on the next resume.
 */
package com.alibaba.cun.minipos.purchase;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.event.AddToChartMessage;
import com.alibaba.cun.minipos.event.CartChangeEvent;
import com.alibaba.cun.minipos.event.SelectGoodsCategoryEvent;
import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.minipos.manager.GoodsWrapper;
import com.alibaba.cun.pos.trade.message.SettleMessage;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.service.qrcode.scanview.CunScanView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.guideview.CustomTarget;
import com.taobao.cun.ui.guideview.OnSpotlightEndedListener;
import com.taobao.cun.ui.guideview.Spotlight;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.CunScanGunHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.taobao.scancode.v2.result.MaType;

import de.greenrobot.event.EventBus;

@TrackAnnotation(pageName = "Page_Cun_Partner_Add_Good",spm = "11117650")
@BundleAction(uri = "pos/addGoods")
public class PosAddGoodActivity extends FragmentActivity implements TextWatcher, View.OnClickListener, CunScanView.OnScanResultListener, XRecyclerView.LoadingListener , CunScanGunHelper.OnScanGunInputListener {

    View backView;

    CunScanView cunScanView;

    EditText searchEditText;

    /**
     * 扫码开关
     */
    TextView scanSwitchView;

    View noScanTitle;

    View scanTitle;

    /**
     * 扫描弹起/关闭 view
     */
    View container;

    /**
     * 搜索关键词提示
     */
    View hintView;

    /**
     * 清空搜索关键词 按钮
     */
    View closeImg;

    View searchViewLayout;

    /**
     * Kept and mutated on every animation frame, then set back on the container so the new top
     * margin takes effect.
     */
    RelativeLayout.LayoutParams containerLayoutParams;

    public static final int ANIM_DURATION = 500;

    /**
     * Start point of the fly-to-cart animation for scanned goods, filled in initView: x is half
     * the screen width, y is half of the 188 dp open margin.
     */
    int[] scanPointLocation = new int[2];

    ImageView lightIcon;

    boolean isLightOn = false;

    /**
     * True only after openScan's animation ends and until closeScan's animation ends; picks what
     * the toggle button and volume keys do.
     */
    boolean isScanOpen = false;

    /**
     * True while an open or close animation runs; the toggle click and the volume keys ignore
     * input while it is set.
     */
    boolean isAnimation = false;

    PosGoodAdapter posGoodAdapter;

    PosGoodsCategoryZone categoryZone;

    XRecyclerView xRecyclerView;

    View toolBar;
    View toolBarDarkView;
    View toolBarGreenView;
    View chartImg;
    TextView badgeView;

    private ObjectAnimator chartScaleXAnimator;
    private ObjectAnimator chartScaleYAnimator;
    private ObjectAnimator chartScaleXAnimator2;
    private ObjectAnimator chartScaleYAnimator2;

    /**
     * Carries the delayed automatic openScan, so onDestroy can drop it if the activity closes
     * within the delay.
     */
    private final Handler openScanHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so vector drawables in the inflated layout can load on
        // older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.mini_pos_activity_add_good);
        initView();
        initScan();
        CunScanGunHelper.getInstance().registerOnScanInputListener(this);
        EventBus.getDefault().register(this);
    }

    public void initView() {
        // For example, a 1080 px wide screen where dip2px(188) gives 564 px yields a start point
        // of (540, 282).
        scanPointLocation[0] = UIHelper.getScreenWidth(this) / 2;
        scanPointLocation[1] = UIHelper.dip2px(this, 188) / 2;

        cunScanView = (CunScanView) findViewById(R.id.cun_scan_view);
        backView = findViewById(R.id.pos_add_good_back);
        lightIcon = (ImageView) findViewById(R.id.pos_add_good_light_icon);
        xRecyclerView = (XRecyclerView) findViewById(R.id.mini_pos_recycler_view);
        searchEditText = (EditText) findViewById(R.id.mini_pos_search_input);
        searchEditText.addTextChangedListener(this);
        noScanTitle = findViewById(R.id.pos_add_good_title);
        chartImg = findViewById(R.id.mini_pos_image_view);
        scanTitle = findViewById(R.id.pos_add_good_scan_title);
        container = findViewById(R.id.pos_add_good_container);
        hintView = findViewById(R.id.mini_pos_hint_layout);
        closeImg = findViewById(R.id.mini_pos_hint_close_img);
        searchViewLayout = findViewById(R.id.mini_pos_search_view_layout);
        containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        scanSwitchView = (TextView) findViewById(R.id.pos_add_good_scan);
        badgeView = (TextView) findViewById(R.id.mini_pos_badge_view);
        toolBar = findViewById(R.id.pos_add_good_toolbar);
        toolBarDarkView = findViewById(R.id.pos_add_good_toolbar_dark_view);
        toolBarGreenView = findViewById(R.id.pos_add_good_toolbar_green_view);

        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);
        // The adapter is handed the empty-result text view to show or hide itself.
        posGoodAdapter = new PosGoodAdapter(findViewById(R.id.mini_pos_search_empty_tv));
        xRecyclerView.setAdapter(posGoodAdapter);
        // Moves focus off the search field onto the toolbar so the field does not hold focus when
        // the page opens.
        searchEditText.clearFocus();
        toolBar.setFocusableInTouchMode(true);
        toolBar.requestFocus();

        backView.setOnClickListener(this);
        scanSwitchView.setOnClickListener(this);
        cunScanView.setOnScanResultListener(this);
        lightIcon.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        categoryZone = new PosGoodsCategoryZone(findViewById(R.id.mini_pos_category_list));
        findViewById(R.id.mini_pos_cart_container).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the search, ends any pull-refresh indicator and reloads the badge from the cart
        // total.
        onRefresh();
        resumed = true;
        if (cunScanView != null) {
            cunScanView.onResume();
        }

        if (posGoodAdapter != null) {
            // Set by a successful SettleMessage: after checkout the category goes back to all and
            // the list is force-reset, otherwise rows are only redrawn to show quantities changed
            // elsewhere.
            if (needResetGoods) {
                categoryZone.selectCategoryAll();
                posGoodAdapter.forceReset();
                needResetGoods = false;
            } else {
                posGoodAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so cart animation and badge events that arrive while another screen is in
        // front are ignored.
        resumed = false;
        if (cunScanView != null) {
            cunScanView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending automatic openScan, so it cannot animate views after the activity is
        // gone.
        openScanHandler.removeCallbacksAndMessages(null);
        if (cunScanView != null) {
            cunScanView.onDestroy();
        }

        EventBus.getDefault().unregister(this);
        CunScanGunHelper.getInstance().unRegisterOnScanInputListener(this);
    }

    /**
     * Opens the scanner on its own ANIM_DURATION (500 ms) after creation, without going through
     * the isAnimation guard.
     */
    public void initScan() {
        openScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openScan();
            }
        }, ANIM_DURATION);
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            finish();
        } else if (view == scanSwitchView && !isAnimation) {
            // Reached only when no animation is running, so a second tap mid-animation cannot
            // start an opposite animation.
            if (isScanOpen) {
                closeScan();
            } else {
                openScan();
            }
        } else if (view == lightIcon) {
            if (isLightOn) {
                // When the camera holder is null the tap does nothing, so the icon and isLightOn
                // stay as they were.
                if (cunScanView.qrCodeCameraHolder != null) {
                    cunScanView.qrCodeCameraHolder.setTorch(false);
                    lightIcon.setImageResource(R.drawable.qrcode_light_off);
                    isLightOn = false;
                }
            } else {
                if (cunScanView.qrCodeCameraHolder != null) {
                    cunScanView.qrCodeCameraHolder.setTorch(true);
                    lightIcon.setImageResource(R.drawable.qrcode_light_on);
                    isLightOn = true;
                }
            }
        } else if (view == closeImg) {
            searchEditText.setText("");
        } else if (view.getId() == R.id.mini_pos_cart_container) {
            // Opens the cart page through the bundle router with the cunpartner scheme.
            BundlePlatform.router(this, new UrlBuilder().setScheme("cunpartner").setHost("pos/cart").build());
        }
    }

    public void openScan() {
        // Empties the search first so the list is not filtered while the search bar fades out.
        searchEditText.setText("");
        // A one-element array so the anonymous listener can flip it; it makes the halfway changes
        // run once per animation.
        final boolean[] animationHalf = {false};
        isAnimation = true;
        // Grows the top margin from 93 to 188 dp over 500 ms; each frame fades the green toolbar,
        // plain title and search bar out by the same fraction the dark toolbar and scan title fade
        // in.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(UIHelper.dip2px(this, 93), UIHelper.dip2px(this, 188));
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                toolBarGreenView.setAlpha((1 - animation.getAnimatedFraction()));
                toolBarDarkView.setAlpha(animation.getAnimatedFraction());
                noScanTitle.setAlpha((1 - animation.getAnimatedFraction()));
                searchViewLayout.setAlpha((1 - animation.getAnimatedFraction()));
                scanTitle.setAlpha(animation.getAnimatedFraction());
                containerLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
                container.setLayoutParams(containerLayoutParams);
                // At half progress the toggle label switches, the torch icon appears and the
                // status bar turns black, only on the first frame past 0.5.
                if (animation.getAnimatedFraction() >= 0.5) {
                    if (!animationHalf[0]) {
                        animationHalf[0] = true;
                        scanSwitchView.setText("收起扫码");
                        lightIcon.setVisibility(View.VISIBLE);
                        new StatusBarUtil.Builder()
                                .setStatusBarColor(Color.parseColor("#000000"))
                                .build()
                                .apply(PosAddGoodActivity.this);
                    }
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The camera opens only after the view has finished growing; then the faded search
                // bar is removed from layout and the first-time guide may run.
                cunScanView.openCameraDriver();
                searchViewLayout.setVisibility(View.GONE);
                isScanOpen = true;
                isAnimation = false;
                guideAction();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Time of the last accepted barcode match; matches within 200 ms of it are dropped.
     */
    private long lastScanResultMillis = 0;

    @Override
    public void onHandleResult(String result, MaType type) {
        if (StringUtil.isNotBlank(result)) {
            // Clears paging and selects the all category so the scanned good can be found in the
            // list at the position CartManager returns.
            posGoodAdapter.reset();
            categoryZone.selectCategoryAll();
            CartManager.getInstance().findGoodByBarcode(result, new CartManager.FindGoodByBarcodeCallback() {
                @Override
                public void onSuccess(final GoodsWrapper wrapper, int position) {
                    try {
                        long currentTime = System.currentTimeMillis();
                        // Debounce: with a match at 1000 ms, another at 1150 ms is ignored, while
                        // one at 1250 ms is accepted and moves the mark to 1250. Dropped matches
                        // do not move the mark.
                        if (currentTime - lastScanResultMillis <= 200) {
                            return;
                        }
                        lastScanResultMillis = System.currentTimeMillis();
                        // Flags the wrapper so the adapter increases its quantity when it rebinds
                        // the row.
                        wrapper.scanIncrease.set(true);
                        // The +1 skips the pull-refresh header row that XRecyclerView puts before
                        // the adapter's items.
                        xRecyclerView.scrollToPosition(position + 1);
                        posGoodAdapter.notifyItemChanged(position + 1);
                    } catch (Exception e) {
                        // If marking or scrolling throws, the quantity is raised directly, the dot
                        // flies from the scan point and every row is redrawn.
                        CartManager.getInstance().increaseGoodsQuantity(wrapper);
                        startAddToChartAnim(scanPointLocation);
                        posGoodAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // Shows CartManager's message when no good matches the barcode.
                    Toast.makeText(PosAddGoodActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down opens the scanner when closed, or pauses and resumes the camera preview when
        // open. Both volume keys are consumed, so they never change the volume here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (!isScanOpen && !isAnimation) {
                openScan();
            } else if (isScanOpen && !isAnimation) {
                if (cunScanView.isScaning()) {
                    cunScanView.stopPreview();
                } else {
                    cunScanView.startPreview();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (isScanOpen && !isAnimation) {
                closeScan();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void closeScan() {
        final boolean[] animationHalf = {false};
        isAnimation = true;
        // Mirror of openScan: shrinks the margin from 188 to 93 dp and fades the toolbar, titles
        // and search bar the other way.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(UIHelper.dip2px(this, 188), UIHelper.dip2px(this, 93));
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                toolBarGreenView.setAlpha(animation.getAnimatedFraction());
                toolBarDarkView.setAlpha(1 - animation.getAnimatedFraction());
                containerLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
                noScanTitle.setAlpha(animation.getAnimatedFraction());
                searchViewLayout.setAlpha(animation.getAnimatedFraction());
                scanTitle.setAlpha(1 - animation.getAnimatedFraction());
                container.setLayoutParams(containerLayoutParams);
                // At half progress the torch icon hides, the label switches back, isLightOn and
                // the icon reset to off, and the status bar color is restored.
                if (animation.getAnimatedFraction() >= 0.5) {
                    if (!animationHalf[0]) {
                        animationHalf[0] = true;
                        lightIcon.setVisibility(View.GONE);
                        scanSwitchView.setText("扫码添加");
                        if (isLightOn) {
                            isLightOn = false;
                            lightIcon.setImageResource(R.drawable.qrcode_light_off);
                        }
                        new StatusBarUtil.Builder()
                                .setStatusBarColor(Color.parseColor("#065EE2"))
                                .build()
                                .apply(PosAddGoodActivity.this);
                    }
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The search bar is made visible at the start so it can fade in; openScan set it
                // GONE at its end.
                searchViewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The camera closes only after the view has shrunk, and only then do the toggle
                // and volume keys act again.
                cunScanView.closeCameraDriver();
                isScanOpen = false;
                isAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    /**
     * Also runs from onResume. Pull-to-refresh reloads nothing here; it clears the search, ends
     * the refresh indicator and refreshes the badge.
     */
    @Override
    public void onRefresh() {
        searchEditText.setText("");
        xRecyclerView.refreshComplete();
        badgeView.setText(CartManager.getInstance().getTotalSize() + "");
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank or whitespace-only text counts as empty: the hint shows, the clear button hides
        // and the adapter drops its filter.
        if (StringUtil.isBlank(s.toString())) {
            hintView.setVisibility(View.VISIBLE);
            closeImg.setVisibility(View.GONE);
            posGoodAdapter.setSearchKey("");
        } else {
            hintView.setVisibility(View.GONE);
            closeImg.setVisibility(View.VISIBLE);
            posGoodAdapter.setSearchKey(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Only a successful settlement flags the reset; onResume applies it and clears the flag.
     */
    @Keep
    public void onEventMainThread(SettleMessage msg) {
        if (msg.isSuccess()) {
            needResetGoods = true;
        }
    }

    /**
     * True between onResume and onPause; gates the event handlers below.
     */
    boolean resumed;
    boolean needResetGoods;

    @Keep
    public void onEventMainThread(AddToChartMessage msg) {
        if (resumed) {
            // The animation starts from the location carried by the message, not from the scan
            // point.
            startAddToChartAnim(msg.startLocation);
        }
    }

    @Keep
    public void onEventMainThread(CartChangeEvent e) {
        if (resumed) {
            // Reads the cart total 500 ms later, with a new Handler per event; several events
            // close together each post their own update.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    badgeView.setText(CartManager.getInstance().getTotalSize() + "");
                }
            }, 500);
        }
    }

    @Keep
    public void onEventMainThread(SelectGoodsCategoryEvent e) {
        // Filters the list by the category picked in the category zone.
        posGoodAdapter.setCategoryId(e.categoryId);
    }

    /**
     * The parameter is the start point of the flying dot, in window coordinates like
     * chartLocation.
     */
    public void startAddToChartAnim(int[] scanPointLocation) {
        int[] chartLocation = new int[2];
        chartImg.getLocationInWindow(chartLocation);
        ImageView animImageView = new ImageView(this);
        animImageView.setImageResource(R.drawable.mini_pos_good_point);
        // The manager is shared, so each call replaces its listener; the listener stops any cart
        // pulse still running and starts a new pulse when the dot lands.
        AddGoodAnimManager.getInstance().setAnimListener(new AddGoodAnimManager.AnimListener() {
            @Override
            public void onAnimationBegin() {
                if (chartScaleXAnimator != null && chartScaleXAnimator.isRunning()) {
                    chartScaleXAnimator.cancel();
                }
                if (chartScaleYAnimator != null && chartScaleYAnimator.isRunning()) {
                    chartScaleYAnimator.cancel();
                }
                if (chartScaleXAnimator2 != null && chartScaleXAnimator2.isRunning()) {
                    chartScaleXAnimator2.cancel();
                }
                if (chartScaleYAnimator2 != null && chartScaleYAnimator2.isRunning()) {
                    chartScaleYAnimator2.cancel();
                }
            }

            @Override
            public void onAnimationEnd() {
                startChartScaleAnim();
            }
        });
        AddGoodAnimManager.getInstance().startAnim(this, animImageView, scanPointLocation, chartLocation);
    }

    /**
     * Pulses the cart icon to 1.5x and back over 230 ms, then after a 230 ms delay to 1.3x and
     * back over 150 ms, 380 ms in all. The fields keep the newest animators so the next fly
     * animation can cancel them.
     */
    public void startChartScaleAnim() {
        chartScaleYAnimator = ObjectAnimator.ofFloat(chartImg, "scaleY", 1f, 1.5f, 1f);
        chartScaleXAnimator = ObjectAnimator.ofFloat(chartImg, "scaleX", 1f, 1.5f, 1f);
        chartScaleYAnimator.setRepeatCount(0);
        chartScaleYAnimator.setDuration(230);
        chartScaleXAnimator.setRepeatCount(0);
        chartScaleXAnimator.setDuration(230);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(chartScaleXAnimator).with(chartScaleYAnimator);
        animatorSet.start();

        chartScaleYAnimator2 = ObjectAnimator.ofFloat(chartImg, "scaleY", 1f, 1.3f, 1f);
        chartScaleXAnimator2 = ObjectAnimator.ofFloat(chartImg, "scaleX", 1f, 1.3f, 1f);
        chartScaleYAnimator2.setRepeatCount(0);
        chartScaleYAnimator2.setDuration(150);
        chartScaleXAnimator2.setRepeatCount(0);
        chartScaleXAnimator2.setDuration(150);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(chartScaleXAnimator2).with(chartScaleYAnimator2);
        animatorSet2.setStartDelay(230);
        animatorSet2.start();
    }

    /**
     * Shown once per install: the flag is written only when the spotlight ends, so a guide left
     * unfinished shows again on the next open.
     */
    private void guideAction() {
        boolean isAlreadyShow = SpCacheUtil.getInstance().getSharedPreferences().getBoolean("pos_scan_guide2", false);
        if (isAlreadyShow) return;

        // Waits for the next layout pass so the cart icon has its size and place before the
        // spotlight targets it; the listener removes itself after the first call.
        chartImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                startGuide();
                chartImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void startGuide() {
        // A spotlight on the cart icon at radius 0.1 with the guide layout drawn beside it.
        CustomTarget customTarget =
                new CustomTarget.Builder(this)
                        .setRadius(0.1f).setPoint(chartImg)
                        .setView(R.layout.mini_pos_scan_guide_view)
                        .build();

        Spotlight.with(this)
                .setDuration(400L)
                .setAnimation(new DecelerateInterpolator(2f))
                .setTargets(new CustomTarget[]{customTarget})
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        SpCacheUtil.getInstance().getSharedPreferences().edit().putBoolean("pos_scan_guide2", true).apply();
                    }
                })
                .start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is shown to the scan gun helper first, which collects gun input and
        // reports a finished code to onScanGunInputComplete; normal dispatch then still runs.
        CunScanGunHelper.getInstance().filterScanCode(event); // 扫码枪筛选
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onScanGunInputComplete(String code) {
        // Gun codes take the same path as camera results, tagged with MaType.EXPRESS.
        onHandleResult(code, MaType.EXPRESS);
    }
}
