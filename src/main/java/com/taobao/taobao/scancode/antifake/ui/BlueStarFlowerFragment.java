/*
 * Shows the result screen for a scanned anti-fake or origin code. While a spinner turns, a web
 * page built from shortName and the decoded value loads. When showBlueStarWeb gets the server
 * data, it either navigates to compatibleLink or animates the verdict by trust code. For codes "1"
 * and "2" it fills a clip drawable step by step, and it reveals the page after two seconds unless
 * the code is "3". onCreateView must run before drawResult, because it sets up the views and
 * animations drawResult uses. The web client's ready flag lets drawing wait briefly for the page.
 */
package com.taobao.taobao.scancode.antifake.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R;
import com.taobao.browser.utils.BrowserCommonUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Des : flower 真码扫描 结果页
 */
public class BlueStarFlowerFragment extends Fragment {

    private WVUCWebView wvucWebView;
    /**
     * Base page used when type is 0; any other type uses originUrl. initWebView appends the query
     * parameters.
     */
    private String antifakeUrl = "http://h5.shop.example/mtx/anti_forgery.html";//通用防伪页面
    private String originUrl = "http://h5.shop.example/mtx/origin.html";//通用溯源页面
    /**
     * goUrl holds the full address built in initWebView. decodeUrl is also sent with every close
     * or back tracking hit.
     */
    private String goUrl = "", decodeUrl = "", shortName = "";
    /**
     * Selects the page: 0 picks antifakeUrl, any other value picks originUrl.
     */
    private int type = 0;
    /**
     * webView is the result layout revealed by drawResult, not a WebView. jiance is the loading
     * panel it replaces.
     */
    private RelativeLayout webView, jiance;

    /**
     * Bound to the main looper, so the retry below always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView userText, checkingText, resultBottomShop;
    private ImageView checkImageView, checking, logoImageView, CheckImageViewTop;
    private Animation anim_in, anim_disappear, anim_appear;
    private LinearLayout resultBottom;

    public interface HandleBackListener {
        void back();
    }

    /**
     * Invoked by both the close and back buttons; only the four-argument constructor sets it.
     */
    private HandleBackListener mHandleBackListener;
    /**
     * Created only when shortName is non-empty. While it is null, result drawing does not wait for
     * a page.
     */
    private CustomWebViewClient customWebViewClient;

    /**
     * Last result given to showBlueStarWeb; drawResult reads scanCount and certificationInfo from
     * it.
     */
    private BlueStarResponseDataNew data;


    /**
     * Keeps type 0 and empty strings, so onCreateView finds shortName empty and loads no page.
     */
    public BlueStarFlowerFragment() {
    }

    /**
     * @param type
     * @param decodeUrl 解码出的的值
     */
    public BlueStarFlowerFragment(int type, String shortName, String decodeUrl, HandleBackListener mHandleBackListener) {
        this.type = type;
        this.shortName = shortName;
        this.decodeUrl = decodeUrl;
        this.mHandleBackListener = mHandleBackListener;
        // Posts a marker named after this screen each time the fragment is constructed.
        CodeMarkerUtils.get().post("BlueStar_UI_flowerFragment");
    }

    /**
     * Stores the result and, after 500 ms, either opens compatibleLink through Nav or schedules
     * drawResult on the main thread. The Handler created here binds to the caller's looper, so
     * this must be called on a thread that has one.
     */
    public void showBlueStarWeb(BlueStarResponseDataNew data1) {

        data = data1;
        Log.d("BlueStarFlower", "trust:" + data.trust + "certificationInfo:" + data.certificationInfo);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // A non-empty compatibleLink replaces the in-screen result, and the verdict is
                // never drawn in that case.
                if (!TextUtils.isEmpty(data.compatibleLink)) {
                    Bundle bundle = new Bundle();
                    // Tags the navigation as coming from a scan, the same extra the web client
                    // adds to page links.
                    bundle.putString("comeFromType", "scan");
                    // getActivity() is read when the task runs 500 ms later; if the fragment is
                    // no longer attached then, nothing is opened.
                    if (getActivity() != null) {
                        Nav.from(getActivity().getApplicationContext())
                                .withExtras(bundle)
                                .toUri(data.compatibleLink);
                    }
                } else {
                    mHandler.post(new Runnable() {

                        // Counts runs of this Runnable, which re-posts itself, so the count
                        // carries over the 500 ms retry.
                        private int mRetryCount;

                        @Override
                        public void run() {
                            mRetryCount++;

                            // Run 1 draws if the page is ready; otherwise it retries once after
                            // 500 ms. Run 2 draws regardless of page state. With no web client
                            // there is no page to wait for, so run 1 draws.
                            if (null != customWebViewClient && mRetryCount < 2) {
                                if (customWebViewClient.ready) {
                                    drawResult(data.trust);
                                } else {
                                    mHandler.postDelayed(this, 500);
                                }
                            } else {
                                drawResult(data.trust);
                            }
                        }
                    });
                }
            }
        }, 500);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.antifake_flower, container, false);
        // A page loads only when shortName is present. Otherwise the WebView is only looked up and
        // gets no client or URL.
        if (!TextUtils.isEmpty(shortName)) {
            if (type == 0) {
                initWebView(antifakeUrl, view);
            } else {
                initWebView(originUrl, view);
            }
        } else {
            wvucWebView = (WVUCWebView) view.findViewById(R.id.flowerwebview);
        }

        checking = (ImageView) view.findViewById(R.id.loadingImageView);
        checkImageView = (ImageView) view.findViewById(R.id.checkImageView);
        CheckImageViewTop = (ImageView) view.findViewById(R.id.checkImageViewTop);

        checkingText = (TextView) view.findViewById(R.id.loadingText);
        webView = (RelativeLayout) view.findViewById(R.id.flowerresult);
        TextView closeButton = (TextView) view.findViewById(R.id.close_btn);
        logoImageView = (ImageView) view.findViewById(R.id.logoImageView);
        resultBottomShop = (TextView) view.findViewById(R.id.resultBottomShop);
        resultBottom = (LinearLayout) view.findViewById(R.id.resultBottom);
        userText = (TextView) view.findViewById(R.id.userText);
        jiance = (RelativeLayout) view.findViewById(R.id.jiance);

        // Close and back both hand control to the listener first, then send a tracking hit
        // carrying the decoded value. The two differ only in the control name.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mHandleBackListener.back();
                UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_mantianxing", "Button-h5_close");
                builder.setProperty("decodeResult", decodeUrl);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        });

        TIconFontTextView button_back = (TIconFontTextView) view.findViewById(R.id.kakalib_button_nav_left);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mHandleBackListener.back();
                UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_mantianxing", "Button-check_back");
                builder.setProperty("decodeResult", decodeUrl);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        });


        // Also loads anim_appear, anim_disappear and anim_in into fields that drawResult uses, so
        // a result can be drawn only after this has run.
        startAnimation(checking);

        return view;

    }


    //隐藏
    public void hide() {
        // commitAllowingStateLoss lets the hide go through even after the activity state is saved,
        // but the hide is lost if that state is later restored.
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    /**
     * Replaces the loading spinner with the verdict for the given trust code, then reveals the
     * text, the icons and, for most codes, the result page.
     */
    public void drawResult(final String trust) {

        //显示loading结束，结果
        checkingText.setAnimation(anim_disappear);
        // Fades the spinner over 1000 ms and removes it from layout only when the fade ends, while
        // the loading text hides at once.
        checking.animate().alpha(0.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                checking.setVisibility(View.GONE);
            }
        });
        checkingText.setVisibility(View.GONE);

        // "1" shows the right icons and "2" the "if" icons, each with a top clip image. Any other
        // code shows only the wrong icon, with no top clip.
        if (trust.equals("1")) {
            checkImageView.setImageResource(R.drawable.checking_right);
            CheckImageViewTop.setImageResource(R.drawable.clip_right);
        } else if (trust.equals("2")) {
            checkImageView.setImageResource(R.drawable.checking_if);
            CheckImageViewTop.setImageResource(R.drawable.clip_if);
        } else {
            checkImageView.setImageResource(R.drawable.checking_wrong);
        }

        // Code "3" gets fixed not-certified lines. Other codes build the lines from data, leaving
        // a line unchanged when its field is empty.
        if (trust.equals("3")) {
            resultBottomShop.setText(Html.fromHtml("<font color='#8f98b4'>该二维码未经认证!</font>"));
            userText.setText(Html.fromHtml("<font color='#7486ac'>该产品信息不存在 谨防假冒</font>"));
        } else {
            if (!TextUtils.isEmpty(data.scanCount)) {
                // A count of "1" reads as the sole scanner. Any other value, for example "5", is
                // shown inside a "verified 5 times" warning.
                if (data.scanCount.equals("1")) {
                    userText.setText(Html.fromHtml("<font color='#7486ac'>您是该产品的</font><font color='#0b93ff'> 唯一 </font><font color='#7486ac'>扫码用户</font>"));
                } else {
                    userText.setText(Html.fromHtml("<font color='#7486ac'>已被</font><font color='#e6584e'> " + data.scanCount + " 次 </font><font color='#7486ac'>验证</font><font color='#7486ac'>  谨防假冒</font>"));
                }
            }

            if (!TextUtils.isEmpty(data.certificationInfo)) {
                // Wraps the certifier name in coloured HTML between fixed lead and tail text.
                String certification = "<font color='#8f98b4'>该结果由 </font><font color='#cad0e5'>" + data.certificationInfo + "</font><font color='#8f98b4'> 认证</font>";
                resultBottomShop.setText(Html.fromHtml(certification));
            }

        }

        // The logo fades with the spinner and leaves the layout when its own fade ends.
        logoImageView.animate().alpha(0.0f).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logoImageView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

        Handler handler = new Handler();
        // After 500 ms the verdict views appear with anim_appear. For codes "1" and "2" the top
        // clip drawable also fills.
        handler.postDelayed(new Runnable() {
            public void run() {

                userText.setAnimation(anim_appear);
                resultBottom.setAnimation(anim_appear);
                checkImageView.setAnimation(anim_appear);

                if (trust.equals("1") || trust.equals("2")) {
                    CheckImageViewTop.setVisibility(View.VISIBLE);

                    final Drawable mDrawable = CheckImageViewTop.getDrawable();
                    // Fills the level from 0 to 10000 in 20 steps of 500 (10000 / 20), one every
                    // 50 ms, so a full fill takes about one second.
                    final int FRAME_COUNT = 20;
                    final int DELAY_TIME = 50;
                    final int mFrom = 0;
                    final int mTo = 10000;

                    final Timer timer;
                    timer = new Timer();
                    final int mStep = (mTo - mFrom) / FRAME_COUNT;

                    // Level changes go through this handler, so the drawable is touched on the
                    // handler's thread rather than on the Timer thread.
                    @SuppressLint("HandlerLeak") final Handler wHandler = new Handler() {

                        @SuppressLint("HandlerLeak")
                        @Override
                        public void handleMessage(Message msg) {
                            mDrawable.setLevel(mDrawable.getLevel() + mStep);
                        }

                    };

                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            wHandler.sendMessage(message);

                            // Stops the Timer once the level reaches 10000.
                            if (mDrawable.getLevel() >= 10000) {
                                timer.cancel();
                            }
                        }
                    }, 0, DELAY_TIME);

                }

                checkImageView.setVisibility(View.VISIBLE);
                resultBottom.setVisibility(View.VISIBLE);
                userText.setVisibility(View.VISIBLE);

            }
        }, 500);

        // For every code except "3", the loading panel gives way to the result page after 2000 ms.
        // With code "3" the panel stays visible.
        if (!trust.equals("3")) {
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                    webView.setAnimation(anim_in);
                    jiance.setVisibility(View.GONE);

                }
            }, 2000);
        }
    }


    /**
     * Spins the loading image at a constant speed using a linear interpolator, and loads the three
     * transition animations drawResult uses. Reads getActivity(), so the fragment must be
     * attached.
     */
    private void startAnimation(ImageView checking) {
        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.ration);

        anim_appear = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim_appear);


        anim_disappear = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim_disappear);
        anim_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim_in);

        anim.setInterpolator(new LinearInterpolator());

        checking.startAnimation(anim);
    }

    /**
     * Builds the page address by appending the URL-encoded shortName as code and the encoded
     * decoded value as decodeResult, then attaches the client and starts loading.
     */
    private void initWebView(String url, View view) {

        goUrl = url;
        String encodeImgUrl = "";
        String encodeDecode = "";
        // An exception, for example from a null decodeUrl, leaves that parameter empty while any
        // value already encoded is kept.
        try {
            encodeImgUrl = URLEncoder.encode(shortName, "utf-8");
            encodeDecode = URLEncoder.encode(decodeUrl, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        goUrl = url + "?code=" + encodeImgUrl + "&decodeResult=" + encodeDecode;
        wvucWebView = (WVUCWebView) view.findViewById(R.id.flowerwebview);


        customWebViewClient = new CustomWebViewClient(getActivity(), view, wvucWebView);
        wvucWebView.setWebViewClient(customWebViewClient);
        wvucWebView.loadUrl(BrowserCommonUtil.dealScheme(goUrl));


    }

    @Override
    public void onResume() {
        super.onResume();
        closePoplayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ran. Clearing the field
        // drops the reference to the destroyed view.
        if (wvucWebView != null) {
            wvucWebView.coreDestroy();
            wvucWebView = null;
        }
    }

    /**
     * Web client that toggles the loading and failure tips, marks the page ready when it finishes,
     * and sends link clicks through Nav.
     */
    class CustomWebViewClient extends WVUCWebViewClient {

        private View failedTipsView;
        private View loadingTipsView;

        private View refreshView;

        public boolean ready = false;

        public CustomWebViewClient(Context context, View view, final WVUCWebView webView) {
            super(context);
            // Returns early when either argument is null, leaving the tip and refresh views unset.
            if (null == view || null == webView) {
                return;
            }
            failedTipsView = view.findViewById(R.id.webview_failed_tips);
            loadingTipsView = view.findViewById(R.id.webview_load_tips);
            refreshView = view.findViewById(R.id.webview_refresh);
            // Reloads the same page; onPageStarted then hides the failure tip again.
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }


        @Override
        public void onPageFinished(WebView webview, String s) {
            super.onPageFinished(webview, s);
            Log.d("BlueStarFlower", "onPageFinished:" + ((WVUCWebView) webview).getUserAgentString());
            // Polled by the retry in showBlueStarWeb to decide whether the result can be drawn
            // yet.
            ready = true;
            loadingTipsView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            Log.d("BlueStarFlower", "onPageStarted:" + s);
            // A new load clears any earlier failure tip and shows the loading tip.
            failedTipsView.setVisibility(View.GONE);
            loadingTipsView.setVisibility(View.VISIBLE);
        }


        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            Log.d("BlueStarFlower", "errorCode:" + i + s);
            // A load error swaps the loading tip for the failure tip, whose refresh view can
            // retry.
            loadingTipsView.setVisibility(View.GONE);
            failedTipsView.setVisibility(View.VISIBLE);
        }


        /**
         * Offers each link to Nav with the scan extra and records a tracking hit for each. If Nav
         * handles the link, loading here stops; otherwise the superclass decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d("BlueStarFlower", "shouldOverrideUrlLoading" + url);
            Bundle bundle = new Bundle();
            bundle.putString("comeFromType", "scan");
            TBS.Adv.ctrlClickedOnPage("huoyan", CT.Button, "h5_page");
            boolean ret = Nav.from(getActivity())
                    .withExtras(bundle)
                    .toUri(url);
            if (ret) {
                Log.d("BlueStarFlower", "1111" + url);
            } else {
                Log.d("BlueStarFlower", "2222");
            }

            return ret || super.shouldOverrideUrlLoading(webView, url);
        }

    }


    private void closePoplayer() {
    }

}
