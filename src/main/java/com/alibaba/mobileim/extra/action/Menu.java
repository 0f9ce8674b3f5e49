/*
 * Shows and hides plugin menus inside a chat screen, driven by two action entry points:
 * present_template displays menu content and dismiss removes it. Each entry point reads the target
 * container from the "container" parameter. An unrecognised container falls back to the ordered
 * "containers" array in the "optional" JSON, and a toast of its "text" is shown if none match. The
 * four containers are a DrawerActivity dialog and three RelativeLayouts taken from the
 * ChattingFragment, which are filled on the main thread by generateView. When strategy is
 * "persistent", the shown content is stored in the "showTypeContent" preferences under longuserid
 * + conversationId + a per-container suffix; otherwise that key is removed.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.template.FlexGridViewManager;
import com.alibaba.mobileim.ui.web.DrawerActivity;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMClickManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.sdk.android.R;
import com.alibaba.util.IKeepClassForProguard;
import com.alibaba.wxlib.util.IMPrefsTools;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action target bound to one chat fragment. Its public methods take a context and a string
 * parameter map and return an ActionResult.
 */
public class Menu implements IKeepClassForProguard {

    /**
     * Source of the three in-chat container views. Removal runnables null-check it, while
     * present_template dereferences it directly for the non-dialog containers.
     */
    private ChattingFragment fragment;

    /**
     * Main-looper handler so view changes run on the UI thread even when an action is invoked from
     * another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public Menu(ChattingFragment chattingFragment) {
        fragment = chattingFragment;
    }

    /**
     * Removes the menu from the container named by "container", or from the first recognised entry
     * of optional.containers. Success is false only when "container" is null or empty; JSON errors
     * in the fallback are logged and still report success.
     */
    @WANGWANG
    @WANGX
    public ActionResult dismiss(Context context, Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        String showType = params.get("container");
        String templateCode = params.get("menuname");
        String followed = params.get("strategy");
        String conversationId = params.get("conversationId");
        String optionalString = params.get("optional");
        String pluginUserId = params.get("longuserid");

        // Persistence is on only for the exact string "persistent"; a missing strategy means the
        // stored key is left alone.
        boolean isPersistence = TextUtils.equals(followed, "persistent");


        if (!TextUtils.isEmpty(showType)) {
            switch (showType) {
                case "dialog":
                    // The dialog container is a separate activity, so it is closed by an
                    // in-process local broadcast rather than by touching a view.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("FINISH_DRAWER"));
                    // Only a persistent dismissal clears the saved dialog content; a
                    // non-persistent one leaves any earlier persisted entry in place.
                    if (isPersistence) {
                        IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                                .remove(pluginUserId + conversationId + "showTypeDialog").apply();
                    }
                    break;
                case "uponinput":
                    handleRemoveUponInputView(conversationId, pluginUserId, isPersistence);
                    break;
                case "chattop":
                    handleRemoveChatTopView(conversationId, pluginUserId, isPersistence);
                    break;
                case "underinput":
                    handleRemoveUnderInputView(conversationId, pluginUserId, isPersistence);
                    break;
                // Fallback path: optional must be JSON with a "containers" array naming containers
                // in priority order.
                default:
                    boolean isComplete = false;
                    try {
                        JSONObject options = new JSONObject(optionalString);
                        JSONArray containers = options.optJSONArray("containers");
                        if (containers != null && containers.length() > 0) {
                            for (int i = 0; i < containers.length(); i++) {
                                // Once one container is handled, the remaining entries are
                                // skipped, so only the first recognised name acts. For
                                // ["banner","chattop","dialog"], "banner" matches nothing,
                                // "chattop" is removed, and "dialog" is ignored.
                                if (isComplete) {//完成以后直接跳出
                                    continue;
                                }
                                String container = containers.optString(i);
                                switch (container) {
                                    case "dialog":
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("FINISH_DRAWER"));
                                        if (isPersistence) {
                                            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                                                    .remove(pluginUserId + conversationId + "showTypeDialog").apply();
                                        }
                                        isComplete = true;
                                        break;
                                    case "uponinput":
                                        handleRemoveUponInputView(conversationId, pluginUserId, isPersistence);
                                        isComplete = true;
                                        break;
                                    case "chattop":
                                        handleRemoveChatTopView(conversationId, pluginUserId, isPersistence);
                                        isComplete = true;
                                        break;
                                    case "underinput":
                                        handleRemoveUnderInputView(conversationId, pluginUserId, isPersistence);
                                        isComplete = true;
                                        break;

                                }
                            }
                        }
                        // No recognised container: the toast shows optional.text, which optString
                        // turns into an empty string when absent.
                        if (!isComplete) {
                            String content = options.optString("text");
                            IMNotificationUtils.getInstance().showToast(context, content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }
            actionResult.setSuccess(true);
        } else {
            actionResult.setSuccess(false);
        }
        return actionResult;
    }


    @WANGWANG
    @WANGX
    public ActionResult present_template(Context context, Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        String showType = params.get("container");//可选值： dialog, uponinput, chattop, underinput，其他值按optional中的containers处理
        String templateCode = params.get("menuname");//menu的code
        String content = params.get("body");//展示内容
        String followed = params.get("strategy");   //persistent表示持久保存
        String conversationId = params.get("conversationId");  //用于持久保存时区分是哪个conversation
        String optionalString = params.get("optional");//插件可扩展字段，json格式
        String pluginUserId = params.get("longuserid");
        // The IM kit for the plugin's user supplies the user context for the dialog and the IM
        // core used by click and link handlers.
        YWIMKit ywimKit = (YWIMKit) YWAPI.getIMKitInstance(pluginUserId);
        boolean isPersistence = TextUtils.equals(followed, "persistent");

        if (!TextUtils.isEmpty(showType)) {
            switch (showType) {
                case "dialog":
                    handleDialogMenu(context, pluginUserId, content, conversationId, ywimKit, isPersistence);
                    break;
                case "uponinput":
                    // The fragment's container view is passed as an untyped Object; generateView
                    // ignores it unless it is a RelativeLayout.
                    handleUponInputMenu(context, pluginUserId, content, conversationId, ywimKit, fragment.getUponInputView()
                            , isPersistence);
                    break;
                case "chattop":
                    handleChatTopMenu(context, pluginUserId, content, conversationId, ywimKit, fragment.getChatTopView()
                            , isPersistence);
                    break;
                case "underinput":
                    handleUnderInputMenu(context, pluginUserId, content, conversationId, ywimKit, fragment.getUnderInputView()
                            , isPersistence);
                    break;
                // Fallback mirrors dismiss: the first recognised entry of optional.containers
                // wins, otherwise optional.text is toasted.
                default:
                    boolean isComplete = false;
                    try {
                        JSONObject options = new JSONObject(optionalString);
                        JSONArray containers = options.optJSONArray("containers");
                        if (containers != null && containers.length() > 0) {
                            for (int i = 0; i < containers.length(); i++) {
                                if (isComplete) {//完成以后直接跳出
                                    continue;
                                }
                                String container = containers.optString(i);
                                switch (container) {
                                    case "dialog":
                                        handleDialogMenu(context, pluginUserId, content, conversationId, ywimKit, isPersistence);
                                        isComplete = true;
                                        break;
                                    case "uponinput":
                                        handleUponInputMenu(context, pluginUserId, content, conversationId, ywimKit, fragment.getUponInputView(), isPersistence);
                                        isComplete = true;
                                        break;
                                    case "chattop":
                                        handleChatTopMenu(context, pluginUserId, content, conversationId, ywimKit, fragment.getChatTopView(), isPersistence);
                                        isComplete = true;
                                        break;
                                    case "underinput":
                                        handleUnderInputMenu(context, pluginUserId, content, conversationId, ywimKit, fragment.getUnderInputView(), isPersistence);
                                        isComplete = true;
                                        break;

                                }
                            }
                        }
                        if (!isComplete) {
                            String text = options.optString("text");
                            IMNotificationUtils.getInstance().showToast(context, text);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }

            // Success means only that a container name was given, not that anything was drawn;
            // rendering happens later on the main thread.
            actionResult.setSuccess(true);
        } else {
            actionResult.setSuccess(false);
        }

        return actionResult;
    }

    /**
     * Builds the under-input view asynchronously, then immediately writes or clears the
     * preference. The stored key is longUserId + conversationId + "showTypeUnderInput".
     */
    private void handleUnderInputMenu(Context context, String longUserId, String content, String conversationId, YWIMKit ywimKit, Object extra, boolean isPersistence) {
        generateView(context, content, ywimKit, extra);
        if (isPersistence) {
            // Saved as the raw body string, so the stored value is the same template JSON that
            // generateView parses.
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().putString(longUserId + conversationId + "showTypeUnderInput", content).apply();
        } else {
            // A non-persistent show clears any earlier persisted body for this key, so an older
            // menu is no longer kept.
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(longUserId + conversationId + "showTypeUnderInput").apply();
        }
    }

    /**
     * Same flow as the under-input case but for the chat-top container, keyed with the
     * "showTypeChatTop" suffix.
     */
    private void handleChatTopMenu(Context context, String longUserId, String content, String conversationId, YWIMKit ywimKit, Object extra, boolean isPersistence) {
        generateView(context, content, ywimKit, extra);
        if (isPersistence) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .putString(longUserId + conversationId + "showTypeChatTop", content).apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(longUserId + conversationId + "showTypeChatTop").apply();
        }
    }

    /**
     * Rebuilds a container from template JSON shaped as {"template":{"id":n,"data":{...}}}. All
     * work is posted to the main looper, and any JSON error is caught and logged.
     */
    private void generateView(final Context context, final String content, final YWIMKit ywimKit, final Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Old content is cleared first, so each container holds at most one menu. An
                // unknown template id leaves it empty.
                if (extra instanceof RelativeLayout) {
                    ((RelativeLayout) extra).removeAllViews();

                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        JSONObject templateJson = jsonObject.getJSONObject("template");
                        // optLong yields 0 when "id" is absent, which matches none of the branches
                        // below.
                        long templateId = templateJson.optLong("id");
                        JSONObject dataJson = templateJson.getJSONObject("data");
                        if (templateId == 20014L) {
                            // flex grid template
                            FlexGridTemplateMsg flexGridTemplateMsg = new FlexGridTemplateMsg();
                            // The grid unit is the container's width in dp split into 12 columns.
                            // For example, 720 px at density 2 gives 360 dp, so grid is 30. An
                            // unmeasured view reports width 0, giving grid 0.
                            float grid = DensityUtil.px2dip(context, ((RelativeLayout) extra).getMeasuredWidth()) / 12.0F;
                            // Each of body, layout and style is optional and passed as null when
                            // missing.
                            JSONObject bodyJson = dataJson.has("body") ? dataJson.optJSONObject("body") : null;
                            JSONObject layoutJson = dataJson.has("layout") ? dataJson.optJSONObject("layout") : null;
                            JSONObject styleJson = dataJson.has("style") ? dataJson.optJSONObject("style") : null;
                            // The template's style, layout and body are turned into a Box tree and
                            // laid out into the container. Taps on items go to
                            // TemplateOnClickListener.
                            Box box = flexGridTemplateMsg.getViewFromTmp(styleJson, layoutJson, bodyJson, true);
                            FlexGridViewManager.getContentLayoutFromMsg(context, grid,
                                    (RelativeLayout) extra, box, 0, false, new TemplateOnClickListener(context, ywimKit), null, null, null);
                        } else if (templateId == 20001L) {
                            // web page url
                            if (dataJson.has("text")) {
                                // Template 20001: data.text is a URL loaded in a hybrid web view
                                // that fills the width and wraps its height.
                                String url = dataJson.getString("text");
                                XBHybridWebView webView = new XBHybridWebView(context);
                                webView.setWebViewClient(new CustomHybridWebViewClient(context, ywimKit));
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                ((RelativeLayout) extra).addView(webView, layoutParams);
                                webView.loadUrl(url);
                            }
                        } else if (templateId == 20002L) {
                            // inline html content
                            if (dataJson.has("text")) {
                                // Template 20002: data.text is inline HTML loaded with a null base
                                // URL as UTF-8 text/html.
                                String h5Content = dataJson.getString("text");
                                XBHybridWebView webView = new XBHybridWebView(context);
                                webView.setWebViewClient(new CustomHybridWebViewClient(context, ywimKit));
                                webView.loadDataWithBaseURL(null, h5Content, "text/html", "utf-8", null);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                ((RelativeLayout) extra).addView(webView, layoutParams);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as the under-input case but for the view above the input, keyed with the
     * "showTypeUponInput" suffix.
     */
    private void handleUponInputMenu(Context context, String longUserId, String content, String conversationId, YWIMKit ywimKit, Object extra, boolean isPersistence) {
        generateView(context, content, ywimKit, extra);
        if (isPersistence) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .putString(longUserId + conversationId + "showTypeUponInput", content).apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(longUserId + conversationId + "showTypeUponInput").apply();
        }
    }

    /**
     * Opens DrawerActivity, which receives the body, user context and conversation id as extras,
     * and saves or clears the "showTypeDialog" entry.
     */
    private void handleDialogMenu(Context context, String longUserId, String content, String conversationId, YWIMKit ywimKit, boolean isPersistence) {
        Intent intent = new Intent(context, DrawerActivity.class);
        intent.putExtra("EXTRA_CONTENT", content);
        intent.putExtra("user_context", ywimKit.getUserContext());
        intent.putExtra("EXTRA_CONVERSATION_ID", conversationId);
        // NEW_TASK is required because the context may be a non-Activity context, and
        // startActivity from one throws without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Only an Activity can disable the transition animation, so the drawer appears without an
        // animation only in that case.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        if (isPersistence) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .putString(longUserId + conversationId + "showTypeDialog", content).apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(longUserId + conversationId + "showTypeDialog").apply();
        }
    }

    /**
     * Clears the under-input container on the main thread and drops its persisted entry only for a
     * persistent dismissal.
     */
    private void handleRemoveUnderInputView(String conversationId, String longUserId, boolean isPersistence) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the fragment's view may be null by the time
                // the post runs.
                if (fragment != null && fragment.getUnderInputView() != null) {
                    fragment.getUnderInputView().removeAllViews();
                }
            }
        });
        if (isPersistence) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(longUserId + conversationId + "showTypeUnderInput").apply();
        }
    }

    /**
     * Chat-top counterpart of the removal above, using the "showTypeChatTop" key suffix.
     */
    private void handleRemoveChatTopView(String conversationId, String longUserId, boolean isPersistence) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.getChatTopView() != null) {
                    fragment.getChatTopView().removeAllViews();
                }
            }
        });
        if (isPersistence) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(longUserId + conversationId + "showTypeChatTop").apply();
        }
    }

    /**
     * Upon-input counterpart of the removal above, using the "showTypeUponInput" key suffix.
     */
    private void handleRemoveUponInputView(String conversationId, String longUserId, boolean isPersistence) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.getUponInputView() != null) {
                    fragment.getUponInputView().removeAllViews();
                }
            }
        });
        if (isPersistence) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(longUserId + conversationId + "showTypeUponInput").apply();
        }
    }

    /**
     * Click handler for flex-grid template items. It runs the action list stored on the tapped
     * view's tag within the kit account's WX context.
     */
    class TemplateOnClickListener implements View.OnClickListener {
        private Context context;
        private YWIMKit ywimKit;

        public TemplateOnClickListener(Context context, YWIMKit ywimKit) {
            this.context = context;
            this.ywimKit = ywimKit;
        }

        @Override
        public void onClick(View v) {
            // Throttles repeated taps through IMClickManager, keyed by the template action id; a
            // click it reports as not allowed is dropped.
            if (!IMClickManager.getInstance().isClickable700ms(R.id.template_item_action)) {
                return;
            }
            // Only a non-empty List stored under template_item_action is executed; any other tag
            // value is ignored.
            Object action = v.getTag(R.id.template_item_action);
            if (action != null) {
                if (action instanceof List) {
                    List actions = (List) action;
                    if (actions != null && !actions.isEmpty()) {
                        ActionUtils.callActions(context, actions,
                                ywimKit.getIMCore().getWxAccount().getWXContext());
                    }
                }
            }
        }
    }

    /**
     * Web view client for menu pages that redirects user-tapped links into the IM action system
     * instead of navigating in place.
     */
    class CustomHybridWebViewClient extends HybridWebViewClient {

        private YWIMKit ywimKit;

        public CustomHybridWebViewClient(Context context, YWIMKit ywimKit) {
            super(context);
            this.ywimKit = ywimKit;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The hit-test type separates a tap on a link or linked image from navigation the page
            // starts itself, which goes to the superclass.
            int type = webView.getHitTestResult().getType();
            if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    url = "wangx://h5/autologinopen?url=" + Uri.encode(url);
                }
                ActionUtils.callSingleAction(mContext, url, ywimKit.getIMCore().getWxAccount().getWXContext());
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            // Returning true tells the WebView not to load the tapped URL itself.
            return true;
        }

    }
}
