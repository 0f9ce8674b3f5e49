/*
 * Scrolling banner of activity messages: a RelativeLayout that inflates its own layout and fetches
 * messages from MessageService. It serves those messages as rows to a VerticalRollingView by
 * acting as its adapter. bindUiData is the entry point: it applies the icon, background and text
 * colour, then triggers loadData. The load callback fills infos through update and switches
 * between the rolling list and an error text. getView recycles rows through the nested ViewHolder
 * kept in each row's tag.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.message.MessageService;
import com.taobao.cun.bundle.message.callback.GetMsgListCallback;
import com.taobao.cun.bundle.message.model.MessageItem;
import com.taobao.cun.ui.VerticalRollingView;
import com.taobao.cun.ui.dynamic.data.DynamicItemData;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketMessageViewHolder extends RelativeLayout implements VerticalRollingView.RollingAdapter {


    /**
     * Message type key, used both to query messages and as the messageId parameter of the list
     * page opened on click.
     */
    private static final String MSG_TYPE = "cunpartnerActivity";

    private VerticalRollingView rollingView;
    private ImageView circleImageView;
    private TextView errorTv;

    /**
     * Backing list for the rolling view: update clears and refills it, and getCount and getView
     * read from it.
     */
    private List<MessageItem> infos = new ArrayList<>();
    private View itemView;
    private ImageView bgImg;
    /**
     * Text colour from the latest bindUiData, applied to every row bound afterwards in getView.
     */
    private String textColor;
    /**
     * Checked by bindUiData before starting a load; both callbacks reset it to false.
     */
    private boolean isRefreshing;


    private View flagView1;
    private View flagView2;


    public MarketMessageViewHolder(Context context) {
        super(context);
        initView();
    }

    public MarketMessageViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketMessageViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.market_message_view_holder, null);
        circleImageView = itemView.findViewById(R.id.market_message_circle_icon);
        rollingView = itemView.findViewById(R.id.home_annunciation_rolling);
        bgImg = itemView.findViewById(R.id.market_message_content_bg_img);
        errorTv = itemView.findViewById(R.id.home_annunciation_error_tv);
        flagView1 = itemView.findViewById(R.id.market_message_flag_view);
        flagView2 = itemView.findViewById(R.id.market_message_flag_view2);
        rollingView.setAdapter(this);
        // Tapping the banner opens the message list page for MSG_TYPE through the router.
        rollingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = new UrlBuilder().setHost("message/list").addParam("messageId", MSG_TYPE).addParam("messageTitle", "大促活动消息").addParam("messageDefaultIcon", "https://gw.alicdn.com/tfs/TB1Lz6CpAyWBuNjy0FpXXassXXa-100-100.png").build();
                RouterAnimHelper.router(getContext(), url);
            }
        });
        addView(itemView);

        // Sizes the icon and flag views from the inflated view's height once that height is known.
        // For example, a height of 120 px makes the icon 120 by 120 and each flag 60 wide.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes with zero height return without removing the listener, so sizing
                // is retried on the next pass. After one real pass, the listener removes itself.
                if (MarketMessageViewHolder.this.itemView.getHeight() == 0) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = circleImageView.getLayoutParams();
                layoutParams.width = MarketMessageViewHolder.this.itemView.getHeight();
                layoutParams.height = MarketMessageViewHolder.this.itemView.getHeight();
                circleImageView.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams1 = flagView1.getLayoutParams();
                layoutParams1.width = MarketMessageViewHolder.this.itemView.getHeight() / 2;
                flagView1.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams2 = flagView2.getLayoutParams();
                layoutParams2.width = MarketMessageViewHolder.this.itemView.getHeight() / 2;
                flagView2.setLayoutParams(layoutParams2);
                itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void loadData() {
        // isCachedMsg is never consulted, so a cached result and a fresh one are handled the same
        // way. Success goes to update, and failure goes to the error text.
        BundlePlatform.getService(MessageService.class).getMsgList(0, 10, MSG_TYPE, new GetMsgListCallback() {
            @Override
            public void prepare(boolean isCachedMsg, ApiExecutor apiExecutor) {

            }

            @Override
            public void onFailure(boolean isCachedMsg, ResponseMessage reponse) {
                isRefreshing = false;
                // On failure, messages already shown stay visible; the error text appears only
                // when nothing was loaded before.
                if (infos == null || infos.isEmpty()) {
                    errorTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(boolean isCachedMsg, List<MessageItem> items) {
                isRefreshing = false;
                update(items);
            }
        }, true);
    }


    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public int getItemSize() {
        return 2;
    }

    @Override
    public View getView(int position, View contentView) {
        ViewHolder holder;
        View convertView = contentView;
        // A new row creates a ViewHolder that tags its own content view, and a recycled row
        // recovers the holder from that tag.
        if (convertView == null) {
            holder = new ViewHolder(getContext());
            convertView = holder.content;
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.update(infos.get(position), textColor);
        return convertView;
    }

    private void update(List<MessageItem> items) {

        // The list is cleared first, so an empty or null result wipes earlier messages and swaps
        // the rolling view for the error text.
        infos.clear();

        if (items == null || items.isEmpty()) {
            rollingView.setVisibility(View.GONE);
            errorTv.setVisibility(View.VISIBLE);
        } else {
            infos.addAll(items);
            rollingView.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
            rollingView.update();
        }
    }

    public void bindUiData(String leftImg, String listBgImg, String listBgColor, String textColor) {
        // Each styling value is applied only when non-blank; a blank value keeps what the view
        // already shows.
        if (StringUtil.isNotBlank(leftImg)) {
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(leftImg, circleImageView);
        }
        // A background image takes priority over a background colour. Color.parseColor throws
        // IllegalArgumentException for an unparseable colour string.
        if (StringUtil.isNotBlank(listBgImg)) {
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(listBgImg, bgImg);
        } else if(StringUtil.isNotBlank(listBgColor)){
            bgImg.setBackgroundColor(Color.parseColor(listBgColor));
        }

        if(StringUtil.isNotBlank(textColor)) {
            errorTv.setTextColor(Color.parseColor(textColor));
        }

        // The colour is stored even when blank, in which case rows skip setting a text colour.
        this.textColor = textColor;

        // Every bind starts a fresh message load unless one is flagged as running.
        if(!isRefreshing){
            loadData();
        }

    }

    public void changeLayoutHeight(DynamicItemData.Style style) {

    }

    /**
     * One row of the rolling list: holds the title and date views of an inflated row and fills
     * them from a MessageItem.
     */
    public static class ViewHolder {
        private View content;
        private TextView title;
        private TextView date;

        private String format = "MM-dd";
        /**
         * Dates are formatted as month-day in the default time zone; for example, the fifth of
         * March becomes "03-05".
         */
        private SimpleDateFormat sdf = new SimpleDateFormat(format);

        public ViewHolder(Context context) {
            content = View.inflate(context, R.layout.market_message_simple_item, null);
            content.setTag(this);
            title = (TextView)content.findViewById(R.id.home_annunciation_item_title);
            date = (TextView)content.findViewById(R.id.home_annunciation_item_date);
        }

        public void update(MessageItem item, String textColor) {

            // A null item leaves the row as it was.
            if (item == null) {
                return;
            }

            if (StringUtil.isNotBlank(textColor)) {
                this.title.setTextColor(Color.parseColor(textColor));
                this.date.setTextColor(Color.parseColor(textColor));
            }
            this.title.setText(item.title);
            long createdTime = item.msgCreateTime;
            // A zero creation time skips the date, so the date view is not updated for that item.
            if (createdTime != 0L) {
                String time = this.sdf.format(new Date(createdTime));
                if (StringUtil.isNotBlank(time)) {
                    this.date.setText(time);
                } else {
                    this.date.setText("");
                }
            }
        }
    }
}
