/*
 * Wraps a CunWeexView together with a progress label and an error label from an inflated layout,
 * and switches their visibility according to load state. The holder registers itself as the Weex
 * view's render listener. loadByUrl shows the loading state; the first download, view creation or
 * render shows the page; and an exception shows the error label. Tapping the error label retries
 * through refresh. Caching is turned off, so every load downloads the bundle.
 */
package com.taobao.cun.bundle.foundation.cunweex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cun.bundle.foundation.cunweex.R;
import com.taobao.cun.bundle.foundation.cunweex.bean.OptionData;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.WXSDKInstance;

/***
 * cunweex view
 */
public class CunWeexViewHolder extends RelativeLayout implements View.OnClickListener,ICunRenderListener {

    private TextView progressTv ;
    private TextView errorTv ;
    private OptionData optionData ;
    private CunWeexView cunWeexView ;
    private String bundUrl ;
    public CunWeexViewHolder(Context context) {
        super(context);
        initView() ;
    }

    public CunWeexViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView() ;
    }

    public CunWeexViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView() ;
    }
    public void initView(){
        // The inflated root is added with MATCH_PARENT width and WRAP_CONTENT height, so the
        // holder's height follows the rendered page.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cun_weex_view_holder,null) ;
        cunWeexView = (CunWeexView) view.findViewById(R.id.cun_weex_view_holder_weex_view);
        // Every loadByUrl goes to the network, so each load reaches onJsBundleDownload and the
        // success states below.
        cunWeexView.setLoadFromCacheEnable(false);
        cunWeexView.registerRenderListener(this) ;
        progressTv = (TextView) view.findViewById(R.id.cun_weex_view_holder_progress) ;
        errorTv = (TextView) view.findViewById(R.id.cun_weex_view_holder_error) ;
        errorTv.setOnClickListener(this);
        addView(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT) ;
    }
    public void loadByUrl(String url){
        // A blank URL is ignored and leaves the current state and bundUrl unchanged.
        if(StringUtil.isNotBlank(url)){
            // INVISIBLE rather than GONE keeps the Weex view in the layout while the bundle loads,
            // with the progress label shown over it.
            cunWeexView.setVisibility(View.INVISIBLE);
            progressTv.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
            bundUrl = url ;
            cunWeexView.loadByUrl(bundUrl,null);
        }
    }
    public CunWeexView getCunWeexView(){
        return cunWeexView ;
    }
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int i, int i1) {
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int i, int i1) {
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String s, String s1) {
        // The Weex view's visibility is left as it was, so during a first load it stays hidden
        // behind the error label.
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
    }
    public void setOptionData(OptionData optionData){
        // Compares the new data with the previously stored one before replacing it. For example,
        // row "3" with height "120" followed by row "3" with height "150" triggers a relayout,
        // while a change of row does not.
        if(this.optionData != null && StringUtil.isNotBlank(this.optionData.row) && StringUtil.isNotBlank(this.optionData.sectionHeight) && optionData != null
                && this.optionData.row.equals(optionData.row)
                && !this.optionData.sectionHeight.equals(optionData.sectionHeight)  ){
            Logger.i("CunWeexViewHolder","heightChange");
            //同一行高度变化时，通知父布局重新布局
            cunWeexView.getParent().requestLayout();
        }
        this.optionData = optionData ;
        // Only used by later loads and refreshes, where CunWeexView passes it as the "data" render
        // option.
        cunWeexView.setOptionData(optionData);
    }
    @Override
    public void onClick(View view) {
        if(view == errorTv){
            errorTv.setVisibility(View.GONE);
            progressTv.setVisibility(View.VISIBLE);
            // refresh() reloads the last URL through CunWeexView. Because caching is disabled,
            // this always downloads the bundle again.
            cunWeexView.refresh();
        }
    }

    @Override
    public void onJsBundleDownload(byte[] bytes) {
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }
}
