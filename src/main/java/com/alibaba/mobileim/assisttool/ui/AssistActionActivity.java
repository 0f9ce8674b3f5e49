/*
 * Lists the developer diagnostic operations registered for the current user and sends the chosen
 * one's command. start packs a UserContext and conversation id into the Intent, and onCreate reads
 * them back. onCreate then registers a response listener, builds the views and fills the list from
 * the manager's operation map. initData keeps operationIndex in row order so a clicked position
 * maps back to an opcode key. For the arrival-monitor toggle, the choice is stored in enable
 * before the command goes out, and the listener persists it and rebuilds the list once a response
 * carrying a "result" key arrives.
 */
package com.alibaba.mobileim.assisttool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.alibaba.mobileim.assisttool.AssistResponseListener;
import com.alibaba.mobileim.assisttool.AssistToolManager;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.support.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.qui.component.CoContextMenu;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistActionActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra keys written by start and read back in onCreate, so both sides must use these
     * same constants.
     */
    private static final String EXTRA_USER_CONTEXT = "user_context";
    private static final String EXTRA_CVS_ID = "user_cvs_id";

    private UserContext userContext;
    private String cvsId;
    private CoTitleBar coTitleBar;
    private ListView listView;
    private SimpleAdapter adapter;
    /**
     * Opcode keys in the same order as the list rows, so row i maps to operationIndex[i]. It is
     * rebuilt on every initData call.
     */
    private String[] operationIndex;
    /**
     * Row map keys and the view ids they bind to, taken pairwise: "name" fills operation_name and
     * "desc" fills operation_desc.
     */
    private String[] from = {"name", "desc"};
    private int[] to = {R.id.operation_name, R.id.operation_desc};

    /**
     * The conversation must be non-null because its id is read here. onCreate reads the
     * UserContext back with getParcelableExtra, so it travels as a Parcelable.
     */
    public static void start(Context context, UserContext userContext, YWConversation yWConversation) {
        Intent intent = new Intent(context, AssistActionActivity.class);
        intent.putExtra(EXTRA_USER_CONTEXT, userContext);
        intent.putExtra(EXTRA_CVS_ID, yWConversation.getConversationId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.Aliwx_ContentOverlay_default);
        setContentView(R.layout.activity_assist_action);
        userContext = getIntent().getParcelableExtra(EXTRA_USER_CONTEXT);
        cvsId = getIntent().getStringExtra(EXTRA_CVS_ID);
        // Only msg.arrive.monitor responses whose result JSON has a "result" key are acted on. The
        // refresh is posted to the main looper so initData touches the ListView on the UI thread,
        // whichever thread delivers the response.
        AssistToolManager.getInstance(userContext.getLongUserId()).addAssistResponseListener(new AssistResponseListener() {
            @Override
            public void onResponse(DiagnoseAssistBean diagnoseAssistBean) {
                if (TextUtils.equals(diagnoseAssistBean.opcode, "msg.arrive.monitor")) {
                    JSONObject jo = diagnoseAssistBean.result;
                    try {
                        if (jo.has("result")) {
                            // Stores the last menu choice held in enable, not the response
                            // content. The key is per conversation; for example, conversation id
                            // abc gives abc_enable_monitor_per_msg_arrive.
                            IMPrefsTools.setBooleanPrefs(AssistActionActivity.this, cvsId + "_enable_monitor_per_msg_arrive", enable);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        });
        // Views must exist before initData sets the adapter. The click listener is attached once
        // rows are in place.
        initViews();
        initData();
        listView.setOnItemClickListener(this);

    }

    private void initViews() {
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        listView = (ListView) findViewById(R.id.operation_list);
        coTitleBar.setTitle(getString(R.string.aliwx_diagnostic_tools));
    }

    private void initData() {
        // Each map entry becomes one row showing the handler's simple class name and its
        // description. Rows follow the map's iteration order, which is why each key is recorded in
        // operationIndex at the same index.
        Map<String, DeveloperOperation> map = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap();
        List<Map<String, String>> data = new ArrayList<>(map.size());
        operationIndex = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, DeveloperOperation> entry : map.entrySet()) {
            Map<String, String> item = new HashMap<>();
            item.put("name", entry.getValue().getClass().getSimpleName());
            item.put("desc", entry.getValue().getOperationDesc());
            data.add(item);
            operationIndex[i] = entry.getKey();
            i++;
        }
        // A fresh adapter replaces the old one on every call, which is how the response listener
        // refreshes the list.
        adapter = new SimpleAdapter(this, data, R.layout.assist_tool_dev_oper_item, from, to);
        listView.setAdapter(adapter);
    }

    /**
     * Last choice from the arrival-monitor menu, true when the first item (open) was picked. The
     * response listener reads it later.
     */
    private boolean enable;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes operationIndex, which initData filled in row order.
        final String operation = operationIndex[position];
        switch (operation) {
            // These four opcodes are sent with a null operand.
            case "app.config":
            case "im.config":
            case "device.config":
            case "log.upload":
                DeveloperOperation handler = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(operation);
                handler.sendCommand(null);
                break;
            // A structured log request needs a message id and optional from/to ids, so it goes
            // through the input dialog.
            case "msg.structuredlog":
                showInputMsgIdDialog("msg.structuredlog");
                break;
            case "msg.arrive.monitor":
                // Menu item 0 is open and item 1 is close. The operand is 1 - which, so open sends
                // "1" and close sends "0", while enable records which == 0.
                CoContextMenu.builder().a(getString(R.string.aliwx_arrival_rate_msg))
                        .a(new String[]{getString(R.string.aliwx_open), getString(R.string.aliwx_close)})
                        .a(new CoContextMenu.SelectMenuListener() {
                            @Override
                            public void onSelectMenu(int which) {
                                enable = which == 0;
                                DeveloperOperation handler = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(operation);
                                handler.sendCommand(String.valueOf(1 - which));
                            }
                        }).a(this).show();
                break;
            // Any other opcode sends the handler's own operand. Keys without a registered handler
            // are skipped.
            default:
                DeveloperOperation handler2 = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(operation);
                if (handler2 != null) {
                    handler2.sendCommand(handler2.getOperand());
                }
                break;
        }
    }

    /**
     * Prefixes currently selected in the from and to spinners. They are reset to the first prefix
     * each time the dialog is built and updated by the spinner listeners.
     */
    private String fromPrefix;
    private String toPrefix;

    /**
     * Builds a form with a message id field and two rows, each pairing a prefix spinner with an id
     * field. On confirm it sends the entries as JSON to the handler for opcode.
     */
    private void showInputMsgIdDialog(final String opcode) {
        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        final EditText fromEdit = new EditText(this);
        final EditText toEdit = new EditText(this);
        final Spinner fromSpinner = new Spinner(this);
        final Spinner toSpinner = new Spinner(this);

        //获取自定义数据
        final String[] prefixs = getResources().getStringArray(R.array.prefix);
        //自定义ArrayAdapter适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, prefixs);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        fromSpinner.setAdapter(adapter);
        //设置默认值
        fromSpinner.setSelection(0);
        //将adapter 添加到spinner中
        toSpinner.setAdapter(adapter);
        //设置默认值
        toSpinner.setSelection(0);

        editText.setHint(R.string.msg_id_input_notify);
        fromEdit.setHint(R.string.msg_from_id_notify);
        toEdit.setHint(R.string.msg_to_id_notify);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // LinearLayout padding is given in raw pixels, not density-independent units.
        layout.setPadding(16, 16, 16, 16);
        layout.addView(editText);
        LinearLayout layout1 = new LinearLayout(this);
        layout1.addView(fromSpinner);
        layout1.addView(fromEdit);
        LinearLayout layout2 = new LinearLayout(this);
        layout2.addView(toSpinner);
        layout2.addView(toEdit);
        layout.addView(layout1);
        layout.addView(layout2);
        // Matches the spinners' default selection of index 0, so both prefixes are defined even
        // before any onItemSelected callback.
        fromPrefix = prefixs[0];
        toPrefix = prefixs[0];
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fromPrefix = prefixs[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                toPrefix = prefixs[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final AlertDialog dialog = builder.setTitle(getString(R.string.msg_info_input_notify))
                .setNegativeButton(R.string.aliwx_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty or non-digit message id input clears the field and returns without
                        // sending anything.
                        if (TextUtils.isEmpty(editText.getText())||!TextUtils.isDigitsOnly(editText.getText())){
                            editText.setText("");
                            return;
                        }
                        long msgId = Long.parseLong(editText.getText().toString());
                        // The payload has the shape {"msgId":123,"from":...,"to":...}.
                        JSONObject params = new JSONObject();
                        try {
                            String fromId = fromEdit.getText().toString();
                            String toId = toEdit.getText().toString();
                            params.put("msgId", msgId);
                            // An id gets its spinner prefix only when non-empty. For example,
                            // prefix P with id 42 gives "P42", and an empty id gives "".
                            params.put("from", TextUtils.isEmpty(fromId) ? "" : fromPrefix + fromEdit.getText().toString());
                            params.put("to", TextUtils.isEmpty(toId) ? "" : (toPrefix + toEdit.getText().toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The handler is looked up by the opcode passed into the dialog, not by
                        // the clicked row.
                        DeveloperOperation handler = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(opcode);
                        handler.sendCommand(params.toString());
                    }
                })
                .setView(layout).create();
        dialog.show();
        // Posted so it runs after show has created the dialog window. Clearing FLAG_NOT_FOCUSABLE
        // and FLAG_ALT_FOCUSABLE_IM lets the EditText fields take focus and raise the soft
        // keyboard.
        editText.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
    }
}
