/*
 * Shows a gesture-pattern lock page that sets, changes or checks the app's lock pin, as chosen by
 * the int extra under KEY_STATE_TYPE. onCreate maps that type to a LockMode, and setState
 * configures the pad and the hint text. GestureLockViewGroup reports each finished gesture back
 * through onGestureEvent, which moves between the input, re-input, reset and verify modes. Success
 * paths end in unlockSuccess, and give-up paths end in cleanPinAndLogout or in posting
 * UnlockMessage(false). The callback type only posts an UnlockMessage and finishes; other types
 * route to the URL extras, and fingerprint unlocking follows a per-user switch stored in
 * SecurityService.
 */
package com.taobao.cun.security.guard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.foundation.security.SecurityService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TraceValueGetterAware;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.bundle.guard.R;
import com.taobao.cun.security.guard.helper.FingerPrintCheckHelper;
import com.taobao.cun.security.guard.helper.FingerPrintCheckHelper.FingerPrintVerifyCallback;
import com.taobao.cun.security.guard.helper.GuardHelper;
import com.taobao.cun.security.guard.message.SecurityLock;
import com.taobao.cun.security.guard.message.UnlockMessage;
import com.taobao.cun.security.guard.ui.GestureLockViewGroup;
import com.taobao.cun.security.guard.ui.GestureLockViewGroup.LockMode;
import com.taobao.cun.ui.TextTitleView;
import com.taobao.cun.ui.lockscreen.SkipLockScreen;
import com.taobao.cun.ui.materialtheme.ImmerseConfiguration;
import com.taobao.cun.ui.materialtheme.ImmerseHelper;
import com.taobao.cun.ui.statusbar.DenyStatusBar;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UIUtil;

import java.util.Map;

/**
 * 设置或校验手势密码页
 *
 */
@TrackAnnotation(pageName = "#NULLVALUE#", spm = "#NULLVALUE#")
@SkipLockScreen
@DenyStatusBar
public class SecurityGesturePwdActivity extends Activity implements 
    View.OnClickListener, TraceValueGetterAware, GestureLockViewGroup.OnGestureLockViewGroupListener{
    /**
     * Values for the KEY_STATE_TYPE extra. The callback variant verifies like ACTION_VERIFY_PSW
     * but reports its result only by posting UnlockMessage instead of routing anywhere.
     */
    public static final int ACTION_SET_PSW          = 0;
    public static final int ACTION_VERIFY_PSW       = 1;
    public static final int ACTION_RESET_PSW        = 2;
    public static final int ACTION_VERIFY_PSW_CALLBACK              = 3;
    /**
     * Window in milliseconds for a second tap on the forget label to count. For example, taps at
     * 10000 and 11500 ms are 1500 apart and clear the pin, while a tap at 12500 after one at 10000
     * only shows the warning again.
     */
    private static final int BACK_MIS_CLICK_FORGET_PWD_INS          = 2000;
    
    /**
     * Intent extra keys: the int action type, the route taken after a successful unlock, and the
     * route taken after the pin is cleared.
     */
    public static String KEY_STATE_TYPE             = "ACTION_STATE_TYPE";
    public static String KEY_BACK_ACTION            = "ACTION_BACK_TO";
    public static String KEY_VERIFY_FAIL_ACTION     = "ACTION_VERIFY_FAIL_TO";
    
    /**
     * Defaults to verify. onCreate overwrites it from the intent and forces ACTION_SET_PSW when no
     * pin is stored; setState, the back handling and the unlock exits all branch on it.
     */
    int type = ACTION_VERIFY_PSW;
    private GestureLockViewGroup gestureLockViewgroup;
    private TextView hintTextView;
    private TextView title;
    private TextView forgetTv;
    private ProgressDialog progressDialog;
    private String backAction;
    private String failAction;
    /**
     * 记录忘记密码按钮上次点击的时间，间隔内再次点击会清除手势密码
     */
    private long forgetTime = 0;
    /**
     * elapsedRealtime at creation, so jumpToSuccessAction can report to PerformanceTiming how long
     * the page stayed up.
     */
    private long pageStartTime;

    /**
     * Restarts the set flow by refreshing the failure limit from SecurityLock, then switching the
     * pad to input mode. It needs gestureLockViewgroup, so it works only after onCreate has run.
     */
    public void beginToSetPsw() {
        gestureLockViewgroup.setUnMatchExceedBoundary(SecurityLock.getMaxTryCount());
        setState(LockMode.STATE_INPUT_PSW);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the time from PerformanceTiming.startTime until this page was reached.
        pageStartTime = SystemClock.elapsedRealtime();
        BundleRuntime.log("INIT", "to LockScreen had cost time(ms): " + (pageStartTime - PerformanceTiming.startTime));
        
        setContentView(R.layout.cun_lockscreen_activity_security_lock);

    	backAction = getIntent().getStringExtra(KEY_BACK_ACTION);
    	failAction = getIntent().getStringExtra(KEY_VERIFY_FAIL_ACTION);
    	TextTitleView titleView = (TextTitleView)findViewById(R.id.lock_screen_title);
    	forgetTv = (TextView)findViewById(R.id.lock_forget_password);
    	applyMaterialTheme(titleView);
        title = titleView.getTitleView();
        LockMode state = LockMode.STATE_INPUT_PSW;
        type = getIntent().getIntExtra(KEY_STATE_TYPE, ACTION_VERIFY_PSW);
        // With no stored pin there is nothing to verify or change, so any requested type falls
        // back to setting a new pin.
        if (StringUtil.isEmpty(SecurityLock.getSecurityLockPin()) || type == ACTION_SET_PSW) {
            state = LockMode.STATE_INPUT_PSW;
            type = ACTION_SET_PSW;
            title.setText("设置锁屏密码");
        } else if (type == ACTION_VERIFY_PSW) {
            state = LockMode.STATE_VERIFY_INPUT_PSW;
            title.setText("锁屏密码");
        } else if (type == ACTION_RESET_PSW) {
            state = LockMode.STATE_RESET_PSW;
            title.setText("变更锁屏密码");
        } else if (type == ACTION_VERIFY_PSW_CALLBACK) {
            state = LockMode.STATE_VERIFY_INPUT_PSW;
            title.setText("身份验证");
        }
        findViewById(R.id.back).setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        gestureLockViewgroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
        gestureLockViewgroup.setOnGestureLockViewListener(this);
        // Gives the pad the failure limit from SecurityLock; onUnmatchedExceedBoundary is the
        // listener callback for going past it.
        gestureLockViewgroup.setUnMatchExceedBoundary(SecurityLock.getMaxTryCount());
        hintTextView = (TextView)findViewById(R.id.enter_password_label);
        hintTextView.setText("设置锁屏密码");
        // Must run after gestureLockViewgroup, forgetTv and hintTextView are assigned, because
        // setState uses all three and replaces the hint set just above.
        setState(state);
        
        // Only when the debug flag and monkey mode are both on does a plain verify request unlock
        // at once, without any gesture.
        if (CunAppContext.isDebugMode() && type == ACTION_VERIFY_PSW && CunAppContext.isMonkeyMode()) {
            // Monkey测试模式下直接解锁
        	unlockSuccess();
        }
    }
    
    /**
     * Sets white status and title bars with black title text.
     */
    private void applyMaterialTheme(@NonNull TextTitleView titleView) {
        ImmerseConfiguration.Builder immerseConfigBuilder = new ImmerseConfiguration.Builder();
        immerseConfigBuilder.setStatusBarModeInKK(2);
        ImmerseHelper immerseHelper = new ImmerseHelper(this, immerseConfigBuilder.build());
        int statusColor = Color.parseColor("#FFFFFF");
        immerseHelper.setStatusColor(statusColor);
        titleView.setTitleBackgroundColor(Color.parseColor("#FFFFFF"));
        titleView.getTitleView().setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Keeps the pad's mode and the on-screen hint in step. Verify mode also shows the forget label
     * and starts fingerprint checking, except for the callback type, where both stay off.
     */
    private void setState(LockMode state) {
        gestureLockViewgroup.setState(state);
        switch (state) {
            case STATE_INPUT_PSW:
            	forgetTv.setVisibility(View.GONE);
                hintTextView.setText(R.string.cun_lockscreen_new_pin);
                break;
            case STATE_RE_INPUT_PSW:
            	forgetTv.setVisibility(View.GONE);
                hintTextView.setText(R.string.cun_lockscreen_new_pin_again);
                break;
            case STATE_VERIFY_INPUT_PSW:
                hintTextView.setText(GuardHelper.getUserNameLabel());
                // The break inside this if skips the fingerprint prompt, so callback verification
                // is gesture only.
                if (type == ACTION_VERIFY_PSW_CALLBACK) {
            		forgetTv.setVisibility(View.GONE);
                	break;
                }
            	forgetTv.setVisibility(View.VISIBLE);
                startFingerVerifyAction();
                break;
            case STATE_RESET_PSW:
            	forgetTv.setVisibility(View.VISIBLE);
                hintTextView.setText(R.string.cun_lockscreen_old_pin);
                break;
            default:
                break;
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		UIUtil.clearRef();
	}

	/**
	 * 输入手势密码成功后，引导用户开启指纹验证
	 */
    public void guideToOpenFingerVerify() {
    	// The positive choice runs a fingerprint check. Success stores "true" under the per-user
    	// finger_print_switch_ key and unlocks, and a cancel stores "false" and still unlocks. Any
    	// other failure only shows the message, leaving the page where it is.
    	new AlertDialog.Builder(this).setTitle("开启指纹验证").setMessage("是否需要开启指纹验证识别，开启后可快速解锁进入APP").setPositiveButton("开启", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FingerPrintCheckHelper.fingerPrintVerification(SecurityGesturePwdActivity.this, "取消开启", true, new FingerPrintVerifyCallback() {
					@Override
					public void onComplete(boolean success, String message, int code) {
						if (success) {
							BundlePlatform.getService(SecurityService.class).putString("finger_print_switch_"+GuardHelper.getUserIdentifier(), "true");
							try {
								Toast.makeText(SecurityGesturePwdActivity.this, "已开启指纹验证", Toast.LENGTH_SHORT).show();
							} catch (IllegalStateException e) {
							}
							unlockSuccess();
						} else if (code == FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_CANCEL) {
							BundlePlatform.getService(SecurityService.class).putString("finger_print_switch_"+GuardHelper.getUserIdentifier(), "false");
							try {
								Toast.makeText(SecurityGesturePwdActivity.this, "已取消，可在应用锁屏密码设置中重新开启指纹验证", Toast.LENGTH_LONG).show();
							} catch (IllegalStateException e) {
							}
							unlockSuccess();
						} else {
							try {
								Toast.makeText(SecurityGesturePwdActivity.this, message, Toast.LENGTH_SHORT).show();
							} catch (IllegalStateException e) {
							}
						}
					}
				});
			}
		}).setNegativeButton("不开启", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining stores "false", so the prompt is not offered again after later pin
				// changes, and then unlocks.
				BundlePlatform.getService(SecurityService.class).putString("finger_print_switch_"+GuardHelper.getUserIdentifier(), "false");
				Toast.makeText(SecurityGesturePwdActivity.this, "可在应用锁屏密码设置中重新开启指纹验证",
						Toast.LENGTH_LONG).show();
				unlockSuccess();
			}
		}).create().show();
	}
    
    /**
     * 启动指纹验证操作
     */
	public void startFingerVerifyAction() {
		// Reads the per-user switch written by guideToOpenFingerVerify. Only the exact string
		// "true", on hardware that supports fingerprints, starts a prompt; a null or "false" value
		// leaves gesture input as the only way in.
		String fingerSwitch = BundlePlatform.getService(SecurityService.class).getString("finger_print_switch_"+GuardHelper.getUserIdentifier());
		if ("true".equals(fingerSwitch) && FingerPrintCheckHelper.hasSupportFingerPrint()) {
			// 如果用户开启了指纹验证，校验手机指纹
			FingerPrintCheckHelper.fingerPrintVerification(SecurityGesturePwdActivity.this, "使用手势", false, new FingerPrintVerifyCallback() {
				@Override
				public void onComplete(boolean success, String message, int code) {
					if (success) {
						UIUtil.showToastAsCenter(SecurityGesturePwdActivity.this,
							R.string.cun_lockscreen_fingerprint_unlock_success);
						unlockSuccess();
						BundlePlatform.getService(TraceService.class).widgetUsed("TouchSuccess", (Map<String, String>) null);
					} else if (code == FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_FAILURE) {
						UIUtil.showToast(SecurityGesturePwdActivity.this, "指纹验证失败", Gravity.CENTER, false);
						BundlePlatform.getService(TraceService.class).widgetUsed("TouchFail", (Map<String, String>) null);
					}
				}
			});
		}
	}
	
    @Override
    public void onBackPressed() {
        // For set and verify, the back key opens the home screen instead of closing this page.
        // Callback verification finishes and reports failure, and reset closes normally.
        if (type == ACTION_SET_PSW || type == ACTION_VERIFY_PSW) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (type == ACTION_VERIFY_PSW_CALLBACK) {
            finish();
            BundlePlatform.postMessage(new UnlockMessage(false));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back view mirrors onBackPressed, except that the reset case calls finish directly.
        if (v.getId() == R.id.back) {
            backToHome();
        } else if (v == forgetTv) {
            // The first tap, or any tap more than BACK_MIS_CLICK_FORGET_PWD_INS ms after the last
            // recorded one, only warns and restarts the window. A tap inside the window clears the
            // pin.
            if (System.currentTimeMillis() - forgetTime > BACK_MIS_CLICK_FORGET_PWD_INS) {
				try {
					Toast.makeText(this, "再点一次重新设置锁屏密码", Toast.LENGTH_SHORT).show();
				} catch (IllegalStateException e) {
				}
                forgetTime = System.currentTimeMillis();
            } else {
	    		cleanPinAndLogout();
            }
        }
    }
	
    private void backToHome() {
        if (type == ACTION_SET_PSW || type == ACTION_VERIFY_PSW) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (type == ACTION_VERIFY_PSW_CALLBACK) {
            finish();
            BundlePlatform.postMessage(new UnlockMessage(false));
        } else {
            this.finish();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void jumpToSuccessAction() {
    	// Reports the page's on-screen time first, because this is the common exit for every
    	// non-callback success.
    	PerformanceTiming.onLockScreenFinish(SystemClock.elapsedRealtime() - pageStartTime);
    	// When backAction is set, the page finishes only once the route answers.
    	// UnlockMessage(true) is posted whatever the route result, and a failed route is only
    	// reported with the page, URL and result code.
    	if (StringUtil.isNotBlank(backAction)) {
    		BundlePlatform.route(this, backAction, new RouteResultHandler() {
				
				@Override
				public void onRouteResult(int resultCode, Object result) {
					if (resultCode != RouteResultHandler.SUCCESS) {
						try {
							JSONObject jo = new JSONObject();
							jo.put("page", "LockScreen");
							jo.put("url", backAction);
							jo.put("result", String.valueOf(resultCode));
							Logger.report("BundlePlatform", "Route", jo.toString(), null);
						} catch (Throwable e) {
						}
					}
					SecurityGesturePwdActivity.this.finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					BundlePlatform.postMessage(new UnlockMessage(true));
				} 
			});
    	} else {
	    	finish();
	    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	    	BundlePlatform.postMessage(new UnlockMessage(true));
		}
    }
    
    /**
     * Resets PerformanceTiming, then routes to failAction when it is not blank and finishes in the
     * route callback whatever the result.
     */
    public void jumpToFailAction() {
    	PerformanceTiming.reset();
    	if (StringUtil.isNotBlank(failAction)) {
    		BundlePlatform.route(this, failAction, new RouteResultHandler() {
				
				@Override
				public void onRouteResult(int resultCode, Object result) {
					SecurityGesturePwdActivity.this.finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} 
			});
		}
    }

    @Override
	protected void onPause() {
        super.onPause();
	}
    
	/**
	 * Called by the pad after each finished gesture, with the mode it was in. unmatched is shown
	 * in the error text and stored through SecurityLock.setLeftTryCount. Each branch that stays on
	 * the page resets the pad after 400 ms, so the drawn pattern stays visible briefly.
	 */
	@Override
	public void onGestureEvent(boolean matched, LockMode mode, int unmatched) {
        switch (mode) {
            case STATE_VERIFY_INPUT_PSW:
                if (matched) {
                	unlockSuccess();
                } else {
                	UIUtil.showToastAsCenter(this, getString(R.string.cun_lockscreen_pin_error, unmatched));
                	SecurityLock.setLeftTryCount(unmatched);
                	Handler handler = new Handler();
                	handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							gestureLockViewgroup.reset();
						}
					}, 400);
                }

                break;
            case STATE_INPUT_PSW:
                // In first entry, matched means the pattern was accepted. The chosen cells become
                // the answer that the re-entry step must match.
                if (matched) {
                    LockMode state = LockMode.STATE_RE_INPUT_PSW;
                    gestureLockViewgroup.setState(state);
                    hintTextView.setText(R.string.cun_lockscreen_new_pin_again);
                    gestureLockViewgroup.setAnswer(gestureLockViewgroup.getChooseItem());
                	Handler handler = new Handler();
                	handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							gestureLockViewgroup.reset();
						}
					}, 400);
                } else {
                    // A rejected first entry shows the new_pin_short message and stays in input
                    // mode.
                    UIUtil.showToastAsCenter(this, R.string.cun_lockscreen_new_pin_short);
                	Handler handler = new Handler();
                	handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							gestureLockViewgroup.reset();
						}
					}, 400);
                }

                break;
            case STATE_RESET_PSW:

                // The old pattern matched, so the failure limit is refreshed and the page switches
                // to entering a new pattern. That pattern then goes through the normal input and
                // re-input steps.
                if (matched) {
                    UIUtil.showToastAsCenter(this, getString(R.string.cun_lockscreen_reset_pin_ok));
                    LockMode state = LockMode.STATE_INPUT_PSW;
                    gestureLockViewgroup.setUnMatchExceedBoundary(SecurityLock.getMaxTryCount());
                    gestureLockViewgroup.setState(state);
                    hintTextView.setText(R.string.cun_lockscreen_new_pin);
                	Handler handler = new Handler();
                	handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							gestureLockViewgroup.reset();
						}
					}, 400);
                } else {
                    UIUtil.showToastAsCenter(this, getString(R.string.cun_lockscreen_pin_error, unmatched));
                    SecurityLock.setLeftTryCount(unmatched);
                	Handler handler = new Handler();
                	handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							gestureLockViewgroup.reset();
						}
					}, 400);
                }
                break;
            case STATE_RE_INPUT_PSW:
                // The second entry is confirmed, so the pattern is saved as the lock pin. If the
                // device supports fingerprints and the switch is still blank, unlocking waits on
                // guideToOpenFingerVerify; otherwise it happens now.
                if (matched) {
                	UIUtil.showToastAsCenter(this, R.string.cun_lockscreen_set_pin_ok);
                    SecurityLock.setSecurityLockPin(gestureLockViewgroup.getPassword());
                    String fingerSwitch = BundlePlatform.getService(SecurityService.class).getString("finger_print_switch_"+GuardHelper.getUserIdentifier());
                    if (FingerPrintCheckHelper.hasSupportFingerPrint() && StringUtil.isBlank(fingerSwitch)) {
                    	guideToOpenFingerVerify();
                    } else {
                    	unlockSuccess();
                    }
                } else {
                	// A mismatch drops back to first entry, so both patterns must be drawn again.
                	UIUtil.showToastAsCenter(this, R.string.cun_lockscreen_new_pin_error);
                    LockMode state = LockMode.STATE_INPUT_PSW;
                    gestureLockViewgroup.setState(state);
                    hintTextView.setText(R.string.cun_lockscreen_new_pin);
                	Handler handler = new Handler();
                	handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							gestureLockViewgroup.reset();
						}
					}, 400);
                }
                break;
            default:
                break;
        }
	}
	
    /**
     * After too many failures, callback verification reports failure and closes, and any other
     * type clears the stored pin and takes the fail route.
     */
    @Override
	public void onUnmatchedExceedBoundary() {
		if (type == ACTION_VERIFY_PSW_CALLBACK) {
			BundlePlatform.postMessage(new UnlockMessage(false));
			finish();
		} else {
			UIUtil.showToastAsCenter(this, R.string.cun_lockscreen_pin_max_error);
			cleanPinAndLogout();
		}
	}
    
    /**
     * Single success exit. The callback type only finishes and posts UnlockMessage(true); the
     * other types mark SecurityLock unlocked before routing on.
     */
    private void unlockSuccess() {
    	if (type == ACTION_VERIFY_PSW_CALLBACK) {
	        finish();
    		BundlePlatform.postMessage(new UnlockMessage(true));
    	} else {
    		SecurityLock.getInstance().unlockSuccess();
			jumpToSuccessAction();
    	}
    }
    /**
     * Clears the stored pin before the fail route, so the next time this page is created it finds
     * no pin and starts in set mode.
     */
    private void cleanPinAndLogout() {
    	SecurityLock.clearSecurityLockPin();
    	jumpToFailAction();
    }

    /**
     * The page name and spm used for tracing come from SecurityGuardContext constants.
     */
    @Override
    public String pageName() {
        return SecurityGuardContext.GESTURE_PWD_PAGENAME;
    }

    @Override
    public String spm() {
        return SecurityGuardContext.GESTURE_PWD_SPM;
    }

    @Override
    public void onBlockSelected(int cId) {
        
    }
}
