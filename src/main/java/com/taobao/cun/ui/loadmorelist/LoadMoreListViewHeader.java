/*
 * Pull-to-refresh header. The owning list resizes it through updateHeight, and setState swaps the
 * hint text and starts or stops an endlessly spinning loading image. Every constructor runs
 * initView first, so the views, the animation and the pixel sizes exist before any later call.
 * getHeaderHeight reports the full height, and getVisiableHeight reports the height from the last
 * layout.
 */
package com.taobao.cun.ui.loadmorelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;

/**
 * CunUIKit 巨大图片的下拉刷新头
 */
public class LoadMoreListViewHeader extends BaseLoadMoreListViewHeader {

    private static final int ROTATE_ANIM_DURATION = 300;

    private LinearLayout root;
    /** 加载动画*/
    private ImageView loadImgView;

    private LinearLayout loadContainer;
    /** 加载文案*/
    private TextView loadTxtView;
    /** 头部完整高度*/
    private int headerHeight;
    
    private int riseHeight;
    
    /**
     * Pixel value converted from 25 dip. Together with a raw 30 px, it sets both the height below
     * which updateHeight leaves the loading container alone and the amount taken off that
     * container's bottom margin.
     */
    private int sunHeight;
    /** 旋转动画*/
    private Animation mRotateAnim;
    /** view当前状态*/
    private int mState = STATE_NORMAL;
    /** true表示加载动画正在旋转*/
    private boolean  isStart = false;

    public LoadMoreListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    void initView(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // Inflated without a parent, so the zero-height params given to addView fix its size and
        // the header stays hidden until updateHeight gives it a height.
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_pull_head_new, null);
        this.addView(root, lp);
        loadContainer = (LinearLayout) root.findViewById(R.id.load_container);
        loadImgView = (ImageView) root.findViewById(R.id.load_img);
        loadTxtView = (TextView) root.findViewById(R.id.load_txt);
        //注入旋转动画
        mRotateAnim = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The animation turns 0 to 359 degrees about the image centre, linearly and with endless
        // repeats, so this duration alone sets the spin speed.
        mRotateAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        //根据dip单位获取px值
        headerHeight = UIHelper.dip2Pixel(65, getResources());
        riseHeight = UIHelper.dip2Pixel(45, getResources());
        sunHeight = UIHelper.dip2Pixel(25, getResources());
    }

    @Override
    public void setState(int state) {
        mState = state;
        // 2: 加载中
        if (state == STATE_REFRESHING) {
            // Repeated REFRESHING calls skip startAnimation, which would restart the spin from 0
            // degrees; isStart records whether it is running.
            if (!isStart) {
                loadImgView.startAnimation(mRotateAnim);
                isStart = true;
            }
        } else {
            // Any other state, even an unknown value, stops the spin and clears the flag so that
            // the next REFRESHING starts it again.
            loadImgView.clearAnimation();
            isStart = false;
        }
        switch (state) {
            case STATE_NORMAL:
                loadTxtView.setText(getResources().getString(R.string.view_pull_header_hint_normal));
                break;
            case STATE_READY://松开加载
                loadTxtView.setText(getResources().getString(R.string.view_pull_header_hint_ready1));
                break;
            case STATE_REFRESHING://加载中
                loadTxtView.setText(getResources().getString(R.string.view_pull_header_hint_loading1));
                break;
            default:
        }
    }

    @Override
    public void updateHeight(int height, float percent) {
        // A negative pull distance collapses the header to 0.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) root.getLayoutParams();
        lp.height = height;
        root.setLayoutParams(lp);
        // Below sunHeight + 30 px the container margin keeps its last value, since the formula
        // below would turn negative.
        if (height < sunHeight+30) {
            return;
        }

        // The margin stops growing once height passes headerHeight. With sunHeight 50 px and
        // headerHeight 130 px, height 100 gives 100 - 50 - 30 = 20, height 200 is capped to 130
        // giving 50, and height 70 returns above.
        int currentHeaderHeight = height > headerHeight ? headerHeight : height;
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) loadContainer.getLayoutParams();
        lp2.bottomMargin =currentHeaderHeight-sunHeight-30;
        loadContainer.setLayoutParams(lp2);
    }

    @Override
    public int getVisiableHeight() {
        // Layout height from the last pass, so it can lag a just-applied updateHeight until layout
        // runs again.
        return root.getHeight();
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }
}
