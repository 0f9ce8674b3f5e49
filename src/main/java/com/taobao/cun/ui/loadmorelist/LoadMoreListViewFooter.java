/*
 * Default footer row for LoadMoreListView. It inflates a layout into itself at height 0, and
 * updateHeight changes that height, so only as much footer shows as the list has pulled open.
 * setState maps each STATE_* code to hint text and progress bar visibility, and setHintMessage can
 * replace the text afterwards. getVisiableHeight reports the inflated row's laid-out height, and
 * getFooterHeight gives the fixed target the list compares it with.
 */
package com.taobao.cun.ui.loadmorelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;

public class LoadMoreListViewFooter extends BaseLoadMoreListViewFooter{
    /**
     * The inflated layout; its layout height, not the wrapper's, is what updateHeight sets and
     * getVisiableHeight reads.
     */
    private View root;//用于存储FooterView布局
    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    private Context mContext;

    public LoadMoreListViewFooter(Context context) {
    	super(context);
        initView(context);
    }

	public LoadMoreListViewFooter(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}

    public LoadMoreListViewFooter(Context context, AttributeSet attrs, int defStyle) {
    	super(context,attrs,defStyle);
        initView(context);
    }
    
    //record different status in FooterView
    public void setState(int state) {
        // Codes outside STATE_NORMAL to STATE_FINISH leave the views unchanged.
        switch(state){
        case STATE_NORMAL: 
        	mHintView.setVisibility(View.GONE); 
        	mProgressBar.setVisibility(View.VISIBLE);
        	mHintView.setText("");
        	break;
        case STATE_READY: 
        	mHintView.setVisibility(View.VISIBLE);
        	mProgressBar.setVisibility(View.VISIBLE);
        	mHintView.setText(R.string.view_pull_footer_hint_ready);
        	break;
        case STATE_LOADING:
        	mHintView.setVisibility(View.VISIBLE); 
        	mProgressBar.setVisibility(View.VISIBLE);
        	mHintView.setText(R.string.view_pull_footer_loading_more);
        	break;
        case STATE_FINISH:  
        	mHintView.setVisibility(View.VISIBLE); 
        	mProgressBar.setVisibility(View.GONE);
        	mHintView.setText(R.string.view_pull_footer_loaded_more);
        	break;
        default:
        	break;
        }
    }
    
    /**
     * init FooterView
     * 
     * @param context Context
     */
    void initView(Context context) {
    	mContext = context;
        // Height 0 keeps the footer hidden until a pull or showNullData gives it height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0 );
        root = LayoutInflater.from(mContext).inflate(R.layout.view_pull_footer_new, null);
        addView(root, params);
        
        mContentView = root.findViewById( R.id.view_pull_footer_content);
        mProgressBar = root.findViewById(R.id.view_pull_footer_progressbar);
        mHintView = (TextView) root.findViewById(R.id.view_pull_footer_hint_textview);
    }
    
    /**
     * 设置自定义提示信息
     * 
     * @param message 提示信息
     */
    public void setHintMessage(String message){
    	// null keeps the current text; an empty string clears it.
    	if(null != message) {
    		mHintView.setText(message);
    	}
    }
    
    /**
     * 更新LoadMoreListViewFooter的显示结果高度（实际显示的高度） 
     * 
     * @param height 显示的高
     */
    public void updateHeight(int height) {
        // root was added with LinearLayout.LayoutParams in initView, and that is the type reached
        // through BaseLoadMoreListViewHeader.LayoutParams, so the cast matches.
        LayoutParams lp = (BaseLoadMoreListViewHeader.LayoutParams)root.getLayoutParams();
        // Negative heights, for example from a drag back past zero, are clamped to 0.
        if(height < 0) {
        	height = 0;
        }
        lp.height = height;
        root.setLayoutParams(lp);
    }
    
    public View getFooterContentView() {
    	return mContentView;
    }

	@Override
	public int getVisiableHeight() {
		// getHeight is the height from the last layout pass, so it can trail a height just set
		// through updateHeight until layout runs again.
		return root.getHeight();
	}

	@Override
	public int getFooterHeight() {
		// Fixed target of 40, converted through UIHelper.dip2Pixel with this view's resources.
		return UIHelper.dip2Pixel(40, getResources());
	}
	
}
