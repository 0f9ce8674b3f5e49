/*
 * Shows important announcements in a one-line rolling strip on the profile page. getContent
 * inflates the strip once and acts as the adapter for its VerticalSingleRollingView. loadData asks
 * the announcement service for a list, and the service reports back through the success and
 * failure callbacks. update copies the result into infos, which the adapter methods read.
 * getContent must run before any result arrives, because update and getView use the views it
 * creates.
 */
package com.alibaba.cun.assistant.module.profile.newdynamic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.model.GetAnnListResultModel;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileAnnController implements VerticalSingleRollingView.RollingAdapter, AnnServiceResultCallback<GetAnnListResultModel> {

    private View content;
    private TextView errorTv;
    /**
     * Stays true until the first server result arrives, so a late cache result cannot replace
     * fresher data.
     */
    private boolean acceptCache = true;
    /**
     * Backing data for the rolling adapter; update replaces its contents in place, and getCount
     * and getView read from it.
     */
    private final List<AnnModel> infos = new ArrayList<>();

    private VerticalSingleRollingView rollingView;


    public View getContent(Context context) {
        // Inflates only on the first call, so repeated calls return the same view and the adapter
        // and click listener are set up once.
        if (content == null) {
            content = View.inflate(context, R.layout.profile_annunciation_zone, null);
            rollingView = (VerticalSingleRollingView) content.findViewById(R.id.home_annunciation_rolling);
            errorTv = (TextView)content.findViewById(R.id.home_annunciation_error_tv);
            // setAdapter runs an update right away; infos is still empty here, so nothing rolls
            // until data arrives.
            rollingView.setAdapter(this);
            rollingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterAnimHelper.route(content.getContext(), "app/message/ann/list", null);
                }
            });
        }
        return content;
    }

    public void loadData() {

        // Results come back asynchronously through onAnnServiceSuccess or onAnnServiceFailure on
        // this object.
        BundlePlatform.getService(AnnService.class).getAnnList(false, 1, 4, "IMPORTANT", null, this);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public View getView(int index, View convertView) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // A recycled view already carries its ViewHolder as a tag, set in the ViewHolder
        // constructor, so only new views inflate a layout.
        if (view == null) {
            viewHolder = new ViewHolder(content.getContext());
            view = viewHolder.content;

        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.update(infos.get(index));
        return view;
    }

    @Override
    public void onAnnServiceSuccess(@NonNull GetAnnListResultModel getAnnListResultModel) {
        if (getAnnListResultModel == null) {
            return;
        }
        // source type 1: local cache, 2: fresh from the server
        if (getAnnListResultModel.getSourceType() == 1) {
            if(acceptCache) {
                update(getAnnListResultModel);
            }
        } else if (getAnnListResultModel.getSourceType() == 2) {
            acceptCache = false;
            update(getAnnListResultModel);
        }

    }

    private void update( GetAnnListResultModel AnnListResultModel){
        List<AnnModel> annModels = AnnListResultModel.getAnnModels();
        // Old items are cleared before the empty check, so an empty result also drops the
        // announcements shown before.
        infos.clear();
        if(annModels == null || annModels.isEmpty()){
            rollingView.setVisibility(View.GONE);
            errorTv.setVisibility(View.VISIBLE);
            return;
        }
        infos.addAll(annModels);
        rollingView.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);
        // Rebinds the rolling view and restarts its timer so the new items are shown from the
        // first.
        rollingView.update();
    }

    @Override
    public void onAnnServiceFailure(String s) {
        if(content ==null ){
            return;
        }
        // The error text appears only when nothing is on screen, so a failed refresh keeps
        // announcements already shown.
        if(infos == null || infos.isEmpty()){
            errorTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemSize() {
        // One row stays static and any further items roll into it in turn.
        return 1;
    }


    /**
     * Holds one announcement row and tags its root view with itself, so getView can reuse it.
     */
    static class ViewHolder {
        private View content;
        private TextView title;
        private TextView date;

        public ViewHolder(Context context) {
            super();
            content = View.inflate(context, R.layout.profile_annunciation_item, null);
            content.setTag(this);
            title = (TextView) content.findViewById(R.id.home_annunciation_item_title);
            date = (TextView) content.findViewById(R.id.home_annunciation_item_date);
        }
        public void update(AnnModel annItemInfo) {
            title.setText(annItemInfo.getTitle());
            if(StringUtil.isNotBlank(annItemInfo.getPublishTime())) {
                // A publish time longer than ten characters is cut to characters 5 through 9; for
                // a yyyy-MM-dd HH:mm value that leaves only MM-dd. Shorter values are shown as
                // they are. A blank time leaves the old text on a reused row.
                if(annItemInfo.getPublishTime().length() > 10) {
                    String date_str = annItemInfo.getPublishTime().substring(5, 10);
                    date.setText(date_str);
                } else {
                    date.setText(annItemInfo.getPublishTime());
                }
            }
        }
    }

}
