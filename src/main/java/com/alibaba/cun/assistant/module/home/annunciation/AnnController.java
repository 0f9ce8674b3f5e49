/*
 * Drives the home-page announcement strip. getContent inflates the zone once, registers this
 * object as the rolling view's adapter and sends taps to the announcement list. loadData asks
 * AnnService for up to four announcements, and the service answers through the success and failure
 * callbacks, which refill the shared infos list and switch between the rolling view and an error
 * text. Cached answers are shown only until a forced load or a remote answer; remote answers and
 * failures both post a HomeRefreshMessage on EventBus. getContent has to run before a result is
 * applied, since update uses the views it creates.
 */
package com.alibaba.cun.assistant.module.home.annunciation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.config.Constant;
import com.alibaba.cun.assistant.module.home.message.HomeRefreshMessage;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.model.GetHomepageAnnListResultModel;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.VerticalRollingView;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnnController implements AnnServiceResultCallback<GetHomepageAnnListResultModel>, VerticalRollingView.RollingAdapter {
    private View content;
    private VerticalRollingView rollingView;
    /**
     * Stays true until a forced load or the first remote result; after that, cached results are
     * ignored for the life of this controller.
     */
    private boolean acceptCache = true;
    private List<AnnModel> infos = new ArrayList<>();
    private TextView errorTv;

    public View getContent(Context context) {
        if (content == null) {
            content = View.inflate(context, R.layout.home_annunciation_zone, null);
            rollingView = (VerticalRollingView) content.findViewById(R.id.home_annunciation_rolling);
            errorTv = (TextView) content.findViewById(R.id.home_annunciation_error_tv);

            rollingView.setAdapter(this);
            rollingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RouterAnimHelper.route(content.getContext(), "app/message/ann/list", null);
                    HomeTraceUtil.widgetUsed("CunTaoHeadLine", null);

                }
            });

        }
        return content;
    }

    /**
     * 加载公告数据，
     *
     * @param force
     */
    public void loadData(boolean force) {
        // A forced load turns the cache off for good, while a plain load keeps the current
        // setting, so false stays false once a remote result has arrived.
        acceptCache = force ? false : acceptCache;
        BundlePlatform.getService(AnnService.class).getHomepageAnnList(acceptCache, 4, this);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder viewHolder;
        View content;
        // A new row gets a ViewHolder that tags its view with itself, so a recycled convertView
        // yields the same holder through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder(this.content.getContext());
            content = viewHolder.content;
        } else {
            content = convertView;
            viewHolder = (ViewHolder) content.getTag();
        }

        viewHolder.update(infos.get(position));

        return content;
    }

    @Override
    public int getItemSize() {
        return 2;
    }

    @Override
    public void onAnnServiceSuccess(@NonNull GetHomepageAnnListResultModel resultModel) {
        if (resultModel == null) {
            return;
        }

        // Source type 1 is handled as a cached copy and 2 as the server's answer; any other value
        // is ignored.
        if (resultModel.getSourceType() == 1) {
            // cache
            if (acceptCache) {
                update(resultModel);
            }
        } else if (resultModel.getSourceType() == 2) {
            // remote
            acceptCache = false;
            update(resultModel);
            sendLoadDataCompleteMessage();
            HomeTraceUtil.traceSuccess("CunTaoHeadLine");
        }
    }

    private void update(@NonNull GetHomepageAnnListResultModel resultModel) {
        List<AnnModel> anns = resultModel.getAnnModels();
        // Cleared first so that an empty result leaves nothing stale for getCount; in that case
        // the rolling view is hidden in favour of the error text.
        infos.clear();
        if (anns != null && !anns.isEmpty()) {
            infos.addAll(anns);
            rollingView.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
            rollingView.update();
        } else {
            rollingView.setVisibility(View.GONE);
            errorTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAnnServiceFailure(String code) {
        // Without the inflated zone there is no error text to show, so the failure is dropped
        // before the refresh message and trace are sent.
        if (content == null) {
            return;
        }
        sendLoadDataCompleteMessage();
        //如果获取公告内容失败则显示默认公告
        if (infos == null || infos.isEmpty()) {
            errorTv.setVisibility(View.VISIBLE);
        }
        HomeTraceUtil.traceFail("CunTaoHeadLine", code, null, code);
    }

    public void sendLoadDataCompleteMessage() {
        EventBus.getDefault().post(new HomeRefreshMessage(Constant.ServiceRequestFlag.ANN_REQUEST));
    }

    static class ViewHolder {
        private View content;

        private TextView title;
        private TextView date;

        public ViewHolder(Context context) {
            content = View.inflate(context, R.layout.home_annunciation_item, null);
            content.setTag(this);
            title = (TextView) content.findViewById(R.id.home_annunciation_item_title);
            date = (TextView) content.findViewById(R.id.home_annunciation_item_date);

        }

        public void update(AnnModel annModel) {
            title.setText(annModel.getTitle());
            if (StringUtil.isNotBlank(annModel.getPublishTime())) {
                // Longer strings are cut to the characters at index 5 through 9, so a 16-character
                // time keeps five characters. Shorter ones are shown whole, and a blank time
                // leaves the date text as it was.
                if (annModel.getPublishTime().length() > 10) {
                    String shortDate = annModel.getPublishTime().substring(5, 10);
                    date.setText(shortDate);
                } else {
                    date.setText(annModel.getPublishTime());

                }
            }
        }
    }

}
