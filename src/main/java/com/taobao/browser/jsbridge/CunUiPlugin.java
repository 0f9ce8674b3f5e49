/*
 * Answers the page's UIService calls by driving the screen the page runs in. Each method reads its
 * options from the JSON params, then shows a dialog or posts to the screen, and replies through
 * the callback context. Dialog methods reply later, from the dialog's listener, with a one-key
 * result built by answer; the other methods reply before they return. The inherited mContext is
 * that screen, and several methods cast it to Activity, so they need an Activity context.
 */
package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.BrowserActivity;
import com.taobao.browser.jsbridge.bean.TitleBean;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.dynamicrouter.operations.ConfirmOperation;
import com.taobao.cun.bundle.foundation.dynamicrouter.operations.Operation;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.ui.dialog.DialogItemDataWrapper;
import com.taobao.cun.ui.dialog.ListDialog;
import com.taobao.cun.ui.dialog.model.SingleTextItemModel;
import com.taobao.cun.ui.datePicker.DateTimePickerDialog;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The "UIService" bridge plugin (aliased as CUNUI): the page sets the screen's title, shows an
 * alert, a confirm, a list to pick from or a date picker, colours the status bar, or goes back to
 * the home tab.
 */
public class CunUiPlugin extends CunAbstractPlugin {

    /** {"title": ..}: the title bar shows it, over the page's own title (message 1104). */
    @JavascriptInterface(module = "UIService")
    public void setTitle(JSONObject params, WVCallBackContext callback) {
        // Only a BrowserActivity has the handler the title goes through; any other context, or a
        // missing title, is answered with an error.
        Handler handler = mContext instanceof BrowserActivity ? ((BrowserActivity) mContext).getHandler() : null;
        String title = params.getString("title");
        if (handler == null || title == null) {
            callback.error();
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1104;
        // The TitleBean carries the title with priority 2 to the screen's handler. Success is
        // answered once the message is queued, before the title is shown.
        msg.obj = new TitleBean.Builder().setTitle(title).setPriority(2).build();
        handler.sendMessage(msg);
        callback.success();
    }

    /** {"title": .., "message": ..}: answered when the user closes the alert. */
    @JavascriptInterface(module = "UIService")
    public void alert(JSONObject params, final WVCallBackContext callback) {
        // The alert needs an Activity to attach to, so other contexts get an error.
        if (!(mContext instanceof Activity)) {
            callback.error();
            return;
        }
        // Tapping OK, pressing back or any other dismissal all fire onDismiss, so the page is
        // answered once, however the alert closes.
        new AlertDialog.Builder(mContext)
                .setTitle(params.getString("title"))
                .setMessage(params.getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.success();
                    }
                })
                .show();
    }

    @JavascriptInterface(module = "UIService")
    public void back2Index(JSONObject params, WVCallBackContext callback) {
        // Routes to the home tab under the app's own scheme. Success is answered right after the
        // router call, with no check of its outcome.
        BundlePlatform.router(mContext, new UrlBuilder().setScheme(CunAppContext.getAppScheme()).setHost("tab/home").build());
        callback.success();
    }

    /**
     * {"title", "message", "confirm": {"label", "next"}, "cancel": {"label", "next"}}, as the router's
     * confirm step takes them: answered {"next": ..} with the tapped button's next.
     */
    @JavascriptInterface(module = "UIService")
    public void confirm(JSONObject params, final WVCallBackContext callback) {
        // The params reach the router's confirm step as a JSON string. The page is answered only
        // through onResult, with the next id of the tapped button.
        new ConfirmOperation(null, params.toJSONString()).execute(mContext, new Operation.Callback() {
            @Override
            public void onResult(String nextOperationID) {
                answer(callback, "next", nextOperationID);
            }

            // The confirm step's requests for async mode or a loading dialog are ignored here.
            @Override
            public void asyncMode(boolean isOpen, boolean showLoadingDialog) {
            }
        });
    }

    /** {"title", "items": [{"text": ..}]}: answered {"index": ..} with the row picked. */
    @JavascriptInterface(module = "UIService")
    public void showSingleSelect(JSONObject params, final WVCallBackContext callback) {
        // A missing items array throws before any dialog shows, and each entry must be an object
        // holding a text.
        JSONArray items = params.getJSONArray("items");
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.getJSONObject(i).getString("text");
        }
        // A checked item of -1 opens the list with no row selected.
        new AlertDialog.Builder(mContext).setTitle(params.getString("title"))
                .setSingleChoiceItems(texts, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first pick, so the page gets the zero-based row
                        // once; picking the third row, for example, answers {"index": 2}.
                        dialog.dismiss();
                        answer(callback, "index", which);
                    }
                }).show();
    }

    /** {"items": [{"text": ..}]} in the app's list dialog: answered {"index": ..} with the row tapped. */
    @JavascriptInterface(module = "UIService")
    public void showItemsDialog(JSONObject params, final WVCallBackContext callback) {
        final ListDialog dialog = new ListDialog(mContext);
        JSONArray items = params.getJSONArray("items");
        List<DialogItemDataWrapper> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Each row's click action keeps its own final copy of the index, because the loop
            // variable can't be captured.
            final int index = i;
            rows.add(new DialogItemDataWrapper(new SingleTextItemModel(items.getJSONObject(i).getString("text"),
                    new SingleTextItemModel.IItemClickAction() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            answer(callback, "index", index);
                        }
                    }), SingleTextItemModel.getType()));
        }
        dialog.setData(rows);
        dialog.show();
    }

    /** The date picker's options (currentDate, minDate, maxDate, pickerType), a day by default. */
    @JavascriptInterface(module = "UIService")
    public void showDatePicker(JSONObject params, WVCallBackContext callback) {
        // Only a missing pickerType is filled in, with the year-month-day style; a value the page
        // gave is kept. The params object is changed in place before the shared picker path runs.
        if (!params.containsKey("pickerType")) {
            params.put("pickerType", DateTimePickerDialog.PickerType.DateStyleShowYearMonthDay.type);
        }
        showDateTimePicker(params, callback);
    }

    /** The date picker's options, to the minute by default: answered {"date": ..} in the picker's format. */
    @JavascriptInterface(module = "UIService")
    public void showDateTimePicker(JSONObject params, final WVCallBackContext callback) {
        // The page hears back only when a date is selected, and it gets the picker's formatted
        // string, not the Calendar.
        DateTimePickerDialog dialog = new DateTimePickerDialog(mContext);
        dialog.setOnDateTimeSelectListener(new DateTimePickerDialog.OnDateTimeSelect() {
            @Override
            public void onDateTimeSelect(Calendar calendar, String dateTimeString) {
                answer(callback, "date", dateTimeString);
            }
        });
        // The JSON params map onto the picker's Option by field name, and mContext must be an
        // Activity to supply the decor view the picker is shown over.
        dialog.show(((Activity) mContext).getWindow().getDecorView(), params.toJavaObject(DateTimePickerDialog.Option.class));
    }

    /** {"color": "#RRGGBB"}: this screen's status bar takes it. */
    @JavascriptInterface(module = "UIService")
    public void changeStatusBarColor(JSONObject params, WVCallBackContext callback) {
        // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws on anything else, in
        // which case success is never answered.
        new StatusBarUtil.Builder().setStatusBarColor(Color.parseColor(params.getString("color"))).setTranslucentAlpha(0)
                .setAppliedInFixStatusBarTypePage(true).build().apply((Activity) mContext);
        callback.success();
    }

    /**
     * Puts one key and its value in a WVResult and answers success with it; answer(callback,
     * "index", 2), for example, gives {"index": 2} in the result's data.
     */
    private static void answer(WVCallBackContext callback, String key, Object value) {
        WVResult result = new WVResult();
        result.addData(key, value);
        callback.success(result);
    }
}
