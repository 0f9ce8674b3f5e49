/*
 * Provides a DialogFragment shell with an optional title, a content area filled by subclasses, and
 * confirm and cancel buttons. The setters only store texts, listeners and visibility flags, and
 * onCreateView reads them once while building the view, so they must be called before the fragment
 * creates its view to take effect. Subclasses supply the body through getContentView, which
 * receives the container frame and runs before any text is applied.
 */
package com.taobao.android.trade.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.trade.uikit.R;

public abstract class AbsTradeDialog extends DialogFragment {

    protected View.OnClickListener mConfirmButtonClickedListener;
    protected View.OnClickListener mCancelButtonClickedListener;

    protected String mConfirmButtonText;
    protected String mCancelButtonText;
    protected String mTitleText;

    /**
     * -1 marks an unset resource id, and onCreateView treats only positive ids as set.
     */
    protected int mConfirmButtonTextResId = -1;
    protected int mCancelButtonTextResId = -1;
    protected int mTitleTextResId = -1;

    protected boolean displayConfirmButton = true;
    protected boolean displayCancelButton = true;
    /**
     * Unlike the buttons, which start visible, the title stays hidden unless setDisplayTitle(true)
     * is called.
     */
    private boolean displayTitle = false;

    protected FrameLayout flContainer;
    protected TextView tvTitle;
    protected TextView tvConfirm;
    protected TextView tvCancel;

    protected abstract View getContentView(ViewGroup parent);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform dialog title bar, because the layout carries its own
        // tvTitle.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.trade_container_dialog, null);
        flContainer = (FrameLayout) parent.findViewById(R.id.fl_container);
        tvTitle = (TextView) parent.findViewById(R.id.tv_title);
        tvConfirm = (TextView) parent.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) parent.findViewById(R.id.tv_cancel);

        View contentView = getContentView(flContainer);

        if (contentView != null){
            // The content fills the frame's width and takes its own height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flContainer.addView(contentView, layoutParams);
        }

        // A set button resource id overrides any string given through setConfirmButtonText(String)
        // or setCancelButtonText(String), because it is resolved into that same field before the
        // text is applied.
        if (mConfirmButtonTextResId > 0){
            mConfirmButtonText = getResources().getString(mConfirmButtonTextResId);
        }

        if (mCancelButtonTextResId > 0){
            mCancelButtonText = getResources().getString(mCancelButtonTextResId);
        }

        // For the title the order is reversed: the resource is applied first, and a non-empty
        // mTitleText then replaces it.
        if (mTitleTextResId > 0){
            tvTitle.setText(mTitleTextResId);
        }

        // An empty or null text leaves the text the layout already defines.
        if (!TextUtils.isEmpty(mConfirmButtonText)){
            tvConfirm.setText(mConfirmButtonText);
        }

        if (!TextUtils.isEmpty(mCancelButtonText)){
            tvCancel.setText(mCancelButtonText);
        }

        if (!TextUtils.isEmpty(mTitleText)){
            tvTitle.setText(mTitleText);
        }

        // With a null listener the button gets no click handler.
        tvConfirm.setOnClickListener(mConfirmButtonClickedListener);
        tvCancel.setOnClickListener(mCancelButtonClickedListener);

        tvConfirm.setVisibility(displayConfirmButton ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(displayCancelButton ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(displayTitle ? View.VISIBLE : View.GONE);

        return parent;
    }

    public void setTitle(int resId){
        mTitleTextResId = resId;
    }

    public void setTitle(String title){
        mTitleText = title;
    }

    public void setDisplayTitle(boolean displayTitle){
        this.displayTitle = displayTitle;
    }

    public void setConfirmButtonText(int resId){
        mConfirmButtonTextResId = resId;
    }

    public void setCancelButtonText(int resId){
        mCancelButtonTextResId = resId;
    }

    public void setConfirmButtonText(String text){
        mConfirmButtonText = text;
    }

    public void setCancelButtonText(String text){
        mCancelButtonText = text;
    }

    public void setConfirmButtonClickListener(View.OnClickListener listener){
        mConfirmButtonClickedListener = listener;
    }

    public void setCancelButtonClickListener(View.OnClickListener listener){
        mCancelButtonClickedListener = listener;
    }

    public void setDisplayConfirmButton(boolean displayConfirmButton){
        this.displayConfirmButton = displayConfirmButton;
    }

    public void setDisplayCancelButton(boolean displayCancelButton){
        this.displayCancelButton = displayCancelButton;
    }
}
