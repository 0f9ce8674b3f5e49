/*
 * Static helpers used by the order views. Operation codes from the server become OperateEvent
 * objects by merging template defaults from TemplateManager with per-code JSON overrides;
 * genButtonByOpEvent then inflates one Button per event and keeps the event in the button's tag
 * for the click listener. Other helpers pick the template event for an item or order, convert dp
 * to pixels for layout and touch areas, and apply CSS-like text styling.
 */
package com.taobao.android.order.kit.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.model.OperateEvent;
import com.taobao.order.component.biz.ItemComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.model.CSS;
import com.taobao.order.service.OrderEventOperation;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;
import com.taobao.order.template.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tools {

    /**
     * 使用回调方式对任意View进行数据设置
     *
     * @param target
     * @param content
     * @param callback
     */
    public static void fillView(View target, CharSequence content, FillViewCallback callback) {
        // Null or empty content hides the view with GONE so it takes no space; otherwise the view
        // is shown, and with a null callback it keeps its old content.
        if (!TextUtils.isEmpty(content)) {
            target.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.fillView(target, content);
            }
        } else {
            target.setVisibility(View.GONE);
        }
    }

    /**
     * fillView passes a plain View through the raw type, so an implementation such as
     * TextViewFillViewCallback gets an unchecked target and throws ClassCastException when the
     * view is not a TextView.
     */
    public interface FillViewCallback<T extends View> {
        void fillView(T targetView, CharSequence content);
    }

    public static class TextViewFillViewCallback implements FillViewCallback<TextView> {
        @Override
        public void fillView(TextView targetView, CharSequence content) {
            targetView.setText(content);
        }
    }

    /**
     * 获取当前屏幕的高度
     * 支持横屏
     *
     * @param context
     * @return
     */
    public static int screenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Returns the long side in both orientations: a 1080x1920 screen gives 1920 in portrait
        // (heightPixels) and 1920 in landscape, where widthPixels becomes 1920.
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            return heightPixels;
        } else {
            return widthPixels;
        }
    }

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates instead of rounding: 1.5dp at density 3.0 is 4.5 and becomes 4; a
        // null context yields 0.
        return (int) (density * dp);
    }

    public static void increaseTouchArea(final Context context, final View v, final int extraSpace) {
        // The view must already be attached to a parent that is a View; otherwise the cast or the
        // post call fails.
        final View parent = (View) v.getParent();
        // Posted to the parent's queue so the hit rect is read later, once layout has set the
        // view's bounds; a parent holds one TouchDelegate, so enlarging a second child of the same
        // parent replaces the first.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                v.getHitRect(bounds);
                // extraSpace is in dp, and it widens all four sides. For example,
                // 10dp at density 2 adds 20px on each side.
                final int extraSpacePixel = dp2px(context, extraSpace);
                bounds.top -= extraSpacePixel;
                bounds.bottom += extraSpacePixel;
                bounds.left -= extraSpacePixel;
                bounds.right += extraSpacePixel;
                TouchDelegate delegate = new TouchDelegate(bounds, v);
                parent.setTouchDelegate(delegate);
            }
        });
    }

    /**
     * 生成带样式的价格文本
     *
     * @param price
     * @param cashisIndex
     * @param gradeFee
     * @return
     */
    public static SpannableString getStyledPrice(String price, int cashisIndex, int gradeFee) {
        return TextPriceHelper.getStyledPrice(price, cashisIndex, gradeFee);
    }

    /**
     * 转换后台的操作按钮和视图的按钮类型
     * <p/>
     * 约定后台的类型和按钮类型相同，注意有的按钮的值需要额外处理（透传的）
     * 隐藏按钮的显示能力，除了后台也不能干预
     *
     * @param opCodes        操作按钮的后台码
     * @param view           操作来自的view，用来匹配操作文案
     * @param jsonOfOpUrls   操作链接，原始格式的Json对象，key 操作码,value 操作链接
     * @param jsonOfOpTexts  操作的文案，原始格式的Json对象，key 操作码,value 操作文案
     * @param jsonOfOpHigh   操作高亮，原始格式的Json对象，key 操作码,value "highlight"是高亮
     * @return
     */
    public static List<OperateEvent> convertCodeList(List<String> opCodes, String view, JSONObject jsonOfOpTexts, JSONObject jsonOfOpUrls, JSONObject jsonOfOpHigh) {
        List<OperateEvent> opButtons = new ArrayList<OperateEvent>();
        // A null or empty code list, or an empty view name, returns an empty list; empty codes are
        // skipped, and output keeps the order of opCodes.
        if (opCodes != null && opCodes.size() > 0 && !TextUtils.isEmpty(view)) {
            BasicInfo basicInfo;
            for (String code : opCodes) {
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                basicInfo = null;
                // Template entries for this view supply the default text, highlight and event; the
                // JSON values below override the text and highlight.
                Map<String, BasicInfo> viewTemplateMap = TemplateManager.getTemplateManager().getViewTemplateMap(view);
                if (viewTemplateMap != null && viewTemplateMap.containsKey(code)) {
                    basicInfo = viewTemplateMap.get(code);
                }
                OperateEvent opButton = new OperateEvent();
                //初始化默认文案和高亮.
                if (basicInfo != null) {
                    opButton.highlight = basicInfo.highlight;
                    opButton.text = basicInfo.text;
                    opButton.event = basicInfo;
                } else {
                    // With no template, a new BasicInfo carries only the code and eventId is not
                    // set here, so the button passes the filter below only if it has a URL.
                    opButton.event = new BasicInfo();
                    opButton.event.code = code;
                }
                //设置url链接
                if (jsonOfOpUrls != null && jsonOfOpUrls.containsKey(code)) {
                    opButton.url = jsonOfOpUrls.getString(code);
                }
                //设置文案
                if (jsonOfOpTexts != null && jsonOfOpTexts.containsKey(code)) {
                    opButton.text = jsonOfOpTexts.getString(code);
                }
                //设置高亮
                if (jsonOfOpHigh != null && jsonOfOpHigh.containsKey(code)) {
                    // Any value other than exactly "highlight" turns highlighting off, even when
                    // the template had it on.
                    opButton.highlight = "highlight".equals(jsonOfOpHigh.getString(code));
                }
                //没有文案的按钮不需要显示出来，没有链接的没办法处理所以也不处理它
                if (!TextUtils.isEmpty(opButton.text) && (!TextUtils.isEmpty(opButton.url) || !TextUtils.isEmpty(opButton.event.eventId))) {
                    opButtons.add(opButton);
                }
            }
        }
        return opButtons;
    }

    /**
     * 按照操作类型初始化对应的按钮对象
     *
     * @param context
     * @param opEvent
     * @param leftMargin
     * @param clickListener
     * @return
     */
    public static Button genButtonByOpEvent(final Context context, final OperateEvent opEvent, int leftMargin, View.OnClickListener clickListener) {
        Button opItem = null;
        // Both layouts need a Button as their root view, because the inflated view is cast to
        // Button.
        if (opEvent.highlight) {
            opItem = (Button) LayoutInflater.from(context).inflate(R.layout.order_list_item_button_highlight, null);
        } else {
            opItem = (Button) LayoutInflater.from(context).inflate(R.layout.order_list_item_button, null);
        }
        opItem.setFocusable(false);
        opItem.setText(opEvent.text);
        opItem.setOnClickListener(clickListener);
        opItem.setVisibility(View.VISIBLE);
        // Keeping the event in the tag lets a click listener shared by many buttons read back
        // which operation was tapped.
        opItem.setTag(opEvent);

        int h = context.getResources().getDimensionPixelSize(R.dimen.operate_btn_height);
        // Inflating with a null parent drops the root's XML layout params, so they are set here:
        // wrap-content width, height from operate_btn_height, and the caller's left margin in
        // pixels.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h);
        p.leftMargin = leftMargin;
        opItem.setLayoutParams(p);
        return opItem;
    }

    /**
     * 是否需要刷新，在代码中获得反馈删除订单，确认收货等操作
     *
     * @param code
     * @return
     */
    public static boolean isNeedRefresh(String code) {
        // Matches case-insensitively, so "DELORDER" counts; a null code returns false, because
        // equalsIgnoreCase(null) is false.
        if (TemplateConstants.OP_CODE_DEL_ORDER.equalsIgnoreCase(code)
                ||
                TemplateConstants.OP_CODE_STEP_CONFIRM
                        .equalsIgnoreCase(code)
                || TemplateConstants.OP_CODE_STEP_CONFIRMGOOD2
                        .equalsIgnoreCase(code)
                || TemplateConstants.OP_CODE_CANCEL_ORDER
                        .equalsIgnoreCase(code)
                || TemplateConstants.OP_CODE_CANCEL_APPLY.equalsIgnoreCase(code) ||
                TemplateConstants.OP_CODE_DELAY_TIME_OUT.equalsIgnoreCase(code)) {
            return true;
        }
        return false;
    }

    /**
     * 通过决策拿到order或者buy的模板
     *
     * @param item
     * @param component
     * @return
     */
    public static BasicInfo getBasicInfoByItem(ItemComponent item, StorageComponent component) {
        if (component == null || item == null) {
            return null;
        }

        String eventTag = "";
        // List requests use the item tag and the order type, e.g. tag "item" with order type "1"
        // gives "item_1"; detail requests use the type stored at the item's index.
        if (OrderEventOperation.EVENT_OPERATE_TAG_LIST.equals(component.getApiTag())) {
            // 列表请求
            eventTag = String.format("%s_%s", item.getTag(), component.getOrderType());
        } else {
            // 详情请求
            if (item != null) {
                int index = item.getIndex();
                List<String> types = component.getItemTypes();
                List<String> autionsId = component.getSubAuctionIds();
                // Index must be in range for both the type list and the sub-auction list;
                // otherwise eventTag stays empty and the lookup below is still made with it.
                if (types != null && types.size() > index && autionsId != null && autionsId.size() > index) {
                    eventTag = String.format("%s_%s", item.getTag(), types.get(index));
                }
            }
        }

        // A found event makes the tag itself both code and eventId; if none is found, a fallback
        // native code chosen by request kind is used, so non-null input always yields a non-null
        // result.
        BaseEvent event = TemplateManager.getTemplateManager().getEventByEventId(eventTag);
        BasicInfo basicInfo = new BasicInfo();
        if (event != null) {
            basicInfo.code = eventTag;
            basicInfo.eventId = eventTag;
        } else {
            if (OrderEventOperation.EVENT_OPERATE_TAG_LIST.equals(component.getApiTag())) {
                basicInfo.code = "item_orderNative";
                basicInfo.eventId = "item_orderNative";
            } else {
                basicInfo.code = "item_itemNative";
                basicInfo.eventId = "item_itemNative";
            }
        }
        return basicInfo;
    }

    public static BasicInfo getBasicInfoByDetail(StorageComponent component) {
        // component must be non-null here; the tag is "item_" plus the order type, and unlike
        // getBasicInfoByItem a missing event returns null instead of a fallback.
        String eventTag = String.format("%s_%s", "item", component.getOrderType());

        BaseEvent event = TemplateManager.getTemplateManager().getEventByEventId(eventTag);
        if (event == null) {
            return null;
        }
        BasicInfo basicInfo = new BasicInfo();
        basicInfo.code = eventTag;
        basicInfo.eventId = eventTag;
        return basicInfo;
    }

    /**
     * 渲染css
     *
     * @param textView
     * @param css
     */
    public static void applyCssStyle(TextView textView, CSS css) {
        if (textView == null) {
            return;
        }
        // Each style property is applied on its own, so css may set any subset; bold keeps the
        // current typeface family.
        if (css != null && css.bold == true) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        if (css != null && !TextUtils.isEmpty(css.color)) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse; the
            // catch keeps the current text color in that case.
            try {
                textView.setTextColor(Color.parseColor(css.color));
            } catch (Exception e) {
            }
        }
        // The strikethrough covers only the text present now, so call this after setting the text;
        // text set later has no strikethrough.
        if (css != null && css.strikeThrough == true && !TextUtils.isEmpty(textView.getText())) {
            SpannableString spannableString = new SpannableString(textView.getText());
            StrikethroughSpan span = new StrikethroughSpan();
            spannableString.setSpan(span, 0, textView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
        if (css != null && css.fontSize > 0) {
            // fontSize is taken in sp; zero or a negative value leaves the size unchanged.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, css.fontSize);
        }
    }
}
