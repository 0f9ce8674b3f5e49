/*
 * Full-screen overlay, held in a PopupWindow, that offers a refresh action. The constructor
 * inflates the view into this FrameLayout and wraps it in the popup over the activity's decor
 * view; show places it at the top, offset by topHeight, and tapping the refresh view closes the
 * overlay before notifying the registered OnLimitRefreshListener.
 */
package com.taobao.order.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.trade.order.core.R;

public class DefaultLimitDialog extends FrameLayout
{
    
    protected PopupWindow mPopupWindow;
    protected View mAnchoerView;
    protected Activity mContext;
    protected TextView m11DefaultView;
    protected ProgressBar m11ProgressBar;
    
    /**
     * Vertical offset in pixels passed to showAtLocation; it is zero unless a subclass or caller
     * sets it.
     */
    protected int topHeight;
    protected int bottomHeight;
    
    public DefaultLimitDialog(Activity context)
    {
        super(context);
        
        mContext = context;
        
        initView();
    }
    
    protected void initView()
    {
        // Without an activity nothing is inflated and no popup is created, so show also returns
        // early.
        if (mContext == null)
        {
            return;
        }
        
        showNormalView(mContext);
        
        mPopupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        
        // The decor view supplies the window that showAtLocation places the popup in.
        mAnchoerView = mContext.getWindow().getDecorView();
        mPopupWindow.setContentView(this);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            
            @Override
            public void onDismiss()
            {
                
            }
        });
    }
    
    public void show()
    {
        if (mContext == null)
        {
            return;
        }
        mPopupWindow.showAtLocation(mAnchoerView, Gravity.TOP, 0, topHeight);
    }
    
    public void dismiss()
    {
        // Exceptions thrown while dismissing are swallowed, so callers never see them.
        try
        {
            mPopupWindow.dismiss();
        }
        catch (Exception e)
        {
            
        }
    }
    
    public boolean isShowing()
    {
        return mPopupWindow.isShowing();
    }
    
    protected void showNormalView(Context context)
    {
        if (mContext == null)
        {
            return;
        }
        // The layout is inflated with this as root, so its views become children of this
        // FrameLayout and findViewById can reach them.
        inflate(context, R.layout.order_default_limit_view, this);
        m11DefaultView = (TextView)findViewById(R.id.order_limit_default_refresh_view);
        m11DefaultView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The overlay is dismissed before the listener runs, so any refresh it starts
                // begins with the overlay closed.
                dismiss();
                if (null != onLimitRefreshListener)
                {
                    onLimitRefreshListener.onLimitRefresh();
                }
            }
        });
    }
    
    protected OnLimitRefreshListener onLimitRefreshListener;
    
    public void setOnRefreshListener(OnLimitRefreshListener onLimitRefreshListener)
    {
        this.onLimitRefreshListener = onLimitRefreshListener;
    }
    
    public interface OnLimitRefreshListener
    {
        public void onLimitRefresh();
    }
}
