/*
 * Pull-to-refresh header that picks one of three layouts by app scheme, resizes its container as
 * the user drags, and runs frame and property animations for each refresh state. onMove and
 * releaseAction turn drag input into setState calls, and setState maps each state to start and
 * stop calls on the car drawable, the three package drops and the done fades. setVisibleHeight
 * resizes the container and moves the car layout in step with the height. refreshComplete, reset
 * and hideHeaderView form a timed chain through one Handler back to STATE_NORMAL, so these calls
 * must run on a thread with a Looper, normally the UI thread.
 */
package com.taobao.cun.ui.xrecyclerview.header;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;

public class CunTaoRefreshHeader extends BaseRefreshHeader{
	public static final String TAG = "refreshHeader";
	private ImageView refreshCar = null;
	private ImageView package1;
	private ImageView package2;
	private ImageView package3;
	private ImageView touXiang;
	private ImageView air;
	private ImageView yanHua;
	private View touXiangText;
	private AnimationDrawable animationCarDrawable;
	/**
	 * Pixel sizes, -1 until initView converts them from dp; the package drop distance and the
	 * car's horizontal offset are computed from them.
	 */
	private int carWidth = -1;
	private int carHeight = -1;
	private int packageHeight = -1;
	/**
	 * Milliseconds; both are subtracted from the done stay duration to fit the fades into it.
	 */
	private int yanHuaAnimDuration = 300;
	private int airAnimDuration = 200;
	

	private ObjectAnimator translateXAnimation1;
	private ObjectAnimator translateXAnimation2;
	private ObjectAnimator translateXAnimation3;
	private ObjectAnimator yanHuaAnimation;
	private ObjectAnimator airAnimation;
	private ObjectAnimator touXiangTextAnimation;
	private ObjectAnimator touXiangAnimation;
    AnimatorSet animatorSet = new AnimatorSet();
	private View carLayout;
	private FrameLayout mContainer;
	/**
	 * Read by setState to skip the release and refreshing entry animations when true; cleared on
	 * STATE_NORMAL and STATE_DONE.
	 */
	private boolean isStart = false;

	/**
	 * Written only at the end of setState; onMove and releaseAction compare it with <= and <, so
	 * they rely on the numeric order of the base class state constants.
	 */
	private int mState = STATE_NORMAL;
	private Handler handler = new Handler();
	/**
	 * True from refreshComplete until the end of hideHeaderView, so repeated completion calls in
	 * that window schedule nothing.
	 */
	private boolean refreshCompleting = false;
	
	public CunTaoRefreshHeader(Context context){
		super(context);
	    initView();
	}

	public CunTaoRefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	    initView();
	}
	
	private void initView(){
		// 顶部更多刷新控件
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
	    // Height 0 in the layout params keeps the header collapsed until a drag grows it; any
	    // scheme other than the two named ones, null included, gets the cuntao layout.
	    int resId =  R.layout.view_pull_head_cun_partner;
		String appScheme = CunAppContext.getAppScheme();
		if("cunpartner".equals(appScheme)){
			resId =  R.layout.view_pull_head_cun_partner;
		}else if("cunsuperb".equals(appScheme)){
			resId =  R.layout.view_pull_head_superb;
		}else{
			resId =  R.layout.view_pull_head_cuntao;
		}
        // Inflated with no parent, so the layout params come from addView.
        mContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(resId, null);
        addView(mContainer,headerParams);
		refreshCar = (ImageView)mContainer.findViewById(R.id.refresh_car);
		package1 = (ImageView)mContainer.findViewById(R.id.refresh_package1);
		package2 = (ImageView)mContainer.findViewById(R.id.refresh_package2);
		package3 = (ImageView)mContainer.findViewById(R.id.refresh_package3);
		touXiang = (ImageView)mContainer.findViewById(R.id.refresh_tou_xiang);
		touXiangText = mContainer.findViewById(R.id.refresh_tou_xiang_text);
		yanHua = (ImageView)mContainer.findViewById(R.id.refresh_yan_hua);
		air = (ImageView)mContainer.findViewById(R.id.refresh_air);
		carLayout = mContainer.findViewById(R.id.refresh_car_layout);
		// The car ImageView's drawable must be an AnimationDrawable or this cast throws.
		animationCarDrawable = (AnimationDrawable) refreshCar.getDrawable();
		carWidth = UIHelper.dip2px(getContext(),100);
		packageHeight = UIHelper.dip2px(getContext(),16);
		carHeight = UIHelper.dip2px(getContext(),48);
        // Must run after the sizes above, since the drop distance is computed from packageHeight
        // and carHeight.
        initPackageAnimation();
	
	}

	private void initPackageAnimation() {
		// Each package falls from 0 to header height minus package height, car height and 8dp; the
		// three use 600, 1000 and 800 ms so they fall out of step, and infinite repeat means only
		// cancel stops them.
		translateXAnimation1 = ObjectAnimator.ofFloat(package1, "translationY", 0.0f, getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(),8));
		translateXAnimation1.setDuration(600);
		translateXAnimation1.setRepeatCount(ValueAnimator.INFINITE);
		translateXAnimation2 = ObjectAnimator.ofFloat(package2, "translationY", 0.0f, getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(),8));
		translateXAnimation2.setDuration(1000);
		translateXAnimation2.setRepeatCount(ValueAnimator.INFINITE);
		translateXAnimation3 = ObjectAnimator.ofFloat(package3, "translationY", 0.0f, getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(),8));
		translateXAnimation3.setDuration(800);
		translateXAnimation3.setRepeatCount(ValueAnimator.INFINITE);

		yanHuaAnimation = ObjectAnimator.ofFloat(yanHua , "alpha", 0.0f,1,0);
		yanHuaAnimation.setDuration(yanHuaAnimDuration);

		touXiangAnimation = ObjectAnimator.ofFloat(touXiang , "alpha", 0.0f,1,0);
		touXiangTextAnimation = ObjectAnimator.ofFloat(touXiangText , "alpha", 0.0f,1,0);
		// With a 1000 ms stay: yanHua fades over 0 to 300 ms, touXiang and its text over 300 to
		// 800 ms (1000-300-200 = 500 ms long), and air over 800 to 1000 ms, ending just as reset
		// begins hiding the header.
		touXiangAnimation.setDuration(getRefreshDoneStateStayDuration()-yanHuaAnimDuration - airAnimDuration);
		touXiangTextAnimation.setDuration(getRefreshDoneStateStayDuration()-yanHuaAnimDuration - airAnimDuration);

		touXiangAnimation.setStartDelay(yanHuaAnimDuration);
		touXiangTextAnimation.setStartDelay(yanHuaAnimDuration);
		
		airAnimation = ObjectAnimator.ofFloat(air, "alpha", 0.0f,1,0);
		airAnimation.setDuration(airAnimDuration);
		airAnimation.setStartDelay(getRefreshDoneStateStayDuration()-airAnimDuration);
		
		// Only the package drops go in the set; the done fades are started and cancelled one by
		// one.
		animatorSet = new AnimatorSet();
        animatorSet.play(translateXAnimation1).with(translateXAnimation2).with(translateXAnimation3);

        animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
	}

	private void playPackageAnimation(){
		package1.setVisibility(VISIBLE);
		package2.setVisibility(VISIBLE);
		package3.setVisibility(VISIBLE);
        if(animatorSet == null){
        	return;
		}
		// onMove calls setState on every move event, so the isStarted check keeps the drops from
		// restarting each time.
		if(!animatorSet.isStarted()) {
			animatorSet.start();
		}
	}
	
	private void stopPackageAnimation(){
		package1.setVisibility(GONE);
		package2.setVisibility(GONE);
		package3.setVisibility(GONE);
        if(animatorSet == null){
        	return;
		}
		animatorSet.cancel();
	}
	
	public void onNormalState(){
		stopRefreshSuccessAnimation();
		stopCarAnimation();
		stopPackageAnimation();
	}
	public void onReleaseToRefreshState(){
		stopRefreshSuccessAnimation();
		startCarAnimation();
		playPackageAnimation();
	}
	
	public void onRefreshingState(){
		startCarAnimation();
		playPackageAnimation();
	}
	
	/**
	 * Drops and car stop before the done fades start, so the two groups never show together.
	 */
	public void onRefreshDoneState(){//刷新成功
		stopPackageAnimation();
		stopCarAnimation();
		startRefreshSuccessAnimation();
	}

	
	public void stopRefreshSuccessAnimation(){
		if(touXiangAnimation == null || yanHuaAnimation == null || airAnimation == null || touXiangTextAnimation ==null){
			return;
		}
		touXiangAnimation.cancel();
		touXiangTextAnimation.cancel();
		yanHuaAnimation.cancel();
		airAnimation.cancel();
	}
	
	public void startRefreshSuccessAnimation(){
		if(touXiangAnimation == null || yanHuaAnimation == null || airAnimation == null || touXiangTextAnimation ==null){
			return;
		}
		touXiangAnimation.start();
		touXiangTextAnimation.start();
		yanHuaAnimation.start();
		airAnimation.start();
	}


	public void startCarAnimation(){
		if(animationCarDrawable == null){
			return;
		}
		animationCarDrawable.start();
	}
	
	public void stopCarAnimation(){
		if(animationCarDrawable == null){
			return;
		}
	   animationCarDrawable.stop();
	   // Rewinding to frame 0 leaves the car on its first frame while idle.
	   animationCarDrawable.selectDrawable(0);
	}


    /**
     * 设置状态，同时启动相应的动画
     *
     * @param state
     */
    @Override
    public void setState(int state) {
        // NORMAL and DONE always run their actions; RELEASE_TO_REFRESH and REFRESHING run only
        // while isStart is false. Because mState is written after the switch, setVisibleHeight
        // under REFRESHING still sees the previous state in translationCarX.
        switch(state){
            case STATE_NORMAL:
                onNormalState();
                isStart = false;
                break;
            case STATE_RELEASE_TO_REFRESH:
                if(!isStart){
                    onReleaseToRefreshState();
                }
                break;
            case STATE_REFRESHING:
                if(!isStart){
                	onRefreshingState();
    				setVisibleHeight(getHeaderHeight());
                }
                break;
            case STATE_DONE:
            	onRefreshDoneState();
                isStart = false;
                break;
            default:
        }
        mState = state;
    }



    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete() {
        //We do refresh work until it has refreshed
        if (getState() != STATE_NORMAL) {
            if (!refreshCompleting) {
                refreshCompleting = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_DONE);
                        CunTaoRefreshHeader.this.reset();
                    }
                }, 200);
            }
        }
    }

    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0; the offset passed on is the fraction of the full header
        // height shown, e.g. 0.5 when half pulled.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        //在这里做车子的移动
        translationCarX(height,(float)height/getHeaderHeight());
    }

    @Override
    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(float delta) {
    	// An upward (negative) delta is applied only while the header is visible; while refreshing
    	// or done nothing changes.
    	boolean isMove = getVisibleHeight() > 0 || delta > 0;
        if (isMove && mState <= STATE_RELEASE_TO_REFRESH) { //未处于刷新状态，更新高度
			// Past the header height the drag is halved as resistance: with a 360 px header,
			// height 400 and delta 20 gives 410.
			setVisibleHeight(getVisibleHeight() <= getHeaderHeight()? (int)delta + getVisibleHeight() : (int)(delta*0.5) + getVisibleHeight());
            // The threshold is strictly above the header height; exactly equal stays NORMAL.
            if (getVisibleHeight() > getHeaderHeight()) {
                setState(STATE_RELEASE_TO_REFRESH);
            } else {
                setState(STATE_NORMAL);
            }
        }

    }

	public void translationCarX(int height, float offset){
		if(carLayout == null){
			return;
		}

		// With screen width W and resting position R = -W/2 + 0.6*carWidth, NORMAL slides the car
		// from +0.6*carWidth at offset 0 to R at offset 1, and DONE moves it from R leftward by
		// another W/2 as the header shrinks. For W=1080 and carWidth=300: R=-360, NORMAL at 0.5
		// gives -90, DONE at 0 gives -900. W/2 uses integer division.
		if(height <= getHeaderHeight()){
			if(getState() == STATE_NORMAL){//下拉
			   carLayout.setTranslationX(-UIHelper.getScreenWidth(getContext())/2 * offset + carWidth * 0.6f);
			}else if(getState() == STATE_DONE){//刷新完成
			    carLayout.setTranslationX(-UIHelper.getScreenWidth(getContext())/2 * (1-offset) + (-UIHelper.getScreenWidth(getContext())/2 + carWidth * 0.6f));
			}else if(getState() == STATE_REFRESHING){
				carLayout.setTranslationX(-UIHelper.getScreenWidth(getContext())/2 + carWidth * 0.6f);
			}
		}else{
			// Past the header height the car stays pinned at R.
			carLayout.setTranslationX(-UIHelper.getScreenWidth(getContext())/2 + carWidth * 0.6f);
		}
	}
	
    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // Returns true only when this release itself starts refreshing; a release while already
        // refreshing returns false but still snaps back to the header height.
        if (getVisibleHeight() > getHeaderHeight() && mState < STATE_REFRESHING) {
            isOnRefresh = true;
            setState(STATE_REFRESHING);
        }
        //顶部正处于刷新状态
        if (mState == STATE_REFRESHING) {
            height = getHeaderHeight();
        }
        //未处于刷新状态，使该header隐藏
        if(mState != STATE_REFRESHING){
        	smoothScrollTo(0);
        }
        //在刷新状态，根据高度来展示
        if(mState == STATE_REFRESHING){
        	smoothScrollTo(getHeaderHeight());
		}
        return isOnRefresh;
    }

    /**
     * 刷新完成，隐藏 Header View
     */
    public void reset() {

        // Waits the full stay duration so the done fades finish before the collapse starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeaderView();
            }
        }, this.getRefreshDoneStateStayDuration());

    }
    
    private void hideHeaderView() {
        // Collapses from the current height to 0 over 300 ms; each frame goes through
        // setVisibleHeight, so in DONE state the car moves left as the header shrinks.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), 0);
        animator.setDuration(300).start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing refreshCompleting here is what lets the next refreshComplete
                        // schedule a new chain.
                        setState(STATE_NORMAL);
                        refreshCompleting = false;
                    }
                }, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
    
    private void smoothScrollTo(int destHeight) {
        // Same height animation as hideHeaderView but with no end callback, so the state is left
        // unchanged.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
    
    public int getHeaderHeight(){
    	// 120dp is both the release threshold in onMove and releaseAction and the height held
    	// while refreshing.
    	return UIHelper.dip2px(getContext(), 120);
    }
    
    public int getRefreshDoneStateStayDuration(){
    	// Sets both the done fade timing in initPackageAnimation and the reset delay, so changing
    	// it retimes both together.
    	return 1000;
    }
	

}
