/*
 * Builds a full-screen popup for paying the final balance of a step-pay order, with a dimmed
 * backdrop and a content panel at the bottom that lists detail rows and action buttons. The
 * constructor merges the order's two detail lists and builds the whole view tree at once, so the
 * data must be passed in at construction. fillView fills the title, the warning tips, the list
 * (through TailAdapter) and one button per converted operation. A button click posts an event to
 * the EventCenter picked by the namespace and then closes the popup. show() and dismiss() run fade
 * and slide animations on the backdrop and the panel.
 */
package com.taobao.android.order.kit.widget.steppay;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.model.OperateEvent;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.android.order.kit.utils.TextPriceHelper;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.result.DetailInfoDO;
import com.taobao.order.result.TailOrderDetailDO;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.WarnCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 尾款支付的浮层
 *
 */
public class StepPayV2PopWindow implements View.OnClickListener {

    private Activity mContext;

    private TailOrderDetailDO mOrderDetailDO;

    /**
     * Rows shown by TailAdapter: every detailInfo entry first, then every multiDetailInfo entry.
     * The adapter relies on this order to find where to draw the divider.
     */
    private List<DetailInfoDO> mDetailInfoDOList;

    /**
     * Key passed to EventCenterCluster.getInstance at click time; it stays null until
     * setEventNamespace is called.
     */
    private String mEventNamespace;

    private PopupWindow mPopupWindow;

    private View popupView;

    private AlphaAnimation alphaAnimationIn;

    private AlphaAnimation alphaAnimationOut;

    private TranslateAnimation translateAnimationOut;

    private TranslateAnimation translateAnimationIn;

    /**
     * Full-size layer that holds popupView at the bottom (Gravity.BOTTOM), draws the backdrop
     * color and closes the popup when tapped.
     */
    private LinearLayout llMediator;

    /**
     * Example: 2 detailInfo and 3 multiDetailInfo entries give a 5-row list. A null order detail
     * gives an empty list, but the views are still built.
     */
    public StepPayV2PopWindow(Activity context, TailOrderDetailDO orderDetailDO) {
        this.mContext = context;
        this.mOrderDetailDO = orderDetailDO;
        mDetailInfoDOList = new ArrayList<>();
        if (mOrderDetailDO != null && mOrderDetailDO.detailInfo != null) {
            mDetailInfoDOList.addAll(mOrderDetailDO.detailInfo);
        }
        if (mOrderDetailDO != null && mOrderDetailDO.multiDetailInfo != null) {
            mDetailInfoDOList.addAll(mOrderDetailDO.multiDetailInfo);
        }
        initStepPayView();
    }

    public void setEventNamespace(String namespace) {
        this.mEventNamespace = namespace;
    }

    private void initStepPayView() {
        // 加载布局文件
        popupView = LayoutInflater.from(mContext)
                .inflate(R.layout.order_step_popwindow, null);
        // The panel height is 60% of the screen height; for example, a 2000 px screen gives 1200
        // px.
        int totalHeight = (int) (Tools.screenHeight(popupView.getContext()) * 0.6);
        ViewGroup.LayoutParams lp = popupView.getLayoutParams();
        // Inflating with a null parent leaves the view without layout params, so new ones are
        // created here. In both cases the height is then overwritten with totalHeight.
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (totalHeight * 0.6));
            popupView.setLayoutParams(lp);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = totalHeight;

        llMediator = new LinearLayout(popupView.getContext());
        llMediator.setGravity(Gravity.BOTTOM);
        int colorBg = Color.parseColor("#7F000000");
        llMediator.setBackgroundColor(colorBg); // 背景色
        llMediator.addView(popupView);

        llMediator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the backdrop stops more taps from starting dismiss() again while it
                // closes.
                llMediator.setEnabled(false);
                dismiss();
            }
        });

        // 淡入淡出动画
        alphaAnimationIn = new AlphaAnimation(0, 1);
        alphaAnimationIn.setDuration(200);
        alphaAnimationOut = new AlphaAnimation(1, 0);
        alphaAnimationOut.setDuration(200);
        // When the fade-out ends, the popup window is dismissed if it has been created.
        alphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // 底部平移动画
        translateAnimationIn = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The in-slide starts the panel one full panel height below its resting place (Y goes from
        // 1.0 to 0.0 of its own height). The out-slide set up next goes from 0.0 to 1.0, moving
        // the panel down off the screen.
        translateAnimationIn.setDuration(200);
        translateAnimationOut = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        translateAnimationOut.setDuration(200);

        // 填充数据
        fillView(popupView);

        ViewGroup.LayoutParams cptViewLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The FrameLayout wraps llMediator so that its MATCH_PARENT params stretch the backdrop
        // over the whole popup window.
        FrameLayout mediatorLayout = new FrameLayout(popupView.getContext());
        mediatorLayout.addView(llMediator, cptViewLP);

        // 创建PopupWindow实例
        mPopupWindow = new PopupWindow(mediatorLayout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置软键盘模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 点击外部消失
        mPopupWindow.setTouchable(true);
        // A focusable window with outside touches enabled receives the back key and touches
        // outside its content.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * If the order or its title is null, the title text from the layout is kept.
     */
    private void fillView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.step_pay_title);
        if (mOrderDetailDO != null && mOrderDetailDO.title != null) {
            titleView.setText(mOrderDetailDO.title);
        }

        //告警Tips View
        View warnTipsView = view.findViewById(R.id.warn_tips_view);
        // The tips block is hidden when there are no warnTips. An empty desc shows blank text, and
        // the icon is shown and loaded only when its URL is not empty.
        if (mOrderDetailDO != null && mOrderDetailDO.warnTips != null) {
            warnTipsView.setVisibility(View.VISIBLE);
            TextView warnTipsTitle = (TextView) view.findViewById(R.id.warn_tips_title);
            AliImageView warnTipsIcon = (AliImageView) view.findViewById(R.id.warn_tips_icon);
            warnTipsTitle.setText(TextUtils.isEmpty(mOrderDetailDO.warnTips.desc) ? "" : mOrderDetailDO.warnTips.desc);
            if (!TextUtils.isEmpty(mOrderDetailDO.warnTips.icon)) {
                warnTipsIcon.setVisibility(View.VISIBLE);
                ImageManagerHelper.getInstance().loadImageUrl(mOrderDetailDO.warnTips.icon, warnTipsIcon, true);
            } else {
                warnTipsIcon.setVisibility(View.GONE);
            }
        } else {
            warnTipsView.setVisibility(View.GONE);
        }

        ListView listView = (ListView) view.findViewById(R.id.step_pay_listview);
        TailAdapter adapter = new TailAdapter();
        listView.setAdapter(adapter);

        //解析op数据
        LinearLayout steppayOpLayout = (LinearLayout) view.findViewById(R.id.steppay_op_view);
        // Old buttons are removed first so that filling the view again does not add duplicates.
        steppayOpLayout.removeAllViews();
        if (mOrderDetailDO != null && mOrderDetailDO.op != null && mOrderDetailDO.op.size() > 0) {
            // The op codes are converted into OperateEvent objects. A null or empty result only
            // logs a warning, and no buttons are added.
            List<OperateEvent> operateEvents = Tools.convertCodeList(mOrderDetailDO.op, "orderop", null, null, null);
            if (operateEvents == null || operateEvents.size() == 0) {
                OrderProfiler.onWarn(WarnCode.FROM_LIST, "21007", "预售浮层模板没有按钮");
            }
            if (operateEvents != null) {
                for (OperateEvent event : operateEvents) {
                    // The parent is passed so the button gets the right layout params, but it is
                    // not attached here; it is added at the end of the loop.
                    Button button = (Button) LayoutInflater.from(mContext).inflate(R.layout.order_step_pop_button, steppayOpLayout, false);
                    button.setText(event.text);
                    // Highlighted buttons get the red drawable and the others a plain color. Both
                    // kinds use the same text color.
                    if (event.highlight) {
                        button.setBackgroundResource(R.drawable.order_step_btn_red);
                        button.setTextColor(mContext.getResources().getColor(R.color.order_normal_color));
                    } else {
                        button.setBackgroundColor(mContext.getResources().getColor(R.color.order_b_b));
                        button.setTextColor(mContext.getResources().getColor(R.color.order_normal_color));
                    }
                    // The event is stored as the tag so the shared onClick can tell which button
                    // was pressed.
                    button.setTag(event);
                    button.setOnClickListener(this);
                    steppayOpLayout.addView(button);
                }
            }
        } else {
            // Reached when the order has no op list at all, as opposed to the case above where
            // conversion yields nothing.
            OrderProfiler.onWarn(WarnCode.FROM_LIST, "21007", "预售浮层接口无按钮");
        }
    }


    /**
     * 显示浮层
     */
    public void show() {
        // Both animations start before showAtLocation places the window at the bottom of the
        // activity's decor view.
        llMediator.startAnimation(alphaAnimationIn);
        popupView.startAnimation(translateAnimationIn);
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // The out-animations are started and the window is dismissed at once. The fade-out
        // listener then calls dismiss on the window again if the animation finishes.
        llMediator.startAnimation(alphaAnimationOut);
        popupView.startAnimation(translateAnimationOut);
        mPopupWindow.dismiss();
    }


    /**
     * 尾款支付点击处理
     */
    @Override
    public void onClick(View v) {
        StorageComponent storageComponent = new StorageComponent();
        storageComponent.setMainOrderId(mOrderDetailDO.mainOrderId);
        // A button with a non-empty url posts EVENT_ID_WEBVIEW with the url and the event as basic
        // info; otherwise it posts EVENT_ID_OP_EVENT. Both kinds carry a StorageComponent holding
        // the main order id. A view without a tag posts nothing but still closes the popup.
        OperateEvent operateEvent = (OperateEvent) v.getTag();
        if (operateEvent != null) {
            if (!TextUtils.isEmpty(operateEvent.url)) {
                EventParam param = new EventParam(operateEvent.url);
                param.setBasicInfo(operateEvent.event);
                param.setStorageComponent(storageComponent);
                // 带url的按钮投递尾款支付事件
                postEvent(EventId.EVENT_ID_WEBVIEW, param);
            } else {
                EventParam param = new EventParam(operateEvent.event, storageComponent);
                postEvent(EventId.EVENT_ID_OP_EVENT, param);
            }
        }
        // After a button click the window is closed directly, without the out-animations.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    protected void postEvent(final int eventId, final Object params) {
        // The center is looked up on every post. When no center exists for the namespace, the
        // event is dropped.
        EventCenter mEventCenter = EventCenterCluster.getInstance(mEventNamespace);
        if (mEventCenter != null) {
            // The anonymous Event captures the id and params from the final arguments.
            mEventCenter.postEvent(new Event() {
                @Override
                public int getEventId() {
                    return eventId;
                }

                @Override
                public Object getParam() {
                    return params;
                }
            });
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public class TailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns the size of the combined list, so the list shows detailInfo rows followed by
            // multiDetailInfo rows.
            return mDetailInfoDOList == null ? 0 : mDetailInfoDOList.size();
        }

        @Override
        public DetailInfoDO getItem(int position) {
            return mDetailInfoDOList == null ? null : mDetailInfoDOList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag. A new row is inflated, and its
            // child views are looked up once and cached.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.order_step_pop_item, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.titleTips = (TextView) convertView.findViewById(R.id.item_title_tips);
                holder.value = (TextView) convertView.findViewById(R.id.item_value);
                holder.valueTips = (TextView) convertView.findViewById(R.id.item_value_tips);
                holder.lineDivider = convertView.findViewById(R.id.line_divider);
                convertView.setTag(holder);
            }

            boolean showDivider;

            // 分两个部分展示，multiDetailInfo 的第一项显示分割线
            if (mOrderDetailDO != null && mOrderDetailDO.detailInfo != null && position == mOrderDetailDO.detailInfo.size()) {
                showDivider = true;
            } else {
                showDivider = false;
            }

            bindView(holder, getItem(position), showDivider);
            return convertView;
        }


        private void bindView(ViewHolder holder, DetailInfoDO dido, boolean showDivider) {
            holder.title.setText(dido.name);
            Tools.fillView(holder.titleTips, dido.nameTips, new Tools.TextViewFillViewCallback());

            // Highlighted values are styled by TextPriceHelper with the large price size and the
            // highlight color; other values are set as plain text in the head color. The text
            // color is set in both branches because rows are recycled.
            if (dido.highLight) {
                // 高亮样式
                holder.value.setTextColor(mContext.getResources().getColor(R.color.order_detail_highlight_text_color));
                holder.value.setText(TextPriceHelper.getStyledPrice(dido.value,
                        mContext.getResources().getDimensionPixelSize(R.dimen.order_detail_price_big_size),
                        mContext.getResources().getColor(R.color.order_detail_highlight_text_color)));
            } else {
                // 普通样式
                holder.value.setTextColor(mContext.getResources().getColor(R.color.order_detail_head_text_color));
                holder.value.setText(dido.value);
            }

            Tools.fillView(holder.valueTips, dido.valueTips, new Tools.TextViewFillViewCallback());
            // Visibility is set in both directions because a recycled row may still show the
            // divider from its last position.
            holder.lineDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }

        /**
         * Caches the child views of one row so getView does not look them up again.
         */
        class ViewHolder {
            TextView title;
            TextView titleTips;
            TextView value;
            TextView valueTips;
            View lineDivider;
        }

    }
}
