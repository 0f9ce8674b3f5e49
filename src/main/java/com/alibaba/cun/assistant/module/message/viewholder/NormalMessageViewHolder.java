/*
 * Renders one push message with icon, time, title, content, an optional number line and a "detail"
 * hint, and handles both tap and long-press. A tap routes to the item's routeURL, and a long press
 * asks for confirmation and then deletes the message through a network API. Both handlers use
 * state saved by the last bind, so they act on whatever message this holder currently shows. The
 * package-private fields let ExpressMessageViewHolder and SystemMessageViewHolder change the
 * number line and read the item.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.message.DeleteMessageItem;
import com.alibaba.cun.assistant.module.message.model.MessageViewModel;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.widget.CunPartnerDialog;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.TimeUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NormalMessageViewHolder extends MessageViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TUrlImageView expressItemIcon;
    TextView expressTitleTimeTv;
    TextView expressMessageTitleTv;
    TextView expressInfoTv;
    TextView expressNumTv;
    View expressZone;
    TextView expressDetailTv;
    /**
     * The bound model, shared with subclasses; onClick reads its routeURL.
     */
    NormalMessageViewModel item;
    /**
     * Saved at bind time so that the delete dialog's callback sends the id of the currently shown
     * message.
     */
    private String msgId;
    private View rootView;

    public NormalMessageViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        expressZone = rootView.findViewById(R.id.express_zone);
        expressTitleTimeTv = (TextView) rootView.findViewById(R.id.express_title_time);
        expressItemIcon = (TUrlImageView) rootView.findViewById(R.id.express_item_icon);
        expressMessageTitleTv = (TextView) rootView.findViewById(R.id.express_message_title);
        expressInfoTv = (TextView) rootView.findViewById(R.id.express_message_info);
        expressNumTv = (TextView) rootView.findViewById(R.id.express_num);
        expressDetailTv = (TextView) rootView.findViewById(R.id.express_message_detail);

        // Both listeners sit on the whole row view given to the constructor.
        this.rootView.setOnLongClickListener(this);
        this.rootView.setOnClickListener(this);
    }


    @Override
    public void onBindViewHolder(ArrayList<MessageViewModel> data, Context c, int position) {
        // Null data returns before any view is touched, leaving the previous bind visible.
        if (data == null) {
            return;
        }

        // The entry must be a NormalMessageViewModel or a subclass, or the cast throws.
        item = (NormalMessageViewModel) data.get(position);
        msgId = item.msgId;
        // extInfo is JSON. The number line is cleared first and only a non-blank "description"
        // fills it, and parse failures are printed and ignored.
        expressNumTv.setText("");
        if (StringUtil.isNotBlank(item.extInfo)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(item.extInfo);
                String description = jsonObject.getString("description");
                if (StringUtil.isNotBlank(description)) {
                    expressNumTv.setText(description);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The icon falls back from itemIconUrl to defaultIcon to a bundled avatar. The last branch
        // does not set visibility, relying on the view's current state.
        if (StringUtil.isNotBlank(item.itemIconUrl)) {
            expressItemIcon.setImageUrl(item.itemIconUrl);
            expressItemIcon.setVisibility(View.VISIBLE);
        } else {
            if (StringUtil.isNotBlank(item.defaultIcon)) {
                expressItemIcon.setImageUrl(item.defaultIcon);
                expressItemIcon.setVisibility(View.VISIBLE);
            } else {
                expressItemIcon.setImageResource(R.drawable.message_banner_avatar);
            }
        }

        String time = item.time;
        // The time is a string of epoch value; a value that parses to zero or less hides the time
        // line.
        if (StringUtil.parseLong(time) > 0) {
            expressTitleTimeTv.setVisibility(View.VISIBLE);
            expressTitleTimeTv.setText(TimeUtil.parseTime(StringUtil.parseLong(time)));
        } else {
            expressTitleTimeTv.setVisibility(View.GONE);
        }

        expressMessageTitleTv.setText(item.title);
        expressInfoTv.setText(item.content);

        // The detail hint appears only when a tap will actually navigate, matching the check in
        // onClick.
        if (item != null && StringUtil.isNotBlank(item.routeURL)) {
            expressDetailTv.setVisibility(View.VISIBLE);
        } else {
            expressDetailTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true consumes the long press, so the row's click handler does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        //长按删除此条消息
        CunPartnerDialog cunPartnerDialog = new CunPartnerDialog.Builder()
                .setContent("是否删除该条消息，删除后无法恢复哦！").setLeftButtonText("取消", null)
                .setRightButtonText("确定删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletMessage(msgId);
                    }
                }).build();
        // The dialog is attached to the topmost activity rather than to the row's own context.
        cunPartnerDialog.show(CunAppActivitiesManager.getTopActivityInstance());
        return true;
    }

    /**
     * Sends msgId to the delete API, version "1.0". The result is then read from the callback and
     * shown to the user as a toast.
     */
    private void deletMessage(String msgId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("msgId", msgId);
        BundlePlatform.getService(ApiService.class).sendRequest("mtop.cuntao.wireless.commonpush.msg.delete", "1.0", (ApiCallback) new SimpleApiCallback() {
            @Override
            public void onSuccess(int statusCode, @NonNull Object resultType, Object... resultArgs) {
                super.onSuccess(statusCode, resultType, resultArgs);
                // Only a byte[] result is parsed, into a string that uses the platform default
                // charset. Any other result type gives no feedback at all.
                if (resultType instanceof byte[]) {
                    String result = new String((byte[]) resultType);
                    try {
                        JSONObject obj = JSONObject.parseObject(result);
                        // Success means data.success equals the string "true", for example
                        // {"data":{"success":"true"}}. A response with no "data" object shows no
                        // toast.
                        if (obj.getJSONObject("data") != null) {
                            boolean is = "true".equals(obj.getJSONObject("data").getString("success"));
                            if (is) {
                                Toast.makeText(BundlePlatform.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                // A DeleteMessageItem goes to EventBus.getDefault().post only after a
                                // confirmed delete.
                                EventBus.getDefault().post(new DeleteMessageItem());
                            } else {
                                Toast.makeText(BundlePlatform.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BundlePlatform.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseMessage response) {
                super.onFailure(statusCode, response);
                // Transport failures get a message that differs from the server-side "delete
                // failed" one, and it asks the user to check the network.
                Toast.makeText(BundlePlatform.getContext(), "删除失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        }, param, null);
    }

    @Override
    public void onClick(View v) {
        if (item != null && StringUtil.isNotBlank(item.routeURL)) {
            RouterAnimHelper.router(v.getContext(), item.routeURL);
        } else {
            Toast.makeText(v.getContext(), "无进一步跳转内容", Toast.LENGTH_SHORT).show();
        }
    }
}
