/*
 * Shows a web page in a frameless, full-height dialog placed at the end edge of the screen, with
 * an optional bar holding a back button and a title. Options arrive as JSON, are parsed into
 * Params by newInstance or onNewParams, and travel as a Parcelable argument that onCreate reads
 * back. onViewCreated wires the views and the WebView, and updateUI applies the options and loads
 * the URL. onStart sizes the window from Params.getWidth and keeps it immersive, and onDestroyView
 * destroys the WebView.
 */
package com.tmall.ighw.wc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.taobao.windvane.webview.WVUIModel;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.wc.webkit.WebChromeClientHolder;
import com.tmall.ighw.wc.webkit.WebViewHolder;

public class WebDialogFragment extends DialogFragment {

    public static final String TAG = WebDialogFragment.class.getSimpleName();

    public static final String EXTRA_PARAMS = "extra_params";

    private WebViewHolder mWebView;
    private TextView mTvBack;
    private TextView mTvTitle;
    private ViewGroup mTitleLayout;

    private Params mParams;
    private DialogInterface.OnDismissListener mListener;

    /**
     * If param parses to null or to Params without a url, the fragment is still built, and
     * onCreateView later dismisses it before inflating anything.
     */
    public static WebDialogFragment newInstance(String param) {
        Params params = JSON.parseObject(param, Params.class);
        WebDialogFragment fragment = new WebDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the options of a live dialog. A missing url requests a dismiss and ignores the
     * IllegalStateException that dismiss throws once state is saved. It then still stores the
     * params and runs updateUI, which returns early when they are null or the view is not built.
     */
    public void onNewParams(String param) {
        Params params = JSON.parseObject(param, Params.class);
        if (params == null || TextUtils.isEmpty(params.url)) {
            try {
                dismiss();
            } catch (IllegalStateException e) {
            }
        }
        mParams = params;
        updateUI();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mListener = listener;
    }

    /**
     * Forwards to the single listener set by setOnDismissListener after the base class has handled
     * the dismissal. Setting another listener replaces the previous one.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mParams = arguments.getParcelable(EXTRA_PARAMS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mParams == null || TextUtils.isEmpty(mParams.url)) {
            dismiss();
            return null;
        }

        return inflater.inflate(R.layout.fragment_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        mTitleLayout = view.findViewById(R.id.titleLayout);

        // 返回
        mTvBack = view.findViewById(R.id.tvBack);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (IllegalStateException e) {
                }
            }
        });

        // 标题
        mTvTitle = view.findViewById(R.id.tvTitle);

        // 内容区
        mWebView = view.findViewById(R.id.webView);
        // A received page title replaces the bar text only while the title view is visible, which
        // updateUI arranges when showNav is set and Params.title is non-empty. The page title then
        // overwrites the title taken from Params.
        mWebView.setWebChromeClient(new WebChromeClientHolder(getContext(), new WVWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mTvTitle != null && mTvTitle.getVisibility() == View.VISIBLE) {
                    mTvTitle.setText(title);
                }
            }
        }));
        WVUIModel wVUIModel = mWebView.getWVUIModel();
        wVUIModel.setLoadingView(LayoutInflater.from(getContext()).inflate(R.layout.layout_entrance_loading, null));
        wVUIModel.enableShowLoading();

        // Performs the first load of the URL from the arguments. Any updateUI call made before
        // this point returns early because mWebView is still null.
        updateUI();
    }

    /**
     * Reapplies every option and reloads the URL on each call. With showNav, the back button
     * follows showBack and an empty title hides the title view; without showNav, the whole bar is
     * hidden. The bar is only ever set to GONE here, so it stays hidden for this view even if
     * later params turn showNav on.
     */
    private void updateUI() {
        if (mParams == null || mWebView == null) {
            return;
        }

        if (mParams.showNav) {
            mTvBack.setVisibility(mParams.showBack ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(mParams.title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(mParams.title);
            }
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }

        mWebView.loadUrl(mParams.url);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        if (window == null || mParams == null) {
            return;
        }

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the screen width times Params.getWidth, truncated to int. For example, width 50
        // on a 1080-pixel-wide screen gives a 540-pixel window, full height, centered vertically
        // at the end edge.
        layoutParams.width = (int) (metrics.widthPixels * mParams.getWidth());
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);

        ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
        // Reapplies the immersive full-screen flags on each layout pass, because the system clears
        // the hide-navigation and full-screen flags when the user reveals the bars. These flags
        // need API 19, hence the KITKAT check.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Dialog options filled by fastjson from JSON and carried between lifecycle steps as a
     * Parcelable. showNav defaults to true, so JSON that omits it keeps the bar.
     */
    public static class Params implements Parcelable {
        public String url;
        public int width;
        public String title;
        public boolean showBack;
        public boolean showNav = true;

        /**
         * Converts the width percentage to a fraction and stores any correction back into width. A
         * value of 0 takes the config_web_dialog_width value (default 70), and anything outside 1
         * to 99 becomes 70. So 50 gives 0.5, while 0 with no config, 100 or -5 give 0.7.
         */
        public float getWidth() {
            if (width == 0) {
                width = ConfigUtils.getInt("config_web_dialog_width", 70);
            }
            if (width <= 0 || width >= 100) {
                width = 70;
            }
            return width / 100f;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeString(this.title);
            dest.writeByte(this.showBack ? (byte) 1 : (byte) 0);
            dest.writeByte(this.showNav ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Params() {
        }

        protected Params(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.title = in.readString();
            this.showBack = in.readByte() != 0;
            this.showNav = in.readByte() != 0;
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel source) {
                return new Params(source);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };
    }
}
